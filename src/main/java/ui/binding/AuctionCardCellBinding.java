/*
 * Binds an auction card cell whose root ConstraintLayout also serves as the card layout. bind
 * looks up sixteen children by ID in a fixed order and builds the binding only when every one is
 * present; the first one missing aborts with a NullPointerException naming its ID. inflate creates
 * the tree, optionally attaches it to parent, and then relies on bind for all checks.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mbdiffusion.agriaffaires.R;

public final class AuctionCardCellBinding {
  private final ConstraintLayout rootView;

  public final ImageButton favoriteButton;

  /**
   * Same object as the root view; bind assigns it by casting rootView rather than through an ID
   * lookup.
   */
  public final ConstraintLayout cardLayout;

  public final ConstraintLayout imageTitleLayout;

  /**
   * Found under the constraintLayout5 ID.
   */
  public final ConstraintLayout contentLayout;

  public final ConstraintLayout imagesNumberLayout;

  public final ImageView adImage;

  public final TextView adDetail;

  public final TextView adTitle;

  public final TextView category;

  public final TextView location;

  public final TextView numberImages;

  public final TextView price;

  public final View bottomDivider;

  public final View topDivider;

  /**
   * Parameter order matters: the three nested layouts arrive as imageTitleLayout,
   * imagesNumberLayout, contentLayout, which differs from the field declaration order, so the call
   * in bind must pass them in this sequence.
   */
  private AuctionCardCellBinding(ConstraintLayout rootView,
      ImageButton favoriteButton, ConstraintLayout cardLayout,
      ConstraintLayout imageTitleLayout, ConstraintLayout imagesNumberLayout,
      ConstraintLayout contentLayout, ImageView imageView5,
      ImageView imageViewAuction, ImageView adImage,
      ImageView cameraIcon, TextView adDetail, TextView adTitle,
      TextView category, TextView location, TextView numberImages,
      TextView price, View bottomDivider, View topDivider) {
    this.rootView = rootView;
    this.favoriteButton = favoriteButton;
    this.cardLayout = cardLayout;
    this.imageTitleLayout = imageTitleLayout;
    this.contentLayout = contentLayout;
    this.imagesNumberLayout = imagesNumberLayout;
    this.adImage = adImage;
    this.adDetail = adDetail;
    this.adTitle = adTitle;
    this.category = category;
    this.location = location;
    this.numberImages = numberImages;
    this.price = price;
    this.bottomDivider = bottomDivider;
    this.topDivider = topDivider;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AuctionCardCellBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching, while a non-null parent still supplies
    // layout params; with a null parent the cell is inflated without any.
    View root = inflater.inflate(R.layout.auction_card_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AuctionCardCellBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnFavoriteAuction;
      ImageButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      // No lookup here, so id still holds the favourite button ID; if rootView is not a
      // ConstraintLayout this cast throws ClassCastException before any further view is checked.
      ConstraintLayout cardLayout = (ConstraintLayout) rootView;

      id = R.id.clImageTitle;
      ConstraintLayout imageTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageTitleLayout == null) {
        break missingId;
      }

      id = R.id.clImagesNumberAuction;
      ConstraintLayout imagesNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (imagesNumberLayout == null) {
        break missingId;
      }

      // Lookups follow the order of this method, not the layout; for example, if both
      // constraintLayout5 and tvPriceAuction are absent, the error names constraintLayout5 because
      // it is checked first.
      id = R.id.constraintLayout5;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageViewAuction;
      ImageView imageViewAuction = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAuction == null) {
        break missingId;
      }

      id = R.id.ivAdAuction;
      ImageView adImage = ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.ivCameraAuction;
      ImageView cameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = R.id.tvAdDetailAuction;
      TextView adDetail = ViewBindings.findChildViewById(rootView, id);
      if (adDetail == null) {
        break missingId;
      }

      id = R.id.tvAdTitleAuction;
      TextView adTitle = ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      id = R.id.tvCategoryAuction;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.tvLocationAuction;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.tvNumberImagesAuction;
      TextView numberImages = ViewBindings.findChildViewById(rootView, id);
      if (numberImages == null) {
        break missingId;
      }

      id = R.id.tvPriceAuction;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.viewBottomAuction;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.viewTopAuction;
      // Last check; reaching the return below means every required view was non-null.
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // rootView is cast again and cardLayout is passed alongside it, so the binding's root and
      // cardLayout refer to the same view.
      return new AuctionCardCellBinding((ConstraintLayout) rootView, favoriteButton, cardLayout,
          imageTitleLayout, imagesNumberLayout, contentLayout, imageView5, imageViewAuction, adImage,
          cameraIcon, adDetail, adTitle, category, location, numberImages, price, bottomDivider,
          topDivider);
    }
    // Only the break statements lead here, so id is exactly the ID of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
