/*
 * Binds the seven child views of component_password_field to final public fields of a host view: a
 * Button, an EditText, an ImageView, an info helper and three TextViews. The host calls inflate
 * with itself as parent, so the layout's children are attached to it and bind then runs on it; the
 * binding holds no separate root. bind throws instead of returning a partial binding, so a caller
 * never sees a null field.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.infohelper.MBDInfoHelperComponent;

/**
 * Binding for component_password_field (merged into the custom view that inflates it).
 */
public final class PasswordFieldBinding {
  /**
   * The host view that bind searched, not one produced by the layout; getRoot returns it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final EditText etStringValue;

  @NonNull
  public final MBDInfoHelperComponent infoHelperComponent;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final ImageView passwordToggle;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView warningView;

  /**
   * The arguments are positional: labelView, titleView and warningView share the TextView type and
   * are placed by order alone, so this list must match the return statement in bind.
   */
  private PasswordFieldBinding(@NonNull View rootView,
      @NonNull Button clearButton,
      @NonNull EditText etStringValue,
      @NonNull MBDInfoHelperComponent infoHelperComponent,
      @NonNull TextView labelView,
      @NonNull ImageView passwordToggle,
      @NonNull TextView titleView,
      @NonNull TextView warningView) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.etStringValue = etStringValue;
    this.infoHelperComponent = infoHelperComponent;
    this.labelView = labelView;
    this.passwordToggle = passwordToggle;
    this.titleView = titleView;
    this.warningView = warningView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordFieldBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // An explicit null check, since @NonNull is only an annotation; a null parent stops here with
    // the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_password_field, parent);
    return bind(parent);
  }

  @NonNull
  public static PasswordFieldBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is written to id before its lookup, so a break leaves the failing ID behind. For
    // example, if passwordToggle is absent, the five views before it are found, the break fires at
    // that check, and the exception names passwordToggle.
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

      id = R.id.passwordToggle;
      ImageView passwordToggle = ViewBindings.findChildViewById(rootView, id);
      if (passwordToggle == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.warningView;
      TextView warningView = ViewBindings.findChildViewById(rootView, id);
      if (warningView == null) {
        break missingId;
      }

      return new PasswordFieldBinding(rootView, clearButton, etStringValue, infoHelperComponent, labelView, passwordToggle, titleView, warningView);
    }
    // Converts the integer ID to its resource name, so the message names the view instead of
    // showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
