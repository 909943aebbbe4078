/*
 * Does for item_ad_normal_small what ItemAdNormalBinding does for item_ad_normal: the same
 * fourteen field names and types, the same ConstraintLayout root and the same lookup order,
 * differing only in the layout resource inflated. The two are separate types, so a value of one
 * cannot be passed where the other is expected. inflate feeds the new root to bind, which either
 * fills every field or throws naming the first absent id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for item_ad_normal_small.
 */
public final class ItemAdNormalSmallBinding {
  /**
   * Returned by getRoot; a caller that inflated with attachToParent false adds this view to its
   * container itself.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnFavoriteNormal;

  @NonNull
  public final ConstraintLayout clImagesNumberNormal;

  @NonNull
  public final ConstraintLayout clNormal;

  @NonNull
  public final ConstraintLayout clPriceRental;

  @NonNull
  public final ImageView ivAdNormal;

  @NonNull
  public final TextView tvAdDetailNormal;

  @NonNull
  public final TextView tvAdTitleNormal;

  @NonNull
  public final TextView tvCategoryNormal;

  @NonNull
  public final TextView tvLocationNormal;

  @NonNull
  public final TextView tvNumberImagesNormal;

  @NonNull
  public final TextView tvPriceHourNormal;

  @NonNull
  public final TextView tvPriceNormal;

  @NonNull
  public final View viewBottomNormal;

  @NonNull
  public final View viewTopNormal;

  /**
   * The parameter order must match the argument list in bind exactly; seven are TextViews and
   * three are ConstraintLayouts, so the compiler cannot catch a swap between same-typed
   * neighbours.
   */
  private ItemAdNormalSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnFavoriteNormal,
      @NonNull ConstraintLayout clImagesNumberNormal,
      @NonNull ConstraintLayout clNormal,
      @NonNull ConstraintLayout clPriceRental,
      @NonNull ImageView ivAdNormal,
      @NonNull TextView tvAdDetailNormal,
      @NonNull TextView tvAdTitleNormal,
      @NonNull TextView tvCategoryNormal,
      @NonNull TextView tvLocationNormal,
      @NonNull TextView tvNumberImagesNormal,
      @NonNull TextView tvPriceHourNormal,
      @NonNull TextView tvPriceNormal,
      @NonNull View viewBottomNormal,
      @NonNull View viewTopNormal) {
    this.rootView = rootView;
    this.btnFavoriteNormal = btnFavoriteNormal;
    this.clImagesNumberNormal = clImagesNumberNormal;
    this.clNormal = clNormal;
    this.clPriceRental = clPriceRental;
    this.ivAdNormal = ivAdNormal;
    this.tvAdDetailNormal = tvAdDetailNormal;
    this.tvAdTitleNormal = tvAdTitleNormal;
    this.tvCategoryNormal = tvCategoryNormal;
    this.tvLocationNormal = tvLocationNormal;
    this.tvNumberImagesNormal = tvNumberImagesNormal;
    this.tvPriceHourNormal = tvPriceHourNormal;
    this.tvPriceNormal = tvPriceNormal;
    this.viewBottomNormal = viewBottomNormal;
    this.viewTopNormal = viewTopNormal;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdNormalSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the inflated root carries no
    // parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdNormalSmallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false the inflater returns the root of item_ad_normal_small itself; if it
    // attached here, it would return parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.item_ad_normal_small, parent, false);
    // Attaching is done here instead, after inflation; parent must be non-null on this path or
    // addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdNormalSmallBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id and then breaks out on null, so after the block id
    // identifies the first missing view; once one fails, the later lookups are never attempted.
    missingId: {
      id = R.id.btnFavoriteNormal;
      // The search covers the descendants of rootView but not rootView itself, and a found view of
      // the wrong class throws ClassCastException at this assignment rather than being treated as
      // missing.
      ImageButton btnFavoriteNormal = ViewBindings.findChildViewById(rootView, id);
      if (btnFavoriteNormal == null) {
        break missingId;
      }

      id = R.id.clImagesNumberNormal;
      ConstraintLayout clImagesNumberNormal = ViewBindings.findChildViewById(rootView, id);
      if (clImagesNumberNormal == null) {
        break missingId;
      }

      id = R.id.clNormal;
      ConstraintLayout clNormal = ViewBindings.findChildViewById(rootView, id);
      if (clNormal == null) {
        break missingId;
      }

      id = R.id.clPriceRental;
      ConstraintLayout clPriceRental = ViewBindings.findChildViewById(rootView, id);
      if (clPriceRental == null) {
        break missingId;
      }

      id = R.id.ivAdNormal;
      ImageView ivAdNormal = ViewBindings.findChildViewById(rootView, id);
      if (ivAdNormal == null) {
        break missingId;
      }

      id = R.id.tvAdDetailNormal;
      TextView tvAdDetailNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvAdDetailNormal == null) {
        break missingId;
      }

      id = R.id.tvAdTitleNormal;
      TextView tvAdTitleNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvAdTitleNormal == null) {
        break missingId;
      }

      id = R.id.tvCategoryNormal;
      TextView tvCategoryNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryNormal == null) {
        break missingId;
      }

      id = R.id.tvLocationNormal;
      TextView tvLocationNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationNormal == null) {
        break missingId;
      }

      id = R.id.tvNumberImagesNormal;
      TextView tvNumberImagesNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberImagesNormal == null) {
        break missingId;
      }

      id = R.id.tvPriceHourNormal;
      TextView tvPriceHourNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceHourNormal == null) {
        break missingId;
      }

      id = R.id.tvPriceNormal;
      TextView tvPriceNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceNormal == null) {
        break missingId;
      }

      id = R.id.viewBottomNormal;
      View viewBottomNormal = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomNormal == null) {
        break missingId;
      }

      // This is the last lookup; getting past it means all fourteen were found, and the root cast
      // below is the only remaining check.
      id = R.id.viewTopNormal;
      View viewTopNormal = ViewBindings.findChildViewById(rootView, id);
      if (viewTopNormal == null) {
        break missingId;
      }

      return new ItemAdNormalSmallBinding((ConstraintLayout) rootView, btnFavoriteNormal, clImagesNumberNormal, clNormal, clPriceRental, ivAdNormal, tvAdDetailNormal, tvAdTitleNormal, tvCategoryNormal, tvLocationNormal, tvNumberImagesNormal, tvPriceHourNormal, tvPriceNormal, viewBottomNormal, viewTopNormal);
    }
    // Builds the message from the resource name; a missing tvPriceHourNormal, for example, gives
    // text ending in id/tvPriceHourNormal.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
