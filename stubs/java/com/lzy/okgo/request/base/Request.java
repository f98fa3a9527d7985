// Stand-in for OkGo's Request (com.lzy.okgo.request.base), not served by any registry: collects url,
// headers and params, builds an OkHttp 3.14.9 request and enqueues it on OkGo's shared client; the
// callback runs on the main thread: onStart -> onSuccess|onError -> onFinish.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public R headers(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
        return (R) this;
    }

    public R headers(HttpHeaders httpHeaders) {
        if (httpHeaders != null) headers.putAll(httpHeaders.headersMap);
        return (R) this;
    }

    public R params(String key, String value) {
        if (key != null && value != null) params.put(key, value);
        return (R) this;
    }

    /** Builds the OkHttp request for this method. */
    protected abstract okhttp3.Request generateRequest() throws Exception;

    protected okhttp3.Request.Builder newBuilder(String fullUrl) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(fullUrl);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        return builder;
    }

    public void execute(final Callback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
                okhttp3.Request request;
                try {
                    request = generateRequest();
                } catch (Exception e) {
                    deliverError(callback, null, e);
                    return;
                }
                OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Every transport failure goes to onError at once in this stub, unlike
                        // OkGo, which re-enqueues a call that failed with SocketTimeoutException
                        // up to its retry count (three by default) before reporting the error.
                        deliverError(callback, null, e);
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response rawResponse) {
                        int code = rawResponse.code();
                        if (code == 404 || code >= 500) {
                            rawResponse.close();
                            deliverError(callback, rawResponse, new IOException("network error! http response code is " + code));
                            return;
                        }
                        final T body;
                        try {
                            body = callback.convertResponse(rawResponse);
                        } catch (Throwable t) {
                            deliverError(callback, rawResponse, t);
                            return;
                        }
                        final Response<T> response = Response.success(body, rawResponse);
                        delivery.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(response);
                                callback.onFinish();
                            }
                        });
                    }
                });
            }
        });
    }

    private static <T> void deliverError(final Callback<T> callback, okhttp3.Response raw, Throwable t) {
        final Response<T> response = Response.error(raw, t);
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(response);
                callback.onFinish();
            }
        });
    }
}
