/*
 * Wraps OkGo HTTP calls for activities, pairing them with a shared loading dialog and a common way
 * of sorting replies, and turns some task-creation replies into local database rows that are then
 * posted back to the server. Each request method first checks its arguments. It then builds a GET,
 * POST or PUT with a JSON body or with params, usually adding the stored token as a header. On
 * success the body is screened in this order: an empty body is dropped, an HTML body gets a fixed
 * toast, and code 501 clears the stored login and leads to phone login; anything left goes to a
 * caller callback or to built-in follow-up steps. The protected mapParam is shared scratch state:
 * several success handlers clear it, and the archive and add-phone steps fill it before posting.
 * The dial-number methods form a fixed chain: post the numbers, insert a Task and its TaskDetail
 * rows, then post those rows to "/task/Archive" or "/task/taskAddPhone".
 */
package com.example.dxmarketaide.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.example.dxmarketaide.HomeActivity;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.ArchiveBean;
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.dao.beandao.Task;
import com.example.dxmarketaide.dao.beandao.TaskDetail;
import com.example.dxmarketaide.dao.operation.DatabaseHelper;
import com.example.dxmarketaide.dao.utility.TaskDao;
import com.example.dxmarketaide.dao.utility.TaskDetailDao;
import com.example.dxmarketaide.login.LoginPhoneActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProgressBaseActivity extends BaseActivity {
    protected static final String TAG = "MyProgressBaseActivity";

    /**
     * Serializes parameter maps into JSON bodies for most request methods here.
     * enableComplexMapKeySerialization makes non-string map keys serialize as JSON structures
     * instead of through toString; plain String keys come out unchanged.
     */
    protected Gson gson;

    //加载动画dialog
    private AlertDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class runs first, so inherited members such as mContext and bottomDialogCenter
        // are set up by the base class before the dialog below is built.
        super.onCreate(savedInstanceState);

        // A fresh map is created on every onCreate, so the size logged on the next line is always
        // 0 here. Subclasses fill this map and pass it as paraMap.
        mapParam = new HashMap<>();

        Log.e(TAG, "map size==" + mapParam.size());

        gson = new GsonBuilder().enableComplexMapKeySerialization().create();

        // Inflated with a null parent because the AlertDialog supplies its own container once
        // setView is called.
        View loadingView = getLayoutInflater().inflate(R.layout.dialog_progress, null);
        // Built once per activity and reused by every request. setCancelable(false) keeps the back
        // key from closing it while a request runs.
        mLoadingDialog = new AlertDialog.Builder(this, R.style.ProgressDialog)
                .setView(loadingView)
                .setCancelable(false)
                .create();

        //关闭加载动画
        mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Runs after every dismissal. By then isShowing is false, so dismissDialog's check
            // stops it from scheduling another dismiss.
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissDialog();
            }
        });

    }

    /**
     * Called from each request's onStart when hasDialog is true. The isShowing check keeps
     * overlapping requests from showing the same dialog twice.
     */
    public void showDialog() {
        if (null != mLoadingDialog && !mLoadingDialog.isShowing()) {
            // Cancelability is reset on each show, so the back key still cannot close the dialog
            // even if something changed the setting since onCreate.
            mLoadingDialog.setCancelable(false);
            // mContext must be this activity, or another Activity, for the cast to succeed.
            // Showing is skipped while the activity is finishing, so no window is opened for an
            // activity that is closing.
            if (!((Activity) mContext).isFinishing()) {
                mLoadingDialog.show();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity that
        // owns it.
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Acts on the inherited mDialog, not on the loading dialog. It dismisses mDialog only while it
     * is showing, then drops the reference so the next check sees null.
     */
    public void canCleDialog(){
        if(mDialog!=null&&mDialog.isShowing()){
            mDialog.dismiss();
            mDialog=null;
        }
    }


    /**
     * 关闭加载动画
     */
    public void dismissDialog() {
        // The dialog is closed 500 ms after the call, not at once. Request handlers call this from
        // both onSuccess and onFinish, so two delayed dismisses can be queued for one request; the
        // second finds the dialog already dismissed, and the try/catch covers a dismiss that lands
        // after the window is gone.
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            //延迟500毫秒后关闭加载框
            new Handler().postDelayed(new Runnable() {
                // new Handler() binds to the Looper of the thread that calls dismissDialog, so the
                // delayed runnable runs on that same thread.
                @Override
                public void run() {
                    try {
                        mLoadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }


    //公共方法-----------------------------------------------------

    protected Map<String, Object> mapParam = null;

    /**
     * Contract for callers: onStart runs as the request begins, onError on transport failure, and
     * onFinish at the end. onSuccess runs only when the body passes the checks of the request
     * method that was used, and those checks differ by method.
     */
    public interface RequestCallbackData {

        void onStart();
        /**
         * Receives the raw body text, so parsing is up to the implementer. A JSONException thrown
         * here is caught and printed by every request method, so it never reaches OkGo.
         */
        void onSuccess(String resultJson) throws JSONException;
        void onFinish();
        void onError();
    }



    /**
     * Same lifecycle as RequestCallbackData, but onSuccess receives the whole OkGo Response and
     * cannot throw a checked exception.
     */
    public interface RequestCallbackDataMiss {

        void onStart();
        /**
         * Lets the caller read the status and headers as well as the body.
         */
        void onSuccess(Response<String> response);
        void onFinish();
        void onError();
    }

    /**
     * Login-style POST with no token header. Unlike the token methods it has no 501 branch: any
     * non-zero code shows the server msg and stops, so onSuccess sees only code 0. An empty path,
     * a null map or a null callback returns silently, without calling any callback.
     */
    protected void requestPostLogin(final String path, final Map<String, Object> paraMap, final boolean hasDialog, final RequestCallbackData requestCallbackData) {
        if (TextUtils.isEmpty(path)) return;
        if (paraMap == null) return;
        if (requestCallbackData == null) return;

        Log.e(TAG, "post map size==" + paraMap.size());
        // path is appended straight to the fixed base URL, so it must start with a slash, as in
        // "/task/Archive" used below.
        PostRequest<String> stringPostRequest = OkGo.post("http://appserver.example:8186/api" + path);
        // The body text is built here, before execute. Clearing mapParam in onSuccess therefore
        // cannot change what was already sent.
        stringPostRequest.upJson(gson.toJson(paraMap));

        stringPostRequest.execute(new StringCallback() {
            // Besides the caller's hook, onStart shows the loading dialog only when hasDialog is
            // true.
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                //开始请求时处理
                if (hasDialog) {
                    showDialog();
                }
                if (requestCallbackData != null) {
                    requestCallbackData.onStart();
                }
            }

            // onFinish runs after onSuccess or onError. It dismisses again and then calls the
            // caller's onFinish.
            @Override
            public void onFinish() {
                super.onFinish();
                //结束请求时处理
                if (hasDialog) {
                    dismissDialog();
                }
                if (requestCallbackData != null) {
                    requestCallbackData.onFinish();
                }
            }

            // Transport failures show a fixed network-error toast. The response body logged here
            // may be null or partial.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e(TAG, "onError:\n" + response.body());
                ToastUtil.showToast(mContext, "网络连接异常，请检查网络是否开启!");
                if (hasDialog) {
                    dismissDialog();
                }
                if (requestCallbackData != null) {
                    requestCallbackData.onError();
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                // Logs the full body before any check, including bodies that are rejected later.
                Log.e(TAG, "onSuccess:\n" + response.body());

                if (hasDialog) {
                    dismissDialog();
                }

                // Clears the shared mapParam even when paraMap was a different map. Callers that
                // reuse mapParam must fill it again before the next request.
                if (mapParam != null){
                    mapParam.clear();
                }

                // An empty or null body ends handling with no callback other than onFinish.
                if (TextUtils.isEmpty(response.body())) {
                    return;
                }

                String body = response.body();
                // Any body that contains the text "DOCTYPE html" is treated as an HTML page rather
                // than JSON. It gets the fixed SIM-card toast and is not parsed.
                if(body.contains("DOCTYPE html")){
                    ToastUtil.showToast(mContext, "手机卡不可用已欠费，请联系运营商核对续费或者更换其他手机卡使用");
                    return;
                }

                // fastjson reads only code and msg here. The callback still gets the raw body and
                // parses the rest itself.
                BaseBean resultsBean = JSON.parseObject(body, BaseBean.class);


                // For example, a body of {"code":3,"msg":"x"} toasts "x" and returns;
                // {"code":0,...} goes on to onSuccess.
                if (resultsBean.getCode() != 0) {
                    ToastUtil.showToast(mContext, resultsBean.getMsg());
                    return;
                }

                try {
                    requestCallbackData.onSuccess(response.body());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Token-authenticated POST used by the archive and add-phone steps. Only code 501 is caught
     * here; every other code, errors included, reaches onSuccess.
     */
    protected void requestPostToken(final String path, final Map<String, Object> paraMap, final boolean hasDialog, final RequestCallbackData requestCallbackData) {
        if (TextUtils.isEmpty(path)) return;
        if (paraMap == null) return;
        if (requestCallbackData == null) return;

        Log.e(TAG, "post map size==" + paraMap.size());
        PostRequest<String> stringPostRequest = OkGo.post("http://appserver.example:8186/api" + path);
        // Reads the stored token from SPUtil, falling back to an empty string when none is saved,
        // so the header is always present.
        stringPostRequest.headers("token", (String) SPUtil.getData(mContext, "token", ""));
        stringPostRequest.upJson(gson.toJson(paraMap));

        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                //开始请求时处理
                Log.e(TAG, "onStart");
                if (hasDialog) {
                    showDialog();
                }
                if (requestCallbackData != null) {
                    requestCallbackData.onStart();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                //结束请求时处理
                Log.e(TAG, "onFinish:");
                if (hasDialog) {
                    dismissDialog();
                }
                if (requestCallbackData != null) {
                    requestCallbackData.onFinish();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e(TAG, "onError:\n" + response.body());
                ToastUtil.showToast(mContext, "网络连接异常，请检查网络是否开启!");
                if (hasDialog) {
                    dismissDialog();
                }
                if (requestCallbackData != null) {
                    requestCallbackData.onError();
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (hasDialog) {
                    dismissDialog();
                }

                // Clears the shared map after the reply. onTaskArchive and onTaskAddPhone pass
                // mapParam in, so their keys are gone once this handler runs.
                if (mapParam != null){
                    mapParam.clear();
                }

                if (TextUtils.isEmpty(response.body())) {
                    return;
                }

                String body = response.body();
                if(body.contains("DOCTYPE html")){
                    ToastUtil.showToast(mContext, "手机卡不可用已欠费，请联系运营商核对续费或者更换其他手机卡使用");
                    return;
                }

                // The reply is parsed as BaseBean only to read code and msg for the checks below.
                BaseBean resultsBean = JSON.parseObject(body, BaseBean.class);
                // 501 marks an invalid token (token失效). The stored token, userId and loginBean are
                // blanked first, so later requests send an empty token even if the user never taps
                // the dialog.
                if (resultsBean.getCode() == 501) {
                    //token失效
                    SPUtil.saveData(mContext, "token","");
                    SPUtil.saveData(mContext, "userId","");
                    SPUtil.saveData(mContext, "loginBean","");
                    // The server msg is rendered as HTML in the bottom dialog. Only tapping the
                    // button dismisses it, opens the phone-login activity, and calls exit() and
                    // then finish().
                    bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml(resultsBean.getMsg()), "我知道了")
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                    enterActivity(LoginPhoneActivity.class);
                                    exit();
                                    finish();
                                }
                            });

                    // Returning here skips the caller's onSuccess, but OkGo still calls onFinish,
                    // so the caller's onFinish still runs.
                    return;
                }

                // These two exact msg texts lead to the same onSuccess call as the default path
                // below. Callers must therefore check the code themselves, as onTaskArchive does
                // with ArchiveBean.getCode().
                if (resultsBean.getMsg().equals("需要更新") || resultsBean.getMsg().equals("解析失败")) {
                    try {
                        requestCallbackData.onSuccess(response.body());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                // Reached for code 0 and for any other code except 501.
                try {
                    requestCallbackData.onSuccess(response.body());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Same triage as requestPostToken, but the callback gets the whole Response and the two msg
     * texts are not singled out.
     */
    protected void requestPostTokenMiss(final String path, final Map<String, Object> paraMap, final boolean hasDialog, final RequestCallbackDataMiss requestCallbackData) {
        if (TextUtils.isEmpty(path)) return;
        if (paraMap == null) return;
        if (requestCallbackData == null) return;

        Log.e(TAG, "post map size==" + paraMap.size());
        PostRequest<String> stringPostRequest = OkGo.post("http://appserver.example:8186/api" + path);
        stringPostRequest.headers("token", (String) SPUtil.getData(mContext, "token", ""));
        stringPostRequest.upJson(gson.toJson(paraMap));

        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                //开始请求时处理
                Log.e(TAG, "onStart");
                if (hasDialog) {
                    showDialog();
                }
                if (requestCallbackData != null) {
                    requestCallbackData.onStart();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                //结束请求时处理
                Log.e(TAG, "onFinish:");
                if (hasDialog) {
                    dismissDialog();
                }
                if (requestCallbackData != null) {
                    requestCallbackData.onFinish();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e(TAG, "onError:\n" + response.body());
                ToastUtil.showToast(mContext, "网络连接异常，请检查网络是否开启!");
                if (hasDialog) {
                    dismissDialog();
                }
                if (requestCallbackData != null) {
                    requestCallbackData.onError();
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (hasDialog) {
                    dismissDialog();
                }

                if (mapParam != null){
                    mapParam.clear();
                }

                if (TextUtils.isEmpty(response.body())) {
                    return;
                }

                String body = response.body();
                if(body.contains("DOCTYPE html")){
                    ToastUtil.showToast(mContext, "手机卡不可用已欠费，请联系运营商核对续费或者更换其他手机卡使用");
                    return;
                }

                BaseBean resultsBean = JSON.parseObject(body, BaseBean.class);
                if (resultsBean.getCode() == 501) {
                    //token失效
                    SPUtil.saveData(mContext, "token","");
                    SPUtil.saveData(mContext, "userId","");
                    SPUtil.saveData(mContext, "loginBean","");
                    bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml(resultsBean.getMsg()), "我知道了")
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                    enterActivity(LoginPhoneActivity.class);
                                    exit();
                                    finish();
                                }
                            });

                    return;
                }

                // No try/catch is needed here because RequestCallbackDataMiss.onSuccess declares
                // no checked exception.
                requestCallbackData.onSuccess(response);

            }
        });
    }


    /**
     * Posts to a full URL supplied by the caller, with the caller's HttpHeaders instead of the
     * stored token. The fixed base URL is not used.
     */
    protected void requestPostHeaders(final String url, final Map<String, Object> paraMap, final HttpHeaders headers,final boolean hasDialog, final RequestCallbackData requestCallbackData) {
        if (TextUtils.isEmpty(url)) return;
        if (paraMap == null) return;
        if (requestCallbackData == null) return;

        Log.e(TAG, "post map size==" + paraMap.size());
        PostRequest<String> stringPostRequest = OkGo.post(url);
        stringPostRequest.headers(headers);
        // The body comes from org.json's JSONObject built from the map, not from gson, so values
        // are converted by org.json's rules.
        stringPostRequest.upJson(new JSONObject(paraMap));

        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                //开始请求时处理
                Log.e(TAG, "onStart");
                if (hasDialog) {
                    showDialog();
                }
                if (requestCallbackData != null) {
                    requestCallbackData.onStart();
                }
            }

            // The handlers are declared in a different order here, but OkGo still calls onStart,
            // then onSuccess or onError, then onFinish.
            @Override
            public void onSuccess(Response<String> response) {
                if (hasDialog) {
                    dismissDialog();
                }

                // The shared mapParam is cleared here too, whatever map was sent.
                if (mapParam != null){
                    mapParam.clear();
                }

                if (TextUtils.isEmpty(response.body())) {
                    return;
                }

                String body = response.body();
                if(body.contains("DOCTYPE html")){
                    ToastUtil.showToast(mContext, "手机卡不可用已欠费，请联系运营商核对续费或者更换其他手机卡使用");
                    return;
                }

                BaseBean resultsBean = JSON.parseObject(body, BaseBean.class);
                // 501 handling matches the token methods. Any other code, errors included, goes
                // straight to onSuccess.
                if (resultsBean.getCode() == 501) {
                    //token失效
                    SPUtil.saveData(mContext, "token","");
                    SPUtil.saveData(mContext, "userId","");
                    SPUtil.saveData(mContext, "loginBean","");
                    bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml(resultsBean.getMsg()), "我知道了")
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                    enterActivity(LoginPhoneActivity.class);
                                    exit();
                                    finish();
                                }
                            });

                    return;
                }

                try {
                    requestCallbackData.onSuccess(response.body());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                //结束请求时处理
                Log.e(TAG, "onFinish:");
                if (hasDialog) {
                    dismissDialog();
                }
                if (requestCallbackData != null) {
                    requestCallbackData.onFinish();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e(TAG, "onError:\n" + response.body());
                ToastUtil.showToast(mContext, "网络连接异常，请检查网络是否开启!");
                if (hasDialog) {
                    dismissDialog();
                }
                if (requestCallbackData != null) {
                    requestCallbackData.onError();
                }
            }
        });
    }

    /**
     * POST with no token and no code check. Any non-empty, non-HTML body reaches onSuccess
     * whatever its code, so the caller must read the code.
     */
    protected void requestPost(final String path, final Map<String, Object> paraMap, final boolean hasDialog, final RequestCallbackData requestCallbackData) {
        if (TextUtils.isEmpty(path)) return;
        if (paraMap == null) return;
        if (requestCallbackData == null) return;

        Log.e(TAG, "post map size==" + paraMap.size());
        PostRequest<String> stringPostRequest = OkGo.post("http://appserver.example:8186/api" + path);
        stringPostRequest.upJson(gson.toJson(paraMap));

        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                //开始请求时处理
                Log.e(TAG, "onStart");
                if (hasDialog) {
                    showDialog();
                }
                if (requestCallbackData != null) {
                    requestCallbackData.onStart();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                //结束请求时处理
                Log.e(TAG, "onFinish:");
                if (hasDialog) {
                    dismissDialog();
                }
                if (requestCallbackData != null) {
                    requestCallbackData.onFinish();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e(TAG, "onError:\n" + response.body());
                ToastUtil.showToast(mContext, "网络连接异常，请检查网络是否开启!");
                if (hasDialog) {
                    dismissDialog();
                }
                if (requestCallbackData != null) {
                    requestCallbackData.onError();
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (hasDialog) {
                    dismissDialog();
                }

                // mapParam is cleared before the body checks, so it is cleared even when the body
                // turns out empty or HTML.
                if (mapParam != null){
                    mapParam.clear();
                }

                if (TextUtils.isEmpty(response.body())) {
                    return;
                }

                String body = response.body();
                if(body.contains("DOCTYPE html")){
                    ToastUtil.showToast(mContext, "手机卡不可用已欠费，请联系运营商核对续费或者更换其他手机卡使用");
                    return;
                }

                try {
                    requestCallbackData.onSuccess(response.body());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * GET with the token header and the map sent as query params. Only File and String values are
     * added; any other value, such as an Integer 5, is skipped. Unlike the POST methods, it leaves
     * mapParam untouched.
     */
    protected void requestGet(final String path, final Map<String, Object> paraMap, final boolean hasDialog, final RequestCallbackData requestCallbackData) {
        if (TextUtils.isEmpty(path)) return;
        if (paraMap == null) return;
        if (requestCallbackData == null) return;

        // The log text says "post" although this builds a GET.
        Log.e(TAG, "post map size==" + paraMap.size());
        GetRequest<String> stringGetRequest = OkGo.get("http://appserver.example:8186/api" + path);
        stringGetRequest.headers("token", (String) SPUtil.getData(mContext, "token", ""));
        for (Map.Entry<String, Object> entrys : paraMap.entrySet()) {
            String key = entrys.getKey();

            // A File is sent as its path string via toString, not as file content, because a GET
            // carries no body.
            if (entrys.getValue() instanceof File) {
                File values = (File) entrys.getValue();

                stringGetRequest.params(key, values.toString());

                Log.e(TAG, "请求参数：\t" + "key=" + key + "\t" + "value=" + values.getPath());
            } else if (entrys.getValue() instanceof String) {
                String values = (String) entrys.getValue();

                stringGetRequest.params(key, values);
                Log.e(TAG, "请求参数：\t" + "key=" + key + "\t" + "value=" + values);
            }
        }

        stringGetRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                //开始请求时处理
                Log.e(TAG, "onStart");
                if (hasDialog) {
                    showDialog();
                }
                if (requestCallbackData != null) {
                    requestCallbackData.onStart();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                //结束请求时处理
                Log.e(TAG, "onFinish:");
                if (hasDialog) {
                    dismissDialog();
                }
                if (requestCallbackData != null) {
                    requestCallbackData.onFinish();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e(TAG, "onError:\n" + response.body());
                ToastUtil.showToast(mContext, "网络连接异常，请检查网络是否开启!");
                if (hasDialog) {
                    dismissDialog();
                }
                if (requestCallbackData != null) {
                    requestCallbackData.onError();
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (hasDialog) {
                    dismissDialog();
                }

                // Logged after the dismiss call but before any check, so empty and HTML bodies
                // also appear in the log.
                Log.e(TAG, "onSuccess:\n" + response.body());

                if (TextUtils.isEmpty(response.body())) {
                    return;
                }

                String body = response.body();
                if(body.contains("DOCTYPE html")){
                    ToastUtil.showToast(mContext, "手机卡不可用已欠费，请联系运营商核对续费或者更换其他手机卡使用");
                    return;
                }

                // 501 is handled as in the token POSTs; every other code reaches onSuccess.
                BaseBean resultsBean = JSON.parseObject(body, BaseBean.class);
                if (resultsBean.getCode() == 501) {
                    //token失效
                    SPUtil.saveData(mContext, "token","");
                    SPUtil.saveData(mContext, "userId","");
                    SPUtil.saveData(mContext, "loginBean","");
                    bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml(resultsBean.getMsg()), "我知道了")
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                    enterActivity(LoginPhoneActivity.class);
                                    exit();
                                    finish();
                                }
                            });

                    return;
                }

                try {
                    requestCallbackData.onSuccess(response.body());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 创建任务上传，保存号码后归档
     * @param path
     * @param paraMap
     * @param hasDialog
     */
    protected void requestPostDialNumber(final String path, final Map<String, Object> paraMap, final boolean hasDialog, String taskName, Map<String, Object> mobileMapParam) {
        // Posts numbers for a new task and, on code 0, stores the task locally and archives it. It
        // takes no callback; all follow-up is built in. The reply's data must be an array of
        // objects, each mapping a number to an integer gray value. mobileMapParam supplies the
        // display name for each number.
        if (TextUtils.isEmpty(path)) return;
        if (paraMap == null) return;

        Log.e(TAG, "post map size==" + paraMap.size());
        PostRequest<String> stringPostRequest = OkGo.post("http://appserver.example:8186/api" + path);
        stringPostRequest.headers("token", (String) SPUtil.getData(mContext, "token", ""));
        stringPostRequest.upJson(gson.toJson(paraMap));

        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                // There is no caller callback, so onStart, onFinish and onError only drive the
                // dialog and the toast.
                super.onStart(request);
                //开始请求时处理
                Log.e(TAG, "onStart");
                if (hasDialog) {
                    showDialog();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                //结束请求时处理
                Log.e(TAG, "onFinish:");
                if (hasDialog) {
                    dismissDialog();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e(TAG, "onError:\n" + response.body());
                ToastUtil.showToast(mContext, "网络连接异常，请检查网络是否开启!");
                if (hasDialog) {
                    dismissDialog();
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                // Dismisses whatever hasDialog was. With hasDialog false the dialog is not
                // showing, so the check in dismissDialog makes this a no-op.
                dismissDialog();

                if (TextUtils.isEmpty(response.body())) {
                    return;
                }

                String body = response.body();
                if(body.contains("DOCTYPE html")){
                    ToastUtil.showToast(mContext, "手机卡不可用已欠费，请联系运营商核对续费或者更换其他手机卡使用");
                    return;
                }

                // Parsed as a generic fastjson object because the data array is needed, not just
                // code and msg.
                com.alibaba.fastjson.JSONObject resultObject = com.alibaba.fastjson.JSONObject.parseObject(body);
                JSONArray jsonArrayMobile = resultObject.getJSONArray("data");
                // The code is read through string concatenation and then parsed back to int. For a
                // code of 501 this yields the int 501.
                int code = Integer.parseInt("" + resultObject.getInteger("code"));

                // Token-expiry handling as in the other token methods. Nothing is written to the
                // database on this path.
                if (code == 501) {
                    //token失效
                    SPUtil.saveData(mContext, "token","");
                    SPUtil.saveData(mContext, "userId","");
                    SPUtil.saveData(mContext, "loginBean","");
                    bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml(resultObject.getString("msg")), "我知道了")
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                    enterActivity(LoginPhoneActivity.class);
                                    exit();
                                    finish();
                                }
                            });
                    return;
                }

                // Any other non-zero code is parsed again as BaseBean only to toast its msg.
                // Nothing is stored.
                if (code != 0) {
                    BaseBean resultsBean = JSON.parseObject(body, BaseBean.class);
                    ToastUtil.showToast(mContext, resultsBean.getMsg());
                    return;
                }


                // A code of 0 creates the local task. This depends on ParamConstant.userBean and
                // its user info already being loaded, because the nickname and id are read from
                // them.
                TaskDao taskDao = new TaskDao(mContext);
                String createTime = ValidatorUtils.getTime();
                String timeMillis = ValidatorUtils.getTimeMillis()+"";
                // The count argument is the number of objects in data, not the number of keys. For
                // data [{"p1":0},{"p2":1}] it is "2" with two rows; for [{"p1":0,"p2":1}] it is
                // "1", yet two rows are inserted below.
                Task task = new Task(timeMillis,taskName,ParamConstant.userBean.getUserInfo().getNickName(),
                        jsonArrayMobile.size()+"","0", "0", createTime,"0", "0","0",
                        ParamConstant.userBean.getUserInfo().getId(),"","0", null);
                // The task is inserted before any detail row, and each TaskDetail below carries
                // task.getId() as its task link.
                taskDao.insert(task);


                //循环保存号码
                TaskDetailDao taskDetailDao = new TaskDetailDao(mContext);

                // Opens a connection on the writable database and turns auto-commit off, so the
                // inserts made before the commit below are written together.
                AndroidDatabaseConnection conn = new AndroidDatabaseConnection(DatabaseHelper.getInstance(mContext).getWritableDatabase(), true);
                Dao<TaskDetail,Integer> dao = null;
                try {
                    // If getting the DAO fails, the exception is only printed and dao stays null
                    // for the commit step.
                    dao = DatabaseHelper.getInstance(mContext).getDao(TaskDetail.class);
                    dao.setAutoCommit(conn, false);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // Each key of each data object is one number, and its value is read as gray.
                // fastjson's getIntValue returns 0 when the value is null.
                for (int i = 0; i < jsonArrayMobile.size(); i++) {
                    com.alibaba.fastjson.JSONObject jsonObjectMobile = jsonArrayMobile.getJSONObject(i);//得到每个对象
                    Set<String> set = jsonObjectMobile.keySet();
                    for (String key : set) {
                        int gray = jsonObjectMobile.getIntValue(key);

                        // Each new row starts with all its yes/no flags set to "否" and its
                        // counters set to "0". Only the number, gray and task id vary.
                        TaskDetail taskDetail = new TaskDetail(key, "否", "否", "否", "否", "0", "0", gray+"", "否", task.getId(),0,0,"否");

                        // String.valueOf turns a missing entry into the text "null", which is why
                        // the literal is tested. For example, a number absent from mobileMapParam
                        // gets the name "".
                        String s = String.valueOf(mobileMapParam.get(key));
                        if (!TextUtils.isEmpty(s) && !s.equals("null")){

                        }else {
                            s = "";
                        }
                        taskDetail.setName(s);

                        taskDetailDao.insert(taskDetail);
                    }
                }
                // Commits the batch, then restores auto-commit so later work on the same
                // connection commits on its own again.
                try {

                    dao.commit(conn);
                    dao.setAutoCommit(conn, true);
                } catch (SQLException e) {
                    e.printStackTrace();

                }


                // Archiving reads the stored rows back, so it must run after the commit above.
                onTaskArchive(task);

            }
        });
    }

    /**
     * 创建任务归档
     */
    void onTaskArchive(Task task) {
        // Sends a fixed analytics event id, then builds the archive payload from every detail row
        // of the task and posts it with requestPostToken. On code 0 it saves the server's task id
        // locally and finishes the activity.
        MobclickAgent.onEvent(mContext, "071325");

        TaskDetailDao taskDetailDao = new TaskDetailDao(mContext);
        // Rows are read back from the database rather than taken from memory, so the stored names
        // and flags are what get sent.
        List<TaskDetail> phoneDeTail = taskDetailDao.queryByTask(task.getId());

        List<JSONObject> jsonObjectPhone = new ArrayList<>();
        // Each row becomes an object with nine fields. If a put throws JSONException, it is
        // printed and the partly filled object is still added.
        for (int i = 0; i < phoneDeTail.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", phoneDeTail.get(i).getName());
                jsonObject.put("phone", phoneDeTail.get(i).getPhone());

                jsonObject.put("isCalled", phoneDeTail.get(i).getIsCall());
                jsonObject.put("isCollect", phoneDeTail.get(i).getIsCollect());
                jsonObject.put("isWechat", phoneDeTail.get(i).getIsWechat());
                jsonObject.put("isMsg", phoneDeTail.get(i).getIsMsg());

                jsonObject.put("lastCallTime", phoneDeTail.get(i).getLastCallTime());
                jsonObject.put("lastCallLong", phoneDeTail.get(i).getLastCallLong());
                jsonObject.put("gray", phoneDeTail.get(i).getGray());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonObjectPhone.add(jsonObject);
        }

        // calledNum is "0" unless task.getGraySize() is non-null. In that case it is the number of
        // rows that queryIsGraySize returns for this task.
        String sizeGray = "0";
        if (task.getGraySize() != null){
            List<TaskDetail> phoneGray = taskDetailDao.queryIsGraySize(task.getId());
            sizeGray = phoneGray.size()+"";
        }

        // Writes into the shared mapParam without clearing it first, so any keys already in it are
        // sent along with these.
        mapParam.put("taskName", task.getTaskName());
        mapParam.put("actName", task.getActName());
        mapParam.put("createTime", task.getTimeMillis());
        mapParam.put("calledNum", sizeGray);
        mapParam.put("sumNum", jsonObjectPhone.size());
        mapParam.put("subscript", task.getSign());
        // ArrayList.toString joins each JSONObject's JSON text with ", " inside brackets.
        // phoneDetail is therefore a string holding a JSON array, such as [{"name":"a",...},
        // {"name":"b",...}].
        mapParam.put("phoneDetail", jsonObjectPhone.toString());

        // The public and mission fields are sent only when the task has a non-empty company type.
        if (!TextUtils.isEmpty(task.getTaskCompanyType())){
            mapParam.put("public", task.getTaskCompanyType());
            mapParam.put("mission", task.getMission());
        }

        // taskId "0" is what this archive request sends for a task that has no server id yet.
        mapParam.put("taskId", "0");

        // requestPostToken shows and dismisses the dialog itself and clears mapParam once the
        // reply arrives.
        requestPostToken("/task/Archive", mapParam, true, new RequestCallbackData() {
            @Override
            public void onSuccess(String resultJson) throws JSONException {
                // The code is checked again here because requestPostToken passes every code except
                // 501 to onSuccess.
                ArchiveBean archiveBean = JSON.parseObject(resultJson, ArchiveBean.class);

                if (archiveBean.getCode() != 0) {
                    ToastUtil.showToast(mContext, archiveBean.getMsg());
                    return;
                }

                TaskDao taskDao = new TaskDao(mContext);
                // The server's task id from data is stored as a string on the local task, then the
                // whole row is updated.
                task.setTaskIdCompany(String.valueOf(archiveBean.getData().getTaskId()));
                taskDao.updateTaskAll(task);

                // Closes the current activity once the archive has succeeded. On failure the
                // activity stays open after the toast.
                finish();
            }

            // Left empty because the dialog is already managed by requestPostToken through
            // hasDialog.
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 导入数据上传
     * @param path
     * @param paraMap
     * @param hasDialog
     */
    protected void requestPostDialNumberName(final String path, final Map<String, Object> paraMap, final boolean hasDialog, String taskName, Map<String, Object> mapName) {
        // Same chain as requestPostDialNumber: post, store the task and its rows with names from
        // mapName, then archive. The archive step used here opens HomeActivity on success instead
        // of finishing.
        if (TextUtils.isEmpty(path)) return;
        if (paraMap == null) return;

        Log.e(TAG, "post map size==" + paraMap.size());
        PostRequest<String> stringPostRequest = OkGo.post("http://appserver.example:8186/api" + path);
        stringPostRequest.headers("token", (String) SPUtil.getData(mContext, "token", ""));
        stringPostRequest.upJson(gson.toJson(paraMap));

        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                //开始请求时处理
                Log.e(TAG, "onStart");
                if (hasDialog) {
                    showDialog();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                //结束请求时处理
                Log.e(TAG, "onFinish:");
                if (hasDialog) {
                    dismissDialog();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e(TAG, "onError:\n" + response.body());
                ToastUtil.showToast(mContext, "网络连接异常，请检查网络是否开启!");
                if (hasDialog) {
                    dismissDialog();
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                // Dismisses whatever hasDialog was, as in requestPostDialNumber.
                dismissDialog();

                if (TextUtils.isEmpty(response.body())) {
                    return;
                }

                String body = response.body();
                if(body.contains("DOCTYPE html")){
                    ToastUtil.showToast(mContext, "手机卡不可用已欠费，请联系运营商核对续费或者更换其他手机卡使用");
                    return;
                }

                com.alibaba.fastjson.JSONObject resultObject = com.alibaba.fastjson.JSONObject.parseObject(body);
                JSONArray jsonArrayMobile = resultObject.getJSONArray("data");
                // The code is parsed through a string before the 501 and non-zero checks below.
                int code = Integer.parseInt("" + resultObject.getInteger("code"));

                if (code == 501) {
                    //token失效
                    SPUtil.saveData(mContext, "token","");
                    SPUtil.saveData(mContext, "userId","");
                    SPUtil.saveData(mContext, "loginBean","");
                    bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml(resultObject.getString("msg")), "我知道了")
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                    enterActivity(LoginPhoneActivity.class);
                                    exit();
                                    finish();
                                }
                            });
                    return;
                }

                if (code != 0) {
                    BaseBean resultsBean = JSON.parseObject(body, BaseBean.class);
                    ToastUtil.showToast(mContext, resultsBean.getMsg());
                    return;
                }

                TaskDao taskDao = new TaskDao(mContext);
                String createTime = ValidatorUtils.getTime();
                String timeMillis = ValidatorUtils.getTimeMillis()+"";
                // The count passed to the Task is the number of data objects, as in
                // requestPostDialNumber.
                Task task = new Task(timeMillis,taskName,ParamConstant.userBean.getUserInfo().getNickName(),
                        jsonArrayMobile.size()+"","0", "0", createTime,"0", "0","0",
                        ParamConstant.userBean.getUserInfo().getId(),"","0", null);
                taskDao.insert(task);

                //循环保存号码
                TaskDetailDao taskDetailDao = new TaskDetailDao(mContext);

                // Auto-commit is turned off on this writable connection so the inserts below are
                // committed as one batch.
                AndroidDatabaseConnection conn = new AndroidDatabaseConnection(DatabaseHelper.getInstance(mContext).getWritableDatabase(), true);
                Dao<TaskDetail,Integer> dao = null;
                try {
                    dao = DatabaseHelper.getInstance(mContext).getDao(TaskDetail.class);
                    dao.setAutoCommit(conn, false);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < jsonArrayMobile.size(); i++) {
                    com.alibaba.fastjson.JSONObject jsonObjectMobile = jsonArrayMobile.getJSONObject(i);//得到每个对象
                    Set<String> set = jsonObjectMobile.keySet();
                    for (String key : set) {
                        int gray = jsonObjectMobile.getIntValue(key);

                        // A number missing from mapName gets the name "". Unlike
                        // requestPostDialNumber, a stored value that is the text "null" is kept as
                        // is.
                        String s = mapName.get(key) == null ? "" : String.valueOf(mapName.get(key));
                        TaskDetail taskDetail = new TaskDetail(key, "否", "否", "否", "否", "0", "0", gray+"", "否", task.getId(),0,0,"否");
                        taskDetail.setName(s);

                        taskDetailDao.insert(taskDetail);
                    }
                }
                try {
                    // Committing before onTaskArchiveWater lets the archive step read every
                    // inserted row back.
                    dao.commit(conn);
                    dao.setAutoCommit(conn, true);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // Continues to the archive variant that opens the home screen.
                onTaskArchiveWater(task);
            }
        });
    }


    /**
     * 创建任务归档后返回首页
     */
    void onTaskArchiveWater(Task task) {
        // Builds and posts the same archive payload as onTaskArchive, with the same calledNum and
        // shared-mapParam rules. The only difference is the success step, which opens HomeActivity
        // and does not call finish.
        MobclickAgent.onEvent(mContext, "071325");

        TaskDetailDao taskDetailDao = new TaskDetailDao(mContext);
        // All stored rows for this task are read back to build phoneDetail.
        List<TaskDetail> phoneDeTail = taskDetailDao.queryByTask(task.getId());

        List<JSONObject> jsonObjectPhone = new ArrayList<>();
        for (int i = 0; i < phoneDeTail.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", phoneDeTail.get(i).getName());
                jsonObject.put("phone", phoneDeTail.get(i).getPhone());

                jsonObject.put("isCalled", phoneDeTail.get(i).getIsCall());
                jsonObject.put("isCollect", phoneDeTail.get(i).getIsCollect());
                jsonObject.put("isWechat", phoneDeTail.get(i).getIsWechat());
                jsonObject.put("isMsg", phoneDeTail.get(i).getIsMsg());

                jsonObject.put("lastCallTime", phoneDeTail.get(i).getLastCallTime());
                jsonObject.put("lastCallLong", phoneDeTail.get(i).getLastCallLong());
                jsonObject.put("gray", phoneDeTail.get(i).getGray());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonObjectPhone.add(jsonObject);
        }

        String sizeGray = "0";
        // The gray count is queried only when the task reports a non-null graySize; otherwise "0"
        // is sent.
        if (task.getGraySize() != null){
            List<TaskDetail> phoneGray = taskDetailDao.queryIsGraySize(task.getId());
            sizeGray = phoneGray.size()+"";
        }

        mapParam.put("taskName", task.getTaskName());
        mapParam.put("actName", task.getActName());
        mapParam.put("createTime", task.getTimeMillis());
        mapParam.put("calledNum", sizeGray);
        mapParam.put("sumNum", jsonObjectPhone.size());
        mapParam.put("subscript", task.getSign());
        mapParam.put("phoneDetail", jsonObjectPhone.toString());

        if (!TextUtils.isEmpty(task.getTaskCompanyType())){
            mapParam.put("public", task.getTaskCompanyType());
            mapParam.put("mission", task.getMission());
        }

        // Sent as "0" because the server id is only known from this reply.
        mapParam.put("taskId", "0");

        requestPostToken("/task/Archive", mapParam, true, new RequestCallbackData() {
            @Override
            public void onSuccess(String resultJson) throws JSONException {
                ArchiveBean archiveBean = JSON.parseObject(resultJson, ArchiveBean.class);

                // requestPostToken does not reject non-zero codes, so the check is made here.
                if (archiveBean.getCode() != 0) {
                    ToastUtil.showToast(mContext, archiveBean.getMsg());
                    return;
                }

                TaskDao taskDao = new TaskDao(mContext);
                task.setTaskIdCompany(String.valueOf(archiveBean.getData().getTaskId()));
                taskDao.updateTaskAll(task);

                // Opens the home activity after the local task has been updated with the server
                // id.
                enterActivity(HomeActivity.class);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 创建任务上传，保存号码后返回首页
     * @param path
     * @param paraMap
     * @param hasDialog
     */
    protected void requestPostBlueDialNumber(final String path, final Map<String, Object> paraMap, final boolean hasDialog, String taskName) {
        // Stores the new task and its numbers locally with no names and no archive request, then
        // opens HomeActivity. It is reached only when the code is 0.
        if (TextUtils.isEmpty(path)) return;
        if (paraMap == null) return;

        Log.e(TAG, "post map size==" + paraMap.size());
        PostRequest<String> stringPostRequest = OkGo.post("http://appserver.example:8186/api" + path);
        stringPostRequest.headers("token", (String) SPUtil.getData(mContext, "token", ""));
        stringPostRequest.upJson(gson.toJson(paraMap));

        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                //开始请求时处理
                Log.e(TAG, "onStart");
                if (hasDialog) {
                    showDialog();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                //结束请求时处理
                Log.e(TAG, "onFinish:");
                if (hasDialog) {
                    dismissDialog();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e(TAG, "onError:\n" + response.body());
                ToastUtil.showToast(mContext, "网络连接异常，请检查网络是否开启!");
                if (hasDialog) {
                    dismissDialog();
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                // The dialog is dismissed even when hasDialog was false; dismissDialog's isShowing
                // check makes that harmless.
                dismissDialog();

                if (TextUtils.isEmpty(response.body())) {
                    return;
                }

                String body = response.body();
                if(body.contains("DOCTYPE html")){
                    ToastUtil.showToast(mContext, "手机卡不可用已欠费，请联系运营商核对续费或者更换其他手机卡使用");
                    return;
                }

                com.alibaba.fastjson.JSONObject resultObject = com.alibaba.fastjson.JSONObject.parseObject(body);
                JSONArray jsonArrayMobile = resultObject.getJSONArray("data");
                // The code is read as in the other dial-number methods.
                int code = Integer.parseInt("" + resultObject.getInteger("code"));

                if (code == 501) {
                    //token失效
                    SPUtil.saveData(mContext, "token","");
                    SPUtil.saveData(mContext, "userId","");
                    SPUtil.saveData(mContext, "loginBean","");
                    bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml(resultObject.getString("msg")), "我知道了")
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                    enterActivity(LoginPhoneActivity.class);
                                    exit();
                                    finish();
                                }
                            });
                    return;
                }

                if (code != 0) {
                    BaseBean resultsBean = JSON.parseObject(body, BaseBean.class);
                    ToastUtil.showToast(mContext, resultsBean.getMsg());
                    return;
                }

                TaskDao taskDao = new TaskDao(mContext);
                String createTime = ValidatorUtils.getTime();
                String timeMillis = ValidatorUtils.getTimeMillis()+"";
                Task task = new Task(timeMillis,taskName,ParamConstant.userBean.getUserInfo().getNickName(),
                        jsonArrayMobile.size()+"","0", "0", createTime,"0", "0","0",
                        ParamConstant.userBean.getUserInfo().getId(),"","0", null);
                taskDao.insert(task);

                //循环保存号码
                TaskDetailDao taskDetailDao = new TaskDetailDao(mContext);

                // Auto-commit is turned off for the batch of detail inserts below.
                AndroidDatabaseConnection conn = new AndroidDatabaseConnection(DatabaseHelper.getInstance(mContext).getWritableDatabase(), true);
                Dao<TaskDetail,Integer> dao = null;
                try {
                    dao = DatabaseHelper.getInstance(mContext).getDao(TaskDetail.class);
                    dao.setAutoCommit(conn, false);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < jsonArrayMobile.size(); i++) {
                    com.alibaba.fastjson.JSONObject jsonObjectMobile = jsonArrayMobile.getJSONObject(i);//得到每个对象
                    Set<String> set = jsonObjectMobile.keySet();
                    for (String key : set) {
                        int gray = jsonObjectMobile.getIntValue(key);

                        // The name is never set here, so each row keeps whatever name TaskDetail's
                        // constructor leaves.
                        taskDetailDao.insert(new TaskDetail(key, "否", "否", "否", "否", "0", "0", gray+"", "否", task.getId(),0,0,"否"));
                    }
                }
                try {
                    dao.commit(conn);
                    dao.setAutoCommit(conn, true);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // This runs after the commit, whether or not the commit threw.
                enterActivity(HomeActivity.class);
            }
        });
    }



    /**
     * 任务追加号码上传
     * @param path
     * @param paraMap
     * @param hasDialog
     */
    protected void requestPostTaskParticulars(final String path, final Map<String, Object> paraMap, final boolean hasDialog, Task task) {
        // Adds numbers to an existing task: no new Task row is made. The new rows are linked to
        // task.getId() and then sent to the server with the task's server id.
        if (TextUtils.isEmpty(path)) return;
        if (paraMap == null) return;

        Log.e(TAG, "post map size==" + paraMap.size());
        PostRequest<String> stringPostRequest = OkGo.post("http://appserver.example:8186/api" + path);
        stringPostRequest.headers("token", (String) SPUtil.getData(mContext, "token", ""));
        stringPostRequest.upJson(gson.toJson(paraMap));

        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                //开始请求时处理
                Log.e(TAG, "onStart");
                if (hasDialog) {
                    showDialog();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                //结束请求时处理
                Log.e(TAG, "onFinish:");
                if (hasDialog) {
                    dismissDialog();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e(TAG, "onError:\n" + response.body());
                ToastUtil.showToast(mContext, "网络连接异常，请检查网络是否开启!");
                if (hasDialog) {
                    dismissDialog();
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (hasDialog) {
                    dismissDialog();
                }

                if (TextUtils.isEmpty(response.body())) {
                    return;
                }

                String body = response.body();
                if(body.contains("DOCTYPE html")){
                    ToastUtil.showToast(mContext, "手机卡不可用已欠费，请联系运营商核对续费或者更换其他手机卡使用");
                    return;
                }

                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(body);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // The code is kept as a string and parsed for each comparison.
                String code = "" +jsonObject.getInteger("code");

                // Token-expiry handling as elsewhere; nothing is inserted on this path.
                if (Integer.parseInt(code) == 501) {
                    SPUtil.saveData(mContext, "token","");
                    SPUtil.saveData(mContext, "userId","");
                    SPUtil.saveData(mContext, "loginBean","");
                    bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml(jsonObject.getString("msg")), "我知道了")
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                    enterActivity(LoginPhoneActivity.class);
                                    exit();
                                    finish();
                                }
                            });
                    return;
                }

                // Any other non-zero code toasts the msg straight from the JSON, without BaseBean.
                if (Integer.parseInt(code) != 0) {
                    ToastUtil.showToast(mContext, jsonObject.getString("msg"));
                    return;
                }

                // Auto-commit is turned off for the batch of detail inserts below.
                AndroidDatabaseConnection conn = new AndroidDatabaseConnection(DatabaseHelper.getInstance(mContext).getWritableDatabase(), true);
                Dao<TaskDetail,Integer> dao = null;
                try {
                    dao = DatabaseHelper.getInstance(mContext).getDao(TaskDetail.class);
                    dao.setAutoCommit(conn, false);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // Keeps the rows created in this call, so only the new numbers are sent on, not
                // every row of the task.
                List<TaskDetail> taskDetailList = new ArrayList<>();
                TaskDetailDao taskDetailDao = new TaskDetailDao(mContext);

                for (int i = 0; i < jsonArray.size(); i++) {
                    com.alibaba.fastjson.JSONObject jsonObjectMobile = jsonArray.getJSONObject(i);//得到每个对象
                    Set<String> set = jsonObjectMobile.keySet();
                    for (String key : set) {
                        // A missing or null value gives gray 0.
                        int gray = jsonObjectMobile.getIntValue(key);

                        TaskDetail taskDetail = new TaskDetail(key, "否", "否", "否", "否", "0", "0", gray+"", "否", task.getId(),0,0,"否");
                        taskDetailDao.insert(taskDetail);
                        taskDetailList.add(taskDetail);
                    }
                }

                try {
                    dao.commit(conn);
                    dao.setAutoCommit(conn, true);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // task.getTaskIdCompany() is the server id saved by the archive step. For a task
                // never archived it holds whatever the Task was created with.
                onTaskAddPhone(taskDetailList,task.getTaskIdCompany());
            }
        });
    }

    /**
     * Builds the same nine-field objects from the given rows, posts them with the server task id
     * through requestPostToken, and on code 0 posts an EventBus event carrying "添加任务" for any
     * subscriber.
     */
    void onTaskAddPhone(List<TaskDetail> taskDetailList, String taskId){

        List<JSONObject> jsonObjectPhone = new ArrayList<>();
        // A JSONException on one field is printed, and that row is still sent with the fields set
        // before it.
        for (int i = 0; i < taskDetailList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", taskDetailList.get(i).getName());
                jsonObject.put("phone", taskDetailList.get(i).getPhone());

                jsonObject.put("isCalled", taskDetailList.get(i).getIsCall());
                jsonObject.put("isCollect", taskDetailList.get(i).getIsCollect());
                jsonObject.put("isWechat", taskDetailList.get(i).getIsWechat());
                jsonObject.put("isMsg", taskDetailList.get(i).getIsMsg());

                jsonObject.put("lastCallTime", taskDetailList.get(i).getLastCallTime());
                jsonObject.put("lastCallLong", taskDetailList.get(i).getLastCallLong());
                jsonObject.put("gray", taskDetailList.get(i).getGray());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonObjectPhone.add(jsonObject);
        }


        // Only phoneDetail and taskId are set here. Other keys already in mapParam go along, and
        // requestPostToken clears the map after the reply.
        mapParam.put("phoneDetail", jsonObjectPhone.toString());
        mapParam.put("taskId", taskId);

        requestPostToken("/task/taskAddPhone", mapParam, true, new RequestCallbackData() {
            @Override
            public void onSuccess(String resultJson) throws JSONException {
                ArchiveBean archiveBean = JSON.parseObject(resultJson, ArchiveBean.class);

                // The code is checked again because requestPostToken hands any code except 501 to
                // onSuccess.
                if (archiveBean.getCode() != 0) {
                    ToastUtil.showToast(mContext, archiveBean.getMsg());
                    return;
                }

                // Sent only after the server accepts the numbers. The local rows were committed
                // earlier whatever the server replies.
                EventBus.getDefault().post(new AnyEventType("添加任务", ""));
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * token请求列表未返回数据有空页面显示
     * @param path
     * @param paraMap
     * @param hasDialog
     *
     */
    protected void requestPostTokenList(final String path, final Map<String, Object> paraMap, final boolean hasDialog,LinearLayout llEmptyData, final RequestCallbackData requestCallbackData) {
        // Token POST for list screens that also toggles the given empty-data view. onSuccess is
        // called only for code 0; other codes show the empty view and a toast.
        if (TextUtils.isEmpty(path)) return;
        if (paraMap == null) return;
        if (requestCallbackData == null) return;

        Log.e(TAG, "post map size==" + paraMap.size());
        PostRequest<String> stringPostRequest = OkGo.post("http://appserver.example:8186/api" + path);
        stringPostRequest.headers("token", (String) SPUtil.getData(mContext, "token", ""));
        // The body is serialized before execute, so clearing mapParam in onSuccess does not change
        // it.
        stringPostRequest.upJson(gson.toJson(paraMap));

        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                //开始请求时处理
                Log.e(TAG, "onStart");
                if (hasDialog) {
                    showDialog();
                }
                if (requestCallbackData != null) {
                    requestCallbackData.onStart();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                //结束请求时处理
                Log.e(TAG, "onFinish:");
                if (hasDialog) {
                    dismissDialog();
                }
                if (requestCallbackData != null) {
                    requestCallbackData.onFinish();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e(TAG, "onError:\n" + response.body());
                ToastUtil.showToast(mContext, "网络连接异常，请检查网络是否开启!");
                if (hasDialog) {
                    dismissDialog();
                }
                if (requestCallbackData != null) {
                    requestCallbackData.onError();
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (hasDialog) {
                    dismissDialog();
                }

                if (mapParam != null){
                    mapParam.clear();
                }

                if (TextUtils.isEmpty(response.body())) {
                    return;
                }

                String body = response.body();
                if(body.contains("DOCTYPE html")){
                    ToastUtil.showToast(mContext, "手机卡不可用已欠费，请联系运营商核对续费或者更换其他手机卡使用");
                    return;
                }

                // The empty view is hidden before the code is read. It becomes visible again only
                // for a non-zero code other than 501. On an empty or HTML body it keeps its
                // previous state, and on 501 it stays hidden.
                llEmptyData.setVisibility(View.GONE);

                BaseBean resultsBean = JSON.parseObject(body, BaseBean.class);
                if (resultsBean.getCode() == 501) {
                    //token失效
                    SPUtil.saveData(mContext, "token","");
                    SPUtil.saveData(mContext, "userId","");
                    SPUtil.saveData(mContext, "loginBean","");
                    bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml(resultsBean.getMsg()), "我知道了")
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                    enterActivity(LoginPhoneActivity.class);
                                    exit();
                                    finish();
                                }
                            });

                    return;
                }

                // For example, {"code":2,"msg":"x"} shows the empty view and toasts "x". Code 0
                // leaves it hidden and calls onSuccess.
                if (resultsBean.getCode() != 0) {
                    llEmptyData.setVisibility(View.VISIBLE);
                    ToastUtil.showToast(mContext, resultsBean.getMsg());
                    return;
                }

                try {
                    requestCallbackData.onSuccess(response.body());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * token请求，只处理登录失效
     * @param path
     * @param paraMap
     * @param hasDialog
     */
    protected void requestPostUpImportLog(final String path, final Map<String, Object> paraMap, final boolean hasDialog) {
        // Token POST with no callback. The reply is checked only for empty or HTML bodies and for
        // code 501; every other code is ignored. Unlike most token methods it does not clear
        // mapParam.
        if (TextUtils.isEmpty(path)) return;
        if (paraMap == null) return;

        Log.e(TAG, "post map size==" + paraMap.size());
        PostRequest<String> stringPostRequest = OkGo.post("http://appserver.example:8186/api" + path);
        stringPostRequest.headers("token", (String) SPUtil.getData(mContext, "token", ""));
        stringPostRequest.upJson(gson.toJson(paraMap));

        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                //开始请求时处理
                Log.e(TAG, "onStart");
                if (hasDialog) {
                    showDialog();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                //结束请求时处理
                Log.e(TAG, "onFinish:");
                if (hasDialog) {
                    dismissDialog();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e(TAG, "onError:\n" + response.body());
                ToastUtil.showToast(mContext, "网络连接异常，请检查网络是否开启!");
                if (hasDialog) {
                    dismissDialog();
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (hasDialog) {
                    dismissDialog();
                }

                if (TextUtils.isEmpty(response.body())) {
                    return;
                }

                String body = response.body();
                if(body.contains("DOCTYPE html")){
                    ToastUtil.showToast(mContext, "手机卡不可用已欠费，请联系运营商核对续费或者更换其他手机卡使用");
                    return;
                }

                BaseBean resultsBean = JSON.parseObject(body, BaseBean.class);
                // On 501 the stored login is cleared and the login dialog shown; there is no other
                // follow-up.
                if (resultsBean.getCode() == 501) {
                    //token失效
                    SPUtil.saveData(mContext, "token","");
                    SPUtil.saveData(mContext, "userId","");
                    SPUtil.saveData(mContext, "loginBean","");
                    bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml(resultsBean.getMsg()), "我知道了")
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                    enterActivity(LoginPhoneActivity.class);
                                    exit();
                                    finish();
                                }
                            });

                }

            }
        });
    }

    /**
     * Token PUT that sends the map as form params instead of a JSON body. Only File and String
     * values are added, and other types are skipped. 501 is handled as in the token POSTs, and
     * every other code reaches onSuccess.
     */
    protected void requestPut(final String path, final Map<String, Object> paraMap, final boolean hasDialog, final RequestCallbackData requestCallbackData) {
        if (TextUtils.isEmpty(path)) return;
        if (paraMap == null) return;
        if (requestCallbackData == null) return;

        Log.e(TAG, "post map size==" + paraMap.size());
        PutRequest<String> stringPutRequest = OkGo.put("http://appserver.example:8186/api" + path);

        stringPutRequest.headers("token", (String) SPUtil.getData(mContext, "token", ""));

        for (Map.Entry<String, Object> entrys : paraMap.entrySet()) {
            String key = entrys.getKey();

            if (entrys.getValue() instanceof File) {
                File values = (File) entrys.getValue();

                // Unlike requestGet, the File object itself is passed, so OkGo adds it as a file
                // part rather than as its path.
                stringPutRequest.params(key, values);

                Log.e(TAG, "请求参数：\t" + "key=" + key + "\t" + "value=" + values.getPath());
            } else if (entrys.getValue() instanceof String) {
                String values = (String) entrys.getValue();

                stringPutRequest.params(key, values);
                Log.e(TAG, "请求参数：\t" + "key=" + key + "\t" + "value=" + values);
            }
        }

        stringPutRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                //开始请求时处理
                if (hasDialog) {
                    showDialog();
                }
                if (requestCallbackData != null){
                    requestCallbackData.onStart();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                //结束请求时处理
                if (hasDialog) {
                    dismissDialog();
                }
                if (requestCallbackData != null){
                    requestCallbackData.onFinish();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e(TAG, "onError:\n" + response.body());
                // Here the dialog is dismissed before the toast, and the toast text differs from
                // the POST methods.
                if (hasDialog) {
                    dismissDialog();
                }
                ToastUtil.showToast(mContext, "网络连接异常，请检查网络是否开启");
                if (requestCallbackData != null){
                    requestCallbackData.onError();
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (hasDialog) {
                    dismissDialog();
                }

                if (TextUtils.isEmpty(response.body())) {
                    return;
                }

                String body = response.body();
                if(body.contains("DOCTYPE html")){
                    ToastUtil.showToast(mContext, "手机卡不可用已欠费，请联系运营商核对续费或者更换其他手机卡使用");
                    return;
                }

                // mapParam is not cleared in this method, so callers that reuse it must clear it
                // themselves.
                BaseBean resultsBean = JSON.parseObject(body, BaseBean.class);
                if (resultsBean.getCode() == 501) {
                    //token失效
                    SPUtil.saveData(mContext, "token","");
                    SPUtil.saveData(mContext, "userId","");
                    SPUtil.saveData(mContext, "loginBean","");
                    bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml(resultsBean.getMsg()), "我知道了")
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                    enterActivity(LoginPhoneActivity.class);
                                    exit();
                                    finish();
                                }
                            });

                    return;
                }

                try {
                    requestCallbackData.onSuccess(response.body());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Token PUT with the map serialized by gson as a JSON body. Reply handling matches requestPut:
     * 501 leads to login, and every other code reaches onSuccess.
     */
    protected void requestPutJSON(final String path, final Map<String, Object> paraMap, final boolean hasDialog, final RequestCallbackData requestCallbackData) {
        if (TextUtils.isEmpty(path)) return;
        if (paraMap == null) return;
        if (requestCallbackData == null) return;

        Log.e(TAG, "post map size==" + paraMap.size());
        PutRequest<String> stringPutRequest = OkGo.put("http://appserver.example:8186/api" + path);

        stringPutRequest.headers("token", (String) SPUtil.getData(mContext, "token", ""));

        // Sent as JSON, so values of any type that gson can serialize are kept, unlike the params
        // loop in requestPut.
        stringPutRequest.upJson(gson.toJson(paraMap));

        stringPutRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                //开始请求时处理
                if (hasDialog) {
                    showDialog();
                }
                if (requestCallbackData != null){
                    requestCallbackData.onStart();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                //结束请求时处理
                if (hasDialog) {
                    dismissDialog();
                }
                if (requestCallbackData != null){
                    requestCallbackData.onFinish();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e(TAG, "onError:\n" + response.body());
                if (hasDialog) {
                    dismissDialog();
                }
                ToastUtil.showToast(mContext, "网络连接异常，请检查网络是否开启");
                if (requestCallbackData != null){
                    requestCallbackData.onError();
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (hasDialog) {
                    dismissDialog();
                }

                if (TextUtils.isEmpty(response.body())) {
                    return;
                }

                String body = response.body();
                if(body.contains("DOCTYPE html")){
                    ToastUtil.showToast(mContext, "手机卡不可用已欠费，请联系运营商核对续费或者更换其他手机卡使用");
                    return;
                }

                BaseBean resultsBean = JSON.parseObject(body, BaseBean.class);
                // The code is checked only for 501; every other code, errors included, reaches
                // onSuccess.
                if (resultsBean.getCode() == 501) {
                    //token失效
                    SPUtil.saveData(mContext, "token","");
                    SPUtil.saveData(mContext, "userId","");
                    SPUtil.saveData(mContext, "loginBean","");
                    bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml(resultsBean.getMsg()), "我知道了")
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                    enterActivity(LoginPhoneActivity.class);
                                    exit();
                                    finish();
                                }
                            });

                    return;
                }

                try {
                    requestCallbackData.onSuccess(response.body());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }

}
