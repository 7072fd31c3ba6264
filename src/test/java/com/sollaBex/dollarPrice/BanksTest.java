/*
 * Checks the banks screen against the web service tables. It covers the rows and icons for each
 * currency, pull-to-refresh, the six sort orders from both the sort button and the toolbar item,
 * and search by English or Arabic name. It also covers the snackbars for a service error and for
 * no connection, and the details dialog with its amount field and its call and web links. Each
 * test loads MainActivity through main().
 */
package com.sollaBex.dollarPrice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

public class BanksTest extends AppTest {

    @Test
    public void banks_show_the_service_rates_of_the_chosen_currency() throws Exception {
        final MainActivity main = main();
        // Each row reads the upper-cased English name, the Arabic name, then sell and buy; USD is
        // the currency shown first.
        assertEquals(Arrays.asList("ALEXANDRIA BANK تجاري الإسكندرية 15.7 15.6", "CAIRO TRUST القاهرة للثقة 15.78 15.68",
                "DELTA BANK مصرف الدلتا 15.8 15.7", "NILE BANK بنك النيل 15.75 15.72"), rows(main, R.id.bank_list_view));
        assertEquals("Last update : 2026-12-12 10:00", text(main.findViewById(R.id.banks_update_time)));
        View alexandria = main.findViewById(R.id.bank_item);
        assertEquals(R.drawable.b12, image(alexandria.findViewById(R.id.bank_logo)));
        assertEquals(R.drawable.green_arrow, image(alexandria.findViewById(R.id.bank_sell_arrow)));
        assertEquals(R.drawable.usd, image(main.findViewById(R.id.currency_logo)));

        Spinner currencies = (Spinner) main.findViewById(R.id.currency_list_view);
        // There are 17 currencies with EUR last at 16; Cairo Trust has no EUR rate, so choosing
        // EUR leaves three rows.
        assertEquals(17, currencies.getCount());
        assertEquals("(EUR) Euro", currencies.getItemAtPosition(16));
        currencies.setSelection(16);
        wait_for(() -> rows(main, R.id.bank_list_view).size() == 3);
        assertEquals(Arrays.asList("ALEXANDRIA BANK تجاري الإسكندرية 18.5 18.35", "DELTA BANK مصرف الدلتا 18.6 18.45",
                "NILE BANK بنك النيل 18.55 18.4"), rows(main, R.id.bank_list_view));
        assertEquals(R.drawable.eur, image(main.findViewById(R.id.currency_logo)));
        // The currency at index 1 has no rates in the tables, so the list empties rather than
        // keeping the EUR rows.
        currencies.setSelection(1);
        wait_for(() -> rows(main, R.id.bank_list_view).isEmpty());
        assertEquals(0, rows(main, R.id.bank_list_view).size());
    }

    @Test
    public void pull_to_refresh_shows_the_new_rates() throws Exception {
        Path tables = tables();
        final MainActivity main = main();
        // Only Nile Bank's USD rates change, so only the fourth row should differ after the pull.
        edit(tables, "rates", "15.75\t15.72", "16.75\t16.72");

        pull(main, R.id.bank_refresh);
        // The answer is awaited off the main thread: the list still holds the old rates.
        assertEquals(15.75, Banks.bank_item.get(3).getBank_sell(), 0);
        wait_for(() -> rows(main, R.id.bank_list_view).get(3).endsWith("16.75 16.72"));
        assertEquals("NILE BANK بنك النيل 16.75 16.72", rows(main, R.id.bank_list_view).get(3));
    }

    @Test
    public void name_sorts_compare_whole_names_and_take_an_empty_one() throws Exception {
        Path tables = tables();
        // This makes two names that share the word Delta, one of them with an empty Arabic name.
        edit(tables, "banks", "Nile Bank\tبنك النيل", "Delta Trust\t");
        // The rates rows carry the English name too, so they are renamed with the bank.
        edit(tables, "rates", "Nile Bank", "Delta Trust");
        final MainActivity main = main();
        wait_for(() -> rows(main, R.id.bank_list_view).get(3).startsWith("DELTA"));
        List<String> rows = rows(main, R.id.bank_list_view);
        // In the default order (sort_by 4, English name) the banks are ALEXANDRIA, CAIRO, DELTA
        // BANK, DELTA TRUST; the two Deltas are ordered by their second words.
        assertTrue(rows.get(2).startsWith("DELTA BANK ") && rows.get(3).startsWith("DELTA TRUST "));

        main.findViewById(R.id.sort_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 5, 5);
        idle();
        // Item 5 orders by Arabic name, and the empty name comes first: Delta Trust, then القاهرة,
        // تجاري, مصرف.
        assertEquals("DELTA CAIRO ALEXANDRIA DELTA", first_words(main, R.id.bank_list_view));
    }

