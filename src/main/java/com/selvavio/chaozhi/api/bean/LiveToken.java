/*
 * Holds a single string, read through its getter and never set here.
 */
package com.selvavio.chaozhi.api.bean;

/**
 * The token the live-class player is opened with.
 */
public class LiveToken {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
