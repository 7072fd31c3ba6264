/*
 * The phone (Robolectric is the host): a short launcher that starts the app from its launcher
 * activity, Splash, and then each activity the app starts, in turn. It prints each screen's texts
 * and writes its screenshot under target/phone/. The default test run skips it; README.md gives
 * the command that runs it.
 */
package com.sollaBex.dollarPrice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    @Test
    public void run() throws Exception {
        WebService service = new WebService("YOUR_SERVICE_PASS", WebService.TABLES);
        service.proxy();
        try {
            Activity activity = Robolectric.buildActivity(Splash.class).setup().get();
            idle(1);
            show(activity, "splash");
            for (int screen = 1; screen <= 3; screen++) {
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null) break;
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()
                        ).asSubclass(Activity.class), next).setup().get();
                if (activity instanceof Login) {
                    show(activity, "login");
                    activity.findViewById(R.id.login_button).performClick();
                    idle(1);
                    if (shadowOf(activity).peekNextStartedActivity() == null) show(activity, "login-failed");
                } else if (activity instanceof MainActivity) {
                    RecyclerView banks = (RecyclerView) activity.findViewById(R.id.bank_list_view);
                    for (int i = 0; i < 100 && banks.getAdapter().getItemCount() == 0; i++) idle(0.1);
                    idle(1);
                    show(activity, "banks");
                    ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
                    idle(1);
                    show(activity, "drawer");
                    break;
                }
            }
        } finally {
            service.stop();
        }
    }

    /** Lets the main looper run for the given seconds, the app's background work with it. */
    private static void idle(double seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void show(Activity activity, String name) throws IOException {
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "): " + activity.getTitle());
        View root = activity.getWindow().getDecorView();
        print(root);
        if (activity instanceof MainActivity) {
            NavigationView drawer = (NavigationView) activity.findViewById(R.id.nav_view);
            System.out.println("  drawer header: " + texts(drawer.getHeaderView(0)));
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/phone/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file);
    }

    /** Prints the texts of the shown views; each list row on a line of its own. */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof RecyclerView) {
            for (int i = 0; i < ((RecyclerView) view).getChildCount(); i++) {
                System.out.println("  row: " + texts(((RecyclerView) view).getChildAt(i)));
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The texts in a view and the views it holds, on one line (the tests read rows with it too). */
    static String texts(View view) {
        if (view.getVisibility() == View.GONE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
