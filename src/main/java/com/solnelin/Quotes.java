/*
 * Holds one row of the quotes table as a plain bean, and names that table and its columns in
 * string constants. The provider uses those constants to query the table, and LikedQuotesActivity
 * uses them to read cursor columns by name. isLiked is an int because it mirrors the liked column,
 * which the liked-quotes query matches against 1. utp is kept as a String and sorts that list in
 * descending order.
 */
package com.solnelin;

public class Quotes {
    private int id;
    private String categoryId;
    private String quote;
    private int isLiked;
    private String utp;
    public static final String TABLE_QUOTES = "quotes";
    public static final String QUOTES_ID = "_id";
    public static final String QUOTES_CATEGORY_ID = "category_id";
    public static final String QUOTES_QUOTE = "quote";
    public static final String QUOTES_IS_LIKED="liked";
    public static final String QUOTES_UTP="utp";

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getCategoryId() {
        return categoryId;
    }
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUtp() {
        return utp;
    }

    public void setUtp(String utp) {
        this.utp = utp;
    }
}
