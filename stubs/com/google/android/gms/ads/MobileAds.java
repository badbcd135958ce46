// Stand-in for the ad SDK's MobileAds (com.google.android.gms.ads): an ad service is not rebuilt
// here, so there is nothing to initialise and no ad is ever fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
