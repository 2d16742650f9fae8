/*
 * Forces an Accept: application/json header on every request passing through this OkHttp
 * interceptor and leaves the rest of the request unchanged.
 */
package com.selvavio.chaozhi.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks for JSON: every answer of the API is the {code, msg, data} envelope. The token travels
 * in the form (CommonParamsInterceptor), not in a header.
 */
public final class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any earlier Accept value instead of adding a second one.
        Request request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .build();
        return chain.proceed(request);
    }
}
