/*
 * Looks up each view of ExpirePersonalRechargeActivity by id, stores it in the activity's matching
 * field, and clears those fields again in unbind. Construction fills the fields once, and unbind
 * may then run once.
 */
package com.example.dxmarketaide.set;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.HookCheckBox;

/**
 * 充值
 */
public class ExpirePersonalRechargeActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; unbind sets it to null, which also marks the binding
     * as released.
     */
    private ExpirePersonalRechargeActivity target;

    @UiThread
    public ExpirePersonalRechargeActivity_ViewBinding(ExpirePersonalRechargeActivity target) {
        // The search starts from the window's decor view, so the activity's content view must
        // already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExpirePersonalRechargeActivity_ViewBinding(ExpirePersonalRechargeActivity target, View source) {
        this.target = target;
        // Each lookup requires the view to exist with the given type; otherwise ButterKnife
        // throws, naming the quoted field in the message.
        target.ivRechargeReturn = Utils.findRequiredViewAsType(source, R.id.iv_recharge_return, "field 'ivRechargeReturn'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recharge_a, "field 'recyclerView'", RecyclerView.class);
        target.recyclerViewB = Utils.findRequiredViewAsType(source, R.id.rv_recharge_b, "field 'recyclerViewB'", RecyclerView.class);
        target.hcbPayWx = Utils.findRequiredViewAsType(source, R.id.hcb_pay_wx, "field 'hcbPayWx'", HookCheckBox.class);//微信支付
        target.llPayWx = Utils.findRequiredViewAsType(source, R.id.ll_pay_wx, "field 'llPayWx'", LinearLayout.class);
        target.hcbPayZfb = Utils.findRequiredViewAsType(source, R.id.hcb_pay_zfb, "field 'hcbPayZfb'", HookCheckBox.class);//支付宝支付
        target.llPayZfb = Utils.findRequiredViewAsType(source, R.id.ll_pay_zfb, "field 'llPayZfb'", LinearLayout.class);

        target.llRecharge = Utils.findRequiredViewAsType(source, R.id.ll_recharge, "field 'llRecharge'", LinearLayout.class);
        target.tvRechargeGoldSum = Utils.findRequiredViewAsType(source, R.id.tv_recharge_gold_sum, "field 'tvRechargeGoldSum'", TextView.class);
        target.btnInputByPlace = Utils.findRequiredViewAsType(source, R.id.btn_input_by_place, "field 'btnInputByPlace'", Button.class);//自行输入
        target.tvPayPhone = Utils.findRequiredViewAsType(source, R.id.tv_pay_phone, "field 'tvPayPhone'", TextView.class);
        target.tvCenterConA = Utils.findRequiredViewAsType(source, R.id.tv_center_con_a, "field 'tvCenterConA'", TextView.class);
        target.tvCurrentRemaining = Utils.findRequiredViewAsType(source, R.id.tv_current_remaining, "field 'tvCurrentRemaining'", TextView.class);
        target.rgMain = Utils.findRequiredViewAsType(source, R.id.rg_manage_recyclerview, "field 'rgMain'", RadioGroup.class);
        target.rb_pay_time = Utils.findRequiredViewAsType(source, R.id.rb_pay_time, "field 'rb_pay_time'", RadioButton.class);
        target.rb_pay_golden = Utils.findRequiredViewAsType(source, R.id.rb_pay_golden, "field 'rb_pay_golden'", RadioButton.class);

        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    }

    /**
     * A second call throws IllegalStateException because the first call already cleared target.
     */
    @Override
    public void unbind() {
        ExpirePersonalRechargeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the view tree.
        target.ivRechargeReturn = null;
        target.recyclerView = null;
        target.recyclerViewB = null;
        target.hcbPayWx = null;
        target.llPayWx = null;
        target.hcbPayZfb = null;
        target.llPayZfb = null;
        target.llRecharge = null;
        target.tvRechargeGoldSum = null;
        target.btnInputByPlace = null;
        target.tvPayPhone = null;
        target.tvCenterConA = null;
        target.tvCurrentRemaining = null;
        target.rgMain = null;
        target.rb_pay_time = null;
        target.rb_pay_golden = null;

        target.tvEndTime = null;
    }
}
