// Stand-in for Google Mobile Ads' banner AdView: an empty view; loadAd serves no ad and tells the
// listener no fill, on the main thread as the SDK does.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class AdView extends FrameLayout {
  private String adUnitId;
  private AdSize adSize;
  @Nullable private AdListener adListener;

  public AdView(Context context) {
    super(context);
  }

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public void setAdListener(@Nullable AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd(AdRequest request) {
    reportNoFill(adListener);
  }

  public void destroy() {
    adListener = null;
  }

  static void reportNoFill(@Nullable AdListener listener) {
    if (listener != null) {
      new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(LoadAdError.noFill()));
    }
  }
}
