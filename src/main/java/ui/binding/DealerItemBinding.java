/*
 * Binds dealer_item, a ConstraintLayout row with an image view, six text views (tvDealerActivity
 * through tvDealerOtherAddresses) and an inner ConstraintLayout. inflate builds a root, attaching
 * it to a parent only on request, and passes it to bind. bind resolves the eight ids in order and
 * returns a binding only when every one is present. The root and clDealer are separate views:
 * getRoot returns the outer layout, and clDealer is the one found beneath it.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for dealer_item.
 */
public final class DealerItemBinding {
  /**
   * The layout root itself; bind casts the given view to ConstraintLayout to fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A second ConstraintLayout found by id. The lookup searches only the views under the root, so
   * this is never the root itself.
   */
  @NonNull
  public final ConstraintLayout clDealer;

  @NonNull
  public final ImageView ivDealerPhoto;

  @NonNull
  public final TextView tvDealerActivity;

  @NonNull
  public final TextView tvDealerBrands;

  @NonNull
  public final TextView tvDealerLocation;

  @NonNull
  public final TextView tvDealerName;

  @NonNull
  public final TextView tvDealerNbResults;

  @NonNull
  public final TextView tvDealerOtherAddresses;

  private DealerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDealer,
      @NonNull ImageView ivDealerPhoto,
      @NonNull TextView tvDealerActivity,
      @NonNull TextView tvDealerBrands,
      @NonNull TextView tvDealerLocation,
      @NonNull TextView tvDealerName,
      @NonNull TextView tvDealerNbResults,
      @NonNull TextView tvDealerOtherAddresses) {
    this.rootView = rootView;
    this.clDealer = clDealer;
    this.ivDealerPhoto = ivDealerPhoto;
    this.tvDealerActivity = tvDealerActivity;
    this.tvDealerBrands = tvDealerBrands;
    this.tvDealerLocation = tvDealerLocation;
    this.tvDealerName = tvDealerName;
    this.tvDealerNbResults = tvDealerNbResults;
    this.tvDealerOtherAddresses = tvDealerOtherAddresses;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DealerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the row is returned detached with no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DealerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that the row root, not parent, is what bind receives. Attaching
    // happens by hand just below.
    View root = inflater.inflate(R.layout.dealer_item, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DealerItemBinding bind(@NonNull View rootView) {
    int id;
    // The order is clDealer, ivDealerPhoto, then the six text views. The first null breaks out
    // with id naming it, and none after it are searched.
    missingId: {
      id = R.id.clDealer;
      ConstraintLayout clDealer = ViewBindings.findChildViewById(rootView, id);
      if (clDealer == null) {
        break missingId;
      }

      id = R.id.ivDealerPhoto;
      ImageView ivDealerPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivDealerPhoto == null) {
        break missingId;
      }

      id = R.id.tvDealerActivity;
      TextView tvDealerActivity = ViewBindings.findChildViewById(rootView, id);
      if (tvDealerActivity == null) {
        break missingId;
      }

      id = R.id.tvDealerBrands;
      TextView tvDealerBrands = ViewBindings.findChildViewById(rootView, id);
      if (tvDealerBrands == null) {
        break missingId;
      }

      id = R.id.tvDealerLocation;
      TextView tvDealerLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvDealerLocation == null) {
        break missingId;
      }

      id = R.id.tvDealerName;
      TextView tvDealerName = ViewBindings.findChildViewById(rootView, id);
      if (tvDealerName == null) {
        break missingId;
      }

      id = R.id.tvDealerNbResults;
      TextView tvDealerNbResults = ViewBindings.findChildViewById(rootView, id);
      if (tvDealerNbResults == null) {
        break missingId;
      }

      id = R.id.tvDealerOtherAddresses;
      TextView tvDealerOtherAddresses = ViewBindings.findChildViewById(rootView, id);
      if (tvDealerOtherAddresses == null) {
        break missingId;
      }

      // Needs a ConstraintLayout root; a different root type given to bind throws
      // ClassCastException here.
      return new DealerItemBinding((ConstraintLayout) rootView, clDealer, ivDealerPhoto, tvDealerActivity, tvDealerBrands, tvDealerLocation, tvDealerName, tvDealerNbResults, tvDealerOtherAddresses);
    }
    // Example: a row without tvDealerNbResults passes six lookups and fails on the seventh. The
    // message ends in id/tvDealerNbResults, and tvDealerOtherAddresses is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
