/*
 * Shows the user's balance on activity_personage_balance with the scan icon hidden, plus a
 * four-row list. onCreate binds the views and sets the listeners. onResume re-reads the stored
 * loginBean each time the screen comes forward, refreshes the balance and hides the tariff button
 * for users whose isProxy is not "0". In onClick, those same users get a notice instead of the
 * payment screen, while others open PersonalCenterRechargeActivity with a title; the remaining
 * buttons go back, open the bill statement or open MineSetTariffActivity.
 */
package com.example.dxmarketaide.set;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.BaseMapActivity;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.set.csad.MineSetTariffActivity;

import java.util.ArrayList;
import java.util.List;

public class PersonageBalanceActivity extends BaseMapActivity implements View.OnClickListener {

    @BindView(R.id.iv_recharge_return)
    ImageView ivRechargeReturn;
    @BindView(R.id.tv_personal_money)
    TextView tvPersonalMoney;
    @BindView(R.id.tv_go_pay)
    TextView tvGoPay;
    @BindView(R.id.icon_balance_statement)
    ImageView iconBalanceStatement;
    @BindView(R.id.rv_personage_balance)
    RecyclerView recyclerView;
    @BindView(R.id.tv_set_tariff)
    TextView tvSetTariff;
    @BindView(R.id.iv_quick_mark_scan)
    ImageView ivQuickMarkScan;

    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personage_balance);
        ButterKnife.bind(this);
        onTheFirstLayout("activity");

        iconBalanceStatement.setOnClickListener(this);
        ivRechargeReturn.setOnClickListener(this);
        tvGoPay.setOnClickListener(this);
        tvSetTariff.setOnClickListener(this);

        // No click listener is set for the scan icon, so hiding it leaves no way to reach scanning
        // from this screen.
        ivQuickMarkScan.setVisibility(View.GONE);


        // Four fixed strings give the list four rows; convert leaves each row as inflated, so the
        // strings themselves are never displayed.
        List<String> loaray = new ArrayList<>();
        loaray.add("1");
        loaray.add("2");
        loaray.add("3");
        loaray.add("4");
        adapter = new MyAdapter(R.layout.adapter_personage_balance_view, loaray);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An item tap only redraws the list; the data does not change.
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Parsing the stored JSON on every resume keeps the balance current after returning from
        // the payment screen; if parsing yields null, the screen closes instead of showing stale
        // values.
        LoginBean.DataBean dataBean = GsonUtils.gsonToBean(
                (String) SPUtil.getData(mContext, "loginBean", ""),
                LoginBean.DataBean.class);
        if (dataBean == null) {
            this.finish();
            return;
        }
        tvPersonalMoney.setText(dataBean.getUserInfo().getRemainder());

        // Any isProxy value other than "0" hides the tariff button, and "0" leaves it visible;
        // equals is called on the value, so it must not be null.
        if (!dataBean.getUserInfo().getIsProxy().equals("0")) {
            tvSetTariff.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_recharge_return:
                //返回
                finish();
                break;
            case R.id.icon_balance_statement:
                //账单明细
                enterActivity(BalanceStatementActivity.class);
                break;
            case R.id.tv_go_pay:
                //立即缴费
                if (!ParamConstant.userBean.getUserInfo().getIsProxy().equals("0")) {
                    //isProxy 不为 0 时提示联系服务商充值
                    bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml("请联系服务商充值"),
                            "我知道了").setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bottomDialogCenter.bottomDialog.dismiss();
                        }
                    });
                    return;
                }
                // The recharge screen receives its heading through the "title" key.
                Bundle bundle = new Bundle();
                bundle.putString("title", "时长");
                enterActivity(bundle, PersonalCenterRechargeActivity.class);
                break;
            case R.id.tv_set_tariff:
                //设置资费标准
                enterActivity(MineSetTariffActivity.class);
                break;

        }
    }

    //adapter
    private class MyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public MyAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {

        }
    }

}
