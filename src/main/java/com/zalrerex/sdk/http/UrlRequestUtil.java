/*
 * Sends a body-less GET to a url and, if that fails, to the same url on other hosts. doRequest
 * builds the candidate list from the first host group that contains the url's host, appends the
 * original url and hands the list to tryUrls. tryUrls requests one entry at a time and moves to
 * the next only when the current entry is empty or its request errors. In this file the listener
 * hears only about failures: 11000 for an empty url or an empty last entry, and 10006 for an error
 * on the last entry.
 */
package com.zalrerex.sdk.http;

import android.text.TextUtils;

import com.zalrerex.utils.NetMonitor;
import com.zalrerex.utils.StringUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class UrlRequestUtil {
    public interface OnRequestListener{
        void onRequestSuccess(String url);

        void onRequestFail(int errorCode, String msg);
    }

    /**
     * 根据域名组信息构建url集合，并逐个尝试请求{@link UrlRequestUtil#tryUrls(List, int, com.zalrerex.sdk.http.UrlRequestUtil.OnRequestListener)}
     * @param originalUrl
     * @param hostGroups
     * @param listener
     */
    public static void doRequest(String originalUrl, List<List<String>> hostGroups, OnRequestListener listener){
        if(TextUtils.isEmpty(originalUrl)){
            if(listener != null){
                listener.onRequestFail(11000, "url不能为null");
            }
            return;
        }

        List<String> urls = new ArrayList<>();
        if(hostGroups != null){
            String originalDomain = StringUtil.getHost(originalUrl);
            for(int groupIndex = 0; groupIndex < hostGroups.size(); groupIndex ++){
                List<String> hostGroup = hostGroups.get(groupIndex);
                if(hostGroup != null && hostGroup.contains(originalDomain)){
                    for(String host : hostGroup){
                        // replace swaps every occurrence of the host string. Example: host h1
                        // found in group [h2, h1] gives the url on h2, then the url unchanged; the
                        // append after the loop then adds the original once more.
                        String url = originalUrl.replace(originalDomain, host);
                        urls.add(url);
                    }
                    break;
                }
            }
        }
        urls.add(originalUrl);
        tryUrls(urls, 0, listener);
    }


    static void tryUrls(final List<String> urls, final int i, final OnRequestListener listener){
        if(urls == null || urls.size() == 0 || i > urls.size() - 1){
            return;
        }

        String url = urls.get(i);
        if(TextUtils.isEmpty(url)){
            if(i >= urls.size() - 1){
                if(listener != null){
                    listener.onRequestFail(11000, "加载失败");
                }
            }else{
                tryUrls(urls, i + 1, listener);
            }
            return;
        }

        // Without a network it returns without requesting anything and without notifying the
        // listener.
        if(!NetMonitor.isNetworkAvailable()){
            return;
        }

        // This observer ignores onSubscribe, so the request is never added to the shared
        // disposables and disposeAll does not stop it.
        ZalrerexRequests.getRxRequestNoBody2(url, new Observer<Response<Void>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<Void> voidResponse) {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                if(i >= urls.size() - 1){
                    if(listener != null){
                        listener.onRequestFail(10006, e.getMessage());
                    }
                }else{
                    tryUrls(urls, i + 1, listener);
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

}
