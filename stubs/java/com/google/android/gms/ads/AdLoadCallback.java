// Stand-in for Google Mobile Ads' AdLoadCallback (full-screen ad loads): here only
// onAdFailedToLoad is ever called (no fill).
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
  public void onAdLoaded(AdT ad) {
  }

  public void onAdFailedToLoad(LoadAdError error) {
  }
}
