/*
 * Checks the stocks and gold screens against the service tables, mostly edited copies of them. For
 * stocks it covers the rows and arrows, refresh, search, sorting by spinner and by sort button,
 * and the failure snackbar. For gold it covers rows with labels and icons, the update time and
 * trend, and an answer without prices.
 */
package com.sollaBex.dollarPrice;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

public class StocksGoldTest extends AppTest {

    /** MainActivity showing the Stocks screen, its list loaded. */
    static MainActivity stocks() throws InterruptedException {
        final MainActivity main = main();
        navigate(main, R.id.stocks);
        // The tables hold three stocks, so three rows mean the list is loaded.
        wait_for(() -> rows(main, R.id.stocks_list_view).size() == 3);
        return main;
    }

    @Test
    public void stocks_show_the_service_stocks_with_their_direction() throws Exception {
        Path tables = tables();
        final MainActivity main = stocks();

        // A row reads id, name, price, percentage, volume, open, close, high and low.
        assertEquals("MILS Alexandria Mills 7.30 2.10 % Vol : 45200 Open : 7.15 Close : 7.15 High : 7.35 Low : 7.10",
                rows(main, R.id.stocks_list_view).get(0));
        assertEquals("MILS SUGR ANCT", first_words(main, R.id.stocks_list_view));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.stocks_list_view);
        assertEquals(R.drawable.green_arrow, image(list.getChildAt(0).findViewById(R.id.stocks_arrow)));
        assertEquals(R.drawable.red_arrow, image(list.getChildAt(1).findViewById(R.id.stocks_arrow)));
        // Changes the first stock's direction to down, which the refresh should show as a red
        // arrow.
        edit(tables, "stocks", "7.10\tup", "7.10\tdown");
        pull(main, R.id.stocks_refresh);
        // Right after the pull the answer is still awaited, so the stored direction at index 9 is
        // still "+".
        assertEquals("+", Stocks.list.get(0).get(9));
        wait_for(() -> image(list.getChildAt(0).findViewById(R.id.stocks_arrow)) == R.drawable.red_arrow);
        assertEquals(R.drawable.red_arrow, image(list.getChildAt(0).findViewById(R.id.stocks_arrow)));

        search(main, "sug");
        assertEquals("SUGR", first_words(main, R.id.stocks_list_view));
        // The trailing space is ignored, so only ANCT matches "Nile".
        search(main, "Nile ");
        assertEquals("ANCT", first_words(main, R.id.stocks_list_view));

        // With the service stopped, the next refresh fails and reports it.
        service.stop();
        pull(main, R.id.stocks_refresh);
        wait_for(() -> snackbar(main) != null);
        assertEquals("Failed to get stocks data", snackbar(main));
    }

    @Test
    public void stocks_sort_by_name_id_price_volume_and_percentage() throws Exception {
        // After this rename two stock names start with Alexandria, so they are ordered by their
        // second words: Mills before Sugar.
        edit(tables(), "stocks", "Delta Sugar", "Alexandria Sugar");
        final MainActivity main = stocks();
        wait_for(() -> rows(main, R.id.stocks_list_view).toString().contains("Alexandria Sugar"));
        Spinner sort = (Spinner) main.findViewById(R.id.stocks_sort);
        // These are the orders for spinner positions 0 to 4: name, id (ANCT MILS SUGR), price,
        // volume and percentage.
        List<String> orders = Arrays.asList("MILS SUGR ANCT", "ANCT MILS SUGR", "MILS SUGR ANCT", "MILS ANCT SUGR",
                "SUGR ANCT MILS");
        assertEquals(orders.get(0), first_words(main, R.id.stocks_list_view));
        // Going from 4 down to 0 changes the selection at every step, since the spinner starts at
        // 0 and reselecting a position is not a change.
        for (int i = 4; i >= 0; i--) {
            sort.setSelection(i);
            idle();
            assertEquals(orders.get(i), first_words(main, R.id.stocks_list_view));
        }
        main.findViewById(R.id.sort_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(5, dialog.getListView().getCount());
        // The sort button's dialog lists the same five orders; item 1 sorts by id.
        dialog.getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals(orders.get(1), first_words(main, R.id.stocks_list_view));
    }

    @Test
    public void gold_shows_prices_with_labels_icons_and_trend() throws Exception {
        Path tables = tables();
        final MainActivity main = main();
        navigate(main, R.id.gold);
        // Nine rows: six carat grades, then ounce, kilo and pound.
        wait_for(() -> rows(main, R.id.gold_list_view).size() == 9);

        assertEquals("2026-12-12 10:05", text(main.findViewById(R.id.gold_update_time)));
        assertEquals(Arrays.asList("Carat 720.50", "Carat 660.25", "Carat 630.00", "Carat 540.00", "Carat 420.00",
                "Carat 360.00", "Ounce 22400.00", "Kilo 720500.00", "Pound 5040.00"), rows(main, R.id.gold_list_view));
        int[] icons = {R.drawable.gold_24, R.drawable.gold_22, R.drawable.gold_21, R.drawable.gold_18,
                R.drawable.gold_14, R.drawable.gold_12, R.drawable.gold_ounce, R.drawable.gold_ounce, R.drawable.gold_ounce};
        RecyclerView list = (RecyclerView) main.findViewById(R.id.gold_list_view);
        for (int i = 0; i < 9; i++) {
            assertEquals(icons[i], image(list.getChildAt(i).findViewById(R.id.gold_logo)));
            // The "+" trend in the updates table gives a green arrow on every row.
            assertEquals(R.drawable.green_arrow, image(list.getChildAt(i).findViewById(R.id.gold_arrow)));
        }

        // The update row holds both the time and the trend sign; "-" turns the arrows red.
        edit(tables, "updates", "10:05\t+", "11:00\t-");
        pull(main, R.id.gold_refresh);
        // Right after the pull the old time is still shown until the answer arrives.
        assertEquals("2026-12-12 10:05", text(main.findViewById(R.id.gold_update_time)));
        wait_for(() -> image(list.getChildAt(0).findViewById(R.id.gold_arrow)) == R.drawable.red_arrow);
        assertEquals("2026-12-12 11:00", text(main.findViewById(R.id.gold_update_time)));
        assertEquals(R.drawable.red_arrow, image(list.getChildAt(0).findViewById(R.id.gold_arrow)));

        // An answer without prices empties the list, on screen too.
        edit(tables, "gold", "type\tprice", "type\tcost");
        // With the price column renamed to cost, no row in the answer has a price.
        pull(main, R.id.gold_refresh);
        wait_for(() -> rows(main, R.id.gold_list_view).isEmpty());
        assertEquals(0, rows(main, R.id.gold_list_view).size());
    }
}
