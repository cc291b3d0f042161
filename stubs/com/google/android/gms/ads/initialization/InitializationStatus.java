// Stand-in for AdMob's start-up status (an ad service, not served here).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
