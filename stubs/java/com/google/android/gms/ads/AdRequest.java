// Stand-in for Google Mobile Ads' AdRequest: the targeting an ad load carries. No ad is served
// here, so every load given one reports ERROR_CODE_NO_FILL.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
  public static final int ERROR_CODE_NO_FILL = 3;

  private final Bundle customTargeting;

  protected AdRequest(Builder builder) {
    customTargeting = new Bundle(builder.customTargeting);
  }

  public Bundle getCustomTargeting() {
    return customTargeting;
  }

  public static class Builder {
    private final Bundle customTargeting = new Bundle();

    public Builder addCustomTargeting(String key, String value) {
      customTargeting.putString(key, value);
      return this;
    }

    public AdRequest build() {
      return new AdRequest(this);
    }
  }
}
