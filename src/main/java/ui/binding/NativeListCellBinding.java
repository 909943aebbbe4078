/*
 * Binds a native ad list cell built on the Google Mobile Ads SDK's NativeAdView and MediaView
 * widgets, under a ConstraintLayout root. bind checks six required child IDs in order and throws a
 * NullPointerException naming the first one missing; inflate creates the tree, optionally attaches
 * it, and then binds.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mbdiffusion.agriaffaires.R;

public final class NativeListCellBinding {
  private final ConstraintLayout rootView;

  /**
   * Found under the ivAdNative ID, so the layout must declare that ID on a MediaView or the
   * assignment in bind fails with ClassCastException.
   */
  public final MediaView mediaView;

  public final NativeAdView nativeAdView;

  public final TextView adDetail;

  public final TextView adTitle;

  public final TextView category;

  public final TextView findUs;

  private NativeListCellBinding(ConstraintLayout rootView, MediaView mediaView,
      NativeAdView nativeAdView, ConstraintLayout nativeAdContainer2,
      TextView adDetail, TextView adTitle, TextView category,
      TextView findUs) {
    this.rootView = rootView;
    this.mediaView = mediaView;
    this.nativeAdView = nativeAdView;
    this.adDetail = adDetail;
    this.adTitle = adTitle;
    this.category = category;
    this.findUs = findUs;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NativeListCellBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent may be null when attachToParent is false; the cell then has no layout params until it
    // is added to a container.
    View root = inflater.inflate(R.layout.native_list_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NativeListCellBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.ivAdNative;
      MediaView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.nativeAdContainer;
      // The container ID resolves to the NativeAdView child, while the root view itself is taken
      // by casting rootView below.
      NativeAdView nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      // This cast runs before the text view lookups, so a non-ConstraintLayout root throws
      // ClassCastException even if those views would be missing.
      ConstraintLayout nativeAdContainer2 = (ConstraintLayout) rootView;

      id = R.id.tvAdDetailNative;
      TextView adDetail = ViewBindings.findChildViewById(rootView, id);
      if (adDetail == null) {
        break missingId;
      }

      id = R.id.tvAdTitleNative;
      TextView adTitle = ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      id = R.id.tvCategoryNative;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.tvFindUsNative;
      TextView findUs = ViewBindings.findChildViewById(rootView, id);
      if (findUs == null) {
        break missingId;
      }

      return new NativeListCellBinding((ConstraintLayout) rootView, mediaView, nativeAdView,
          nativeAdContainer2, adDetail, adTitle, category, findUs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
