/*
 * Shows a list of exchange offices. onCreateView inflates exchange_page. onViewCreated sets the
 * title, builds an ExchangeAdapter over the fragment's list and passes it to MainActivity.rcv. It
 * then fills a spinner with five fixed region names and appends nine identical rows, each an
 * office name and a comma-separated list of areas. The adapter shares the list, so the rows
 * appended later appear once notifyDataSetChanged runs at the end. No code here reads which region
 * the spinner has selected.
 */
package com.sollaBex.dollarPrice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Exchange extends Fragment {

    private Spinner spinner;
    /**
     * Each inner list is [name, address], in the index order ExchangeAdapter reads.
     */
    private List<List<String>> list = new ArrayList<>();
    private RecyclerView rv;
    private RecyclerView.Adapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exchange_page, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle("Black Market");

        mAdapter = new ExchangeAdapter(list);
        rv = new MainActivity().rcv(getActivity(), R.id.exchange_list_view, mAdapter);



        // Found through the activity, not through view, so this id must be findable in the
        // activity's views when this runs.
        spinner = (Spinner) getActivity().findViewById(R.id.exchannge_list);

        String []regions = {"الجيزه", "القاهره", "وادى الريان", "مرسى علم", "الاسكندريه"};
        // R.layout.list is the item layout used for each region name in the spinner.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.list, regions);
        spinner.setAdapter(adapter);

        // Arrays.asList gives fixed-size lists; the adapter only reads them, so that is enough.
        List<String> l = Arrays.asList("مصرف الراجحى", "مصر الجديه,العبور,الاسماعيليه");
        list.add(l);
        l = Arrays.asList("مصرف الراجحى", "مصر الجديه,العبور,الاسماعيليه");
        list.add(l);
        l = Arrays.asList("مصرف الراجحى", "مصر الجديه,العبور,الاسماعيليه");
        list.add(l);
        l = Arrays.asList("مصرف الراجحى", "مصر الجديه,العبور,الاسماعيليه");
        list.add(l);
        l = Arrays.asList("مصرف الراجحى", "مصر الجديه,العبور,الاسماعيليه");
        list.add(l);
        l = Arrays.asList("مصرف الراجحى", "مصر الجديه,العبور,الاسماعيليه");
        list.add(l);
        l = Arrays.asList("مصرف الراجحى", "مصر الجديه,العبور,الاسماعيليه");
        list.add(l);
        l = Arrays.asList("مصرف الراجحى", "مصر الجديه,العبور,الاسماعيليه");
        list.add(l);
        l = Arrays.asList("مصرف الراجحى", "مصر الجديه,العبور,الاسماعيليه");
        list.add(l);

        // Needed because the rows were added after the adapter was attached; without it the list
        // could stay blank.
        mAdapter.notifyDataSetChanged();
    }
}
