/*
 * Serves as the dial settings hub: two rows open the local-dial and line-dial setting screens, and
 * a third lets the user pick the call type. The current call type is read from the cached user
 * info in ParamConstant.userBean and shown on entry. Choosing a type in the dialog posts
 * /setCenter/updateCallType. The changed value goes to the DialConfigUtil save callback under
 * "userInfo", together with onCallTypeView. Clicks on all three rows go through the single onClick
 * switch.
 */
package com.example.dxmarketaide.set;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.set.dial.DialCircuitSetActivity;
import com.example.dxmarketaide.set.dial.DialConfigUtil;
import com.example.dxmarketaide.set.dial.DialUpSettingsActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:设置中心（企业用户）：拨号方式（/setCenter/updateCallType）、本机拨打设置、线路拨打设置
 */
public class SetCenterActivity extends BaseRecedeActivity implements View.OnClickListener {

    @BindView(R.id.tv_set_center_dial)
    TextView tvSetCenterDial;//本机拨打
    @BindView(R.id.tv_set_center_circuit)
    TextView tvSetCenterCircuit;//线路拨打
    @BindView(R.id.ll_set_center_call_type)
    LinearLayout llSetCenterCallType;
    @BindView(R.id.tv_set_center_call_type)
    TextView tvSetCenterCallType;//拨号方式

    /**
     * Array positions double as call-type values: dialog position 0 sends callType 0 and position
     * 1 sends 1. onCallTypeView maps the stored value back using the same order.
     */
    private static final String[] CALL_TYPES = {"本机拨打", "线路拨打"};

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
        llSetCenterCallType.setOnClickListener(this);
        // Shows the stored call type as soon as the listeners are in place.
        onCallTypeView();
    }

    //拨号方式：callType 0 本机拨打，其它 线路拨打
    private void onCallTypeView() {
        // If there is no user bean, or it has no user info, the label keeps its layout text.
        if (ParamConstant.userBean == null || ParamConstant.userBean.getUserInfo() == null) {
            return;
        }
        // Any callType other than 0 shows the second label, so a value of 2 displays "线路拨打", and
        // the index never leaves the two-element array.
        tvSetCenterCallType.setText(CALL_TYPES[ParamConstant.userBean.getUserInfo().getCallType() == 0 ? 0 : 1]);
    }

    //修改拨号方式---/setCenter/updateCallType
    private void onUpdateCallType(int callType) {
        // callType goes into the shared mapParam for the request, and into a separate map that
        // holds only the changed value for the save callback.
        mapParam.put("callType", callType);
        Map<String, Object> values = new HashMap<>();
        values.put("callType", callType);
        // onCallTypeView is passed to the callback so the label can be redrawn from the user info
        // after the save.
        requestPostToken("/setCenter/updateCallType", mapParam, true, DialConfigUtil.onSaveCallback(mContext, "userInfo", values, this::onCallTypeView));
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
            case R.id.ll_set_center_call_type://拨号方式
                new AlertDialog.Builder(mContext).setTitle("拨号方式")
                        .setItems(CALL_TYPES, (dialog, which) -> onUpdateCallType(which)).show();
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
