/*
 * Stand-in for the Facebook SDK (sign-in service), which is not rebuilt here: just the members
 * that the app calls. See README.md.
 */
package com.facebook;

/**
 * Carries nothing, unlike the SDK's, which holds the raw answer and any error.
 */
public class GraphResponse {
}
