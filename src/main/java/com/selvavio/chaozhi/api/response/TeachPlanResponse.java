/*
 * Holds a list of teaching plan subjects with a total count. Nothing ties the count to the list
 * size, and rows stays null until set.
 */
package com.selvavio.chaozhi.api.response;

import com.selvavio.chaozhi.api.bean.PlanSubject;

import java.util.ArrayList;

public class TeachPlanResponse {

    private int total;
    private ArrayList<PlanSubject> rows;

    public ArrayList<PlanSubject> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setRows(ArrayList<PlanSubject> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
