/*
 * Holds the single details section component of the notification layout, under a ConstraintLayout
 * root. inflate creates the tree and optionally attaches it to a parent; bind checks that the
 * component is present before building the holder.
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

import eu.fenrifen.mbd.components.details.MBDDetailsSectionComponent;

/**
 * Binding for notification.
 */
public final class NotificationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MBDDetailsSectionComponent detailsView;

  private NotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MBDDetailsSectionComponent detailsView) {
    this.rootView = rootView;
    this.detailsView = detailsView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout_ attributes are not applied until it is given
    // parameters by the view it is added to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The component is fetched by id only. The view at R.id.detailsView must be an
      // MBDDetailsSectionComponent, and the root must be a ConstraintLayout for the cast below.
      id = R.id.detailsView;
      MBDDetailsSectionComponent detailsView = ViewBindings.findChildViewById(rootView, id);
      if (detailsView == null) {
        break missingId;
      }

      return new NotificationBinding((ConstraintLayout) rootView, detailsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
