/*
 * Stand-in for vise XSnow's HttpGlobalConfig (library not served by any registry here), with the
 * app's own HttpCallBackInterceptor hook. It builds the OkHttp client that every request uses.
 */
package com.vise.xsnow.http.config;

import com.vise.netexpand.convert.GsonConverterFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;

public class HttpGlobalConfig {

    /** Told the HTTP status of every response. */
    public interface httpCode {
        void callBack(int code);
    }

    private String baseUrl;
    private Map<String, String> globalHeaders;
    private long readTimeout = 60;
    private long writeTimeout = 60;
    private long connectTimeout = 60;
    private int retryCount;
    private int retryDelayMillis;
    private boolean cookie;
    private final List<Interceptor> interceptors = new ArrayList<>();
    private final List<Interceptor> networkInterceptors = new ArrayList<>();
    private Converter.Factory converterFactory = GsonConverterFactory.create();
    private httpCode httpCodeCallBack;
    private OkHttpClient client;
    private final CookieJar cookieJar = new MemoryCookieJar();

    public synchronized HttpGlobalConfig baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /** The map is kept, not copied: each request reads its entries when it is sent. */
    public synchronized HttpGlobalConfig globalHeaders(Map<String, String> globalHeaders) {
        this.globalHeaders = globalHeaders;
        return this;
    }

    public synchronized HttpGlobalConfig readTimeout(long seconds) {
        readTimeout = seconds;
        client = null;
        return this;
    }

    public synchronized HttpGlobalConfig writeTimeout(long seconds) {
        writeTimeout = seconds;
        client = null;
        return this;
    }

    public synchronized HttpGlobalConfig connectTimeout(long seconds) {
        connectTimeout = seconds;
        client = null;
        return this;
    }

    /** How many times a request that failed with an I/O error is sent again. */
    public synchronized HttpGlobalConfig retryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public synchronized HttpGlobalConfig retryDelayMillis(int retryDelayMillis) {
        this.retryDelayMillis = retryDelayMillis;
        return this;
    }

    /** Keeps the cookies that servers set, in memory, and sends them back. */
    public synchronized HttpGlobalConfig setCookie(boolean cookie) {
        this.cookie = cookie;
        client = null;
        return this;
    }

    /** The cache only applies to GET requests, which the app never sends, so nothing is cached. */
    public synchronized HttpGlobalConfig setHttpCache(boolean httpCache) {
        return this;
    }

    public synchronized HttpGlobalConfig interceptor(Interceptor interceptor) {
        replace(interceptors, interceptor);
        client = null;
        return this;
    }

    public synchronized HttpGlobalConfig networkInterceptor(Interceptor interceptor) {
        replace(networkInterceptors, interceptor);
        client = null;
        return this;
    }

    /** One interceptor per class: configuring again (a new Application) replaces the old one. */
    private static void replace(List<Interceptor> list, Interceptor interceptor) {
        Iterator<Interceptor> it = list.iterator();
        while (it.hasNext()) {
            if (it.next().getClass() == interceptor.getClass()) {
                it.remove();
            }
        }
        list.add(interceptor);
    }

    /** Turns response bodies into the callbacks' types (all but String). */
    public synchronized HttpGlobalConfig converterFactory(Converter.Factory factory) {
        converterFactory = factory;
        return this;
    }

    /** Requests are sent by the stand-in itself, not through Retrofit services, so no call adapter is used. */
    public synchronized HttpGlobalConfig callAdapterFactory(CallAdapter.Factory factory) {
        return this;
    }

    public synchronized HttpGlobalConfig HttpCallBackInterceptor(httpCode callBack) {
        httpCodeCallBack = callBack;
        return this;
    }

    public synchronized String getBaseUrl() {
        return baseUrl;
    }

    public synchronized Map<String, String> getGlobalHeaders() {
        return globalHeaders;
    }

    public synchronized int getRetryCount() {
        return retryCount;
    }

    public synchronized int getRetryDelayMillis() {
        return retryDelayMillis;
    }

    public synchronized Converter.Factory getConverterFactory() {
        return converterFactory;
    }

    public synchronized httpCode getHttpCodeCallBack() {
        return httpCodeCallBack;
    }

    public synchronized OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS);
            if (cookie) {
                builder.cookieJar(cookieJar);
            }
            builder.interceptors().addAll(interceptors);
            builder.networkInterceptors().addAll(networkInterceptors);
            client = builder.build();
        }
        return client;
    }

    /** Cookies by name, domain and path; expired ones are dropped. */
    private static class MemoryCookieJar implements CookieJar {
        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
            for (Cookie newCookie : newCookies) {
                Iterator<Cookie> it = cookies.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(newCookie.name()) && old.domain().equals(newCookie.domain())
                            && old.path().equals(newCookie.path())) {
                        it.remove();
                    }
                }
                cookies.add(newCookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie c = it.next();
                if (c.expiresAt() < System.currentTimeMillis()) {
                    it.remove();
                } else if (c.matches(url)) {
                    result.add(c);
                }
            }
            return result;
        }
    }
}
