/*
 * Screen that adds or edits one saved contact. It fills the name, phone and A/B/C grade from
 * intent extras, and on confirm posts them to the add or update endpoint. Whether an "id" extra is
 * present decides the mode, covering the title, the endpoint and the collectID parameter. A reply
 * with code 0 closes the screen; any other code only shows the message.
 */
package com.example.dxmarketaide.collect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.ToastUtil;


/**
 * 描述:收藏-编辑（extras "id"、"name"、"phone"、"star"；/collect/update）；没有 id 时是添加（/collect/collectAdd）
 */
public class CollectAmendCompileActivity extends BaseRecedeActivity {

    @BindView(R.id.et_amend_name)
    EditText etAmendName;
    @BindView(R.id.et_amend_phone)
    EditText etAmendPhone;
    @BindView(R.id.rb_amend_a)
    RadioButton rbAmendA;
    @BindView(R.id.rb_amend_b)
    RadioButton rbAmendB;
    @BindView(R.id.rb_amend_c)
    RadioButton rbAmendC;
    @BindView(R.id.tv_form_confirm)
    TextView tvFormConfirm;//确定

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        etAmendName.setText(getIntent().getStringExtra("name"));
        etAmendPhone.setText(getIntent().getStringExtra("phone"));
        // Any star other than "B" or "C", including a missing extra, selects grade A, so a new
        // entry starts at A.
        String star = getIntent().getStringExtra("star");
        if ("B".equals(star)) {
            rbAmendB.setChecked(true);
        } else if ("C".equals(star)) {
            rbAmendC.setChecked(true);
        } else {
            rbAmendA.setChecked(true);
        }
        tvFormConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    //提交---/collect/update，添加---/collect/collectAdd
    private void onConfirm() {
        String id = getIntent().getStringExtra("id");
        String phone = etAmendPhone.getText().toString().trim();
        // Only the phone is required. An empty name is still sent as an empty string.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(mContext, "请输入电话");
            return;
        }
        // collectID goes out only in edit mode. When adding, the request carries no id.
        if (id != null) {
            mapParam.put("collectID", id);
        }
        mapParam.put("collectName", etAmendName.getText().toString().trim());
        mapParam.put("phone", phone);
        // Maps the radio state back to a grade. B checked gives "B", otherwise C checked gives
        // "C", and anything else, even none checked, gives "A".
        mapParam.put("grade", rbAmendB.isChecked() ? "B" : rbAmendC.isChecked() ? "C" : "A");
        requestPostToken(id == null ? "/collect/collectAdd" : "/collect/update", mapParam, true, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                ToastUtil.showToast(mContext, baseBean.getMsg());
                // On a nonzero code the message has already been shown and the form stays open for
                // correction. Code 0 finishes the screen.
                if (baseBean.getCode() != 0) {
                    return;
                }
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

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_collect_amend_compile;
    }

    @Override
    protected String getAppBarTitle() {
        // Uses the same id test as onConfirm, so the title and the endpoint always agree.
        return getIntent().getStringExtra("id") == null ? "添加" : "编辑";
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
