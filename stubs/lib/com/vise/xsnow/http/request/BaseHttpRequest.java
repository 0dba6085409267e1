/*
 * Stand-in for vise XSnow's request base (library not served by any registry here), written from
 * the app's calls. A request is built when request() is called (global headers read then), sent
 * on a background thread with OkHttp, retried on I/O errors as configured, and its result is
 * handed to the callback on the main thread.
 */
package com.vise.xsnow.http.request;

import android.os.Handler;
import android.os.Looper;

import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.config.HttpGlobalConfig;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;

/**
 * Request builders share this base: addForm and addHeader collect fields, subclasses supply the
 * body, and request() builds the POST at once, reporting a bad URL as ERROR_NETWORK without
 * sending anything. The send runs on a daemon pool thread, gives the status hook each response's
 * code, and retries I/O errors up to the retry count, sleeping the configured delay between tries.
 * A successful body is read whole, then handed over as text or converted to the callback's type
 * argument; a conversion error or a null result gives ERROR_PARSE. Every callback runs on the main
 * thread.
 */
public abstract class BaseHttpRequest<R extends BaseHttpRequest<R>> {
    /** Names the replacement server: its scheme, host and port replace those of every URL. */
    public static final String SERVER_PROPERTY = "yjxy.server";
    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_PARSE = -2;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "ViseHttp");
        thread.setDaemon(true);
        return thread;
    });

    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> forms = new LinkedHashMap<>();

    protected BaseHttpRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    /** A null value drops the field; other values are sent as their text. */
    public R addForm(String key, Object value) {
        if (value != null) {
            forms.put(key, String.valueOf(value));
        }
        return self();
    }

    public R addHeader(String key, String value) {
        if (value != null) {
            headers.put(key, value);
        }
        return self();
    }

    protected abstract RequestBody body();

    public <T> void request(final ACallback<T> callback) {
        final HttpGlobalConfig config = ViseHttp.CONFIG();
        final Request request;
        try {
            request = build(config);
        } catch (IllegalArgumentException | IllegalStateException e) {
            post(() -> callback.onFail(ERROR_NETWORK, e.getMessage()));
            return;
        }
        EXECUTOR.execute(() -> send(config, request, callback));
    }

    private Request build(HttpGlobalConfig config) {
        HttpUrl target = HttpUrl.parse(url);
        if (target == null) {
            if (config.getBaseUrl() == null) {
                throw new IllegalArgumentException("bad url: " + url);
            }
            target = HttpUrl.get(config.getBaseUrl()).resolve(url);
            if (target == null) {
                throw new IllegalArgumentException("bad url: " + url);
            }
        }
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            HttpUrl base = HttpUrl.get(server);
            target = target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        }
        Request.Builder builder = new Request.Builder().url(target).post(body());
        Map<String, String> global = config.getGlobalHeaders();
        if (global != null) {
            for (Map.Entry<?, ?> entry : global.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    private <T> void send(HttpGlobalConfig config, Request request, final ACallback<T> callback) {
        for (int attempt = 0; ; attempt++) {
            try (Response response = config.getClient().newCall(request).execute()) {
                final int code = response.code();
                final HttpGlobalConfig.httpCode hook = config.getHttpCodeCallBack();
                if (hook != null) {
                    post(() -> hook.callBack(code));
                }
                if (!response.isSuccessful()) {
                    final String message = response.message();
                    post(() -> callback.onFail(code, message));
                    return;
                }
                deliver(config, response.body(), callback);
                return;
            } catch (IOException e) {
                if (attempt >= config.getRetryCount()) {
                    post(() -> callback.onFail(ERROR_NETWORK, String.valueOf(e.getMessage())));
                    return;
                }
                try {
                    Thread.sleep(config.getRetryDelayMillis());
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    post(() -> callback.onFail(ERROR_NETWORK, "interrupted"));
                    return;
                }
            }
        }
    }

    /** The raw text when the callback asks for String, else the converter's object of the callback's type. */
    @SuppressWarnings("unchecked")
    private <T> void deliver(HttpGlobalConfig config, ResponseBody body, final ACallback<T> callback) throws IOException {
        String text = body.string();
        Type type = dataType(callback);
        final Object data;
        try {
            if (type == String.class) {
                data = text;
            } else {
                Converter<ResponseBody, ?> converter = config.getConverterFactory()
                        .responseBodyConverter(type, new Annotation[0], null);
                data = converter.convert(ResponseBody.create(body.contentType(), text));
            }
        } catch (RuntimeException | IOException e) {
            post(() -> callback.onFail(ERROR_PARSE, String.valueOf(e.getMessage())));
            return;
        }
        if (data == null) {
            post(() -> callback.onFail(ERROR_PARSE, "empty body"));
            return;
        }
        post(() -> callback.onSuccess((T) data));
    }

    /** The type argument that the callback's class gives ACallback; String when it names none. */
    private static Type dataType(ACallback<?> callback) {
        Class<?> c = callback.getClass();
        while (c.getSuperclass() != ACallback.class) {
            c = c.getSuperclass();
        }
        Type superType = c.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return String.class;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
