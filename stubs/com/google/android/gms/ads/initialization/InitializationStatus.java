// Stand-in for the Mobile Ads SDK's InitializationStatus: what initialize hands back when it is done;
// this project reads nothing from it.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
