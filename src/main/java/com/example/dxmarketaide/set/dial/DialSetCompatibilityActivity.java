/*
 * Local-only settings page with three switches: image-recognition compatibility and dial
 * compatibility modes A and B. Each switch is read from SharedPreferences on open and written back
 * the moment it is toggled, so the page makes no network call and needs no save step.
 */
package com.example.dxmarketaide.set.dial;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;

/**
 * 描述:拨号设置-兼容模式（图片识别兼容 SP "Take_Photos"，拨打兼容模式 A / B），本地保存
 */
public class DialSetCompatibilityActivity extends BaseRecedeActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.sc_take_photos)
    SwitchCompat scTakePhotos;//图片识别兼容
    @BindView(R.id.sc_compatibility_a)
    SwitchCompat scCompatibilityA;//兼容模式A
    @BindView(R.id.sc_compatibility_b)
    SwitchCompat scCompatibilityB;//兼容模式B

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        // Preferences hold "开" or "关"; any other value, including a key never written, shows the
        // switch off.
        scTakePhotos.setChecked("开".equals(SPUtil.getData(mContext, ParamConstant.Take_Photos, "")));
        scCompatibilityA.setChecked("开".equals(SPUtil.getData(mContext, ParamConstant.Compatibility_A, "")));
        scCompatibilityB.setChecked("开".equals(SPUtil.getData(mContext, ParamConstant.Compatibility_B, "")));
        // Listeners are attached only after the initial setChecked calls, so loading the state
        // does not write it back to preferences.
        scTakePhotos.setOnCheckedChangeListener(this);
        scCompatibilityA.setOnCheckedChangeListener(this);
        scCompatibilityB.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String value = isChecked ? "开" : "关";
        // The view id picks the preference key; a view other than these three writes nothing.
        int id = buttonView.getId();
        if (id == R.id.sc_take_photos) {
            SPUtil.saveData(mContext, ParamConstant.Take_Photos, value);
        } else if (id == R.id.sc_compatibility_a) {
            SPUtil.saveData(mContext, ParamConstant.Compatibility_A, value);
        } else if (id == R.id.sc_compatibility_b) {
            SPUtil.saveData(mContext, ParamConstant.Compatibility_B, value);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dial_set_compatibility;
    }

    @Override
    protected String getAppBarTitle() {
        return "兼容模式";
    }

    @Override
    protected String getAppBarRight() {
        // Null here, since every toggle is already persisted in onCheckedChanged.
        return null;
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        return null;
    }
}
