/*
 * Gives fragments a shared way to send HTTP requests through OkGo to one fixed server prefix plus
 * a relative path, with the saved token sent as a header, and passes the replies to callbacks
 * supplied by the caller. Each request method validates its arguments, builds the request, and can
 * show a shared loading dialog while the request runs. It then checks the body: HTML pages produce
 * a toast, code 501 clears the stored login data and leads to the login screen, and other codes
 * decide whether onSuccess runs. onCreate builds the dialog, so requests must start after it.
 */
package com.example.dxmarketaide.custom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.login.LoginPhoneActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract because subclasses must supply initView; the request helpers are protected so they are
 * called from subclasses.
 */
public abstract class ProgressBaseFragment extends BaseFragment {


    protected static final String TAG = ProgressBaseFragment.class.getSimpleName();
    /**
     * Scratch parameter map for subclasses, created empty in onCreate and cleared on success only
     * by requestPostToken and requestPostTaskToken, so values left here do not carry into the next
     * request after those replies.
     */
    protected Map<String, Object> mapParam = null;
    /**
     * Optional dialog assigned by subclasses; canCleDialog dismisses it only while it is showing
     * and then drops the reference.
     */
    protected BaseDialog mDialog;
    /**
     * Turns request maps into JSON bodies; complex map key serialization writes maps with
     * non-string keys as arrays of key/value pairs instead of using each key's toString.
     */
    protected Gson gson;
    /**
     * One loading dialog shared by every request of this fragment, built once in onCreate so that
     * showing and hiding reuse the same window.
     */
    private AlertDialog loadingDialog;
    /**
     * Bound to the main looper so the delayed dismiss runs on the UI thread; showDialog empties
     * its queue to cancel dismisses that are still pending.
     */
    private final Handler dismissHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapParam = new HashMap<>();
        Log.e(TAG, "map size==" + mapParam.size());
        gson = new GsonBuilder().enableComplexMapKeySerialization().create();

