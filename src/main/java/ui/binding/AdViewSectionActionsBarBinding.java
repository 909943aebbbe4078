/*
 * Gives typed access to the actions bar section layout: a ConstraintLayout root whose one required
 * child is the ad actions bar component. bind is the single construction path; inflate only
 * creates and optionally attaches the tree first.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.adactionsbar.MBDAdActionsBarComponent;

public final class AdViewSectionActionsBarBinding {
  private final ConstraintLayout rootView;

  public final MBDAdActionsBarComponent actionsBar;

  private AdViewSectionActionsBarBinding(ConstraintLayout rootView,
      MBDAdActionsBarComponent actionsBar) {
    this.rootView = rootView;
    this.actionsBar = actionsBar;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AdViewSectionActionsBarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ad_view_section_actions_bar, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AdViewSectionActionsBarBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.adActionsBarComponent;
      MBDAdActionsBarComponent actionsBar = ViewBindings.findChildViewById(rootView, id);
      if (actionsBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the supplied root is not a ConstraintLayout, even when the
      // child was found.
      return new AdViewSectionActionsBarBinding((ConstraintLayout) rootView, actionsBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
