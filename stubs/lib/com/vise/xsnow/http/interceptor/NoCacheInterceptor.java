/*
 * Stand-in for vise XSnow's NoCacheInterceptor (library not served by any registry here): every
 * request goes to the network, never to a cache.
 */
package com.vise.xsnow.http.interceptor;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Response;

public class NoCacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build());
    }
}
