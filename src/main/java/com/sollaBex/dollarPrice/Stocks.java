/*
 * Shows a list of stocks fetched from a server as JSON, which can be sorted with a spinner and
 * refreshed by pulling down. GetJsonTask fetches off the UI thread and stores the response text in
 * the static json. Its onPostExecute then calls get_items to parse that text into stocks, one map
 * per stock. It next calls add_items to sort stocks and copy them into list, the row data
 * StocksAdapter reads. get_items must run before add_items, and add_items needs mAdapter, which
 * onViewCreated sets.
 */
package com.sollaBex.dollarPrice;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Stocks extends Fragment {
    /**
     * Static so the static add_items methods can notify it; it is only set in onViewCreated, so
     * add_items must not run before that.
     */
    private static RecyclerView.Adapter mAdapter;
    private RecyclerView rv;
    private Spinner stocks_sort;
    /**
     * Raw JSON text of the last accepted response; it is replaced only when a fetch returns a
     * non-empty body other than "error", so a failed fetch keeps the previous data.
     */
    private static String json = "";
    private JSONObject obj = null;
    private SwipeRefreshLayout srl;
    private String[] stocks_sort_options = null;
    /**
     * Parsed stocks, one map per entry with keys id, name, vol, percent, last, open, close, high,
     * low and state; the sorts reorder it in place.
     */
    public static ArrayList<Map<String, String>> stocks = new ArrayList<Map<String, String>>();
    /**
     * Rows shared with StocksAdapter; each holds ten strings in the fixed order id, name, vol,
     * percent, last, open, close, high, low, state, which onBindViewHolder reads by index.
     */
    public static List<List<String>> list = new ArrayList<List<String>>();
    /**
     * Spinner position picking the sort key; add_items maps it to a field.
     */
    public static int sort_by = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.stocks_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order here must match add_items: position 0 name, 1 id, 2 last price, 3 volume, 4
        // percent.
        stocks_sort_options = new String[]{getResources().getString(R.string.stocks_sort_name), getResources().getString(R.string.stocks_sort_id), getResources().getString(R.string.stocks_sort_price), getResources().getString(R.string.stocks_sort_vol), getResources().getString(R.string.stocks_sort_percentage)};

        // The adapter gets this same list object, so refilling list and calling
        // notifyDataSetChanged updates the view.
        mAdapter = new StocksAdapter(list);
        rv = new MainActivity().rcv(getActivity(), R.id.stocks_list_view, mAdapter);
        stocks_sort = (Spinner) getActivity().findViewById(R.id.stocks_sort);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.list, stocks_sort_options);
        stocks_sort.setAdapter(adapter);

        stocks_sort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilds the rows right away, sorted by the newly chosen key.
                sort_by = position;
                add_items();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        getActivity().setTitle("Dollar Price Now");

        // Only a warning; the fetch below is still started.
        if (!MyRequests.isConnected()) {
            Snackbar.make(getView(), getResources().getText(R.string.no_ie_connection), Snackbar.LENGTH_LONG).setAction("Action", null).show();
        }

        // refresh assigns srl, so it must run before setRefreshing on the next line.
        refresh();
        // The spinner stays until onPostExecute or onCancelled clears it.
        srl.setRefreshing(true);
        new GetJsonTask().execute();
    }

    private void refresh() {
        srl = (SwipeRefreshLayout) getActivity().findViewById(R.id.stocks_refresh);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Fetches off the main thread, as the initial load does.
                new GetJsonTask().execute();

                if (!MyRequests.isConnected()) Snackbar.make(getView(), getResources().getText(R.string.no_ie_connection), Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        });
    }

    /**
     * Fetches on the calling thread and returns true, storing the text in json, only for a
     * non-empty body other than "error".
     */
    private boolean get_json() {
        boolean refreshed = false;
        String link = MyRequests.sendMsg("get_stocks", null, null), jsn = new MyRequests().getJson(link);
        if (!jsn.equals(null) && !jsn.equals("") && !jsn.equals("error")) {
            json = jsn;
            refreshed = true;
        }

        return refreshed;
    }

    public static void add_items() {
        // Sorts stocks itself before the rows are copied: text order for name and id, numeric
        // order for last, vol and percent.
        if (sort_by == 0) bubbleSort("name"); else if (sort_by == 1) bubbleSort("id"); else if (sort_by == 2) bubbleSortNumbers("last"); else if (sort_by == 3) bubbleSortNumbers("vol"); else if (sort_by == 4) bubbleSortNumbers("percent");

        // With no stocks it returns before list.clear, so the shown rows stay as they were; after
        // a parse failure the old rows remain.
        if (stocks.size() == 0) return;
        list.clear(); List<String> l; Map<String, String> b;
        for (int i = 0; i < stocks.size(); i++) {
            try {
                b = stocks.get(i); l = Arrays.asList(b.get("id"), b.get("name"), b.get("vol"),
                        b.get("percent"), b.get("last"), b.get("open"), b.get("close"),
                        b.get("high"), b.get("low"), b.get("state"));
                list.add(l);
            } catch (Exception e) {
                e.printStackTrace();
                // An exception ends the copy, keeping only the rows built so far.
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public static void add_items(String q) {
        if (sort_by == 0) bubbleSort("name"); else if (sort_by == 1) bubbleSort("id"); else if (sort_by == 2) bubbleSortNumbers("last"); else if (sort_by == 3) bubbleSortNumbers("vol"); else if (sort_by == 4) bubbleSortNumbers("percent");

        if (stocks.size() == 0) return;
        list.clear(); List<String> l; Map<String, String> b;
        for (int i = 0; i < stocks.size(); i++) {
            try {
                b = stocks.get(i); l = Arrays.asList(b.get("id"), b.get("name"), b.get("vol"),
                        b.get("percent"), b.get("last"), b.get("open"), b.get("close"),
                        b.get("high"), b.get("low"), b.get("state"));
                // Case-insensitive substring match on id or name after trimming; for example " ab
                // " matches id "XAB1" or name "Cab", and an empty query matches every stock
                // because contains("") is true.
                if (b.get("id").toLowerCase().contains(q.trim().toLowerCase()) || b.get("name").toLowerCase().contains(q.trim().toLowerCase())) list.add(l);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public static void get_items() {
        try {
            stocks.clear();
            // Expects a top-level array whose elements have id, title and a data object holding
            // the price fields.
            JSONArray jstocks = new JSONArray(json); JSONObject j, jdata;
            String id, name, vol, percent, last, open, close, high, low, dir; Map<String, String> b;
            for (int i = 0; i < jstocks.length(); i++) {
                j = jstocks.getJSONObject(i);
                id = j.getString("id");
                name = j.getString("title");

                jdata = j.getJSONObject("data");
                vol = jdata.getString("Todaysvol");
                percent = jdata.getString("Percentchangefromclose");
                last = jdata.getString("Lasttradeprice");
                open = jdata.getString("Openprice");
                close = jdata.getString("Closeprice");
                high = jdata.getString("Dailyhighprice");
                low = jdata.getString("Dailylowprice");
                // "down" in any letter case becomes "-"; every other value becomes "+".
                dir = ((jdata.getString("dir").toLowerCase().equals("down")) ? "-" : "+");

                b = new HashMap<String, String>();
                b.put("id", id);
                b.put("name", name);
                b.put("vol", vol);
                b.put("percent", percent);
                b.put("last", last);
                b.put("open", open);
                b.put("close", close);
                b.put("high", high);
                b.put("low", low);
                b.put("state", dir);

                if (b.containsKey("id") && b.containsKey("name")) stocks.add(b);
            }
        } catch (JSONException e) {
            // Any missing field or malformed JSON empties the whole list, not just the bad entry.
            stocks.clear();
            e.printStackTrace();
        }
    }

    // Orders by the whole value
    private static void bubbleSort(String key) {
        // Each pass walks j from the end down to i and swaps out-of-order neighbours, so the
        // smallest remaining value rises to index i-1. The loop stops after a pass with no swap.
        // Values compare as text, so "10" sorts before "9". Trace for 3,1,2: pass one swaps 1 and
        // 3, giving 1,3,2; pass two swaps 2 and 3, giving 1,2,3.
        boolean swapped = true;
        for (int i = 1; i < stocks.size() && swapped; ++i) {
            swapped = false;
            for (int j = stocks.size() - 1; j >= i; --j) {
                if (stocks.get(j).get(key).compareTo(stocks.get(j - 1).get(key)) < 0) {
                    Map<String, String> temp = stocks.get(j);
                    stocks.set(j, stocks.get(j - 1));
                    stocks.set(j - 1, temp);
                    swapped = true;
                }
            }
        }
    }

    /**
     * Same passes as bubbleSort, but values are parsed as doubles, so "9" sorts before "10".
     */
    private static void bubbleSortNumbers(String key) {
        boolean swapped = true;
        for (int i = 1; i < stocks.size() && swapped; ++i) {
            swapped = false;
            for (int j = stocks.size() - 1; j >= i; --j) {
                Double num1 = 0.0, num2 = 0.0;
                try {
                    num1 = Double.parseDouble(stocks.get(j).get(key));
                    num2 = Double.parseDouble(stocks.get(j - 1).get(key));
                } catch (Exception e) {
                    // A value that does not parse ends this pass's inner loop there, keeping any
                    // swaps already made.
                    break;
                }
                if (num1 < num2) {
                    Map<String, String> temp = stocks.get(j);
                    stocks.set(j, stocks.get(j - 1));
                    stocks.set(j - 1, temp);
                    swapped = true;
                }
            }
        }
    }

    /**
     * Initial load and pull refresh. The network call runs off the UI thread, and the parsing and UI
     * updates run in onPostExecute on the UI thread.
     */
    private class GetJsonTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            boolean done = false;
            String link = MyRequests.sendMsg("get_stocks", null, null), jsn = new MyRequests().sendGet(link);
            // Same acceptance rule as get_json: an empty body or "error" leaves json unchanged and
            // reports failure.
            if (!jsn.equals(null) && !jsn.equals("") && !jsn.equals("error")) {
                json = jsn;
                done = true;
            }
            return done;
        }

        @Override
        protected void onPostExecute(Boolean done) {
            // The screen may have been left before the answer came.
            if (getView() == null) return;
            if (done) {
                // Parsing must come first, because add_items reads stocks.
                get_items();
                add_items();
            } else Snackbar.make(getView(), "Failed to get stocks data", Snackbar.LENGTH_LONG).setAction("Action", null).show();
            // Clears the spinner, set in onViewCreated or by a pull, whether or not the load succeeded.
            srl.setRefreshing(false);
        }

        @Override
        protected void onCancelled() {
            // Clears the spinner when the task is cancelled, since onPostExecute does not run
            // then.
            srl.setRefreshing(false);
        }
    }
}
