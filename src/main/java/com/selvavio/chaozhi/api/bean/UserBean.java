/*
 * The type nests itself, so an id may sit at either level, and getUser() is null where there is no
 * nesting.
 */
package com.selvavio.chaozhi.api.bean;

/**
 * The signed-in user. Some answers wrap the user in a nested user object.
 */
public class UserBean {
    private int id;
    private UserBean user;

    public int getId() {
        return id;
    }

    public UserBean getUser() {
        return user;
    }
}
