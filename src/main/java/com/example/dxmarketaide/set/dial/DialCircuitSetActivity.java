/*
 * Edits the line-dial mode: whether calls continue in series, and the blank interval between them.
 * On start the current values are copied from the cached user config in ParamConstant.userBean.
 * The app bar's right "保存" action checks the interval, builds a two-entry map and posts it to
 * /setCenter/seriesCallCB. The same map goes to the DialConfigUtil save callback under
 * "userConfig".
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
 * 描述:线路拨打-拨号模式（线路连续拨打与间隔，/setCenter/seriesCallCB）
 */
public class DialCircuitSetActivity extends BaseRecedeActivity {

    @BindView(R.id.sc_cb_series_call)
    SwitchCompat scCbSeriesCall;
    @BindView(R.id.et_cb_blank_time)
    EditText etCbBlankTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        // A missing user bean or a missing config leaves both views at their layout defaults.
        LoginBean.DataBean.UserConfigBean config = ParamConstant.userBean == null ? null : ParamConstant.userBean.getUserConfig();
        if (config != null) {
            // The switch is on only for the exact text "开"; null or any other value shows it off,
            // and putting the constant first avoids a null dereference.
            scCbSeriesCall.setChecked("开".equals(config.getCbSeriesCall()));
            // The interval is kept as text and shown unchanged.
            etCbBlankTime.setText(config.getCbBlankTime());
        }
    }

    //保存---/setCenter/seriesCallCB
    private void onSave(final Map<String, Object> values) {
        // The values are added to the shared mapParam, so they replace earlier values under the
        // same keys, and any other keys already there are sent too.
        mapParam.putAll(values);
        requestPostToken("/setCenter/seriesCallCB", mapParam, true, DialConfigUtil.onSaveCallback(this, "userConfig", values));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dial_circuit_set;
    }

    @Override
    protected String getAppBarTitle() {
        return "拨号模式";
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
                String time = etCbBlankTime.getText().toString().trim();
                // After trimming, emptiness is the only check; the text is sent as typed.
                if (TextUtils.isEmpty(time)) {
                    ToastUtil.showToast(mContext, "请输入拨打间隔");
                    return;
                }
                values.put("cbSeriesCall", DialConfigUtil.onOff(scCbSeriesCall));
                values.put("cbBlankTime", time);
                onSave(values);
            }
        };
    }
}
