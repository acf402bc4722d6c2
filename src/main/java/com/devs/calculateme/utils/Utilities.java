package com.devs.calculateme.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.util.Locale;

/**
 * Utilities class.
 * Network state, the timer's text and toasts, shared by the fragments through one instance.
 */
public class Utilities {

    private static Utilities instance;

    private final Context context;

    private Utilities(Context context) {
        this.context = context;
    }

    /**
     * One instance for the application; the application context is kept, not the activity.
     */
    public static Utilities getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new Utilities(appContext);
        }
        return instance;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * @param seconds the time played
     * @return minutes and seconds as "mm:ss", so 75 gives "01:15"
     */
    public String getFormattedDuration(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public void toastMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
