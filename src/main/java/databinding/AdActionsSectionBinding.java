/*
 * Binds the ad_actions_section layout. inflate inflates it unattached, adds it to the parent if
 * asked, and hands it to bind. bind looks up the actions component by id and wraps it together
 * with the FrameLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.actions.MBDActionsComponent;

/**
 * Binding for ad_actions_section.
 */
public final class AdActionsSectionBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MBDActionsComponent actionsView;

  private AdActionsSectionBinding(@NonNull FrameLayout rootView,
      @NonNull MBDActionsComponent actionsView) {
    this.rootView = rootView;
    this.actionsView = actionsView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdActionsSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdActionsSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; with true, inflate would return
    // the parent instead.
    View root = inflater.inflate(R.layout.ad_actions_section, parent, false);
    if (attachToParent) {
      // Precondition: parent is non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdActionsSectionBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends every failed lookup to one shared error path, and id still holds
    // the view that was missing.
    missingId: {
      id = R.id.actionsView;
      MBDActionsComponent actionsView = ViewBindings.findChildViewById(rootView, id);
      if (actionsView == null) {
        break missingId;
      }

      return new AdActionsSectionBinding((FrameLayout) rootView, actionsView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
