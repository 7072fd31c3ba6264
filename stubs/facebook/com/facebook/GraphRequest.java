/*
 * Stand-in for the Facebook SDK (sign-in service), which is not rebuilt here: just the members
 * that the app calls. See README.md.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/** A me request, answered from the token's account in the Graph API's shape. */
public class GraphRequest {
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers on the main thread, with only the fields asked for. */
    public void executeAsync() {
        final JSONObject me = new JSONObject();
        try {
            // Without a fields parameter only name comes back; the Graph API's me request also
            // gives id.
            for (String field : parameters.getString("fields", "name").split(",")) {
                if (field.equals("name")) me.put("name", token.name);
                if (field.equals("email")) me.put("email", token.email);
                if (field.equals("picture")) {
                    me.put("picture", new JSONObject().put("data", new JSONObject().put("url", token.picture)));
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
