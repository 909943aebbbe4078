// Stand-in for Google Mobile Ads' LoadAdError: the error every ad load reports here, since no ad
// is served (see AdRequest.ERROR_CODE_NO_FILL). responseInfo is null: no ad server answered.
package com.google.android.gms.ads;

import androidx.annotation.Nullable;

public final class LoadAdError extends AdError {
  public LoadAdError(int code, String message, String domain, @Nullable AdError cause) {
    super(code, message, domain, cause);
  }

  /** What every load reports here: no ad to serve. */
  public static LoadAdError noFill() {
    return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads",
        null);
  }

  /** The ad server's answer: none, as no ad server is asked. */
  @Nullable
  public Object getResponseInfo() {
    return null;
  }
}
