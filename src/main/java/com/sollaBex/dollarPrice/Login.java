/*
 * Signs the user in with the Facebook login button, then asks the Graph API for the account's
 * name, e-mail and picture. It passes them to Splash.store_user, starts MainActivity and finishes
 * itself. The callback manager made in onCreate gets every activity result from onActivityResult,
 * and that is the only way the button's outcome reaches the registered callback. A cancel leaves
 * the screen as it is; an error shows a snackbar.
 */
package com.sollaBex.dollarPrice;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import org.json.JSONObject;

/**
 * Facebook sign-in: stores the account's name, e-mail and picture URL, then opens MainActivity.
 */
public class Login extends AppCompatActivity {

    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Kept in a field because onActivityResult must forward to this same manager that the
        // callback is registered with.
        callbackManager = CallbackManager.Factory.create();
        LoginButton loginButton = (LoginButton) findViewById(R.id.login_button);
        loginButton.setReadPermissions("public_profile", "email");
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // The picture field comes back as an object whose data object holds the
                        // url string.
                        String logo = object.optJSONObject("picture").optJSONObject("data").optString("url");
                        Splash.store_user(object.optString("name"), object.optString("email"), logo);
                        startActivity(new Intent(Login.this, MainActivity.class));
                        // Finishing removes sign-in from the back stack, so Back from MainActivity
                        // does not return here.
                        finish();
                    }
                });
                Bundle parameters = new Bundle();
                // The Graph API returns only the fields named here; these three are the ones
                // onCompleted reads.
                parameters.putString("fields", "name,email,picture");
                request.setParameters(parameters);
                request.executeAsync();
            }

            // Nothing is done on cancel; the button stays on screen for another try.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Snackbar.make(findViewById(R.id.login_button), "Facebook sign-in failed", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward the sign-in result, which arrives as an activity result, never
        // reaches the button's callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
