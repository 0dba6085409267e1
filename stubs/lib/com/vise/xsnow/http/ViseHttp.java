/*
 * Stand-in for vise XSnow's ViseHttp (library not served by any registry here), written from the
 * app's calls. It sends the app's requests through OkHttp; see request/BaseHttpRequest.
 */
package com.vise.xsnow.http;

import android.content.Context;

import com.vise.xsnow.http.config.HttpGlobalConfig;
import com.vise.xsnow.http.request.PostRequest;
import com.vise.xsnow.http.request.UploadRequest;

public class ViseHttp {
    private static final HttpGlobalConfig CONFIG = new HttpGlobalConfig();

    /** The stand-in needs no context: cookies stay in memory for the process. */
    public static void init(Context context) {
    }

    /** The one global configuration, read by every request when it is sent. */
    public static HttpGlobalConfig CONFIG() {
        return CONFIG;
    }

    /** A form POST to an absolute URL (or one relative to the configured base URL). */
    public static PostRequest POST(String url) {
        return new PostRequest(url);
    }

    /** A multipart POST carrying files (addFile) and form fields. */
    public static UploadRequest UPLOAD(String url) {
        return new UploadRequest(url);
    }
}
