// Stand-in for Google Mobile Ads' InitializationStatus: what MobileAds.initialize hands its
// listener. No ad adapter is started here, so it carries nothing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
