// Stand-in for Google Mobile Ads' MediaContent: a native ad's main image or video, handed from
// NativeAd to MediaView.
package com.google.android.gms.ads.nativead;

public interface MediaContent {
}
