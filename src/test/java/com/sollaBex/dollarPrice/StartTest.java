/*
 * Checks how the app starts. Splash shows its texts and opens Login unless a user with an e-mail
 * is stored. Sign-in stores the account, which MainActivity's drawer then shows. A failed sign-in
 * stays on Login with its snackbar. The application logs one key hash.
 */
package com.sollaBex.dollarPrice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends AppTest {

    @Test
    public void splash_shows_then_opens_login_unless_signed_in() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals("Dolar Price Now أسعار الدولار والعملات أولاً  بأول ..",
                Phone.texts(splash.findViewById(android.R.id.content)).trim());
        assertEquals(Login.class.getName(), next().getComponent().getClassName());

        // A name without an e-mail does not count as signed in, so Login opens again.
        Splash.store_user("Ann Lee", "", "");
        Robolectric.buildActivity(Splash.class).setup();
        assertEquals(Login.class.getName(), next().getComponent().getClassName());

        Splash.store_user("Ann Lee", "ann@example.com", "");
        Robolectric.buildActivity(Splash.class).setup();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void sign_in_stores_the_account_and_the_drawer_shows_it() {
        Robolectric.buildActivity(Splash.class).setup();
        Login login = Robolectric.buildActivity(Login.class, next()).setup().get();
        // The sign-in here takes the account from these properties, which AppTest clears before
        // each test.
        System.setProperty("facebook.name", "Ann Lee");
        System.setProperty("facebook.email", "ann@example.com");
        // A successful sign-in must store the account, finish Login and queue MainActivity, which
        // is started from next().
        login.findViewById(R.id.login_button).performClick();
        idle();

        assertTrue(login.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next()).setup().get();
        assertEquals("Ann Lee", text(main.findViewById(R.id.user_name)));
        assertEquals("ann@example.com", text(main.findViewById(R.id.user_email)));
    }

    @Test
    public void sign_in_without_an_account_shows_the_error_and_stays() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // With no account properties set, the sign-in fails and onError's snackbar appears.
        login.findViewById(R.id.login_button).performClick();
        idle();

        assertEquals("Facebook sign-in failed", snackbar(login));
        assertFalse(login.isFinishing());
        assertNull(next());
        // The user must not be stored, and no activity started, after a failed sign-in.
        assertFalse(Splash.isLogedIn());
    }

    @Test
    public void application_logs_the_signing_key_hash() {
        // Exactly one log entry is expected under the "KeyHash:" tag.
        assertEquals(1, ShadowLog.getLogsForTag("KeyHash:").size());
    }
}
