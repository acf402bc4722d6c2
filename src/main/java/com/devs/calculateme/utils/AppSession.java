/*
 * Wraps one private SharedPreferences file holding a splash flag, a sound flag and one score
 * string per game mode. Each setter takes a fresh editor and commits synchronously, so the value
 * is written when it returns. Getters fall back to defaults: the splash and sound flags default to
 * true and scores to "0,Not played yet", whose number part reads as 0.
 */
package com.devs.calculateme.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * AppSession Class.
 * <p>
 * To store application session in SharedPreferences.
 * </p>
 */
public class AppSession {

    // Shared Preferences reference
    private SharedPreferences mSharedPreferences;

    // Editor reference for Shared preferences
    private SharedPreferences.Editor prefsEditor;

    //<editor-fold desc="Constants">
    private static final String SESSION_NAME = "com.devs.calculateme.utils.AppSession";
    //</editor-fold>

    /**
     * Constructor for AppSession.
     *
     * @param context is the activity context.
     */
    public AppSession(Context context) {
        mSharedPreferences = context.getSharedPreferences(SESSION_NAME, Context.MODE_PRIVATE);
        // Each setter replaces this editor before writing.
        prefsEditor = mSharedPreferences.edit();
    }

    public void setSplashLaunch(boolean launch) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putBoolean("SplashLaunch", launch);
        prefsEditor.commit();
    }

    public boolean shouldSplashLaunch() {
        return mSharedPreferences.getBoolean("SplashLaunch", true);
    }

    /**
     * An unknown mode matches no key, so the commit writes nothing.
     */
    public void setScore(String score, int mode) {
        prefsEditor = mSharedPreferences.edit();
        switch (mode) {
            case AppConstants.MODE_EASY:
                prefsEditor.putString("ScoreEasy", score);
                break;
            case AppConstants.MODE_MEDIUM:
                prefsEditor.putString("ScoreMedium", score);
                break;
            case AppConstants.MODE_HARD:
                prefsEditor.putString("ScoreHard", score);
                break;
        }
        prefsEditor.commit();
    }

    /**
     * An unknown mode reads the easy score.
     */
    public String getScore(int mode) {
        switch (mode) {
            case AppConstants.MODE_EASY:
                return mSharedPreferences.getString("ScoreEasy", "0,Not played yet");
            case AppConstants.MODE_MEDIUM:
                return mSharedPreferences.getString("ScoreMedium", "0,Not played yet");
            case AppConstants.MODE_HARD:
                return mSharedPreferences.getString("ScoreHard", "0,Not played yet");
            default:
                return mSharedPreferences.getString("ScoreEasy", "0,Not played yet");
        }
    }

    public void setEnableSound(boolean enable) {
        prefsEditor = mSharedPreferences.edit();
        prefsEditor.putBoolean("EnableSound", enable);
        prefsEditor.commit();
    }

    public boolean isEnableSound() {
        return mSharedPreferences.getBoolean("EnableSound", true);
    }
}
