/*
 * Covers MainActivity's shell. It checks the drawer header's picture and logout, which drawer
 * items swap the content fragment and show the sort button, and the exchange offices screen. It
 * also checks the back key, screens left before their loads finish, and the user shown after the
 * process is restored.
 */
package com.sollaBex.dollarPrice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

public class MainTest extends AppTest {

    /**
     * The fragment in the content frame is the screen that the drawer last opened.
     */
    static Fragment fragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void drawer_header_shows_the_picture_from_its_url_or_the_logo() throws Exception {
        MainActivity main = main();
        // main() stored an empty picture URL, so the header keeps the app logo.
        assertEquals(R.drawable.logo, image(main.findViewById(R.id.user_logo)));

        // A file URL to a drawable image; the header loads it in the background.
        Splash.store_user("Ann Lee", "ann@example.com", new File("src/main/res/drawable/b1.png").toURI().toString());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ImageView logo = (ImageView) main.findViewById(R.id.user_logo);
        // The loaded picture is 48 pixels wide, so that width shows it has replaced the logo.
        wait_for(() -> logo.getDrawable().getIntrinsicWidth() == 48);
        assertEquals(48, logo.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void logout_clears_the_user_and_opens_login() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.header_logout).performClick();

        assertFalse(Splash.isLogedIn());
        assertEquals(Login.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void drawer_opens_banks_stocks_and_gold_but_not_market_or_news() throws Exception {
        MainActivity main = main();
        View sort = main.findViewById(R.id.sort_btn);
        assertTrue(fragment(main) instanceof Banks);

        navigate(main, R.id.stocks);
        assertTrue(fragment(main) instanceof Stocks);
        // Stocks keeps the sort button visible, and Gold hides it.
        assertEquals(View.VISIBLE, sort.getVisibility());
        navigate(main, R.id.gold);
        assertTrue(fragment(main) instanceof Gold);
        assertEquals(View.GONE, sort.getVisibility());
        navigate(main, R.id.market);
        navigate(main, R.id.news);
        // The Market and News items leave Gold in place.
        assertTrue(fragment(main) instanceof Gold);
        navigate(main, R.id.banks);
        assertTrue(fragment(main) instanceof Banks);
        assertEquals(View.VISIBLE, sort.getVisibility());
    }

    @Test
    public void exchange_offices_show_regions_and_offices() throws Exception {
        MainActivity main = main();
        navigate(main, R.id.exchange_offices);

        assertTrue(fragment(main) instanceof Exchange);
        assertEquals(View.GONE, main.findViewById(R.id.sort_btn).getVisibility());
        // The region spinner holds five entries.
        assertEquals(5, ((Spinner) main.findViewById(R.id.exchannge_list)).getCount());
        wait_for(() -> !rows(main, R.id.exchange_list_view).isEmpty());
        assertEquals("مصرف الراجحى مصر الجديه,العبور,الاسماعيليه", rows(main, R.id.exchange_list_view).get(0));
    }

    static void back(MainActivity main) {
        // Both down and up are sent, as in a real key press.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void back_key_closes_the_open_drawer_else_leaves_the_app() throws Exception {
        MainActivity main = main();
        final DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open before Back is pressed.
        drawer.openDrawer(GravityCompat.START, false);
        back(main);
        // With the drawer open, Back only starts closing it and leaves the activity running.
        assertFalse(main.isFinishing());
        // The frames of the closing slide, which Robolectric doesn't draw.
        for (int i = 0; i < 20 && drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        back(main);
        // With the drawer closed, Back finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void screens_left_before_their_data_comes_stay_quiet() throws Exception {
        // Another pass makes every load fail, so a screen that still reported its failure would
        // show a snackbar.
        serve("another pass", WebService.TABLES);
        Semaphore hold = new Semaphore(0);
        CountDownLatch done = new CountDownLatch(1);
        // Tasks given to SERIAL_EXECUTOR run one after another, so this blocking task holds back
        // every task queued after it until hold is released.
        AsyncTask.SERIAL_EXECUTOR.execute(hold::acquireUninterruptibly);
        Splash.store_user("Ann Lee", "ann@example.com", "");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        navigate(main, R.id.stocks);
        navigate(main, R.id.gold);
        navigate(main, R.id.exchange_offices);

        hold.release();
        // This runs only after every task queued ahead of it, so its count-down means those
        // earlier loads have finished.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        wait_for(() -> done.getCount() == 0);
        idle();
        assertTrue(fragment(main) instanceof Exchange);
        // Neither the screens that were left nor their failed loads put a snackbar on the Exchange
        // screen.
        assertNull(snackbar(main));
    }

    @Test
    public void a_process_restored_into_the_main_screen_shows_the_user() {
        Splash.store_user("Ann Lee", "ann@example.com", "");
        // A new process: the application starts, and no Splash has run.
        Splash.c = null;
        // Only the application's onCreate runs before MainActivity here, and the header must still
        // show the stored name.
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Ann Lee", text(main.findViewById(R.id.user_name)));
    }
}
