/*
 * Inflates or wraps the calme_no layout and holds typed references to its root ConstraintLayout
 * and its calme-no section component. Both inflate paths end in bind, which looks the component up
 * under the root and fails with the resource name of the missing ID if it is absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.calmeno.MBDCalmeNoSectionComponent;

/**
 * Binding for calme_no.
 */
public final class CalmeNoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MBDCalmeNoSectionComponent calmeNoComponent;

  private CalmeNoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MBDCalmeNoSectionComponent calmeNoComponent) {
    this.rootView = rootView;
    this.calmeNoComponent = calmeNoComponent;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalmeNoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalmeNoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters from it; attaching is left to
    // the next step.
    View root = inflater.inflate(R.layout.calme_no, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalmeNoBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID looked up, so leaving the block early reports that view's name.
    missingId: {
      id = R.id.calmeNoComponent;
      MBDCalmeNoSectionComponent calmeNoComponent = ViewBindings.findChildViewById(rootView, id);
      if (calmeNoComponent == null) {
        break missingId;
      }

      // The cast holds only when rootView is the layout's own root, which is a ConstraintLayout.
      return new CalmeNoBinding((ConstraintLayout) rootView, calmeNoComponent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
