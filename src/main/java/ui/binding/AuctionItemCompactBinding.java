/*
 * Wraps auction_item_compact, a ConstraintLayout root with fourteen required children: an
 * ImageButton, four nested ConstraintLayouts, an ImageView, six TextViews and two plain Views.
 * inflate inflates the layout, optionally attaches it, and passes it to bind. bind looks up every
 * child in a fixed order, stops at the first null, and otherwise builds the binding with all
 * fourteen references. The error message is built from whichever ID was being looked up when the
 * chain stopped.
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
 * Binding for auction_item_compact.
 */
public final class AuctionItemCompactBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnFavoriteAuction;

  @NonNull
  public final ConstraintLayout clAuction;

  @NonNull
  public final ConstraintLayout clImagesNumberAuction;

  /**
   * Nested layouts such as this one are bound like any other child, so removing or renaming one in
   * the layout makes bind throw.
   */
  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final ImageView ivAdAuction;

  @NonNull
  public final TextView tvAdDetailAuction;

  @NonNull
  public final TextView tvAdTitleAuction;

  @NonNull
  public final TextView tvCategoryAuction;

  @NonNull
  public final TextView tvLocationAuction;

  @NonNull
  public final TextView tvNumberImagesAuction;

  @NonNull
  public final TextView tvPriceAuction;

  /**
   * Declared as plain View, so any view class with this ID satisfies the lookup; only its presence
   * is checked.
   */
  @NonNull
  public final View viewBottomAuction;

  @NonNull
  public final View viewTopAuction;

  /**
   * Argument order must match the call in bind exactly. Several parameters share a type, so
   * swapping two ConstraintLayout or TextView arguments would still compile but point fields at
   * the wrong views.
   */
  private AuctionItemCompactBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnFavoriteAuction,
      @NonNull ConstraintLayout clAuction,
      @NonNull ConstraintLayout clImagesNumberAuction,
      @NonNull ConstraintLayout constraintLayout4,
      @NonNull ConstraintLayout constraintLayout5,
      @NonNull ImageView ivAdAuction,
      @NonNull TextView tvAdDetailAuction,
      @NonNull TextView tvAdTitleAuction,
      @NonNull TextView tvCategoryAuction,
      @NonNull TextView tvLocationAuction,
      @NonNull TextView tvNumberImagesAuction,
      @NonNull TextView tvPriceAuction,
      @NonNull View viewBottomAuction,
      @NonNull View viewTopAuction) {
    this.rootView = rootView;
    this.btnFavoriteAuction = btnFavoriteAuction;
    this.clAuction = clAuction;
    this.clImagesNumberAuction = clImagesNumberAuction;
    this.constraintLayout4 = constraintLayout4;
    this.constraintLayout5 = constraintLayout5;
    this.ivAdAuction = ivAdAuction;
    this.tvAdDetailAuction = tvAdDetailAuction;
    this.tvAdTitleAuction = tvAdTitleAuction;
    this.tvCategoryAuction = tvCategoryAuction;
    this.tvLocationAuction = tvLocationAuction;
    this.tvNumberImagesAuction = tvNumberImagesAuction;
    this.tvPriceAuction = tvPriceAuction;
    this.viewBottomAuction = viewBottomAuction;
    this.viewTopAuction = viewTopAuction;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent and no attaching give a view with default layout parameters, to be added
   * somewhere by the caller.
   */
  @NonNull
  public static AuctionItemCompactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuctionItemCompactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so the parent only provides layout parameters. The explicit addView below
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.auction_item_compact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuctionItemCompactBinding bind(@NonNull View rootView) {
    // Fourteen lookups run in the order of the fields. If, for example, tvCategoryAuction is the
    // first missing view, the chain breaks with id equal to R.id.tvCategoryAuction after eight
    // successful lookups. The five remaining views are then never searched.
    int id;
    missingId: {
      id = R.id.btnFavoriteAuction;
      // Assigning to an ImageButton local means a view of a different class under this ID throws
      // ClassCastException rather than returning null.
      ImageButton btnFavoriteAuction = ViewBindings.findChildViewById(rootView, id);
      if (btnFavoriteAuction == null) {
        break missingId;
      }

      id = R.id.clAuction;
      ConstraintLayout clAuction = ViewBindings.findChildViewById(rootView, id);
      if (clAuction == null) {
        break missingId;
      }

      id = R.id.clImagesNumberAuction;
      ConstraintLayout clImagesNumberAuction = ViewBindings.findChildViewById(rootView, id);
      if (clImagesNumberAuction == null) {
        break missingId;
      }

      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.id.ivAdAuction;
      ImageView ivAdAuction = ViewBindings.findChildViewById(rootView, id);
      if (ivAdAuction == null) {
        break missingId;
      }

      id = R.id.tvAdDetailAuction;
      TextView tvAdDetailAuction = ViewBindings.findChildViewById(rootView, id);
      if (tvAdDetailAuction == null) {
        break missingId;
      }

      id = R.id.tvAdTitleAuction;
      TextView tvAdTitleAuction = ViewBindings.findChildViewById(rootView, id);
      if (tvAdTitleAuction == null) {
        break missingId;
      }

      id = R.id.tvCategoryAuction;
      TextView tvCategoryAuction = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryAuction == null) {
        break missingId;
      }

      id = R.id.tvLocationAuction;
      TextView tvLocationAuction = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationAuction == null) {
        break missingId;
      }

      id = R.id.tvNumberImagesAuction;
      TextView tvNumberImagesAuction = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberImagesAuction == null) {
        break missingId;
      }

      id = R.id.tvPriceAuction;
      TextView tvPriceAuction = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceAuction == null) {
        break missingId;
      }

      // The two plain View lookups come last, so a missing earlier child is reported before either
      // of these.
      id = R.id.viewBottomAuction;
      View viewBottomAuction = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomAuction == null) {
        break missingId;
      }

      id = R.id.viewTopAuction;
      View viewTopAuction = ViewBindings.findChildViewById(rootView, id);
      if (viewTopAuction == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups are non-null. The cast requires the root to be a
      // ConstraintLayout.
      return new AuctionItemCompactBinding((ConstraintLayout) rootView, btnFavoriteAuction, clAuction, clImagesNumberAuction, constraintLayout4, constraintLayout5, ivAdAuction, tvAdDetailAuction, tvAdTitleAuction, tvCategoryAuction, tvLocationAuction, tvNumberImagesAuction, tvPriceAuction, viewBottomAuction, viewTopAuction);
    }
    // id was last set just before the failing lookup, so this name matches the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
