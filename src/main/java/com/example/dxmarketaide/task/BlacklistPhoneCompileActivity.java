/*
 * Lets the user blacklist a phone number with an optional reason. onCreate reads the "phone" extra
 * and displays it. Tapping the app bar's "完成" action reads the reason and sends phone and remark
 * to /task/blackAdd through requestPostToken. The server message is always shown as a toast. Only
 * code 0 posts AnyEventType("拉黑成功","1") and closes the screen.
 */
package com.example.dxmarketaide.task;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 拉黑页
 */
public class BlacklistPhoneCompileActivity extends BaseRecedeActivity {
    @BindView(R.id.tv_task_blacklist_phone)
    TextView tvTaskBlacklistPhone;
    @BindView(R.id.et_compile_remark)
    EditText etCompileRemark;

    private String phone = "";//电话号码
    private String remark = "";//拉黑理由


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The launching intent must carry extras; with none, getExtras returns null and the next
        // line throws.
        Bundle extras = getIntent().getExtras();
        phone = extras.getString("phone");
        tvTaskBlacklistPhone.setText(phone);
    }


    @Override
    protected String getAppBarTitle() {
        return "拉黑";
    }


    @Override
    protected String getAppBarRight() {
        return "完成";
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_blacklist_phone_compile;
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remark = etCompileRemark.getText().toString();
                onTaskBlackAdd();
            }
        };
    }

    private void onTaskBlackAdd() {
        // mapParam is held by the base activity, so these two keys overwrite the previous values
        // on each tap rather than accumulating.
        mapParam.put("phone", phone);
        mapParam.put("remark", remark);
        // The error, start and finish callbacks are empty, so a failed request gives no feedback
        // on this screen and the page stays open.
        requestPostToken("/task/blackAdd", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {

            @Override
            public void onError() {

            }

            @Override
            public void onStart() {

            }
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String body) {
                BaseBean baseBean = JSON.parseObject(body, BaseBean.class);
                ToastUtil.showToast(mContext,baseBean.getMsg());
                // Any non-zero code keeps the page open with only the toast, so the user can edit
                // the reason and tap again.
                if(baseBean.getCode() == 0){
                    EventBus.getDefault().post(new AnyEventType("拉黑成功","1"));
                    finish();
                }
            }
        });
    }
}
