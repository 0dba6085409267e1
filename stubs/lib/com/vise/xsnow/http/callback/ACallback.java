/*
 * Stand-in for vise XSnow's ACallback (library not served by any registry here). The type
 * argument that a subclass gives it decides how the response body is read (see BaseHttpRequest).
 * Both methods are called on the main thread.
 */
package com.vise.xsnow.http.callback;

public abstract class ACallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onFail(int errCode, String errMsg);
}
