/*
 * Holds one token string, null until parsing fills it.
 */
package com.selvavio.chaozhi.api.bean;

/**
 * The login token inside a login answer's data.
 */
public class TokenBean {
    private String token;

    public String getToken() {
        return token;
    }
}
