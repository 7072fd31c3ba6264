/*
 * Hosts the app's drawer screen and swaps one content fragment at a time into content_frame,
 * chosen by the selected drawer item. The id field is shared state: show uses it to pick the
 * fragment, sort_dialog uses it to pick the sort options, and the search listener uses it to pick
 * which list to filter. On creation the user stored by Splash fills the drawer header, or Login is
 * opened when no user is stored. Static helpers sort lists of maps in place by one key and round
 * numeric text to two decimals.
 */
package com.sollaBex.dollarPrice;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Drawer item now shown; it starts at banks, and any value other than banks or stocks makes
     * search and sorting do nothing.
     */
    private int id = R.id.banks;
    /**
     * True when the default locale's language is "en"; onCreate and onResume both refresh it, so a
     * locale change made while the activity was paused is seen before it is read again.
     */
    public static  boolean lang_en = true;

    private Fragment fragment=null;
    private CircleImageView user_logo;
    private TextView user_name, user_mail;
    private ImageView logout, notify;
    private FloatingActionButton sort_btn;
    /**
     * Kept so the anonymous listeners below can reach the activity, since inside them `this` is
     * the listener.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(Locale.getDefault().getLanguage().equals("en")){
            lang_en = true;
        }else{
            lang_en = false;
        }
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        activity = this;

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View hView =  navigationView.getHeaderView(0);

        navigationView.setClickable(true);
        navigationView.setNavigationItemSelectedListener(this);

        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        // get_user always returns three strings, with empty ones for values never stored; an empty
        // name or mail means nobody is logged in.
        String[] user = Splash.get_user();
        String name = user[0];
        String mail = user[1];
        String logo_url = user[2];
        user_mail = (TextView) hView.findViewById(R.id.user_email);
        user_name = (TextView) hView.findViewById(R.id.user_name);
        user_logo = (CircleImageView) hView.findViewById(R.id.user_logo);
        notify = (ImageView) hView.findViewById(R.id.header_notify);
        logout = (ImageView) hView.findViewById(R.id.header_logout);

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing empty strings makes isLogedIn false and clears the header data for the
                // next start.
                Splash.store_user("", "", "");
                startActivity(new Intent(activity, Login.class));
            }
        });

        if (!name.equals("") && !mail.equals("")){
            user_mail.setText(mail);
            user_name.setText(name);
            // The logo is fetched only when a URL is stored and a network is active; otherwise the
            // bundled logo is used.
            if(!logo_url.equals("") && MyRequests.isConnected()){
                new DownloadImageTask(user_logo).execute(logo_url);
            }else{
                user_logo.setImageResource(R.drawable.logo);
            }


        }else{
            // Login is opened, but onCreate goes on, so the Banks fragment is still built beneath
            // it.
            startActivity(new Intent(this, Login.class));
        }

        sort_btn = (FloatingActionButton) findViewById(R.id.sort_btn);
        sort_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort_dialog();
            }
        });

        // This must run after sort_btn is assigned, because show sets its visibility.
        id = R.id.banks;
        show();
    }

    @Override
    protected void onResume() {
        if(Locale.getDefault().getLanguage().equals("en")){
            lang_en = true;
        }else{
            lang_en = false;
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // An open drawer takes the back press and only closes; the activity stays.
        if (drawer.isDrawerOpen(GravityCompat.START)){
            drawer.closeDrawer(GravityCompat.START);
            return;
        }else{
            super.onBackPressed();
        }
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.serach_menu, menu);

        // Get the SearchView and set the searchable configuration
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // filter the current list on submit and on every text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Each submit and each text change rebuilds the current section's list from the
                // query; returning false leaves the SearchView's default handling in place.
                if(id == R.id.banks){
                    Banks.add_items(query);
                }else if(id == R.id.stocks) {
                    Stocks.add_items(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if(id == R.id.banks) {
                    Banks.add_items(newText);
                }else if(id == R.id.stocks) {
                    Stocks.add_items(newText);
                }
                return false;
            }
        });
        return true;
    }

    /**
     * Sends the back key through onBackPressed so the drawer check and the slide transition apply,
     * and consumes the event.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true when the sort item is handled here; every other item goes to the default
        // handling.
        boolean b = true;

        if (item.getItemId() == R.id.action_sort) {
            sort_dialog();
        } else {
            b = super.onOptionsItemSelected(item);
        }

        return b;
    }

    /**
     * The chosen option's index is written to the section's sort_by, which also preselects that
     * option the next time the dialog opens.
     */
    private void sort_dialog(){
        AlertDialog.Builder ad = new AlertDialog.Builder(activity);

        if(id == R.id.banks){
            final String[] sort_options = {getResources().getString(R.string.sort_banks_max_sell),
                    getResources().getString(R.string.sort_banks_min_sell),
                    getResources().getString(R.string.sort_banks_max_buy),
                    getResources().getString(R.string.sort_banks_min_buy),
                    getResources().getString(R.string.sort_banks_en),
                    getResources().getString(R.string.sort_banks_ar)};

            ad.setTitle(getResources().getString(R.string.sort_banks));
            ad.setSingleChoiceItems(sort_options, Banks.sort_by, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Banks.sort_by = which;
                    // The shown list is cleared first, so add_items rebuilds it in the new order
                    // instead of appending to the old rows.
                    Banks.bank_item.clear();
                    Banks.add_items();
                    dialog.dismiss();
                }
            });

        }else if(id == R.id.stocks){
            final String[] sort_options = {getResources().getString(R.string.stocks_sort_name),
                    getResources().getString(R.string.stocks_sort_id),
                    getResources().getString(R.string.stocks_sort_price),
                    getResources().getString(R.string.stocks_sort_vol),
                    getResources().getString(R.string.stocks_sort_percentage)};

            ad.setTitle(getResources().getString(R.string.sort_banks));
            ad.setSingleChoiceItems(sort_options, Stocks.sort_by, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Stocks.sort_by = which;
                    // Both lists are cleared, then get_items and add_items run in that order to
                    // refill them under the new sort_by.
                    Stocks.list.clear();
                    Stocks.stocks.clear();
                    Stocks.get_items();
                    Stocks.add_items();
                    dialog.dismiss();
                }
            });
        }

        ad.show();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The new id must be stored before show, which reads it.
        id = item.getItemId();
        show();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void show(){
        // market and news return early, so the current fragment and the sort button stay as they
        // were.
        switch(id){
            case R.id.banks:
                fragment = new Banks();
                sort_btn.setVisibility(View.VISIBLE);
                break;
            case R.id.stocks:
                fragment = new Stocks();
                sort_btn.setVisibility(View.VISIBLE);
                break;
            case R.id.gold:
                fragment = new Gold();
                sort_btn.setVisibility(View.GONE);
                break;
            case R.id.exchange_offices:
                fragment = new Exchange();
                sort_btn.setVisibility(View.GONE);
                break;
            case R.id.market:
                return;
            case R.id.news:
                return;
        }

        // fragment is null only when no case has ever assigned it.
        if(fragment != null){
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, fragment);
            ft.commit();
        }
    }

    /**
     * Finds the RecyclerView with the given id in c, gives it a vertical LinearLayoutManager, a
     * vertical divider and the adapter, and returns it. Each call adds one more divider
     * decoration.
     */
    public RecyclerView rcv(Activity c, int id, RecyclerView.Adapter radp){
        RecyclerView mRecyclerView;

        // Initializing the recyclerview
        mRecyclerView = (RecyclerView) c.findViewById(id);

        // improve performance
        mRecyclerView.setHasFixedSize(true);

        // vertical list layout
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(c);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // create a custom divider between the cells
        mRecyclerView.addItemDecoration(new DividerItemDecoration(c, DividerItemDecoration.VERTICAL));

        mRecyclerView.setAdapter(radp);

        return mRecyclerView;
    }

    /**
     * Sorts the list in place in ascending order of the Double stored under key, and returns the
     * same list. Each outer pass walks from the end toward index out and moves the smallest
     * remaining value to index out-1. For example, [3,1,2] becomes [1,3,2] on the first pass and
     * [1,2,3] on the second. Equal values are never swapped, so their order is kept.
     */
    public static ArrayList<Map<String, Object>> bubbleSortDblMin(ArrayList<Map<String, Object>> new_banks, String key){
        double d;
        double d_pre;
        boolean swap = true;

        // The loop stops early once a full pass makes no swap, because the list is then sorted;
        // lists of size 0 or 1 are returned unchanged.
        for(int out=1; out < new_banks.size() && swap; out++) {
            swap = false;
            for(int in= new_banks.size()-1; in >= out; in--) {
                // Every entry must hold a Double under key, since the value is cast and unboxed.
                d = (double) new_banks.get(in).get(key);
                d_pre = (double) new_banks.get(in - 1).get(key);
                if (d < d_pre ){
                    Map<String, Object> temp = new_banks.get(in);
                    new_banks.set(in, new_banks.get(in - 1));
                    new_banks.set(in - 1, temp);
                    swap = true;
                }
            }
        }
        return new_banks;
    }

    /**
     * Same pass structure as bubbleSortDblMin, but with > in the comparison, so the largest values
     * move to the front and the list ends in descending order.
     */
    public static ArrayList<Map<String, Object>> bubbleSortDblMax(ArrayList<Map<String, Object>> new_banks, String key){
        double d;
        double d_pre;
        boolean swap = true;

        for(int out=1; out < new_banks.size() && swap; out++) {
            swap = false;
            for(int in= new_banks.size()-1; in >= out; in--) {
                d = (double) new_banks.get(in).get(key);
                d_pre = (double) new_banks.get(in - 1).get(key);
                if (d > d_pre ){
                    Map<String, Object> temp = new_banks.get(in);
                    new_banks.set(in, new_banks.get(in - 1));
                    new_banks.set(in - 1, temp);
                    swap = true;
                }
            }
        }
        return new_banks;
    }

    /**
     * Sorts in place in ascending order of the key's toString text, compared by String.compareTo,
     * which goes character by character: "10" comes before "9".
     */
    public static ArrayList<Map<String, Object>> bubbleSort(ArrayList<Map<String, Object>> new_banks, String key){
        String c;
        String c_pre;
        boolean swap = true;

        for(int out=1; out < new_banks.size() && swap; out++) {
            swap = false;
            for(int in= new_banks.size()-1; in >= out; in--) {
                c = new_banks.get(in).get(key).toString();
                c_pre = new_banks.get(in - 1).get(key).toString();

                if(c.compareTo(c_pre) < 0){
                    Map<String, Object> temp = new_banks.get(in);
                    new_banks.set(in, new_banks.get(in - 1));
                    new_banks.set(in - 1, temp);
                    swap = true;
                }
            }
        }
        return new_banks;
    }

    /**
     * Returns 0 for text that does not parse as a double. Otherwise the rounding is done on the
     * decimal text with HALF_UP, so "2.345" gives 2.35; rounding the parsed double instead could
     * see 2.34499… and give 2.34.
     */
    public static  double round(String value){
        value = value.trim();
        double d = 0;
        try {
            d = Double.parseDouble(value);
        }catch (Exception e){
            return 0;
        }

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(2, RoundingMode.HALF_UP);
        d = bd.doubleValue();

        return d;
    }

}
