/*
 * Stand-in for the Facebook SDK (sign-in service), which is not rebuilt here: just the members
 * that the app calls. See README.md.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /** Nothing to set up: the stand-in reaches no server. */
    public static void sdkInitialize(Context applicationContext) {
    }
}
