/*
 * Stand-in for the Facebook SDK (sign-in service), which is not rebuilt here: just the members
 * that the app calls. See README.md.
 */
package com.facebook;

/** The signed-in account, which the me request answers from. */
public class AccessToken {
    final String name, email, picture;

    public AccessToken(String name, String email, String picture) {
        this.name = name;
        this.email = email;
        this.picture = picture;
    }
}
