/*
 * Binds rows of [name, address] string lists into exchange_items views for a RecyclerView. Row
 * backgrounds alternate between pale green and white by position. The list is kept by reference,
 * so the owner adds rows and then notifies the adapter.
 */
package com.sollaBex.dollarPrice;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ExchangeAdapter extends RecyclerView.Adapter<ExchangeAdapter.MyViewHolder> {

    /**
     * Each inner list needs at least two entries: index 0 is the name and index 1 is the address.
     * A shorter list makes onBindViewHolder throw IndexOutOfBoundsException.
     */
    private List<List<String>> myList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, address;
        LinearLayout item;

        /**
         * Looks up the three views once per inflated row; binding then reuses them.
         */
        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.exchange_office_name);
            address = (TextView) view.findViewById(R.id.exchange_office_address);
            item = (LinearLayout) view.findViewById(R.id.exchange_item);
        }
    }


    public ExchangeAdapter(List<List<String>> list) {
        this.myList = list;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exchange_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        List<String> l = myList.get(position);

        holder.name.setText(l.get(0));
        holder.address.setText(l.get(1));

        // Positions 0, 2, 4… are pale green. Both branches set a color because recycled rows keep
        // their last one.
        if(position%2 == 0)
            holder.item.setBackgroundColor(Color.parseColor("#f5fdf8"));
        else
            holder.item.setBackgroundColor(Color.WHITE);
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }


}
