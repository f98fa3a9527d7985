// Stand-in for OkGo's Callback (com.lzy.okgo.callback), not served by any registry: what a request
// calls back on the main thread, in the order onStart -> onSuccess|onError -> onFinish.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    /** Turns the OkHttp response into the body type; runs on OkHttp's thread. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
