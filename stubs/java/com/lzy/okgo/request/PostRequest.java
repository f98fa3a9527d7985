// Stand-in for OkGo's PostRequest (com.lzy.okgo.request), not served by any registry: a POST through
// OkHttp 3.14.9 with a JSON body (upJson) or the params as a form (multipart when a File is given).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        return newBuilder(url).post(generateRequestBody()).build();
    }
}
