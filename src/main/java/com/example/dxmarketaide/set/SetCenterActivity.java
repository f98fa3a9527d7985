package com.example.dxmarketaide.set;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.set.dial.DialCircuitSetActivity;
import com.example.dxmarketaide.set.dial.DialUpSettingsActivity;

/**
 * 描述:设置中心（企业用户）：本机拨打设置、线路拨打设置
 */
public class SetCenterActivity extends BaseRecedeActivity implements View.OnClickListener {

    @BindView(R.id.tv_set_center_dial)
    TextView tvSetCenterDial;//本机拨打
    @BindView(R.id.tv_set_center_circuit)
    TextView tvSetCenterCircuit;//线路拨打

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        tvSetCenterDial.setOnClickListener(this);
        tvSetCenterCircuit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set_center_dial://本机拨打
                enterActivity(DialUpSettingsActivity.class);
                break;
            case R.id.tv_set_center_circuit://线路拨打
                enterActivity(DialCircuitSetActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_set_center;
    }

    @Override
    protected String getAppBarTitle() {
        return "设置中心";
    }

    @Override
    protected String getAppBarRight() {
        return null;
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        return null;
    }
}
