/*
 * Binds the edit-alert fragment: a ConstraintLayout root with a save button, a nested layout bound
 * through ApplicationsListener, and a failed-state component. bind checks them in that order and
 * stops at the first absent ID with a NullPointerException.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.failedstate.MBDFailedStateComponent;

public final class EditAlertFragmentBinding {
  private final ConstraintLayout rootView;

  public final Button saveButton;

  /**
   * Holds the binding built from the included layout's root view, not that view itself.
   */
  public final ApplicationsListener alertEdit;

  public final MBDFailedStateComponent failedState;

  private EditAlertFragmentBinding(ConstraintLayout rootView, Button saveButton,
      ApplicationsListener alertEdit, MBDFailedStateComponent failedState) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.alertEdit = alertEdit;
    this.failedState = failedState;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static EditAlertFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditAlertFragmentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnSaveAlert;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.layoutAlertEdit;
      // Looked up as a plain View because only its presence matters here; typed access comes from
      // the nested binding created next.
      View alertEdit = ViewBindings.findChildViewById(rootView, id);
      if (alertEdit == null) {
        break missingId;
      }
      // The nested bind runs before failedState is looked up, so an exception it throws surfaces
      // first and the missing-ID path below is skipped.
      ApplicationsListener binding_alertEdit = ApplicationsListener.bind(alertEdit);

      id = R.id.mbdFailedStateComponent;
      MBDFailedStateComponent failedState = ViewBindings.findChildViewById(rootView, id);
      if (failedState == null) {
        break missingId;
      }

      return new EditAlertFragmentBinding((ConstraintLayout) rootView, saveButton,
          binding_alertEdit, failedState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
