/*
 * Settings page for auto-collecting calls that reach a duration, plus a switch whose key names
 * WeChat sending. It loads the switches and the duration text from the cached userConfig and
 * checks that a duration is entered when auto-collect is on. It then posts all three values to
 * /setCenter/assistFlag, and DialConfigUtil stores them under userConfig and closes the page when
 * the result code is 0.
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
import com.example.dxmarketaide.custom.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:拨号设置-标记辅助（通话达到时长自动收藏，/setCenter/assistFlag）
 */
public class DialSetCollectActivity extends BaseRecedeActivity {

    @BindView(R.id.sc_auto_collect)
    SwitchCompat scAutoCollect;
    @BindView(R.id.et_auto_collect_time)
    EditText etAutoCollectTime;
    @BindView(R.id.sc_auto_send_wechat)
    SwitchCompat scAutoSendWechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        // With no userBean or userConfig, the views keep their layout defaults. A switch is on
        // only when its stored value is exactly "开".
        LoginBean.DataBean.UserConfigBean config = ParamConstant.userBean == null ? null : ParamConstant.userBean.getUserConfig();
        if (config != null) {
            scAutoCollect.setChecked("开".equals(config.getAutoCollectSwitch()));
            etAutoCollectTime.setText(config.getAutoCollectTime());
            scAutoSendWechat.setChecked("开".equals(config.getAutoSendWechatSwitch()));
        }
    }

    //保存---/setCenter/assistFlag
    private void onSave(final Map<String, Object> values) {
        // Merged into the inherited mapParam, so earlier entries travel with this request and
        // same-named keys are replaced.
        mapParam.putAll(values);
        requestPostToken("/setCenter/assistFlag", mapParam, true, DialConfigUtil.onSaveCallback(this, "userConfig", values));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dial_set_collect;
    }

    @Override
    protected String getAppBarTitle() {
        return "标记辅助";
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
                String time = etAutoCollectTime.getText().toString().trim();
                // The duration is required only while auto-collect is on; with the switch off, the
                // field passes whatever it holds. Only emptiness after trimming is checked, not
                // whether the text is a number.
                if (scAutoCollect.isChecked() && TextUtils.isEmpty(time)) {
                    ToastUtil.showToast(mContext, "请输入通话时长");
                    return;
                }
                values.put("autoCollectSwitch", DialConfigUtil.onOff(scAutoCollect));
                values.put("autoCollectTime", time);
                values.put("autoSendWechatSwitch", DialConfigUtil.onOff(scAutoSendWechat));
                onSave(values);
            }
        };
    }
}
