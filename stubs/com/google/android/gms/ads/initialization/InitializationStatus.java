// Stand-in for Google Mobile Ads' InitializationStatus: holds nothing, not the real SDK.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
