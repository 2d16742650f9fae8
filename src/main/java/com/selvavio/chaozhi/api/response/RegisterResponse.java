package com.selvavio.chaozhi.api.response;

import com.selvavio.chaozhi.api.bean.TokenBean;

/**
 * Has the same shape as the login response: base status, a TokenBean payload and separate token
 * and expired strings. The two classes share no type beyond BaseResponse, so a field added to one
 * does not appear in the other.
 */
public class RegisterResponse extends BaseResponse {

    private TokenBean data;
    private String token;
    private String expired;

    public TokenBean getData() {
        return data;
    }

    public String getExpired() {
        return expired;
    }

    public String getToken() {
        return token;
    }

    public void setData(TokenBean data) {
        this.data = data;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
