/*
 * Holds one lazily created singleton that owns a Retrofit aimed at SessionStore's getApiUrl().
 * Requests pass through CommonParamsInterceptor and then HeaderInterceptor. init builds the OkHttp
 * client and Retrofit, and it must run before createService, since retrofit stays null until then.
 * A later init replaces the Retrofit only for services created afterwards.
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

/**
 * This mirrors RetrofitClient, but it targets getApiUrl() instead of getBaseUrlPublic(). Its
 * Retrofit is separate, so each client needs its own init.
 */
public class AltRetrofitClient {
    private Retrofit retrofit;

    private AltRetrofitClient() {

    }

    public static AltRetrofitClient getInstance() {
        return AltRetrofitClient.SingletonHolder.instance;
    }

    public <T> T createService(Class<?> cls) {
        //noinspection unchecked
        return (T) retrofit.create(cls);
    }

    public AltRetrofitClient init(int timeoutSec) {
        long readTime = 20L;
        long connectTime = 10L;
        long writeTime = 20L;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        CommonParamsInterceptor commonParamsInterceptor = new CommonParamsInterceptor();
        HeaderInterceptor headerInterceptor = new HeaderInterceptor();
        builder.addInterceptor(commonParamsInterceptor);
        builder.addInterceptor(headerInterceptor);
        // Any positive timeoutSec selects fixed values (connect 10 s, read 20 s, write 10 s), and
        // its own number is not used. Otherwise timeoutSec sets all three; e.g. init(0) gives no
        // timeouts, as OkHttp reads 0 as none.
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
        builder.retryOnConnectionFailure(true);
        // The base URL is read once here, so a change in SessionStore takes effect only after init
        // runs again.
        retrofit = new Retrofit.Builder()
                .baseUrl(SessionStore.Companion.getInstance().getApiUrl())
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Returns the singleton itself, which allows chaining init(...).createService(...).
        return getInstance();
    }

    /**
     * The JVM initializes this holder once, on the first getInstance() call, so exactly one
     * instance exists.
     */
    private static final class SingletonHolder {
        private static final AltRetrofitClient instance = new AltRetrofitClient();
    }
}
