// Stand-in for Google Mobile Ads' NativeAd: the assets NativeAdViewHolder shows. No native ad is
// served here (AdLoader reports no fill), so no instance is ever made.
package com.google.android.gms.ads.nativead;

import androidx.annotation.Nullable;

public abstract class NativeAd {
  @Nullable
  public abstract String getHeadline();

  @Nullable
  public abstract String getBody();

  @Nullable
  public abstract String getCallToAction();

  @Nullable
  public abstract String getAdvertiser();

  @Nullable
  public abstract MediaContent getMediaContent();

  public abstract void destroy();

  public interface OnNativeAdLoadedListener {
    void onNativeAdLoaded(NativeAd nativeAd);
  }
}
