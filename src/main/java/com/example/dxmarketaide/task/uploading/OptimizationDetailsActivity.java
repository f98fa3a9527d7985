/*
 * Shows the optimization details screen and picks its introduction text by account type. The base
 * activity supplies the layout and an app bar with a title only. onCreate binds the views, reads
 * the saved login data and fills the TextView.
 */
package com.example.dxmarketaide.task.uploading;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.GsonUtils;
import com.example.dxmarketaide.custom.SPUtil;

public class OptimizationDetailsActivity extends BaseRecedeActivity {

    /**
     * Injected by ButterKnife.bind in onCreate, so it is null before that call.
     */
    @BindView(R.id.tv_optimization_introduction)
    TextView tvOptimizationIntroduction;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_optimization_details;
    }

    @Override
    protected String getAppBarTitle() {
        return "优化详情";
    }

    @Override
    protected String getAppBarRight() {
        return null;
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(true);
        // Turns the login record saved under the "loginBean" key into a DataBean.
        LoginBean.DataBean loginBean =
                GsonUtils.gsonToBean((String) SPUtil.getData(mContext, "loginBean", ""), LoginBean.DataBean.class);
        // Without a parsed login record, the introduction keeps whatever text the layout defines.
        if (loginBean == null) {
            return;
        } else {
            // Enterprise ("企业") accounts get the _b introduction, and every other type gets the
            // standard one.
            if (loginBean.getUserInfo().getType().equals("企业")) {
                tvOptimizationIntroduction.setText(R.string.app_optimization_introduction_b);
            } else {
                tvOptimizationIntroduction.setText(R.string.app_optimization_introduction);
            }

        }
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
    }

}
