/*
 * Settings page for three call-quota reminder switches (day, month and hour). On open the switches
 * are set from the cached userConfig. The save button collects each switch as "开" or "关" and posts
 * them to /setCenter/quotaRemind. On a zero result code, DialConfigUtil writes the same values
 * into userConfig and closes the page.
 */
package com.example.dxmarketaide.set.dial;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.ParamConstant;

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
        // If userBean is absent or has no userConfig, the switches keep their layout defaults.
        // Only the exact string "开" turns a switch on, so null or any other value shows it off.
        LoginBean.DataBean.UserConfigBean config = ParamConstant.userBean == null ? null : ParamConstant.userBean.getUserConfig();
        if (config != null) {
            scDayRemind.setChecked("开".equals(config.getDayRemindSwitch()));
            scMonthRemind.setChecked("开".equals(config.getMonthRemindSwitch()));
            scHourRemind.setChecked("开".equals(config.getHourRemindSwitch()));
        }
    }

    //保存---/setCenter/quotaRemind
    private void onSave(final Map<String, Object> values) {
        // The values are merged into the inherited mapParam, so entries it already holds are sent
        // too, and same-named keys are replaced.
        mapParam.putAll(values);
        // The group "userConfig" matches where onInstantiation reads these keys back.
        requestPostToken("/setCenter/quotaRemind", mapParam, true, DialConfigUtil.onSaveCallback(this, "userConfig", values));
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
                // All three switches are put on every save, so the request carries the full state
                // and not only the changes.
                Map<String, Object> values = new HashMap<>();
                values.put("dayRemindSwitch", DialConfigUtil.onOff(scDayRemind));
                values.put("monthRemindSwitch", DialConfigUtil.onOff(scMonthRemind));
                values.put("hourRemindSwitch", DialConfigUtil.onOff(scHourRemind));
                onSave(values);
            }
        };
    }
}
