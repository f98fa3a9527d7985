// Stand-in for OkGo's HttpUtils (com.lzy.okgo.utils), not served by any registry: posts a Runnable to
// the main thread.
package com.lzy.okgo.utils;

import com.lzy.okgo.OkGo;

public class HttpUtils {
    public static void runOnUiThread(Runnable runnable) {
        OkGo.getInstance().getDelivery().post(runnable);
    }
}
