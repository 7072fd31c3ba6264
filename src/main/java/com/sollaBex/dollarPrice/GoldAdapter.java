/*
 * Binds gold rows of [type, price, state] strings into gold_items views. onBindViewHolder turns
 * the type into a logo through get_logo and into a label through get_type. It shows the price text
 * as given and picks the arrow from the state. Labels come from Splash.c's resources, so that
 * context must be set before any row binds; Facebook.onCreate sets it. The list is shared with its
 * owner, who notifies the adapter after changes.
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

public class GoldAdapter extends RecyclerView.Adapter<GoldAdapter.MyViewHolder> {

    private List<List<String>> myList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView gold_logo, gold_arrow;
        public TextView gold_price, gold_type;
        public LinearLayout item;
        public MyViewHolder(View view) {
            super(view);
            gold_price = (TextView) view.findViewById(R.id.gold_price);
            gold_type = (TextView) view.findViewById(R.id.gold_type);
            gold_logo = (ImageView) view.findViewById(R.id.gold_logo);
            gold_arrow = (ImageView) view.findViewById(R.id.gold_arrow);
            item = (LinearLayout) view.findViewById(R.id.gold_item);
        }
    }

    public GoldAdapter(List<List<String>> list) {
        this.myList = list;
    }

    /**
     * Each carat key ("24", "22", "21", "18", "14", "12") has its own drawable. "ounce", "kelo"
     * and "pound" share gold_ounce, and any other key keeps the gold_24 default. A null key throws
     * NullPointerException.
     */
    private int get_logo(String logo){

        int drawable = R.drawable.gold_24;

        switch (logo){
            case "24":
                drawable = R.drawable.gold_24;
                break;
            case "22":
                drawable = R.drawable.gold_22;
                break;
            case "21":
                drawable = R.drawable.gold_21;
                break;
            case "18":
                drawable = R.drawable.gold_18;
                break;
            case "14":
                drawable = R.drawable.gold_14;
                break;
            case "12":
                drawable = R.drawable.gold_12;
                break;
            case "ounce":case "kelo":case "pound":
                drawable = R.drawable.gold_ounce;
                break;
        }

        return drawable;
    }

    /**
     * All six carat keys share one carat string, so the label itself does not contain the number.
     * Any unknown type gives an empty label.
     */
    private String get_type(String type){
        String t = "";

        switch (type){
            case "24":case "22":case "21":case "18":case "14":case "12":
                t = Splash.c.getResources().getString(R.string.carat);
                break;
            case "ounce":
                t = Splash.c.getResources().getString(R.string.ounce);
                break;
            case "kelo":
                t = Splash.c.getResources().getString(R.string.kelo);
                break;
            case "pound":
                t = Splash.c.getResources().getString(R.string.pound);
                break;
        }
        return t;
    }

    /**
     * Only the exact string "+" gives green; "-", "" or anything else gives red.
     */
    private int get_arrow(String b){
        return b.equals("+") ? R.drawable.green_arrow : R.drawable.red_arrow;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gold_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        List<String> l = myList.get(position);

        // Index 0 feeds both the logo and the label, so one type key decides both.
        holder.gold_logo.setImageResource(get_logo(l.get(0)));
        holder.gold_type.setText(get_type(l.get(0)));
        holder.gold_price.setText(l.get(1));
        // Index 2 is the state that Gold.add_items copies into every row, so all arrows match.
        holder.gold_arrow.setImageResource(get_arrow(l.get(2)));

        // Even positions are pale green and odd ones white. Both branches set a color because
        // recycled rows keep their old one.
        if(position%2 == 0)
            holder.item.setBackgroundColor(Color.parseColor("#f5fdf8"));
        else
            holder.item.setBackgroundColor(Color.WHITE);
    }

    @Override
    public int getItemCount() {
        // Follows the shared list's size at the moment of the call.
        return myList.size();
    }


}
