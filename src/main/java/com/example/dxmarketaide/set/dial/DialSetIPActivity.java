/*
 * Settings page for IP dialing: a fixed-prefix switch with its prefix, and a per-card switch with
 * one prefix for each SIM. It fills the fields from the cached ipCallConfig and requires a prefix
 * only when the fixed switch is on. It then posts all five values to /setCenter/IPCall; on a zero
 * result code, DialConfigUtil merges them into the ipCallConfig group and closes the page.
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
 * 描述:拨号设置-IP拨号（固定前缀与双卡前缀，/setCenter/IPCall）
 */
public class DialSetIPActivity extends BaseRecedeActivity {

    @BindView(R.id.sc_ip_fixed)
    SwitchCompat scIpFixed;
    @BindView(R.id.et_fixed_number_one)
    EditText etFixedNumberOne;
    @BindView(R.id.sc_ip_looped)
    SwitchCompat scIpLooped;
    @BindView(R.id.et_card_one_num_one)
    EditText etCardOneNumOne;
    @BindView(R.id.et_card_two_num_one)
    EditText etCardTwoNumOne;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        // This page reads ipCallConfig, not userConfig. Its switches are stored as "1" or "0", so
        // only "1" shows a switch on.
        LoginBean.DataBean.IpCallConfigBean config = ParamConstant.userBean == null ? null : ParamConstant.userBean.getIpCallConfig();
        if (config != null) {
            scIpFixed.setChecked("1".equals(config.getFixed()));
            etFixedNumberOne.setText(config.getFixedNumberOne());
            scIpLooped.setChecked("1".equals(config.getLooped()));
            etCardOneNumOne.setText(config.getCardOneNumOne());
            etCardTwoNumOne.setText(config.getCardTwoNumOne());
        }
    }

    //保存---/setCenter/IPCall
    private void onSave(final Map<String, Object> values) {
        mapParam.putAll(values);
        // The group "ipCallConfig" matches where onInstantiation reads, so a reopened page shows
        // the saved values.
        requestPostToken("/setCenter/IPCall", mapParam, true, DialConfigUtil.onSaveCallback(this, "ipCallConfig", values));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dial_set_ip;
    }

    @Override
    protected String getAppBarTitle() {
        return "IP拨号";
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
                // Only the fixed prefix is checked; the card prefixes may be empty even with the
                // per-card switch on.
                if (scIpFixed.isChecked() && TextUtils.isEmpty(etFixedNumberOne.getText().toString().trim())) {
                    ToastUtil.showToast(mContext, "请输入IP前缀");
                    return;
                }
                // Switches go out as "1" or "0", unlike the "开"/"关" of the other dial pages. All
                // text is trimmed, so " 12345 " is sent as "12345".
                values.put("fixed", scIpFixed.isChecked() ? "1" : "0");
                values.put("fixedNumberOne", etFixedNumberOne.getText().toString().trim());
                values.put("looped", scIpLooped.isChecked() ? "1" : "0");
                values.put("cardOneNumOne", etCardOneNumOne.getText().toString().trim());
                values.put("cardTwoNumOne", etCardTwoNumOne.getText().toString().trim());
                onSave(values);
            }
        };
    }
}
