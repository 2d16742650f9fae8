/*
 * Adds a Kotlin-style Companion holder whose two factory methods both build a new ApiException.
 */
package com.draroro.net;

/**
 * Thrown inside the Rx chain when an answer is not a success; TokenSingle hands it to onError.
 */
public class ApiException extends ApiError {
    public static final Companion Companion = new Companion();

    public ApiException(int code, String msg) {
        super(code, msg);
    }

    /**
     * A single instance lives in the static Companion field; its private constructor prevents
     * others.
     */
    public static final class Companion {
        private Companion() {
        }

        public ApiException error(int code, String msg) {
            return new ApiException(code, msg);
        }

        public ApiException create(int code, String msg) {
            return error(code, msg);
        }
    }
}
