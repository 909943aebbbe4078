/*
 * Gives typed access to the views of item_native_ad: a Google Mobile Ads NativeAdView container, a
 * MediaView and four text views under a LinearLayout root. The inflate overloads and bind follow
 * one path: build the layout, optionally attach it, then resolve each id in turn. An exception
 * names the first id not found.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import com.mbdiffusion.agriaffaires.R;

/**
 * Binding for item_native_ad.
 */
public final class ItemNativeAdBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found from the root like every other field, not used as the search base, so the other views
   * are located wherever they sit under the root.
   */
  @NonNull
  public final NativeAdView nativeAdContainer;

  /**
   * MediaView is the Google Mobile Ads view type for native ad media; a view with this id that is
   * not a MediaView fails at the assignment in bind.
   */
  @NonNull
  public final MediaView ivAdNative;

  @NonNull
  public final TextView tvAdTitleNative;

  @NonNull
  public final TextView tvAdDetailNative;

  @NonNull
  public final TextView tvCategoryNative;

  @NonNull
  public final TextView tvFindUsNative;

  private ItemNativeAdBinding(@NonNull LinearLayout rootView,
      @NonNull NativeAdView nativeAdContainer,
      @NonNull MediaView ivAdNative,
      @NonNull TextView tvAdTitleNative,
      @NonNull TextView tvAdDetailNative,
      @NonNull TextView tvCategoryNative,
      @NonNull TextView tvFindUsNative) {
    this.rootView = rootView;
    this.nativeAdContainer = nativeAdContainer;
    this.ivAdNative = ivAdNative;
    this.tvAdTitleNative = tvAdTitleNative;
    this.tvAdDetailNative = tvAdDetailNative;
    this.tvCategoryNative = tvCategoryNative;
    this.tvFindUsNative = tvFindUsNative;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false so the returned view is this layout's LinearLayout root, which bind
    // casts; parent, if given, only shapes the layout params.
    View root = inflater.inflate(R.layout.item_native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeAdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nativeAdContainer;
      NativeAdView nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.ivAdNative;
      // The generic result is cast to MediaView at assignment, so a view of another class with
      // this id throws ClassCastException rather than taking the missing-id path.
      MediaView ivAdNative = ViewBindings.findChildViewById(rootView, id);
      if (ivAdNative == null) {
        break missingId;
      }

      id = R.id.tvAdTitleNative;
      TextView tvAdTitleNative = ViewBindings.findChildViewById(rootView, id);
      if (tvAdTitleNative == null) {
        break missingId;
      }

      id = R.id.tvAdDetailNative;
      TextView tvAdDetailNative = ViewBindings.findChildViewById(rootView, id);
      if (tvAdDetailNative == null) {
        break missingId;
      }

      id = R.id.tvCategoryNative;
      TextView tvCategoryNative = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryNative == null) {
        break missingId;
      }

      id = R.id.tvFindUsNative;
      TextView tvFindUsNative = ViewBindings.findChildViewById(rootView, id);
      if (tvFindUsNative == null) {
        break missingId;
      }

      return new ItemNativeAdBinding((LinearLayout) rootView, nativeAdContainer, ivAdNative, tvAdTitleNative, tvAdDetailNative, tvCategoryNative, tvFindUsNative);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
