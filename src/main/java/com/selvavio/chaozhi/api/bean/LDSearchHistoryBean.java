/*
 * Two lists of SearchHistoryBean entries, history and hot, both null until assigned.
 */
package com.selvavio.chaozhi.api.bean;

import java.util.ArrayList;

public class LDSearchHistoryBean {

    public ArrayList<SearchHistoryBean> history_list;
    public ArrayList<SearchHistoryBean> hot_list;
}
