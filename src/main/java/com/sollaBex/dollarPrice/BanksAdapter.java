/*
 * Feeds a RecyclerView with one row per BanksList entry. onCreateViewHolder inflates banks_items,
 * and the holder finds its child views once. onBindViewHolder then copies the entry's names,
 * prices, logo and trend arrow into those views. The constructor stores the caller's list itself
 * rather than a copy, so the owner changes that list and then calls a notify method for the rows
 * to update. Rows alternate between a pale green and a white background by position.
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

public class BanksAdapter extends RecyclerView.Adapter<BanksAdapter.MyViewHolder> {

    /**
     * Shared with the caller; getItemCount and onBindViewHolder read it on every call, so it must
     * not be null.
     */
    private List<BanksList> myBanks;

    /**
     * Caches the row's child views, found once per inflated row, so rebinding a recycled row needs
     * no lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView bank_ar, bank_en, bank_sell, bank_buy;
        public ImageView bank_logo, bank_sell_arrow, bank_buy_arrow;
        public LinearLayout bank_item;

        public MyViewHolder(View view) {
            super(view);
            bank_ar = (TextView) view.findViewById(R.id.bank_ar);
            bank_en = (TextView) view.findViewById(R.id.bank_en);
            bank_sell = (TextView) view.findViewById(R.id.bank_sell);
            bank_buy = (TextView) view.findViewById(R.id.bank_buy);
            bank_logo = (ImageView) view.findViewById(R.id.bank_logo);
            bank_sell_arrow = (ImageView) view.findViewById(R.id.bank_sell_arrow);
            bank_buy_arrow = (ImageView) view.findViewById(R.id.bank_buy_arrow);
            bank_item = (LinearLayout) view.findViewById(R.id.bank_item);
        }
    }


    public BanksAdapter(List<BanksList> banksList) {
        this.myBanks = banksList;
    }

    /**
     * Maps a logo key to the drawable of the same name, so "b7" gives R.drawable.b7. Any key
     * outside "b1" to "b22" keeps the b1 default. A null key throws NullPointerException, because
     * a String switch calls hashCode. The method is static, so it needs no adapter instance.
     */
    static public int get_bank_logo(String logo){
        int drawable = R.drawable.b1;

        switch (logo){
            case "b1":
                drawable = R.drawable.b1;
                break;
            case "b2":
                drawable = R.drawable.b2;
                break;
            case "b3":
                drawable = R.drawable.b3;
                break;
            case "b4":
                drawable = R.drawable.b4;
                break;
            case "b5":
                drawable = R.drawable.b5;
                break;
            case "b6":
                drawable = R.drawable.b6;
                break;
            case "b7":
                drawable = R.drawable.b7;
                break;
            case "b8":
                drawable = R.drawable.b8;
                break;
            case "b9":
                drawable = R.drawable.b9;
                break;
            case "b10":
                drawable = R.drawable.b10;
                break;
            case "b11":
                drawable = R.drawable.b11;
                break;
            case "b12":
                drawable = R.drawable.b12;
                break;
            case "b13":
                drawable = R.drawable.b13;
                break;
            case "b14":
                drawable = R.drawable.b14;
                break;
            case "b15":
                drawable = R.drawable.b15;
                break;
            case "b16":
                drawable = R.drawable.b16;
                break;
            case "b17":
                drawable = R.drawable.b17;
                break;
            case "b18":
                drawable = R.drawable.b18;
                break;
            case "b19":
                drawable = R.drawable.b19;
                break;
            case "b20":
                drawable = R.drawable.b20;
                break;
            case "b21":
                drawable = R.drawable.b21;
                break;
            case "b22":
                drawable = R.drawable.b22;
                break;
        }

        return drawable;
    }

    /**
     * A true flag gives the green arrow and a false flag gives the red one.
     */
    private int get_bank_arrow(boolean b){
        return b ? R.drawable.green_arrow : R.drawable.red_arrow;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // lets the layout's size params apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.banks_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // RecyclerView passes a position in the range 0 to getItemCount()-1 of the shared list.
        BanksList b = myBanks.get(position);

        holder.bank_logo.setImageResource(get_bank_logo(b.getBank_logo()));
        holder.bank_ar.setText(b.getBank_ar());
        holder.bank_en.setText(b.getBank_en());
        // setText needs a CharSequence, so the Double is concatenated with "". For example, 15.7
        // shows as "15.7", and a null price shows as "null".
        holder.bank_buy.setText(""+b.getBank_buy());
        holder.bank_sell.setText(""+b.getBank_sell());

        // One flag drives both arrows, so the buy and sell arrows always point the same way.
        int trend = get_bank_arrow(b.getBank_arrow());
        holder.bank_buy_arrow.setImageResource(trend);
        holder.bank_sell_arrow.setImageResource(trend);


        // Even positions (0, 2, 4…) get pale green and odd ones get white. Both branches set a
        // color because a recycled row keeps its previous one.
        if(position%2 == 0)
            holder.bank_item.setBackgroundColor(Color.parseColor("#f5fdf8"));
        else
            holder.bank_item.setBackgroundColor(Color.WHITE);
    }

    @Override
    public int getItemCount() {
        // Follows the shared list's size at the moment of the call.
        return myBanks.size();
    }


}
