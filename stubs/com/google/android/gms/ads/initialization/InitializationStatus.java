// Stand-in for Google Mobile Ads' InitializationStatus: no ad service is here, so there is no adapter status to report.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
