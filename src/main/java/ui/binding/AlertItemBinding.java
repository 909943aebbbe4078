/*
 * Binds one alert row: nine required views under a ConstraintLayout root, looked up in a fixed
 * order. inflate inflates detached, adds the row to parent only on request, and then calls bind,
 * so both entry points share the same checks.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

public final class AlertItemBinding {
  private final ConstraintLayout rootView;

  public final ImageView bellIcon;

  public final ImageView checkboxAlerts;

  public final ConstraintLayout checkboxAreaLayout;

  public final ImageView editButton;

  public final ConstraintLayout infoAreaLayout;

  public final TextView alertCategory;

  public final TextView alertName;

  public final TextView frequency;

  public final View view;

  private AlertItemBinding(ConstraintLayout rootView, ImageView bellIcon,
      ImageView checkboxAlerts, ConstraintLayout checkboxAreaLayout,
      ImageView editButton, ConstraintLayout infoAreaLayout,
      TextView alertCategory, TextView alertName, TextView frequency,
      View view) {
    this.rootView = rootView;
    this.bellIcon = bellIcon;
    this.checkboxAlerts = checkboxAlerts;
    this.checkboxAreaLayout = checkboxAreaLayout;
    this.editButton = editButton;
    this.infoAreaLayout = infoAreaLayout;
    this.alertCategory = alertCategory;
    this.alertName = alertName;
    this.frequency = frequency;
    this.view = view;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing false with a non-null parent still yields layout params from that parent; true
   * additionally calls addView, which needs parent to be non-null.
   */
  public static AlertItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup stores its ID in id before searching, so the first absent view ends the block with
   * id naming it, and later views are not checked. Example: if bellIcon and checkboxAlerts exist
   * but checkboxAreaConstraintLayout does not, the exception names that third ID.
   */
  public static AlertItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.bellIcon;
      // findChildViewById searches the descendants of rootView and returns null when nothing
      // matches, which is what drives each break.
      ImageView bellIcon = ViewBindings.findChildViewById(rootView, id);
      if (bellIcon == null) {
        break missingId;
      }

      id = R.id.checkboxAlerts;
      ImageView checkboxAlerts = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAlerts == null) {
        break missingId;
      }

      id = R.id.checkboxAreaConstraintLayout;
      ConstraintLayout checkboxAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAreaLayout == null) {
        break missingId;
      }

      id = R.id.editButton;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.infoAreaConstraintLayout;
      ConstraintLayout infoAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoAreaLayout == null) {
        break missingId;
      }

      id = R.id.tvAlertCategory;
      TextView alertCategory = ViewBindings.findChildViewById(rootView, id);
      if (alertCategory == null) {
        break missingId;
      }

      id = R.id.tvAlertName;
      TextView alertName = ViewBindings.findChildViewById(rootView, id);
      if (alertName == null) {
        break missingId;
      }

      id = R.id.tvFrequency;
      TextView frequency = ViewBindings.findChildViewById(rootView, id);
      if (frequency == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root cast happens only after all nine lookups succeed, so a wrong root type surfaces
      // as ClassCastException rather than as a missing-ID error.
      return new AlertItemBinding((ConstraintLayout) rootView, bellIcon, checkboxAlerts,
          checkboxAreaLayout, editButton, infoAreaLayout, alertCategory, alertName, frequency, view);
    }
    // getResourceName turns the numeric ID into its full resource name for the message; it throws
    // Resources.NotFoundException instead if the ID cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
