// Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt): only what the app calls.
package com.facebook.login;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * The stand-in signs nobody in, so there is nothing to sign out.
     */
    public void logOut() {
    }
}
