package com.sollaBex.dollarPrice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class MainTest extends AppTest {

    static Fragment fragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void drawer_header_shows_the_picture_from_its_url_or_the_logo() throws Exception {
        MainActivity main = main();
        assertEquals(R.drawable.logo, image(main.findViewById(R.id.user_logo)));

        Splash.store_user("Ann Lee", "ann@example.com", new File("src/main/res/drawable/b1.png").toURI().toString());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ImageView logo = (ImageView) main.findViewById(R.id.user_logo);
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
        assertEquals(View.VISIBLE, sort.getVisibility());
        navigate(main, R.id.gold);
        assertTrue(fragment(main) instanceof Gold);
        assertEquals(View.GONE, sort.getVisibility());
        navigate(main, R.id.market);
        navigate(main, R.id.news);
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
        assertEquals(5, ((Spinner) main.findViewById(R.id.exchannge_list)).getCount());
        wait_for(() -> !rows(main, R.id.exchange_list_view).isEmpty());
        assertEquals("مصرف الراجحى مصر الجديه,العبور,الاسماعيليه", rows(main, R.id.exchange_list_view).get(0));
    }

    @Test
    public void back_key_leaves_the_app() throws Exception {
        MainActivity main = main();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
