/*
 * Adds a generic page of rows and a total to the base status fields.
 */
package com.selvavio.chaozhi.api.response;

import java.util.ArrayList;

public class ListResponse<T> extends BaseResponse {
    public Page<T> data;

    public static class Page<M> {
        public int total;
        public ArrayList<M> rows;
    }
}
