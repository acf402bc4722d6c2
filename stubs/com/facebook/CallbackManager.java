// Stand-in for the Facebook SDK (a sign-in and share service, not rebuilt): only what the app calls.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /**
     * @return whether the result was a share's; the stand-in's dialog reports at once, so none is
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
