/*
 * Binds three text views of component_float_option_parameter, a layout whose views are added into
 * an existing parent rather than under a root of their own. inflate attaches the views into parent
 * and then binds the parent itself, so getRoot returns that parent. bind requires labelView,
 * requiredMarker and unitView and throws on the first one it cannot find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for component_float_option_parameter (merged into the custom view that inflates it).
 */
public final class FloatOptionParameterBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextView requiredMarker;

  @NonNull
  public final TextView unitView;

  private FloatOptionParameterBinding(@NonNull View rootView,
      @NonNull TextView labelView,
      @NonNull TextView requiredMarker,
      @NonNull TextView unitView) {
    this.rootView = rootView;
    this.labelView = labelView;
    this.requiredMarker = requiredMarker;
    this.unitView = unitView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatOptionParameterBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The explicit null check fails fast with the parameter name before inflation; the annotation
    // alone does not stop a null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument form always attaches to parent, which is why bind below receives parent.
    inflater.inflate(R.layout.component_float_option_parameter, parent);
    return bind(parent);
  }

  @NonNull
  public static FloatOptionParameterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.labelView;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.requiredMarker;
      TextView requiredMarker = ViewBindings.findChildViewById(rootView, id);
      if (requiredMarker == null) {
        break missingId;
      }

      id = R.id.unitView;
      TextView unitView = ViewBindings.findChildViewById(rootView, id);
      if (unitView == null) {
        break missingId;
      }

      // rootView is kept as an uncast View, unlike bindings whose root has a fixed class.
      return new FloatOptionParameterBinding(rootView, labelView, requiredMarker, unitView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
