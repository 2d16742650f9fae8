/*
 * Adds shared parameters to every POST and GET passing through an OkHttp client: token when the
 * session has one, plus device, brand_id, version and did. Their values are read from SessionStore
 * on each call. Form-encoded POST bodies are rebuilt with the original fields first and the common
 * ones appended. An empty non-form POST body is replaced by a form holding only the common fields,
 * and any other body is sent as it is. GET requests get the same values as query parameters; other
 * methods pass through unchanged.
 */
package com.selvavio.chaozhi.network.interceptor;

import android.text.TextUtils;

import com.selvavio.chaozhi.data.SessionStore;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The common parameters interceptor.
 *
 */
public final class CommonParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");

        final SortedMap<String, Object> sortedMap = new TreeMap<>();
        Request request = chain.request();
        if (Intrinsics.areEqual(request.method(),"POST")) {
            RequestBody body = request.body();
            // Among non-form bodies, only an empty one is replaced, as Retrofit sends for a POST
            // with no declared fields. A null body, or one with content such as a JSON
            // RequestBody, keeps the original request.
            if (!(body instanceof FormBody)) {
                try {
                    // contentLength() may return -1 when the length is unknown, which keeps the
                    // original body. If it throws, the catch below also leaves the request
                    // untouched.
                    if (body != null && body.contentLength() == 0) {
                        FormBody formBody ;
                        FormBody.Builder bodyBuilder = new FormBody.Builder();
                        // The token is sent only when the session holds a non-empty one, so
                        // requests made before login carry no token field.
                        if (!TextUtils.isEmpty(SessionStore.Companion.getInstance().getToken())) {
                            String token = SessionStore.Companion.getInstance().getToken();
                            Intrinsics.checkNotNull(token);
                            // addEncoded takes the value as already percent-encoded, unlike
                            // addQueryParameter in the GET branch, which encodes each value.
                            bodyBuilder.addEncoded("token", token);
                        }
                        bodyBuilder.addEncoded("device", "android");
                        bodyBuilder.addEncoded("brand_id", SessionStore.Companion.getInstance().getChannelId());
                        bodyBuilder.addEncoded("version", SessionStore.Companion.getInstance().getChannel());

                        String did = SessionStore.Companion.getInstance().getDeviceId();
                        // A missing device id is sent as an empty did field rather than left out,
                        // so the same field names are always present.
                        bodyBuilder.addEncoded("did", did != null ? did : "");
                        formBody = bodyBuilder.build();
                        request = request.newBuilder()
                                .post(formBody)
                                .build();
                    }
                } catch (Exception e) {
                    // The error is only logged, and the unmodified request still proceeds below.
                    e.printStackTrace();
                }
            } else {
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                FormBody formBody = (FormBody) body;
                //增加原有参数
                if (request.body() != null) {
                    // Copies the caller's fields in their encoded form first, so they precede the
                    // common ones. A caller field sharing a name with a common one, e.g. token,
                    // ends up in the body twice.
                    for (int i = 0; i < formBody.size(); i++) {
                        bodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                    }
                }
                if (!TextUtils.isEmpty(SessionStore.Companion.getInstance().getToken())) {
                    String token = SessionStore.Companion.getInstance().getToken();
                    Intrinsics.checkNotNull(token);
                    bodyBuilder.addEncoded("token", token);
                }
                bodyBuilder.addEncoded("device", "android");
                bodyBuilder.addEncoded("brand_id", SessionStore.Companion.getInstance().getChannelId());
                bodyBuilder.addEncoded("version", SessionStore.Companion.getInstance().getChannel());
                String did = SessionStore.Companion.getInstance().getDeviceId();
                bodyBuilder.addEncoded("did", did != null ? did : "");
                // 根据请求类型构造新的请求
                FormBody newBody = bodyBuilder.build();
                Intrinsics.checkNotNullExpressionValue(newBody, "bodyBuilder.build()");
                // post() swaps in the new body but keeps the original URL and headers.
                request = request.newBuilder().post(newBody).build();
            }
        }else if(Intrinsics.areEqual( request.method(),"GET")){
            // addQueryParameter appends a parameter even if the URL already has one of that name,
            // and it percent-encodes each value.
            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            if (!TextUtils.isEmpty(SessionStore.Companion.getInstance().getToken())) {
                urlBuilder.addQueryParameter("token", SessionStore.Companion.getInstance().getToken());
            }
            urlBuilder.addQueryParameter("device", "android");
            urlBuilder.addQueryParameter("brand_id", SessionStore.Companion.getInstance().getChannelId());
            urlBuilder.addQueryParameter("version", SessionStore.Companion.getInstance().getChannel());
            String did = SessionStore.Companion.getInstance().getDeviceId();
            urlBuilder.addQueryParameter("did", did != null ? did : "");


            request = request.newBuilder().url(urlBuilder.build()).build();
        }

        // Proceeds with the rewritten request, or with the original one when no branch replaced
        // it.
        Response response = chain.proceed(request);
        Intrinsics.checkNotNullExpressionValue(response,"chain.proceed(request)");
        return response;
    }

}
