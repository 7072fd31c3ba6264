package com.sollaBex.dollarPrice;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import com.facebook.FacebookSdk;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Created before any activity. It stores the application context in Splash.c and initializes the
 * Facebook SDK. It then logs a Base64 SHA digest of each signing certificate under the tag
 * "KeyHash:". If the package is not found or SHA is unavailable, it skips the logging without a
 * message.
 */
public class Facebook extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Set here too, for a process that the system restores into MainActivity without Splash.
        Splash.c = getApplicationContext();
        FacebookSdk.sdkInitialize(getApplicationContext());

        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.sollaBex.dollarPrice", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A fresh digest for each signature makes each logged hash cover only that one
                // certificate.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {
        }
    }
}
