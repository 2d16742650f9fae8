/*
 * Wraps a list of library rows with a total count. Nothing ties total to rows.size(), and rows
 * stays null until it is set.
 */
package com.selvavio.chaozhi.api.response;

import com.selvavio.chaozhi.api.bean.DataLibraryBean;

import java.util.ArrayList;

public class DataLibraryResponse {
    private int total;
    private ArrayList<DataLibraryBean> rows;

    public ArrayList<DataLibraryBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setRows(ArrayList<DataLibraryBean> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
