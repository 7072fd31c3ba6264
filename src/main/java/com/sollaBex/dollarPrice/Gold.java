/*
 * Shows gold prices in a swipe-to-refresh list. onViewCreated attaches a GoldAdapter that shares
 * list and shows a Snackbar if MyRequests.isConnected reports no connection. It then wires the
 * pull listener and starts GetJsonTask. The task fetches the "get_gold" reply in the background
 * and stores it in json. onPostExecute then calls add_items, which parses json into [type, price,
 * state] rows and sets the update label. A pull starts a new task the same way.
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gold extends Fragment {

    private RecyclerView rv;
    private RecyclerView.Adapter mAdapter;
    /**
     * Shared with GoldAdapter; each row is [type, price, state], in the index order the adapter
     * reads.
     */
    private List<List<String>> list = new ArrayList<>();
    private JSONObject obj = null;
    /**
     * Holds the last accepted reply. GetJsonTask writes it on a worker thread, and add_items reads
     * it later on the main thread.
     */
    private String json = "";
    private SwipeRefreshLayout srl;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gold_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdapter = new GoldAdapter(list);
        rv = new MainActivity().rcv(getActivity(), R.id.gold_list_view, mAdapter);

        getActivity().setTitle("Dollar Price Now");

        if(!MyRequests.isConnected())
            Snackbar.make(getView(), getResources().getText(R.string.no_ie_connection)
                    , Snackbar.LENGTH_LONG).setAction("Action", null).show();

        // refresh assigns srl, so it must run before the next line, or srl would still be null
        // there.
        refresh();
        srl.setRefreshing(true);
        new GetJsonTask().execute();
    }

    private void refresh(){
        // Found through the activity, so the refresh layout must be findable there when
        // onViewCreated runs.
        srl= (SwipeRefreshLayout)getActivity().findViewById(R.id.gold_refresh);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Fetches off the main thread, as the first load does.
                new GetJsonTask().execute();

                if(!MyRequests.isConnected())
                    Snackbar.make(getView(), getResources().getText(R.string.no_ie_connection)
                            , Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        });
    }

    /**
     * Keeps the previous json when the response is empty or "error" and returns false.
     */
    private boolean get_json(){
        String url = MyRequests.sendMsg("get_gold", null, null);
        String s = new MyRequests().getJson(url);

        if(!s.equals(null)&&!s.equals("")&&!s.equals("error")) {
            json = s;
            return true;
        }else
            return false;
    }

    /**
     * Rebuilds the rows from the stored json; on a parse error the list stays cleared, and the
     * adapter is notified either way.
     */
    private void add_items(){
        try {
            list.clear();

            // A missing key or malformed text throws JSONException, which the catch below takes.
            // In that case list is left cleared.
            obj = new JSONObject(json);
            String update = (String) obj.get("update");

            TextView up = (TextView) getActivity().findViewById(R.id.gold_update_time);
            up.setText(update);

            // One top-level state is copied into every row, so all arrows point the same way. For
            // example, {"update":"t","state":"+","rates":[{"type":"21","price":"650"}]} yields the
            // single row ["21","650","+"].
            String state = (String) obj.get("state");
            JSONArray jrates = obj.getJSONArray("rates");

            for(int i=0; i<jrates.length(); i++) {

                JSONObject jrate = jrates.getJSONObject(i);
                String type = jrate.getString("type");
                // getString also turns a numeric price into its text form.
                String price = jrate.getString("price");

                List<String> l = Arrays.asList(type, price, state);
                list.add(l);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * doInBackground runs on a worker thread and only stores the reply. All view work waits for
     * onPostExecute, which runs on the main thread.
     */
    class GetJsonTask extends AsyncTask<Void, Void, Boolean>{
        @Override
        protected Boolean doInBackground(Void... params) {

            String url = MyRequests.sendMsg("get_gold", null, null);
            String s = new MyRequests().sendGet(url);

            // An empty or "error" reply leaves json unchanged and returns false, so the Snackbar
            // shows instead.
            if(!s.equals(null) && !s.equals("") && !s.equals("error")){
                json = s;
                return true;
            }else
                return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The screen may have been left before the answer came.
            if (getView() == null) return;
            if(result)
                add_items();
            else
                Snackbar.make(getView(), "Failed to get gold data", Snackbar.LENGTH_LONG).setAction("Action", null).show();

            // Stops the refresh indicator after both success and failure.
            srl.setRefreshing(false);
        }

        @Override
        protected void onCancelled() {
            // A cancelled task never reaches onPostExecute, so the indicator is stopped here
            // instead.
            srl.setRefreshing(false);
        }
    }
}
