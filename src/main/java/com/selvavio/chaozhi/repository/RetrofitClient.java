/*
 * Keeps one lazily created singleton whose Retrofit targets SessionStore's getBaseUrlPublic(). It
 * uses Gson to parse responses and the RxJava2 adapter, so services return Flowable. Requests pass
 * through CommonParamsInterceptor, then HeaderInterceptor. init must run before createService,
 * because retrofit is set only there. Each later init rebuilds the client and re-reads the base
 * URL for services created afterwards.
 */
package com.selvavio.chaozhi.repository;

import com.selvavio.chaozhi.data.SessionStore;
import com.selvavio.chaozhi.network.interceptor.CommonParamsInterceptor;
import com.selvavio.chaozhi.network.interceptor.HeaderInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private Retrofit retrofit;

    private RetrofitClient() {

    }

    public static RetrofitClient getInstance() {
        return SingletonHolder.instance;
    }

    public <T> T createService(Class<?> cls) {
        //noinspection unchecked
        return (T) retrofit.create(cls);
    }

    public RetrofitClient init(int timeoutSec) {
        long readTime = 20L;
        long connectTime = 10L;
        long writeTime = 20L;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        CommonParamsInterceptor commonParamsInterceptor = new CommonParamsInterceptor();
        HeaderInterceptor headerInterceptor = new HeaderInterceptor();
        builder.addInterceptor(commonParamsInterceptor);
        builder.addInterceptor(headerInterceptor);
        // Any positive value gives connect 10 s, read 20 s and write 10 s. A timeoutSec of 0 sets
        // all three to 0, which OkHttp treats as no timeout.
        if (timeoutSec > 0) {
            builder.connectTimeout(connectTime, TimeUnit.SECONDS);
            builder.readTimeout(readTime, TimeUnit.SECONDS);
            writeTime = 10L;
        } else {
            builder.connectTimeout(timeoutSec, TimeUnit.SECONDS);
            builder.readTimeout(timeoutSec, TimeUnit.SECONDS);
            writeTime = timeoutSec;
        }
        builder.writeTimeout(writeTime, TimeUnit.SECONDS);
        // Lets OkHttp quietly retry a request after certain connection failures before reporting
        // an error.
        builder.retryOnConnectionFailure(true);
        retrofit = new Retrofit.Builder()
                .baseUrl(SessionStore.Companion.getInstance().getBaseUrlPublic())
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return getInstance();
    }

    private static final class SingletonHolder {
        private static final RetrofitClient instance = new RetrofitClient();
    }
}
