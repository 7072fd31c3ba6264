/*
 * The phone's part (Robolectric is the host): Robolectric starts this Test-prefixed application in
 * place of the manifest's Facebook. An installed app has a signing certificate, which Robolectric's
 * package manager leaves out; this supplies one before Facebook.onCreate() reads it. See README.md.
 */
package com.sollaBex.dollarPrice;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import java.nio.charset.StandardCharsets;

public class TestFacebook extends Facebook {
    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature(getPackageName().getBytes(StandardCharsets.UTF_8))};
        super.onCreate();
    }
}
