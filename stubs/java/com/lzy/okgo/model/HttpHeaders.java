// Stand-in for OkGo's HttpHeaders (com.lzy.okgo.model), not served by any registry: an ordered map of
// request headers handed on to OkHttp 3.14.9.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public HttpHeaders() {
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }
}
