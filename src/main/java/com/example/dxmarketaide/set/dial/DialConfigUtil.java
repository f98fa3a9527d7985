/*
 * Shared save logic for the dial settings pages. The callback shows the server message and, only
 * when the result code is 0, merges the saved values into one group of the cached login JSON and
 * then runs a follow-up step. saveLocal keeps the SP string "loginBean" and the static
 * ParamConstant.userBean in step, so pages that read userBean on open show what was saved. onOff
 * gives the "开"/"关" strings the pages send and compare.
 */
package com.example.dxmarketaide.set.dial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.ToastUtil;

import java.util.Map;

/**
 * 描述:设置保存成功后，同步本地登录信息（SP "loginBean" 与 ParamConstant.userBean）；
 * 各设置页保存接口共用的回调与开关取值
 */
public class DialConfigUtil {

    /**
     * @param group  loginBean 中的分组：userInfo / userConfig / ipCallConfig
     * @param values 新的字段值
     */
    public static void saveLocal(Context context, String group, Map<String, Object> values) {
        String loginBean = (String) SPUtil.getData(context, "loginBean", "");
        // With no cached login the server save is not mirrored locally, and userBean keeps its old
        // value.
        if (TextUtils.isEmpty(loginBean)) {
            return;
        }
        JSONObject json = JSON.parseObject(loginBean);
        JSONObject config = json.getJSONObject(group);
        // A missing group is created so that a first save still lands.
        if (config == null) {
            config = new JSONObject();
            json.put(group, config);
        }
        // Same-named keys are replaced and the others kept; for example, saving cardSelect leaves
        // seriesCall in userConfig as it was.
        config.putAll(values);
        SPUtil.saveData(context, "loginBean", json.toJSONString());
        ParamConstant.userBean = GsonUtils.gsonToBean(json.toJSONString(), LoginBean.DataBean.class);
    }

    //保存接口的回调：提示结果，成功后同步本地登录信息并关闭页面
    public static MyProgressBaseActivity.RequestCallbackData onSaveCallback(final Activity activity, final String group, final Map<String, Object> values) {
        return onSaveCallback(activity, group, values, activity::finish);
    }

    //保存接口的回调：提示结果，成功后同步本地登录信息，再执行 then
    public static MyProgressBaseActivity.RequestCallbackData onSaveCallback(final Context context, final String group,
                                                                            final Map<String, Object> values, final Runnable then) {
        return new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                ToastUtil.showToast(context, baseBean.getMsg());
                // A non-zero code stops after the toast: nothing is stored and then is not run, so
                // the page stays open.
                if (baseBean.getCode() != 0) {
                    return;
                }
                saveLocal(context, group, values);
                then.run();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        };
    }

    //开关的保存值
    public static String onOff(SwitchCompat switchCompat) {
        return switchCompat.isChecked() ? "开" : "关";
    }
}
