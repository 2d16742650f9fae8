/*
 * Holds a list of news rows with a total count. Nothing ties total to rows.size(), and rows is
 * null when never set.
 */
package com.selvavio.chaozhi.api.response;

import com.selvavio.chaozhi.api.bean.NewBean;

import java.util.ArrayList;

public class NewsResponse {
    private int total;
    private ArrayList<NewBean> rows;

    public ArrayList<NewBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setRows(ArrayList<NewBean> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
