/*
 * Holds one bank's row: Arabic and English names, a logo key, buy and sell prices, and a trend
 * flag. BanksAdapter.get_bank_logo turns the logo key into a drawable. The constructor sets all
 * six of these values, and each has a getter and a setter.
 */
package com.sollaBex.dollarPrice;

public class BanksList {
    private String bank_ar, bank_en, bank_logo;
    private boolean bank_arrow;
    /**
     * These are boxed Doubles, so a price may be null. Unlike the other fields, they are
     * package-private.
     */
    Double bank_buy, bank_sell;
    private String genre;
    private String year;
    private String title;

    /**
     * The sell price comes before the buy price in this parameter list, so callers must pass them
     * in that order.
     */
    public BanksList(String bank_ar, String bank_en, String logo, Double bank_sell, Double bank_buy,boolean bank_arrow){
        this.bank_ar = bank_ar;
        this.bank_en = bank_en;
        this.bank_logo = logo;
        this.bank_sell = bank_sell;
        this.bank_buy = bank_buy;
        this.bank_arrow = bank_arrow;
    }

    public String getBank_logo() {
        return bank_logo;
    }

    public void setBank_logo(String bank_logo) {
        this.bank_logo = bank_logo;
    }

    public Double getBank_buy() {
        return bank_buy;
    }

    public void setBank_buy(Double bank_buy) {
        this.bank_buy = bank_buy;
    }

    public Double getBank_sell() {
        return bank_sell;
    }

    public void setBank_sell(Double bank_sell) {
        this.bank_sell = bank_sell;
    }

    public String getBank_ar() {
        return bank_ar;
    }

    public void setBank_ar(String bank_ar) {
        this.bank_ar = bank_ar;
    }

    public String getBank_en() {
        return bank_en;
    }

    public void setBank_en(String bank_en) {
        this.bank_en = bank_en;
    }

    /**
     * BanksAdapter shows the green arrow for true and the red arrow for false.
     */
    public boolean getBank_arrow() {
        return bank_arrow;
    }

    public void setBank_arrow(boolean arrow) {
        this.bank_arrow = arrow;
    }
}