    @Test
    public void service_error_shows_its_snackbar() throws Exception {
        // A service started with a pass other than PASS makes the banks request fail.
        serve("another pass", WebService.TABLES);
        Splash.store_user("Ann Lee", "ann@example.com", "");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        wait_for(() -> snackbar(main) != null);
        assertEquals("Failed to get banks data", snackbar(main));
    }

    @Test
    public void no_connection_shows_its_snackbar() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network no rows ever load, so main() spends all 200 rounds of wait_for,
        // which gives up without failing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("No internet connection", snackbar(main()));
    }

    @Test
    public void sort_button_and_sort_item_order_the_banks_six_ways() throws Exception {
        MainActivity main = main();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // These are sell descending (15.8, 15.78, 15.75, 15.7), sell ascending, buy descending
        // (15.72, 15.7, 15.68, 15.6), buy ascending, English name and Arabic name.
        List<String> orders = Arrays.asList("DELTA CAIRO NILE ALEXANDRIA", "ALEXANDRIA NILE CAIRO DELTA",
                "NILE DELTA CAIRO ALEXANDRIA", "ALEXANDRIA CAIRO DELTA NILE", "ALEXANDRIA CAIRO DELTA NILE",
                "CAIRO NILE ALEXANDRIA DELTA");
        for (int i = 0; i < 6; i++) {
            // Even items are chosen through the sort button and odd ones through the toolbar's
            // sort item, so both open the same six-item dialog.
            if (i % 2 == 0) main.findViewById(R.id.sort_btn).performClick();
            else toolbar.getMenu().performIdentifierAction(R.id.action_sort, 0);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(6, dialog.getListView().getCount());
            dialog.getListView().performItemClick(null, i, i);
            idle();
            assertEquals(orders.get(i), first_words(main, R.id.bank_list_view));
        }
    }

    @Test
    public void search_filters_by_either_name_and_a_tap_opens_that_bank() throws Exception {
        MainActivity main = main();
        // The leading space and the case difference still match NILE BANK.
        search(main, " Nile");
        assertEquals("NILE", first_words(main, R.id.bank_list_view));
        search(main, "الدلتا");
        assertEquals("DELTA", first_words(main, R.id.bank_list_view));

        // Row 0 of the filtered list is Delta, so the tap must reach the filtered bank, not the
        // first of all four.
        tap_row(main, R.id.bank_list_view, 0);
        assertEquals("DELTA BANK | مصرف الدلتا", text(ShadowDialog.getLatestDialog().findViewById(R.id.bank_details_name)));
        // An empty query brings back all four banks in the default order.
        search(main, "");
        assertEquals("ALEXANDRIA CAIRO DELTA NILE", first_words(main, R.id.bank_list_view));
    }

    @Test
    public void a_tap_opens_the_details_with_amount_call_and_web_site() throws Exception {
        MainActivity main = main();
        tap_row(main, R.id.bank_list_view, 1);
        Dialog details = ShadowDialog.getLatestDialog();
        String shown = "";
        for (int field : new int[]{R.id.bank_details_name, R.id.bank_details_currency, R.id.bank_details_sell,
                R.id.bank_details_buy, R.id.bank_details_update, R.id.bank_details_tel}) {
            shown += text(details.findViewById(field)) + "; ";
        }
        assertEquals("CAIRO TRUST | القاهرة للثقة; USD; 15.78; 15.68; 2026-12-12 10:00; 19004; ", shown);
        assertEquals(R.drawable.b20, image(details.findViewById(R.id.bank_details_logo)));

        EditText sum = (EditText) details.findViewById(R.id.bank_details_sum);
        // With 2.7 typed, the values shown are 2 × 15.78 = 31.56 and 2 × 15.68 = 31.36.
        sum.setText("2.7");
        assertEquals("31.56", text(details.findViewById(R.id.bank_details_sell)));
        assertEquals("31.36", text(details.findViewById(R.id.bank_details_buy)));
        // An empty amount shows the plain rates again.
        sum.setText("");
        assertEquals("15.78", text(details.findViewById(R.id.bank_details_sell)));

        details.findViewById(R.id.bank_details_tel).performClick();
        Intent call = next();
        // The phone button starts ACTION_CALL with the tel: number and does not open the dialer.
        assertEquals(Intent.ACTION_CALL + " tel:19004", call.getAction() + " " + call.getData());
        details.findViewById(R.id.bank_details_web).performClick();
        Intent web = next();
        assertEquals(Intent.ACTION_VIEW + " http://cairo-trust.example", web.getAction() + " " + web.getData());
    }
}
