// Stand-in for Google Mobile Ads' LoadAdError: why an ad request failed.
package com.google.android.gms.ads;

public class LoadAdError {
}
