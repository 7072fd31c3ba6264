/*
 * Stand-in for the Facebook SDK (sign-in service), which is not rebuilt here: just the members
 * that the app calls. See README.md.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * A press signs in the account that the system properties facebook.name, facebook.email and
 * facebook.picture (a picture URL) give; with none of them set, the login reports an error.
 */
public class LoginButton extends Button {
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /** The stand-in's accounts grant every permission. */
    public void setReadPermissions(String... permissions) {
    }

    /**
     * The manager is ignored: the result goes straight to the callback, not through
     * onActivityResult as in the SDK.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    private void login() {
        String name = System.getProperty("facebook.name");
        String email = System.getProperty("facebook.email");
        if (name == null && email == null) {
            callback.onError(new FacebookException("No Facebook account to sign in"));
        } else {
            callback.onSuccess(new LoginResult(new AccessToken(name == null ? "" : name,
                    email == null ? "" : email, System.getProperty("facebook.picture", ""))));
        }
    }
}
