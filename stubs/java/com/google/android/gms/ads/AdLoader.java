// Stand-in for Google Mobile Ads' AdLoader (native ads): loadAd serves no ad and tells the
// listener no fill.
package com.google.android.gms.ads;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.NativeAd;

public final class AdLoader {
  @Nullable private final AdListener adListener;

  private AdLoader(@Nullable AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd(AdRequest request) {
    AdView.reportNoFill(adListener);
  }

  public static final class Builder {
    @Nullable private AdListener adListener;

    public Builder(Context context, String adUnitId) {
    }

    public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
      return this;
    }

    public Builder withAdListener(AdListener listener) {
      adListener = listener;
      return this;
    }

    public AdLoader build() {
      return new AdLoader(adListener);
    }
  }
}
