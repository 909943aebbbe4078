/*
 * Binds the my-ad actions bar component, inflated directly into a caller's parent, which becomes
 * the root. bind requires four children, including the ad actions bar and a top options layout,
 * and returns the binding only when all are found; otherwise it throws with the missing ID.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.adactionsbar.MBDAdActionsBarComponent;

public final class MyAdActionsBarBinding {
  private final View rootView;

  public final MBDAdActionsBarComponent actionsBar;

  public final TextView cancelText;

  public final TextView numberText;

  private MyAdActionsBarBinding(View rootView,
      MBDAdActionsBarComponent actionsBar, ConstraintLayout constraintLayout,
      TextView selectionCancelText, TextView selectionNumberText) {
    this.rootView = rootView;
    this.actionsBar = actionsBar;
    // Field names are shorter than the matching view IDs: cancelText comes from
    // selectionCancelTextView and numberText from selectionNumberTextView.
    this.cancelText = selectionCancelText;
    this.numberText = selectionNumberText;
  }

  public static MyAdActionsBarBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent immediately; this binding offers no way to inflate
    // detached.
    inflater.inflate(R.layout.component_my_ad_actions_bar, parent);
    return MyAdActionsBarBinding.bind(parent);
  }

  public static MyAdActionsBarBinding bind(View rootView) {
    int id;
    missingId: {
      // The same ID is used by the ad view section actions bar layout; the lookup searches only
      // within rootView, so the two layouts do not clash.
      id = R.id.adActionsBarComponent;
      MBDAdActionsBarComponent actionsBar = ViewBindings.findChildViewById(rootView, id);
      if (actionsBar == null) {
        break missingId;
      }

      id = R.id.clOptionsTop;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.selectionCancelTextView;
      TextView selectionCancelText = ViewBindings.findChildViewById(rootView, id);
      if (selectionCancelText == null) {
        break missingId;
      }

      id = R.id.selectionNumberTextView;
      TextView selectionNumberText = ViewBindings.findChildViewById(rootView, id);
      if (selectionNumberText == null) {
        break missingId;
      }

      return new MyAdActionsBarBinding(rootView, actionsBar, constraintLayout, selectionCancelText,
          selectionNumberText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
