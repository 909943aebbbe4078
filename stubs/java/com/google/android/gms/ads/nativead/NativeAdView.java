// Stand-in for Google Mobile Ads' NativeAdView: the container that knows which child shows which
// asset of the native ad it holds (the SDK uses this for clicks and impressions, which no ad here
// makes).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class NativeAdView extends FrameLayout {
  @Nullable private View headlineView;
  @Nullable private View bodyView;
  @Nullable private View callToActionView;
  @Nullable private View advertiserView;
  @Nullable private MediaView mediaView;
  @Nullable private NativeAd nativeAd;

  public NativeAdView(Context context) {
    super(context);
  }

  public NativeAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Nullable
  public View getHeadlineView() {
    return headlineView;
  }

  public void setHeadlineView(@Nullable View view) {
    headlineView = view;
  }

  @Nullable
  public View getBodyView() {
    return bodyView;
  }

  public void setBodyView(@Nullable View view) {
    bodyView = view;
  }

  @Nullable
  public View getCallToActionView() {
    return callToActionView;
  }

  public void setCallToActionView(@Nullable View view) {
    callToActionView = view;
  }

  @Nullable
  public View getAdvertiserView() {
    return advertiserView;
  }

  public void setAdvertiserView(@Nullable View view) {
    advertiserView = view;
  }

  @Nullable
  public MediaView getMediaView() {
    return mediaView;
  }

  public void setMediaView(@Nullable MediaView view) {
    mediaView = view;
  }

  public void setNativeAd(NativeAd ad) {
    nativeAd = ad;
  }
}
