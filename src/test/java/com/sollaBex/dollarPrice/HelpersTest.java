/*
 * Exercises smaller pieces without the full screens: AndDialogs' alert, input box and toast, a
 * single MarketAdapter row, MainActivity.round, and the currency and bank-logo icon lookups.
 */
package com.sollaBex.dollarPrice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class HelpersTest extends AppTest {

    @Test
    public void dialogs_show_an_alert_ask_for_input_and_toast() throws Exception {
        AndDialogs dialogs = new AndDialogs();
        // AndDialogs shows its dialogs through the activity in c, so it needs one; a Login
        // activity is used.
        dialogs.c = Robolectric.buildActivity(Login.class).setup().get();
        dialogs.alert("Rates updated", "", "");
        idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rates updated", shadowOf(alert).getMessage().toString());
        assertEquals("OK", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        ExecutorService caller = Executors.newSingleThreadExecutor();
        // The input box only gives its answer once it closes, so it is called on a second thread
        // while this thread runs the main looper, types and clicks.
        Future<String> input = caller.submit(() -> dialogs.inputBox("Amount?", "", ""));
        wait_for(() -> ShadowAlertDialog.getLatestAlertDialog() != alert);
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(box).getView()).setText("250");
        // OK on the input box is the negative button, as it is on the alert.
        box.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("250", input.get(5, TimeUnit.SECONDS));
        Future<String> dismissed = caller.submit(() -> dialogs.inputBox("Amount?", "", ""));
        wait_for(() -> ShadowAlertDialog.getLatestAlertDialog() != box);
        // Back closes the box without a button press, and the input then comes back as an empty
        // string.
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        idle();
        assertEquals("", dismissed.get(5, TimeUnit.SECONDS));
        caller.shutdown();

        dialogs.toast("Saved", "LONG");
        idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void market_row_shows_currency_rates_and_arrows() {
        // Fields are currency, sell, sell direction, buy, buy direction; "+" gives the green arrow
        // and "-" the red one.
        MarketAdapter adapter = new MarketAdapter(Arrays.asList(Arrays.asList("EUR", "18.50", "+", "18.30", "-")));
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder((MarketAdapter.MyViewHolder) row, 0);

        assertEquals("18.50 18.30", Phone.texts(row.itemView).trim());
        assertEquals(R.drawable.eur, image(row.itemView.findViewById(R.id.market_currency_logo)));
        assertEquals(R.drawable.green_arrow, image(row.itemView.findViewById(R.id.market_sell_arrow)));
        assertEquals(R.drawable.red_arrow, image(row.itemView.findViewById(R.id.market_buy_arrow)));
    }

    @Test
    public void rates_round_to_two_places_half_up_and_unreadable_ones_to_zero() {
        // 15.745 rounds half up to 15.75 after the spaces are trimmed; the unparsable "n/a" gives
        // 0.
        assertEquals(15.75, MainActivity.round(" 15.745 "), 0);
        assertEquals(16.0, MainActivity.round("16"), 0);
        assertEquals(0, MainActivity.round("n/a"), 0);
    }

    @Test
    public void icons_follow_the_currency_and_logo_codes_with_fallbacks() {
        // QAR maps to qtr and BHD to bad; lower-case sek is accepted, and unknown XYZ falls back
        // to usd. b23 has no drawable and falls back to b1.
        assertEquals(R.drawable.qtr, Banks.get_currency("QAR"));
        assertEquals(R.drawable.bad, Banks.get_currency("BHD"));
        assertEquals(R.drawable.sek, Banks.get_currency("sek"));
        assertEquals(R.drawable.usd, Banks.get_currency("XYZ"));
        assertEquals(R.drawable.b22, BanksAdapter.get_bank_logo("b22"));
        assertEquals(R.drawable.b1, BanksAdapter.get_bank_logo("b23"));
    }
}
