// Stand-in for Google Mobile Ads' AdListener: banner and native loads report to it; here only
// onAdFailedToLoad is ever called (no fill).
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdLoaded() {
  }

  public void onAdFailedToLoad(LoadAdError error) {
  }
}
