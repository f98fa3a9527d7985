// Stand-in for OkGo's BodyRequest (com.lzy.okgo.request.base), not served by any registry: a request
// with a body for OkHttp 3.14.9: a JSON string (application/json), or the params as a form (multipart
// when a File is given).
package com.lzy.okgo.request.base;

import org.json.JSONObject;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds the body for POST and PUT; each file is sent as application/octet-stream here, whereas
 * the library guesses a file's type from its name.
 */
@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    protected String json;
    protected final LinkedHashMap<String, File> files = new LinkedHashMap<>();

    public BodyRequest(String url) {
        super(url);
    }

    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    public R upJson(JSONObject jsonObject) {
        this.json = String.valueOf(jsonObject);
        return (R) this;
    }

    public R params(String key, File file) {
        if (key != null && file != null) files.put(key, file);
        return (R) this;
    }

    protected RequestBody generateRequestBody() {
        if (json != null) {
            return RequestBody.create(MEDIA_TYPE_JSON, json);
        }
        if (!files.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                builder.addFormDataPart(e.getKey(), e.getValue().getName(), RequestBody.create(MEDIA_TYPE_STREAM, e.getValue()));
            }
            return builder.build();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.add(e.getKey(), e.getValue());
        }
        return builder.build();
    }
}
