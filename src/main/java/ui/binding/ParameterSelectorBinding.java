/*
 * Maps the five children that component_parameter_selector inflates into a host view onto public
 * fields: an info helper, an options LinearLayout and three TextViews. inflate adds the layout's
 * children to the given parent and binds that parent. bind on its own serves a host whose children
 * already exist. Either way, a binding is returned only if every child was found.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.infohelper.MBDInfoHelperComponent;

/**
 * Binding for component_parameter_selector (merged into the custom view that inflates it).
 */
public final class ParameterSelectorBinding {
  /**
   * Refers to the host view itself, so getRoot and the container passed to inflate are the same
   * object.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MBDInfoHelperComponent infoHelperComponent;

  /**
   * Typed as LinearLayout; if the view with this ID is another type, the assignment in bind fails
   * with ClassCastException rather than with the missing-view exception.
   */
  @NonNull
  public final LinearLayout optionsContainer;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWarning;

  private ParameterSelectorBinding(@NonNull View rootView,
      @NonNull MBDInfoHelperComponent infoHelperComponent,
      @NonNull LinearLayout optionsContainer,
      @NonNull TextView tvLabel,
      @NonNull TextView tvTitle,
      @NonNull TextView tvWarning) {
    this.rootView = rootView;
    this.infoHelperComponent = infoHelperComponent;
    this.optionsContainer = optionsContainer;
    this.tvLabel = tvLabel;
    this.tvTitle = tvTitle;
    this.tvWarning = tvWarning;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ParameterSelectorBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Guards against a null parent before inflation, since the @NonNull annotation is not enforced
    // at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.component_parameter_selector, parent);
    return bind(parent);
  }

  @NonNull
  public static ParameterSelectorBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order infoHelperComponent, optionsContainer, tvLabel, tvTitle, tvWarning,
    // and the exception names only the first that returns null.
    missingId: {
      id = R.id.infoHelperComponent;
      MBDInfoHelperComponent infoHelperComponent = ViewBindings.findChildViewById(rootView, id);
      if (infoHelperComponent == null) {
        break missingId;
      }

      id = R.id.optionsContainer;
      LinearLayout optionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionsContainer == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWarning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      return new ParameterSelectorBinding(rootView, infoHelperComponent, optionsContainer, tvLabel, tvTitle, tvWarning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
