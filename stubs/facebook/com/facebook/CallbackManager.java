/*
 * Stand-in for the Facebook SDK (sign-in service), which is not rebuilt here: just the members
 * that the app calls. See README.md.
 */
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    /** The stand-in signs in without another activity, so no result ever comes back here. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
