// Stand-in for the Google Mobile Ads SDK (not served here): only what the app calls. No network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Nothing to set up: the stand-in ads need no network and no account.
     */
    public static void initialize(Context context) {
    }
}
