/*
 * Shows bank exchange rates for one chosen currency, with sorting, a name filter and a detail
 * dialog per bank. GetJsonTask fetches the rates off the main thread and stores the raw response
 * in banks_json; get_banks then parses it into the banks maps for selected_currency, and add_items
 * sorts those maps and turns them into the bank_item rows that the static mAdapter shows. Choosing
 * a currency in the spinner repeats only the parse and rebuild, while a pull on the refresh layout
 * repeats the fetch. get_banks must run before add_items, and mAdapter must be set before either
 * add_items is called.
 */
package com.sollaBex.dollarPrice;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Banks extends Fragment {

    private ImageView currency_logo;
    private Spinner currency_list_view;
    private SwipeRefreshLayout srl;
    private TextView last_update_v;

    private JSONObject obj = null;

    /**
     * Static so that the static add_items methods can notify it; it is assigned in onViewCreated.
     */
    private static RecyclerView.Adapter mAdapter;
    private RecyclerView rv;
    private ArrayList<String> currrencies = new ArrayList<>();
    /**
     * Rows shown by the list, rebuilt from banks by add_items; a tapped position indexes this
     * list.
     */
    public static List<BanksList> bank_item = new ArrayList<>();

    /**
     * Raw text of the last accepted server response; a failed fetch leaves the previous text in
     * place.
     */
    private static String banks_json = "";
    /**
     * One map per bank that quotes selected_currency, with keys name_en, name_ar, url, phone,
     * logo, currency, sell, buy and state.
     */
    public static ArrayList<Map<String, Object>> banks = new ArrayList<>();
    /**
     * Each row holds a currency code, its English name and its Arabic name; the row index is the
     * spinner position.
     */
    public static String[][] curs;
    public String selected_currency;

    /**
     * Chooses the order used by add_items, from 0 to 5; the start value 4 orders by English name.
     */
    public static int sort_by = 4;
    /**
     * Amount the detail dialog multiplies rates by; static, so a dialog opens with the amount left
     * by the previous one.
     */
    private static int my_sum = 1;

    public Banks() {
        curs = new String[][]{{"USD", "US Dollar", "دولار امريكي"},
                {"GBP", "British Pound", "جنيه إسترلينى"}, {"CHF", "Swiss Franc", "فرنك سويسرى"},
                {"JPY", "Japanese Yen", "ين ياباني"}, {"CAD", "Canadian Dollar", "دولار كندي"},
                {"SAR", "Saudi Rial", "ريال سعودى"}, {"KWD", "Kuwaiti Dinar", "دينار كويتي"},
                {"JOD", "Jordanian Dinar", "دينار إردني"}, {"OMR", "Omani Rial", "ريال عماني"},
                {"BHD", "Bahraini Dinar", "دينار بحريني"}, {"QAR", "Qatari Rial", "ريال قطري"},
                {"AED", "UAE Dirham", "درهم اماراتى"}, {"SEK", "Swidish Krone", "كرونا سويدى"},
                {"DKK", "Danish Krone", "كرونا دنماركي"}, {"NOK", "Norwegian Krone", "كرونا نرويجي"},
                {"AUD", "Australian Dollar", "دولار إسترالي"}, {"EUR", "Euro", "يورو"}};
        // The first row, USD, stays selected until the spinner reports a choice.
        selected_currency = curs[0][0];
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.banks_page, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Dollar Price Now");

        int j;
        // Picks the English or the Arabic name column for the spinner labels.
        if(MainActivity.lang_en) j = 1;
        else j = 2;
        for (int i = 0; i < curs.length; i++) {
            // For the first row in English this gives "(USD) US Dollar".
            currrencies.add("(" + curs[i][0] + ") " + curs[i][j]);
        }

        currency_logo = (ImageView) getActivity().findViewById(R.id.currency_logo);
        currency_list_view = (Spinner) getActivity().findViewById(R.id.currency_list_view);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.list, currrencies.toArray(new String[currrencies.size()]));
        currency_list_view.setAdapter(adapter);

        currency_list_view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a currency parses the stored JSON again for the new currency.
                String currency = curs[position][0].toLowerCase();
                // The lowercased code picks the logo, while selected_currency keeps the uppercase
                // code that get_banks compares with the uppercased codes from the JSON.
                int icon = get_currency(currency);
                currency_logo.setImageResource(icon);
                selected_currency = curs[position][0];
                // No network request is made here; get_banks must finish filling banks before
                // add_items sorts it.
                get_banks();
                add_items();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only warns; the fetch below is still started and reports its own failure.
        if (!MyRequests.isConnected()) {
            Snackbar.make(getView(), getResources().getText(R.string.no_ie_connection), Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }

        // The adapter wraps the same bank_item list that add_items refills, so a notify is enough
        // to redraw it.
        mAdapter = new BanksAdapter(bank_item);
        rv = new MainActivity().rcv(getActivity(), R.id.bank_list_view, mAdapter);
        // Taps pass their position in bank_item to bank_details.
        rv.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                rv, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                bank_details(position);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        last_update_v = (TextView) getActivity().findViewById(R.id.banks_update_time);

        // refresh assigns srl, so it must run before srl is used here and before any task's
        // onPostExecute stops the spinner.
        refresh();
        srl.setRefreshing(true);

        // First fetch; its onPostExecute parses the response and fills the list.
        new GetJsonTask().execute();
    }


    private void refresh() {
        srl = (SwipeRefreshLayout) getActivity().findViewById(R.id.bank_refresh);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Fetches off the main thread, as the first load does.
                new GetJsonTask().execute();

                if (!MyRequests.isConnected()) {
                    Snackbar.make(getView(), getResources().getText(R.string.no_ie_connection), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });
    }


    static String last_update;
    /**
     * Builds and shows a dialog for one bank: logos, names, rates times an amount, the last update
     * time, and a phone number and website that start other apps when tapped.
     */
    private void bank_details(int i) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.banks_details, null);
        dialogBuilder.setView(dialogView);

        // The position indexes bank_item, which a name filter can shorten: open the bank of that row.
        Map<String, Object> bank = banks.get(i);
        // Starts from banks.get(i) and switches to the bank whose English name equals that of the
        // tapped row; with no filter both are the same bank.
        for (Map<String, Object> b : banks)
            if (b.get("name_en").equals(bank_item.get(i).getBank_en())) bank = b;
        final String name_en = (String) bank.get("name_en");
        final String name_ar = (String) bank.get("name_ar");
        final String b_cur = (String) bank.get("currency");
        final String b_logo = (String) bank.get("logo");
        final String b_url = (String) bank.get("url");
        final String b_phone = (String) bank.get("phone");
        // These unboxing casts rely on get_banks keeping only banks that received currency, sell,
        // buy and state together.
        final double b_sell = (double) bank.get("sell");
        final double b_buy = (double) bank.get("buy");

        ImageView bank_logo = (ImageView) dialogView.findViewById(R.id.bank_details_logo);
        CircleImageView cur_logo = (CircleImageView) dialogView.findViewById(R.id.bank_details_currency_logo);
        TextView name = (TextView) dialogView.findViewById(R.id.bank_details_name);
        final TextView sell = (TextView) dialogView.findViewById(R.id.bank_details_sell);
        final TextView buy = (TextView) dialogView.findViewById(R.id.bank_details_buy);
        TextView update = (TextView) dialogView.findViewById(R.id.bank_details_update);
        TextView tel = (TextView) dialogView.findViewById(R.id.bank_details_tel);
        TextView web = (TextView) dialogView.findViewById(R.id.bank_details_web);
        TextView currency = (TextView) dialogView.findViewById(R.id.bank_details_currency);
        Switch s1 = (Switch) dialogView.findViewById(R.id.bank_details_notify);

        bank_logo.setImageResource(BanksAdapter.get_bank_logo(b_logo));
        cur_logo.setImageResource(Banks.get_currency(b_cur));
        final EditText sum = (EditText) dialogView.findViewById(R.id.bank_details_sum);
        // Typing an amount recomputes both rates: the text is parsed as a double and truncated to
        // an int, so "2.7" gives 2 and a sell rate of 15.5 shows 31.0; text that does not parse
        // sets the amount to 1.
        sum.addTextChangedListener(new TextWatcher() {
                               @Override
                               public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                               }

                               @Override
                               public void onTextChanged(CharSequence s, int start, int before, int count) {
                                   if (!s.equals("")) {
                                       try {
                                           my_sum = (int) Double.parseDouble(sum.getText().toString());
                                       } catch (Exception e) {
                                           my_sum = 1;
                                       }
                                       sell.setText(b_sell * my_sum + "");
                                       buy.setText(b_buy * my_sum + "");
                                   }
                               }

                               @Override
                               public void afterTextChanged(Editable s) {
                                   try {
                                       my_sum = (int) Double.parseDouble(s.toString());
                                   } catch (Exception e) {
                                       my_sum = 1;
                                   }
                               }
                           });

        currency.setText(b_cur);
        // Uses whatever my_sum holds, which may be the amount typed in an earlier dialog.
        sell.setText(my_sum * b_sell + "");
        buy.setText(my_sum * b_buy + "");

        name.setText(name_en + " | " + name_ar);
        update.setText(last_update);
        tel.setText(b_phone);
        tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials the number directly instead of only opening the dialer.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + b_phone)));
            }
        });
        web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from starting a viewer for the URL is printed, and the dialog
                // stays open.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(b_url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        AlertDialog b = dialogBuilder.create();
        b.show();
    }


    /**
     * Fetches the banks data through getJson on the calling thread and stores it in banks_json; an
     * empty or "error" result returns false and leaves the stored text.
     */
    private boolean get_json() {
        String url = MyRequests.sendMsg("get_banks", null, null);
        String result = new MyRequests().getJson(url);

        boolean refreshed = false;
        if(result.equals(null) || result.equals("") || result.equals("error"))
            refreshed = false;
        else {
            banks_json = result;
            refreshed = true;
        }
        return refreshed;
    }


    /**
     * Fetches the banks data on a worker thread, then on the main thread either parses it and
     * refills the list or shows a failure message.
     */
    public class GetJsonTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            String url = MyRequests.sendMsg("get_banks", null, null);
            // Runs on the worker thread; an empty or "error" response leaves banks_json as it was
            // and reports false.
            String result = new MyRequests().sendGet(url);

            Boolean b;
            if(result.equals(null) || result.equals("") || result.equals("error"))
                b = false;
            else {
                banks_json = result;
                b = true;
            }
            return b;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // The screen may have been left before the answer came.
            if (getView() == null) return;
            if (success) {
                get_banks();
                add_items();
            } else {
                Snackbar.make(getView(), "Failed to get banks data", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }

            // Stops the spinner that was started in onViewCreated or by a pull, on success and on
            // failure alike.
            srl.setRefreshing(false);
        }

        @Override
        protected void onCancelled() {
            srl.setRefreshing(false);
        }
    }

    /**
     * Rebuilds bank_item from banks in the current sort order; an empty banks, as for a currency
     * that no bank quotes, empties the list.
     */
    public static void add_items() {
        bank_item.clear();
        // Each branch replaces banks with the list the helper returns: 0 and 2 use the Max helper
        // on sell and buy, 1 and 3 the Min helper, 4 and 5 the name helper. A sort_by outside 0 to
        // 5 keeps the current order.
        if (sort_by == 0) {
            banks = MainActivity.bubbleSortDblMax(banks, "sell");
        } else if (sort_by == 1) {
            banks = MainActivity.bubbleSortDblMin(banks, "sell");
        } else if (sort_by == 2) {
            banks = MainActivity.bubbleSortDblMax(banks, "buy");
        } else if (sort_by == 3) {
            banks = MainActivity.bubbleSortDblMin(banks, "buy");
        } else if (sort_by == 4) {
            banks = MainActivity.bubbleSort(banks, "name_en");
        } else if (sort_by == 5) {
            banks = MainActivity.bubbleSort(banks, "name_ar");
        }

        if (banks.size() != 0) {
            for (int i = 0; i < banks.size(); i++) {
                Map<String, Object> bank = banks.get(i);
                String name_en = (String) bank.get("name_en");
                String name_ar = (String) bank.get("name_ar");
                String logo = (String) bank.get("logo");
                String state = (String) bank.get("state");
                double sell = (double) bank.get("sell");
                double buy = (double) bank.get("buy");

                // A state of "+" becomes true for the row; any other value gives false.
                BanksList my_bank = new BanksList(name_ar, name_en, logo, sell, buy, state.equals("+"));
                bank_item.add(my_bank);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Works like add_items but keeps only banks whose English or Arabic name contains name,
     * ignoring case and surrounding spaces; an empty name keeps every bank. For example " nat "
     * becomes "nat" and matches any English name containing "NAT".
     */
    public static void add_items(String name) {
        bank_item.clear();
        if (sort_by == 0) {
            banks = MainActivity.bubbleSortDblMax(banks, "sell");
        } else if (sort_by == 1) {
            banks = MainActivity.bubbleSortDblMin(banks, "sell");
        } else if (sort_by == 2) {
            banks = MainActivity.bubbleSortDblMax(banks, "buy");
        } else if (sort_by == 3) {
            banks = MainActivity.bubbleSortDblMin(banks, "buy");
        } else if (sort_by == 4) {
            banks = MainActivity.bubbleSort(banks, "name_en");
        } else if (sort_by == 5) {
            banks = MainActivity.bubbleSort(banks, "name_ar");
        }

        if (banks.size() != 0) {
            for (int i = 0; i < banks.size(); i++) {
                Map<String, Object> bank = banks.get(i);
                String name_en = (String) bank.get("name_en");
                String name_ar = (String) bank.get("name_ar");

                // Normalising inside the loop gives the same value on each pass, since lowercasing
                // and trimming twice change nothing.
                name = name.toLowerCase().trim();
                if (name_ar.toLowerCase().contains(name) || name_en.toLowerCase().contains(name)) {
                    String logo = (String) bank.get("logo");
                    String state = (String) bank.get("state");
                    double sell = (double) bank.get("sell");
                    double buy = (double) bank.get("buy");

                    BanksList my_bank = new BanksList(name_ar, name_en, logo, sell, buy, state.equals("+"));
                    bank_item.add(my_bank);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds banks from banks_json for selected_currency and shows the last update time; each
     * bank is copied with its contact fields and, when its rates list selected_currency, with that
     * rate.
     */
    private void get_banks() {
        try {
            // Clears first, so a JSONException part way through leaves only the banks added before
            // it.
            banks.clear();
            JSONObject obj = new JSONObject(banks_json);
            last_update = (String) obj.get("last_update");
            last_update_v.setText(getResources().getText(R.string.last_update) + " : " + last_update);
            JSONArray jbanks = obj.getJSONArray("banks");

            for (int i = 0; i < jbanks.length(); i++) {
                JSONObject jbank = jbanks.getJSONObject(i);
                // English names are trimmed and uppercased here, and the name filter and name sort
                // in add_items see them in that form.
                String name_en = jbank.getString("name_en").trim().toUpperCase();
                String name_ar = jbank.getString("name_ar").trim();
                String b_url = jbank.getString("url").trim();
                String phone = jbank.getString("phone").trim();
                String logo = jbank.getString("logo").trim();

                Map<String, Object> b = new HashMap<>();
                b.put("name_en", name_en);
                b.put("name_ar", name_ar);
                b.put("url", b_url);
                b.put("phone", phone);
                b.put("logo", logo);
                JSONArray jrates = jbank.getJSONArray("rates");

                for (int j = 0; j < jrates.length(); j++) {
                    JSONObject jcurs = jrates.getJSONObject(j);
                    String currency = jcurs.getString("currency").trim().toUpperCase();

                    // If a bank lists the same currency twice, the later entry overwrites the
                    // earlier one.
                    if (selected_currency.equals(currency)) {
                        Double sell = MainActivity.round(jcurs.getString("sell"));
                        Double buy = MainActivity.round(jcurs.getString("buy"));
                        String state = jcurs.getString("state");
                        b.put("currency", selected_currency);
                        b.put("sell", sell);
                        b.put("buy", buy);
                        b.put("state", state);
                    }
                }

                // A bank is kept only when one of its rates matched, since currency is put only in
                // that case.
                if (b.containsKey("currency") && b.containsKey("name_en") && b.containsKey("name_ar")) {
                    banks.add(b);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a currency code in any case to its logo, since the switch lowercases it; an unknown
     * code such as "xyz" falls to the shared usd and default branch and gets the usd logo.
     */
    public static int get_currency(String name) {
        int drawable;
        switch (name.toLowerCase()) {
            case "usd":
            default:
                drawable = R.drawable.usd;
                break;
            case "aed":
                drawable = R.drawable.aed;
                break;
            case "aud":
                drawable = R.drawable.aud;
                break;
            case "bhd":
                drawable = R.drawable.bad;
                break;
            case "cad":
                drawable = R.drawable.cad;
                break;
            case "chf":
                drawable = R.drawable.chf;
                break;
            case "cny":
                drawable = R.drawable.cny;
                break;
            case "dkk":
                drawable = R.drawable.dkk;
                break;
            case "eur":
                drawable = R.drawable.eur;
                break;
            case "gbp":
                drawable = R.drawable.gbp;
                break;
            case "jod":
                drawable = R.drawable.jod;
                break;
            case "jpy":
                drawable = R.drawable.jpy;
                break;
            case "kwd":
                drawable = R.drawable.kwd;
                break;
            case "nok":
                drawable = R.drawable.nok;
                break;
            case "omr":
                drawable = R.drawable.omr;
                break;
            case "qar":
                drawable = R.drawable.qtr;
                break;
            case "sar":
                drawable = R.drawable.sar;
                break;
            case "sek":
                drawable = R.drawable.sek;
                break;
        }
        return drawable;
    }

}
