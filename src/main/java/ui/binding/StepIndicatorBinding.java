/*
 * Binds the step background and step number views of the step indicator layout, whose children are
 * inflated straight into a caller-supplied parent. inflate rejects a null parent, adds the
 * children to it and binds the parent, so getRoot returns that parent. bind fails with the name of
 * the first of the two ids it cannot find.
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
 * Binding for component_step_indicator (merged into the custom view that inflates it).
 */
public final class StepIndicatorBinding {
  /**
   * Not cast to any layout type, so bind accepts any view that contains both ids.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View stepBackground;

  @NonNull
  public final TextView stepNumber;

  private StepIndicatorBinding(@NonNull View rootView,
      @NonNull View stepBackground,
      @NonNull TextView stepNumber) {
    this.rootView = rootView;
    this.stepBackground = stepBackground;
    this.stepNumber = stepNumber;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StepIndicatorBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked before inflating because the children need a container to be added to; the message
    // is only the parameter name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_step_indicator, parent);
    return bind(parent);
  }

  @NonNull
  public static StepIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.stepBackground;
      View stepBackground = ViewBindings.findChildViewById(rootView, id);
      if (stepBackground == null) {
        break missingId;
      }

      id = R.id.stepNumber;
      TextView stepNumber = ViewBindings.findChildViewById(rootView, id);
      if (stepNumber == null) {
        break missingId;
      }

      return new StepIndicatorBinding(rootView, stepBackground, stepNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
