/*
 * Holds a list of product rows with a total count. The two are independent, and rows stays null
 * until set.
 */
package com.selvavio.chaozhi.api.response;

import com.selvavio.chaozhi.api.bean.ProductBean;

import java.util.ArrayList;

public class ProductResponse {
    private int total;
    private ArrayList<ProductBean> rows;

    public ArrayList<ProductBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setRows(ArrayList<ProductBean> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
