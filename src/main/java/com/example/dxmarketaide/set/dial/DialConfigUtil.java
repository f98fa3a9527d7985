package com.example.dxmarketaide.set.dial;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;

import java.util.Map;

/**
 * 描述:设置保存成功后，同步本地登录信息（SP "loginBean" 与 ParamConstant.userBean）
 */
public class DialConfigUtil {

    /**
     * @param group  loginBean 中的分组：userInfo / userConfig / ipCallConfig
     * @param values 新的字段值
     */
    public static void saveLocal(Context context, String group, Map<String, Object> values) {
        String loginBean = (String) SPUtil.getData(context, "loginBean", "");
        if (TextUtils.isEmpty(loginBean)) {
            return;
        }
        JSONObject json = JSON.parseObject(loginBean);
        JSONObject config = json.getJSONObject(group);
        if (config == null) {
            config = new JSONObject();
            json.put(group, config);
        }
        config.putAll(values);
        SPUtil.saveData(context, "loginBean", json.toJSONString());
        ParamConstant.userBean = GsonUtils.gsonToBean(json.toJSONString(), LoginBean.DataBean.class);
    }
}
