package com.example.dxmarketaide.set.dial;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:拨号设置-额度提醒（日/月/小时拨打额度提醒开关，/setCenter/quotaRemind）
 */
public class DialQuotaRemindActivity extends BaseRecedeActivity {

    @BindView(R.id.sc_day_remind)
    SwitchCompat scDayRemind;
    @BindView(R.id.sc_month_remind)
    SwitchCompat scMonthRemind;
    @BindView(R.id.sc_hour_remind)
    SwitchCompat scHourRemind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        LoginBean.DataBean.UserConfigBean config = ParamConstant.userBean == null ? null : ParamConstant.userBean.getUserConfig();
        if (config != null) {
            scDayRemind.setChecked("开".equals(config.getDayRemindSwitch()));
            scMonthRemind.setChecked("开".equals(config.getMonthRemindSwitch()));
            scHourRemind.setChecked("开".equals(config.getHourRemindSwitch()));
        }
    }

    //保存---/setCenter/quotaRemind
    private void onSave(final Map<String, Object> values) {
        mapParam.putAll(values);
        requestPostToken("/setCenter/quotaRemind", mapParam, true, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                ToastUtil.showToast(mContext, baseBean.getMsg());
                if (baseBean.getCode() != 0) {
                    return;
                }
                DialConfigUtil.saveLocal(mContext, "userConfig", values);
                finish();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        });
    }

    private static String onOff(SwitchCompat switchCompat) {
        return switchCompat.isChecked() ? "开" : "关";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dial_quota_remind;
    }

    @Override
    protected String getAppBarTitle() {
        return "额度提醒";
    }

    @Override
    protected String getAppBarRight() {
        return "保存";
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> values = new HashMap<>();
                values.put("dayRemindSwitch", onOff(scDayRemind));
                values.put("monthRemindSwitch", onOff(scMonthRemind));
                values.put("hourRemindSwitch", onOff(scHourRemind));
                onSave(values);
            }
        };
    }
}
