/*
 * Stand-in for vise XSnow's PostRequest (library not served by any registry here): a form POST,
 * with an empty body when no field is given.
 */
package com.vise.xsnow.http.request;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class PostRequest extends BaseHttpRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected RequestBody body() {
        if (forms.isEmpty()) {
            return RequestBody.create(null, new byte[0]);
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (java.util.Map.Entry<String, String> entry : forms.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
