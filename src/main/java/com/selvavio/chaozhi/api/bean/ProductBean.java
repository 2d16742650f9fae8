/*
 * A read-only holder with no setters or constructor, so its private fields can only be filled by
 * reflection-based parsing, and any absent value keeps null or 0.
 */
package com.selvavio.chaozhi.api.bean;

/**
 * A featured product. price is text ("0" means free), review_star the mean rating.
 */
public class ProductBean {
    private int id;
    private String name;
    private String img;
    /**
     * Kept as text, so a free product is found by comparing with "0" as a string; the value may
     * also be null.
     */
    private String price;
    private String original_price;
    private int review_num;
    /**
     * A float, so a mean such as 4.5 keeps its fraction.
     */
    private float review_star;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public int getReview_num() {
        return review_num;
    }

    public float getReview_star() {
        return review_star;
    }
}
