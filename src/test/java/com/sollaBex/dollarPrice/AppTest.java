package com.sollaBex.dollarPrice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts each test with the web service replacement serving, the proxy set and nobody signed in,
 * on a screen tall enough to show every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public abstract class AppTest {
    /**
     * The pass the service replacement accepts; tests serve another one to make every request
     * fail.
     */
    static final String PASS = "YOUR_SERVICE_PASS";
    WebService service;

    @Before
    public void start() throws IOException {
        // Banks.sort_by, Banks.bank_item and Stocks.sort_by are static and outlive each test, so
        // they are reset before every test.
        serve(PASS, WebService.TABLES);
        Banks.sort_by = 4;
        Banks.bank_item.clear();
        Stocks.sort_by = 0;
        // Sign-in tests set these properties, and they would carry over to the next test.
        for (String key : new String[]{"name", "email", "picture"}) System.clearProperty("facebook." + key);
    }

    @After
    public void stop() {
        service.stop();
    }

    void serve(String pass, Path tables) throws IOException {
        // Only one replacement runs at a time: the earlier one is stopped before a new one starts.
        if (service != null) service.stop();
        service = new WebService(pass, tables);
        service.proxy();
    }

    /** Serves a copy of the shipped tables, to be edited by the test. */
    Path tables() throws IOException {
        // The tests edit only this temporary copy, never the shipped tables.
        Path copy = Files.createTempDirectory("tables");
        for (String name : new String[]{"banks", "rates", "gold", "stocks", "updates"}) {
            Files.copy(WebService.TABLES.resolve(name + ".tsv"), copy.resolve(name + ".tsv"));
        }
        serve(PASS, copy);
        return copy;
    }

    static void edit(Path tables, String table, String from, String to) throws IOException {
        Path file = tables.resolve(table + ".tsv");
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        // Every match is replaced; with no match the file is written back unchanged.
        Files.write(file, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper, while the app's background work goes on, until the condition holds. */
    static void wait_for(BooleanSupplier condition) throws InterruptedException {
        // Gives up without failing after 200 rounds of 20 ms, about 4 s, and leaves the verdict to
        // the caller's assert.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Each round runs the main looper, which hands the background work's results to the
            // views.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity for a signed-in user, with the banks list loaded. */
    static MainActivity main() throws InterruptedException {
        // An empty picture URL keeps the drawer header on the app's logo.
        Splash.store_user("Ann Lee", "ann@example.com", "");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        wait_for(() -> !rows(main, R.id.bank_list_view).isEmpty());
        return main;
    }

    static void navigate(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts of each shown row of a list. */
    static List<String> rows(Activity activity, int list) {
        RecyclerView view = (RecyclerView) activity.findViewById(list);
        List<String> rows = new ArrayList<>();
        // Only laid-out children count, so the tall screen in @Config keeps every row among them.
        for (int i = 0; i < view.getChildCount(); i++) rows.add(Phone.texts(view.getChildAt(i)).trim());
        return rows;
    }

    /** The first word of each shown row of a list: the bank's English name, the stock's id. */
    static String first_words(Activity activity, int list) {
        StringBuilder words = new StringBuilder();
        for (String row : rows(activity, list)) words.append(row.split(" ")[0]).append(' ');
        return words.toString().trim();
    }

    /** Types the query into the toolbar's search view. */
    static void search(MainActivity main, String query) {
        ((SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search)
                .getActionView()).setQuery(query, false);
        idle();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The drawable resource that an image view shows. */
    static int image(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static String snackbar(Activity activity) {
        View text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text(text);
    }

    /** A finger's tap on a row of a list. */
    static void tap_row(Activity activity, int list, int position) {
        View row = ((RecyclerView) activity.findViewById(list)).getChildAt(position);
        // The row's centre, in the list's own coordinates.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make one tap, well short of a long
        // press.
        activity.findViewById(list).dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.findViewById(list).dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * What a pull down on the list does once its spinner has settled: Robolectric runs no view
     * animation to its end, so the layout's listener is called as the layout calls it then. The
     * main looper is not run afterwards, so the caller sees what the listener itself did.
     */
    static void pull(Activity activity, int refresh_layout) throws ReflectiveOperationException {
        // This is the support library's private field name, so renaming it there breaks this
        // helper.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(refresh_layout))).onRefresh();
    }
}
