/*
 * Adds only the typed payload to BaseResponse; data stays null when an answer carries none.
 */
package com.selvavio.chaozhi.api.response;

/**
 * The answer envelope {code, msg, data}; T is the type of data.
 */
public class HttpResponse<T> extends BaseResponse {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
