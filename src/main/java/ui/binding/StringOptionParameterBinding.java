/*
 * Binds the six views of the string option parameter layout: a header, a label, a warning text, an
 * info helper component, an EditText for the value and a clear button. Its children are inflated
 * straight into a parent view, which inflate passes to bind and getRoot returns. bind finds each
 * id in a fixed order and builds the binding only when all are present, otherwise throwing with
 * the first missing id's resource name. No listeners or text are set here.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.infohelper.MBDInfoHelperComponent;

/**
 * Binding for component_string_option_parameter (merged into the custom view that inflates it).
 */
public final class StringOptionParameterBinding {
  /**
   * The parent container given to inflate, or whatever view was passed to bind directly.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final EditText etStringValue;

  @NonNull
  public final View headerView;

  /**
   * Found by id like the platform widgets; its class comes from a separate component package and
   * is not configured here.
   */
  @NonNull
  public final MBDInfoHelperComponent infoHelperComponent;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextView warningView;

  private StringOptionParameterBinding(@NonNull View rootView,
      @NonNull Button clearButton,
      @NonNull EditText etStringValue,
      @NonNull View headerView,
      @NonNull MBDInfoHelperComponent infoHelperComponent,
      @NonNull TextView labelView,
      @NonNull TextView warningView) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.etStringValue = etStringValue;
    this.headerView = headerView;
    this.infoHelperComponent = infoHelperComponent;
    this.labelView = labelView;
    this.warningView = warningView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StringOptionParameterBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adds the children into parent rather than creating a new root, which is why bind is given
    // parent.
    inflater.inflate(R.layout.component_string_option_parameter, parent);
    return bind(parent);
  }

  @NonNull
  public static StringOptionParameterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clearButton;
      Button clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.etStringValue;
      EditText etStringValue = ViewBindings.findChildViewById(rootView, id);
      if (etStringValue == null) {
        break missingId;
      }

      id = R.id.headerView;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.infoHelperComponent;
      MBDInfoHelperComponent infoHelperComponent = ViewBindings.findChildViewById(rootView, id);
      if (infoHelperComponent == null) {
        break missingId;
      }

      id = R.id.labelView;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.warningView;
      TextView warningView = ViewBindings.findChildViewById(rootView, id);
      if (warningView == null) {
        break missingId;
      }

      return new StringOptionParameterBinding(rootView, clearButton, etStringValue, headerView, infoHelperComponent, labelView, warningView);
    }
    // id still holds the failing lookup: for example, if clearButton and etStringValue are found
    // but headerView is not, it holds the headerView id and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
