/*
 * Binds the ad_detail layout, a ConstraintLayout holding a failed-state component and a
 * RecyclerView. Both are looked up in that order, and the first missing one ends the lookup with a
 * NullPointerException naming it. Inflating always goes through bind, so an inflated layout is
 * checked the same way as a view passed in.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

import eu.fenrifen.mbd.components.failedstate.MBDFailedStateComponent;

/**
 * Binding for ad_detail.
 */
public final class AdDetailBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MBDFailedStateComponent failedStateView;

  @NonNull
  public final RecyclerView recyclerView;

  private AdDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MBDFailedStateComponent failedStateView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.failedStateView = failedStateView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so the returned view is the layout root, which bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.ad_detail, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.failedStateView;
      MBDFailedStateComponent failedStateView = ViewBindings.findChildViewById(rootView, id);
      if (failedStateView == null) {
        break missingId;
      }

      // id is reassigned before each lookup, so after a break it holds the id that failed. For
      // example, if failedStateView is found and recyclerView is absent, the message names
      // recyclerView.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new AdDetailBinding((ConstraintLayout) rootView, failedStateView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
