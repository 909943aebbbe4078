/*
 * Collects the six child views that the component_parameter_field layout places inside a host view
 * and exposes them as typed, non-null fields. The host calls inflate with itself as parent.
 * inflate attaches the layout's children directly to that parent and then runs bind on the parent,
 * so the binding's root is the host rather than a new view. bind can also be called on its own for
 * a view that already contains these children.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.infohelper.MBDInfoHelperComponent;

/**
 * Binding for component_parameter_field (merged into the custom view that inflates it).
 */
public final class ParameterFieldBinding {
  /**
   * The host view passed to bind, not a view created from the layout; getRoot returns this same
   * object.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText etStringValue;

  @NonNull
  public final MBDInfoHelperComponent infoHelperComponent;

  @NonNull
  public final ConstraintLayout selectionArea;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView tvSelectableValue;

  @NonNull
  public final TextView warningView;

  /**
   * titleView, tvSelectableValue and warningView all share the TextView type, so the compiler
   * cannot catch a swap among them. The argument order must match the call in bind below.
   */
  private ParameterFieldBinding(@NonNull View rootView,
      @NonNull EditText etStringValue,
      @NonNull MBDInfoHelperComponent infoHelperComponent,
      @NonNull ConstraintLayout selectionArea,
      @NonNull TextView titleView,
      @NonNull TextView tvSelectableValue,
      @NonNull TextView warningView) {
    this.rootView = rootView;
    this.etStringValue = etStringValue;
    this.infoHelperComponent = infoHelperComponent;
    this.selectionArea = selectionArea;
    this.titleView = titleView;
    this.tvSelectableValue = tvSelectableValue;
    this.warningView = warningView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ParameterFieldBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at runtime, so this explicit test fails fast with the
    // message parent before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null, and it returns
    // parent. That is why bind receives parent rather than the return value.
    inflater.inflate(R.layout.component_parameter_field, parent);
    return bind(parent);
  }

  @NonNull
  public static ParameterFieldBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup the block is left with id still holding that view's ID, and
    // getResourceName turns it into a readable name for the exception. All six views are required.
    missingId: {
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

      id = R.id.selectionArea;
      ConstraintLayout selectionArea = ViewBindings.findChildViewById(rootView, id);
      if (selectionArea == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvSelectableValue;
      TextView tvSelectableValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectableValue == null) {
        break missingId;
      }

      id = R.id.warningView;
      TextView warningView = ViewBindings.findChildViewById(rootView, id);
      if (warningView == null) {
        break missingId;
      }

      return new ParameterFieldBinding(rootView, etStringValue, infoHelperComponent, selectionArea, titleView, tvSelectableValue, warningView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
