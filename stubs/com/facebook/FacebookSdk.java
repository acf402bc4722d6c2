// Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt): only what the app calls.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    /**
     * Nothing to set up: the stand-in has no account and no server.
     */
    public static void sdkInitialize(Context context) {
    }
}
