/*
 * Fills the rows of a RecyclerView from a list of string lists, one inner list per row. Indexes
 * are fixed: 0 is a currency code that Banks.get_currency maps to an icon, 1 and 3 are the sell
 * and buy texts, and 2 and 4 are signs that choose each value's arrow. Every inner list needs at
 * least five entries.
 */
package com.sollaBex.dollarPrice;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class MarketAdapter extends RecyclerView.Adapter<MarketAdapter.MyViewHolder> {


    /**
     * The list is kept by reference, so the caller's later changes show once the adapter is
     * notified.
     */
    private List<List<String>> myList;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView market_sell, market_buy;
        public ImageView market_currency_logo, market_sell_arrow, market_buy_arrow;
        public LinearLayout item;

        public MyViewHolder(View view) {
            super(view);

            market_sell = (TextView) view.findViewById(R.id.market_sell);
            market_buy = (TextView) view.findViewById(R.id.market_buy);
            market_currency_logo = (ImageView) view.findViewById(R.id.market_currency_logo);
            market_sell_arrow = (ImageView) view.findViewById(R.id.market_sell_arrow);
            market_buy_arrow = (ImageView) view.findViewById(R.id.market_buy_arrow);
            item = (LinearLayout) view.findViewById(R.id.market_item);
        }
    }

    public MarketAdapter(List<List<String>> myList) {
        this.myList = myList;
    }

    private int get_arrow(String b){
        // Only "+" gives the green arrow; any other text, "-" or empty included, gives the red
        // one.
        return b.equals("+") ? R.drawable.green_arrow :R.drawable.red_arrow;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        List<String> l = myList.get(position);

        holder.market_currency_logo.setImageResource(Banks.get_currency(l.get(0)));
        holder.market_sell.setText(l.get(1));
        holder.market_sell_arrow.setImageResource(get_arrow(l.get(2)));
        holder.market_buy.setText(l.get(3));
        holder.market_buy_arrow.setImageResource(get_arrow(l.get(4)));

        // Even rows get the light tint and odd rows white. Both branches set a color, because a
        // recycled holder keeps the color from its last row.
        if(position%2 == 0){
            holder.item.setBackgroundColor(Color.parseColor("#f5fdf8"));
        }else{
            holder.item.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }
}
