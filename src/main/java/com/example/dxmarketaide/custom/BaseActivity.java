/*
 * Common base for the app's activities. onCreate registers each instance in ParamConstant.hashSet,
 * creates the two bottom dialogs and restores the saved login into ParamConstant.userBean.
 * onDestroy removes the instance again, so exit() can finish whatever is still open. The static
 * mContext is rewritten in onCreate and onResume, so it holds the activity most recently created
 * or resumed. The remaining methods are helpers for subclasses: starting screens, status-bar
 * styling, permission checks, reading the cached user, dialing, and fetching upload credentials
 * into ParamConstant.
 */
package com.example.dxmarketaide.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.bean.OSSBean;
import com.example.dxmarketaide.bean.OssServiceUtil;
import com.example.dxmarketaide.okgo.UrlConstant;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/**
 * 所有Activity的基类
 */
public class BaseActivity extends AppCompatActivity {

    //当前界面的上下文（TaskTeamCreationActivity 以类名读取，所以是静态的）
    protected static Context mContext;
    protected BottomDialogCenter bottomDialogCenter;
    protected BottomDialogBottom bottomDialogBottom;
    protected BaseDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        bottomDialogCenter = new BottomDialogCenter(this);
        bottomDialogBottom = new BottomDialogBottom(this);
        ParamConstant.hashSet.add(this);
        //已保存登录（含到期账号、进程重启、换号登录）时恢复用户数据，ExpireRechargeActivity 等直接读取 userBean
        if (!TextUtils.isEmpty((String) SPUtil.getData(this, "token", "")) && (ParamConstant.userBean == null
                || !SPUtil.getData(this, "userId", "").equals("" + ParamConstant.userBean.getUserInfo().getId()))) {
            // Reload happens when a token is saved and either no user is in memory or the saved
            // userId differs from the in-memory id. Example: a saved userId "7" against an
            // in-memory id 5 ("" + 5 is "5") triggers the reload.
            ParamConstant.userBean = getSavedUser();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mContext = this;
    }

    @Override
    protected void onDestroy() {
        ParamConstant.hashSet.remove(this);
        super.onDestroy();
    }

    /**
     * 关闭所有界面
     */
    public static void exit() {
        // Iterates over a copy, so a removal from the set while the loop runs cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<>(ParamConstant.hashSet)) {
            activity.finish();
        }
    }

    public void enterActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void enterActivity(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void enterActivityForResult(Class<?> cls) {
        // Request code 1 is the one BaseTaskAddActivity.onActivityResult checks for the
        // text-import result.
        startActivityForResult(new Intent(this, cls), 1);
    }

    /**
     * 状态栏样式：login 透明沉浸，activity 白色，f4f4f4 灰色
     */
    public void onTheFirstLayout(String type) {
        // Any type other than "login" and "f4f4f4" gets the white bar; both non-login styles use
        // dark status-bar icons.
        if (type.equals("login")) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(type.equals("f4f4f4") ? Color.parseColor("#f4f4f4") : Color.WHITE);
        }
    }

    /**
     * 是否已经有权限
     *
     * @param permission 权限数组
     * @return 是否已经有权限 true：有权限
     */
    public boolean checkSelfPermission(String[] permission) {
        // Returns false at the first permission not granted; an empty array yields true.
        for (String string : permission) {
            if (ContextCompat.checkSelfPermission(this, string) != PackageManager.PERMISSION_GRANTED) {
                //未获得权限
                return false;
            }
        }
        return true;
    }

    /**
     * 本地缓存的用户信息
     */
    public LoginBean.DataBean getSavedUser() {
        return GsonUtils.gsonToBean((String) SPUtil.getData(this, "loginBean", ""), LoginBean.DataBean.class);
    }

    /**
     * 拨打客服电话
     */
    public void onServiceTel() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still presses
        // call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 是否是默认拨号应用
     */
    public boolean isDefaultPhoneCallApp() {
        TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
        return telecomManager != null && getPackageName().equals(telecomManager.getDefaultDialerPackage());
    }

    /**
     * 获取录音上传的OSS临时凭证
     */
    public void onPublishForum() {
        // Sends an empty JSON body with the saved token as header. The reply is handled only in
        // onSuccess, so a failed request leaves the previous ParamConstant values as they were.
        OkGo.<String>post("http://appserver.example:8186/api" + UrlConstant.RecordAddress)
                .headers("token", (String) SPUtil.getData(this, "token", ""))
                .upJson("{}")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        // An empty body or an HTML page, such as a server error page, is dropped
                        // before parsing because it is not JSON.
                        if (TextUtils.isEmpty(body) || body.contains("DOCTYPE html")) {
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(body);
                        if (jsonObject.getIntValue("code") != 0 || jsonObject.getJSONObject("data") == null) {
                            return;
                        }
                        OSSBean ossBean = jsonObject.getObject("data", OSSBean.class);
                        // The credentials, the OssServiceUtil built from them and the fetch time
                        // in ParamConstant.currentTime are replaced together, so that time tells
                        // how old the current credentials are.
                        ParamConstant.ossBean = ossBean;
                        ParamConstant.ossServiceUtil = new OssServiceUtil(getApplicationContext(), ossBean.getEndpoint(), ossBean.getBucketName(),
                                ossBean.getAccessKeyId(), ossBean.getAccessKeySecret(), ossBean.getSecurityToken());
                        ParamConstant.currentTime = ValidatorUtils.getTimeMillis();
                    }
                });
    }
}
