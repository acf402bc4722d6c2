// Stand-in for the Google Mobile Ads SDK (not served here): only what the app calls. No network.
package com.google.android.gms.ads;

public class AdError {
}
