/*
 * Carries a numeric code alongside the message. It is unchecked, so it can be thrown anywhere
 * without a throws clause.
 */
package com.draroro.net;

/**
 * An answer the caller is told about in onError: the envelope code (or -1 when the request
 * failed before an answer came back) and the message to show.
 */
public class ApiError extends RuntimeException {
    private final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