        // Inflated with a null parent because the view is handed to the dialog, which provides its
        // own container.
        View dialog = getLayoutInflater().inflate(R.layout.dialog_progress, null);
        loadingDialog = new AlertDialog.Builder(mContext, R.style.ProgressDialog)
                .setView(dialog).setCancelable(false).create();
        // Any dismissal of the loading dialog is routed back through dismissDialog.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissDialog();
            }
        });
    }

    @Override
    public abstract View initView();


    public void showDialog() {
        // Dropping pending dismisses first means a request that starts within 500 ms of the
        // previous one finishing keeps the dialog up, instead of the old delayed dismiss hiding it
        // in the middle of the new request.
        dismissHandler.removeCallbacksAndMessages(null);
        // Shown only when not already visible, so requests that overlap share one dialog instead
        // of calling show again.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    /**
     * Hides the loading dialog 500 ms later on the main thread instead of right away; calls made
     * while it is hidden post nothing. Several calls made while it is visible each post their own
     * dismiss, and the first one to run hides it.
     */
    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            //延迟500毫秒关闭加载框
            dismissHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Any exception from the dismiss, which runs up to 500 ms after the call, is
                    // caught and only printed.
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    /**
     * Closes the subclass dialog held in mDialog, if it is showing, and clears the field so it is
     * not dismissed twice.
     */
    public void canCleDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 请求回调
     */
    public interface RequestCallback {
        void onStart();

        /**
         * Unlike RequestCallbackData, the success hook here also receives paging values as
         * strings.
         */
        void onSuccess(String body, String totalCount, String currentPage);

        void onError();

        void onFinish();
    }

    /**
     * Posts map as a JSON body. Returns silently, with no callback at all, when canonical is empty
     * or map or callback is null. On success the raw body reaches callback only if it is non-empty
     * and not an HTML page, and its code is not 501, and it is not 301 without one of the two
     * special messages.
     */
    protected void requestPostToken(String canonical, Map<String, Object> map, boolean showDialog, RequestCallbackData callback) {
        if (TextUtils.isEmpty(canonical)) return;
        if (map == null) return;
        if (callback == null) return;

        Log.e(TAG, "post map size==" + map.size());

        PostRequest oPost = OkGo.post("http://api.example:8186/app" + canonical);
        // The token comes from stored preferences and defaults to an empty string, so a header is
        // sent even before any token has been saved.
        oPost.headers("token", (String) SPUtil.getData(mContext, "token", ""));
        oPost.upJson(gson.toJson(map));
        oPost.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                Log.e(TAG, "onStart");
                // The dialog is shown only when the caller asked for it, and onFinish hides it
                // under the same flag.
                if (showDialog) {
                    showDialog();
                }
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.e(TAG, "onFinish:");
                if (showDialog) {
                    dismissDialog();
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e(TAG, "onError:\n" + response.body());
                // Any failure shows a generic network-error toast; the body is only logged, never
                // parsed.
                ToastUtil.showToast(mContext, "网络连接异常，请检查网络是否开启!");
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                // mapParam is cleared before the reply is checked, so it starts empty for the next
                // request even when this body is later rejected.
                if (mapParam != null) {
                    mapParam.clear();
                }
                // An empty body ends handling without any callback; onFinish still hides the
                // dialog.
                if (TextUtils.isEmpty(response.body())) return;
                String responseData = response.body();
                // Called even when showDialog was false; dismissDialog does nothing unless the
                // dialog is visible.
                dismissDialog();
                // A body containing an HTML doctype is treated as a web page, not JSON: only a
                // toast about the phone card being unusable is shown, and no callback runs.
                if (responseData.contains("DOCTYPE html")) {
                    ToastUtil.showToast(mContext, "手机卡不可用已欠费，请联系运营商核对续费或者更换其他手机卡使用");
                    return;
                }
                // fastjson maps the reply onto BaseBean so code and msg can be checked before the
                // caller gets the raw body.
                BaseBean baseBean = JSON.parseObject(responseData, BaseBean.class);
                // Code 501: token, userId and loginBean are reset to empty strings, then a notice
                // shows the server msg rendered as HTML; its button closes the notice, opens
                // LoginPhoneActivity and calls BaseActivity.exit.
                if (baseBean.getCode() == 501) {
                    SPUtil.saveData(mContext, "token", "");
                    SPUtil.saveData(mContext, "userId", "");
                    SPUtil.saveData(mContext, "loginBean", "");
                    bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml(baseBean.getMsg()), "我知道了").setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomDialogCenter.bottomDialog.dismiss();
                            enterActivity(LoginPhoneActivity.class);
                            BaseActivity.exit();
                        }
                    });
                    return;
                } else if (baseBean.getMsg().equals("需要更新") || baseBean.getMsg().equals("解析失败")) {
                    callback.onSuccess(response.body());
                    return;
                } else if (baseBean.getCode() == 301) {
                    return;
                } else {
                    callback.onSuccess(response.body());
                }
            }
        });
    }


    /**
     * Same request, dialog and error handling as requestPostToken, but on success the body goes
     * straight to callback with no empty, HTML or code checks, so the caller must handle 501 and
     * error codes itself.
     */
    protected void requestPostTaskToken(String canonical, Map<String, Object> map, boolean showDialog, RequestCallbackData callback) {
        if (TextUtils.isEmpty(canonical)) return;
        if (map == null) return;
        if (callback == null) return;

        Log.e(TAG, "post map size==" + map.size());

        PostRequest oPost = OkGo.post("http://api.example:8186/app" + canonical);
        oPost.headers("token", (String) SPUtil.getData(mContext, "token", ""));
        oPost.upJson(gson.toJson(map));
        oPost.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                Log.e(TAG, "onStart");
                if (showDialog) {
                    showDialog();
                }
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.e(TAG, "onFinish:");
                if (showDialog) {
                    dismissDialog();
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e(TAG, "onError:\n" + response.body());
                ToastUtil.showToast(mContext, "网络连接异常，请检查网络是否开启!");
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (mapParam != null) {
                    mapParam.clear();
                }
                callback.onSuccess(response.body());
            }
        });
    }

    /**
     * Sends a GET with the map entries as query parameters. Only String and File values are sent,
     * a File as its path string (String.valueOf on a File gives getPath). Any other value type,
     * such as an Integer, is skipped without notice.
     */
    protected void requestGet(String canonical, Map<String, Object> map, boolean showDialog, RequestCallbackData callback) {
        if (TextUtils.isEmpty(canonical)) return;
        if (map == null) return;
        if (callback == null) return;

        Log.e(TAG, "post map size==" + map.size());

        GetRequest oPost = OkGo.get("http://api.example:8186/app" + canonical);
        oPost.headers("token", (String) SPUtil.getData(mContext, "token", ""));

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            if (entry.getValue() instanceof File) {
                File value = (File) entry.getValue();
                oPost.params(key, String.valueOf(value));
                Log.e(TAG, "请求参数：\t" + "key=" + key + "\t" + "value=" + value.getPath());
            } else if (entry.getValue() instanceof String) {
                String value = (String) entry.getValue();
                oPost.params(key, value);
                Log.e(TAG, "请求参数：\t" + "key=" + key + "\t" + "value=" + value);
            }
        }

        oPost.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                Log.e(TAG, "onStart");
                if (showDialog) {
                    showDialog();
                }
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.e(TAG, "onFinish:");
                if (showDialog) {
                    dismissDialog();
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e(TAG, "onError:\n" + response.body());
                ToastUtil.showToast(mContext, "网络连接异常，请检查网络是否开启!");
                // Unlike the POST helpers, this also hides the dialog on error and success; each
                // extra dismissDialog call made while the dialog is visible posts another delayed
                // dismiss, and the later ones find it already hidden.
                if (showDialog) {
                    dismissDialog();
                }
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (showDialog) {
                    dismissDialog();
                }
                Log.e(TAG, "onSuccess:\n" + response.body());
                // An empty body returns with no callback.
                if (TextUtils.isEmpty(response.body())) return;
                String responseData = response.body();
                if (responseData.contains("DOCTYPE html")) {
                    ToastUtil.showToast(mContext, "手机卡不可用已欠费，请联系运营商核对续费或者更换其他手机卡使用");
                    return;
                }
                BaseBean baseBean = JSON.parseObject(responseData, BaseBean.class);
                // Only code 501 is intercepted here; every other code, including errors, is passed
                // on to callback unchanged.
                if (baseBean.getCode() == 501) {

                    SPUtil.saveData(mContext, "token", "");
                    SPUtil.saveData(mContext, "userId", "");
                    SPUtil.saveData(mContext, "loginBean", "");
                    bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml(baseBean.getMsg()), "我知道了").setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomDialogCenter.bottomDialog.dismiss();
                            enterActivity(LoginPhoneActivity.class);
                            BaseActivity.exit();
                        }
                    });
                    return;
                } else {
                    callback.onSuccess(response.body());
                }
            }

        });
    }

    /**
     * 请求回调
     */
    public interface RequestCallbackData {
        void onStart();

        /**
         * Receives the raw response body string; parsing is left to the caller.
         */
        void onSuccess(String body);

        void onError();

        void onFinish();
    }

    /**
     * POST helper for list screens that also toggles llEmptyData. Code 0 hides it and passes the
     * body on; any other code except 501 shows it and toasts the server msg without calling
     * onSuccess. Unlike requestPostToken it leaves mapParam as it is.
     */
    protected void requestPostTokenList(String canonical, Map<String, Object> map, boolean showDialog, LinearLayout
            llEmptyData, RequestCallbackData callback) {
        if (TextUtils.isEmpty(canonical)) return;
        if (map == null) return;
        if (callback == null) return;

        Log.e(TAG, "post map size==" + map.size());

        PostRequest oPost = OkGo.post("http://api.example:8186/app" + canonical);
        oPost.headers("token", (String) SPUtil.getData(mContext, "token", ""));
        oPost.upJson(gson.toJson(map));
        oPost.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                Log.e(TAG, "onStart");
                if (showDialog) {
                    showDialog();
                }
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.e(TAG, "onFinish:");
                if (showDialog) {
                    dismissDialog();
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e(TAG, "onError:\n" + response.body());
                ToastUtil.showToast(mContext, "网络连接异常，请检查网络是否开启!");
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (TextUtils.isEmpty(response.body())) return;
                String responseData = response.body();
                dismissDialog();
                if (responseData.contains("DOCTYPE html")) {
                    ToastUtil.showToast(mContext, "手机卡不可用已欠费，请联系运营商核对续费或者更换其他手机卡使用");
                    return;
                }
                // Hidden before parsing so an earlier empty state does not stay on screen; the
                // HTML branch returns before this point and leaves the view unchanged.
                llEmptyData.setVisibility(View.GONE);
                BaseBean baseBean = JSON.parseObject(responseData, BaseBean.class);
                if (baseBean.getCode() == 501) {
                    SPUtil.saveData(mContext, "token", "");
                    SPUtil.saveData(mContext, "userId", "");
                    SPUtil.saveData(mContext, "loginBean", "");
                    bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml(baseBean.getMsg()), "我知道了").setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomDialogCenter.bottomDialog.dismiss();
                            enterActivity(LoginPhoneActivity.class);
                            BaseActivity.exit();

                        }
                    });
                    return;
                } else if (baseBean.getCode() == 0) {
                    llEmptyData.setVisibility(View.GONE);
                    callback.onSuccess(response.body());
                } else {
                    llEmptyData.setVisibility(View.VISIBLE);
                    ToastUtil.showToast(mContext, baseBean.getMsg());
                }
            }
        });
    }

    /**
     * Collection-list variant. Code 0 shows xRecyclerView, hides llEmptyData and calls onSuccess.
     * Any other code except 501 swaps the two views and resets the title text, with no toast and
     * no callback.
     */
    protected void requestPostCollectList(String canonical, Map<String, Object> map, boolean showDialog, LinearLayout
            llEmptyData, RecyclerView xRecyclerView, TextView tvCollectTitle, RequestCallbackData callback) {
        if (TextUtils.isEmpty(canonical)) return;
        if (map == null) return;
        if (callback == null) return;

        Log.e(TAG, "post map size==" + map.size());

        PostRequest oPost = OkGo.post("http://api.example:8186/app" + canonical);
        oPost.headers("token", (String) SPUtil.getData(mContext, "token", ""));
        oPost.upJson(gson.toJson(map));
        oPost.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                Log.e(TAG, "onStart");
                if (showDialog) {
                    showDialog();
                }
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.e(TAG, "onFinish:");
                if (showDialog) {
                    dismissDialog();
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e(TAG, "onError:\n" + response.body());
                ToastUtil.showToast(mContext, "网络连接异常，请检查网络是否开启!");
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (TextUtils.isEmpty(response.body())) return;
                String responseData = response.body();
                dismissDialog();
                if (responseData.contains("DOCTYPE html")) {
                    ToastUtil.showToast(mContext, "手机卡不可用已欠费，请联系运营商核对续费或者更换其他手机卡使用");
                    // The title is also reset on the HTML branch, which returns before the flag
                    // and views below are touched.
                    tvCollectTitle.setText("收藏");
                    return;
                }
                // The global flag is cleared for every non-HTML reply before the code is checked,
                // so it ends false even for 501 and error codes.
                ParamConstant.aBooleanCollect = false;
                llEmptyData.setVisibility(View.GONE);
                BaseBean baseBean = JSON.parseObject(responseData, BaseBean.class);
                if (baseBean.getCode() == 501) {
                    SPUtil.saveData(mContext, "token", "");
                    SPUtil.saveData(mContext, "userId", "");
                    SPUtil.saveData(mContext, "loginBean", "");
                    bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml(baseBean.getMsg()), "我知道了").setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomDialogCenter.bottomDialog.dismiss();
                            enterActivity(LoginPhoneActivity.class);
                            BaseActivity.exit();

                        }
                    });
                    return;
                } else if (baseBean.getCode() == 0) {
                    xRecyclerView.setVisibility(View.VISIBLE);
                    llEmptyData.setVisibility(View.GONE);
                    callback.onSuccess(response.body());
                } else {
                    tvCollectTitle.setText("收藏");
                    llEmptyData.setVisibility(View.VISIBLE);
                    xRecyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 请求回调
     */
    public interface RequestCallbackNoData {
        void onStart();

        /**
         * Same shape as RequestCallbackData: the success hook gets only the raw body.
         */
        void onSuccess(String body);

        void onError();

        void onFinish();
    }

    public interface RequestCallbackFailure {
        void onStart();

        /**
         * The success hook receives the body and, as separate strings, data and msg.
         */
        void onSuccess(String body, String data, String msg);

        void onError();

        void onFinish();
    }

}
