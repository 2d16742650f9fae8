/*
 * Wrapper around the menu titles. The getter returns the list itself, possibly null.
 */
package com.selvavio.chaozhi.entity;

import java.util.ArrayList;

/**
 * The page's menu (showMenu bridge): the item titles, in order. Null until Gson fills it.
 */
public class Menu {
    private ArrayList<String> list;

    public ArrayList<String> getList() {
        return list;
    }
}
