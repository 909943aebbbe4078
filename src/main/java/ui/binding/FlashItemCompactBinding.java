/*
 * Binds flash_item_compact and mirrors FlashItemBinding field for field, differing only in the
 * layout it inflates. bind therefore needs all fourteen ids to exist in flash_item_compact as
 * well. inflate reads the layout, attaches the root to parent only on request and forwards it to
 * bind. bind walks the ids in a fixed order and throws NullPointerException with the name of the
 * first id it cannot find. Otherwise it returns a binding whose fields are all non-null.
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
 * Binding for flash_item_compact.
 */
public final class FlashItemCompactBinding {
  /**
   * Kept private and returned through getRoot. It is typed as ConstraintLayout because bind casts
   * the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnFavoriteFlash;

  @NonNull
  public final ConstraintLayout clImagesNumberFlash;

  @NonNull
  public final ConstraintLayout clVenteflash;

  @NonNull
  public final ImageView ivAdFlash;

  @NonNull
  public final TextView tvAdDetailFlash;

  @NonNull
  public final TextView tvAdTitleFlash;

  @NonNull
  public final TextView tvCategoryFlash;

  @NonNull
  public final TextView tvLocationFlash;

  @NonNull
  public final TextView tvNumberImagesFlash;

  @NonNull
  public final TextView tvPreviousPriceFlash;

  @NonNull
  public final TextView tvPriceFlash;

  @NonNull
  public final TextView tvTimeLeftFlash;

  /**
   * viewBottom and viewTop are bound as plain View, so their ids may sit on a view of any class.
   */
  @NonNull
  public final View viewBottom;

  @NonNull
  public final View viewTop;

  /**
   * Only bind calls this constructor, after every lookup has succeeded, which is what makes the
   * non-null annotations hold.
   */
  private FlashItemCompactBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnFavoriteFlash,
      @NonNull ConstraintLayout clImagesNumberFlash,
      @NonNull ConstraintLayout clVenteflash,
      @NonNull ImageView ivAdFlash,
      @NonNull TextView tvAdDetailFlash,
      @NonNull TextView tvAdTitleFlash,
      @NonNull TextView tvCategoryFlash,
      @NonNull TextView tvLocationFlash,
      @NonNull TextView tvNumberImagesFlash,
      @NonNull TextView tvPreviousPriceFlash,
      @NonNull TextView tvPriceFlash,
      @NonNull TextView tvTimeLeftFlash,
      @NonNull View viewBottom,
      @NonNull View viewTop) {
    this.rootView = rootView;
    this.btnFavoriteFlash = btnFavoriteFlash;
    this.clImagesNumberFlash = clImagesNumberFlash;
    this.clVenteflash = clVenteflash;
    this.ivAdFlash = ivAdFlash;
    this.tvAdDetailFlash = tvAdDetailFlash;
    this.tvAdTitleFlash = tvAdTitleFlash;
    this.tvCategoryFlash = tvCategoryFlash;
    this.tvLocationFlash = tvLocationFlash;
    this.tvNumberImagesFlash = tvNumberImagesFlash;
    this.tvPreviousPriceFlash = tvPreviousPriceFlash;
    this.tvPriceFlash = tvPriceFlash;
    this.tvTimeLeftFlash = tvTimeLeftFlash;
    this.viewBottom = viewBottom;
    this.viewTop = viewTop;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashItemCompactBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add getRoot to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashItemCompactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while declining to attach lets the layout params from the root's XML be built
    // for that parent type. The returned view is the layout root, not parent.
    View root = inflater.inflate(R.layout.flash_item_compact, parent, false);
    // addView needs a non-null parent, so calling with attachToParent true and parent null raises
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashItemCompactBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block acts as a jump target: any break skips the constructor call and falls
    // through to the error path with id still set.
    missingId: {
      id = R.id.btnFavoriteFlash;
      // The assignment checks the found view's class. An id present on a view of another type
      // throws ClassCastException here, not the missing-view error.
      ImageButton btnFavoriteFlash = ViewBindings.findChildViewById(rootView, id);
      if (btnFavoriteFlash == null) {
        break missingId;
      }

      id = R.id.clImagesNumberFlash;
      ConstraintLayout clImagesNumberFlash = ViewBindings.findChildViewById(rootView, id);
      if (clImagesNumberFlash == null) {
        break missingId;
      }

      id = R.id.clVenteflash;
      ConstraintLayout clVenteflash = ViewBindings.findChildViewById(rootView, id);
      if (clVenteflash == null) {
        break missingId;
      }

      id = R.id.ivAdFlash;
      ImageView ivAdFlash = ViewBindings.findChildViewById(rootView, id);
      if (ivAdFlash == null) {
        break missingId;
      }

      id = R.id.tvAdDetailFlash;
      TextView tvAdDetailFlash = ViewBindings.findChildViewById(rootView, id);
      if (tvAdDetailFlash == null) {
        break missingId;
      }

      id = R.id.tvAdTitleFlash;
      TextView tvAdTitleFlash = ViewBindings.findChildViewById(rootView, id);
      if (tvAdTitleFlash == null) {
        break missingId;
      }

      id = R.id.tvCategoryFlash;
      TextView tvCategoryFlash = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryFlash == null) {
        break missingId;
      }

      id = R.id.tvLocationFlash;
      TextView tvLocationFlash = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationFlash == null) {
        break missingId;
      }

      id = R.id.tvNumberImagesFlash;
      TextView tvNumberImagesFlash = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberImagesFlash == null) {
        break missingId;
      }

      id = R.id.tvPreviousPriceFlash;
      TextView tvPreviousPriceFlash = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviousPriceFlash == null) {
        break missingId;
      }

      id = R.id.tvPriceFlash;
      TextView tvPriceFlash = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceFlash == null) {
        break missingId;
      }

      id = R.id.tvTimeLeftFlash;
      TextView tvTimeLeftFlash = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLeftFlash == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.viewTop;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Calling bind on another kind of
      // view fails here even when all the children are present.
      return new FlashItemCompactBinding((ConstraintLayout) rootView, btnFavoriteFlash, clImagesNumberFlash, clVenteflash, ivAdFlash, tvAdDetailFlash, tvAdTitleFlash, tvCategoryFlash, tvLocationFlash, tvNumberImagesFlash, tvPreviousPriceFlash, tvPriceFlash, tvTimeLeftFlash, viewBottom, viewTop);
    }
    // getResourceName gives the readable package:type/entry name for the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
