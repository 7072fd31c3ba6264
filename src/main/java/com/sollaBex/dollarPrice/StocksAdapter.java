/*
 * Binds each row of a list of string lists to a stock item view. The holder looks the views up
 * once, and onBindViewHolder fills them from the row by index. A state of "-" shows a red arrow
 * and tint, and anything else shows green. The adapter keeps the list it is given, so the caller
 * changes that list and then notifies.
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

public class StocksAdapter extends RecyclerView.Adapter<StocksAdapter.MyViewHolder> {

    /**
     * Each row must hold at least ten strings: id, name, vol, percent, last, open, close, high,
     * low, state.
     */
    private List<List<String>> myList;

    public StocksAdapter(List<List<String>> myList) {
        this.myList = myList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView stock_id, stock_name, stock_vol, stock_percent, stock_last, stock_open, stock_close, stock_high, stock_low;
        public ImageView stock_arrow;
        public LinearLayout item;

        public MyViewHolder(View view) {
            super(view);

            stock_id = (TextView) view.findViewById(R.id.stocks_id);
            stock_name = (TextView) view.findViewById(R.id.stocks_name);
            stock_vol = (TextView) view.findViewById(R.id.stocks_vol);
            stock_percent = (TextView) view.findViewById(R.id.stocks_percent);
            stock_last = (TextView) view.findViewById(R.id.stocks_last_price);
            stock_open = (TextView) view.findViewById(R.id.stocks_open);
            stock_close = (TextView) view.findViewById(R.id.stocks_close);
            stock_high = (TextView) view.findViewById(R.id.stocks_high);
            stock_low = (TextView) view.findViewById(R.id.stocks_low);

            stock_arrow = (ImageView) view.findViewById(R.id.stocks_arrow);
            item = (LinearLayout) view.findViewById(R.id.stocks_item);
        }
    }

    @Override
    public StocksAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stocks_items, parent, false);
        return new MyViewHolder(itemView);
    }

    private int get_arrow(String b) {
        // Exactly "+" gives the green arrow; any other value gives the red one.
        return (b.equals("+")) ? R.drawable.green_arrow : R.drawable.red_arrow;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        List<String> l = myList.get(position);
        holder.stock_id.setText(l.get(0));
        holder.stock_name.setText(l.get(1));
        // Labelled fields read as "label : value", with the label taken from string resources.
        holder.stock_vol.setText(Splash.c.getResources().getText(R.string.stocks_vol) + " : " + l.get(2));
        // The percent is shown as received with " %" appended, for example "1.5 %"; no sign is
        // added here.
        holder.stock_percent.setText(l.get(3) + " " + "%");
        holder.stock_last.setText(l.get(4));
        holder.stock_open.setText(Splash.c.getResources().getText(R.string.stocks_open) + " : " + l.get(5));
        holder.stock_close.setText(Splash.c.getResources().getText(R.string.stocks_close) + " : " + l.get(6));
        holder.stock_high.setText(Splash.c.getResources().getText(R.string.stocks_high) + " : " + l.get(7));
        holder.stock_low.setText(Splash.c.getResources().getText(R.string.stocks_low) + " : " + l.get(8));

        // Only the exact string "-" counts as falling; any other state is drawn as rising.
        if (!l.get(9).equals("-")) {
            holder.stock_arrow.setImageResource(get_arrow("+"));
            holder.stock_last.setTextColor(Color.parseColor("#719b45"));
            // Eight-digit colours put alpha first, so these backgrounds are faint tints rather
            // than solid fills.
            holder.item.setBackgroundColor(Color.parseColor("#1c25ca28"));
        } else {
            holder.stock_arrow.setImageResource(get_arrow("-"));
            holder.stock_last.setTextColor(Color.RED);
            holder.item.setBackgroundColor(Color.parseColor("#0fff0000"));
        }
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }
}
