/*
 * Shows the user's balance on the shared activity_personage_balance layout and turns every exit
 * from it into a logout prompt. onCreate binds the views, fills the balance from
 * ParamConstant.userBean and routes the four icons to onClick. From there the user can open the
 * bill statement, move on to ExpirePersonalRechargeActivity (which replaces this screen), or scan
 * a code once the camera permission is granted. The return icon and the hardware back key both
 * open the same confirm dialog. Its confirm button wipes the saved token, userId and loginBean,
 * opens LoginPhoneActivity and calls BaseActivity.exit().
 */
package com.example.dxmarketaide.set;

import android.Manifest;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.BaseActivity;
import com.example.dxmarketaide.custom.BaseMapActivity;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.login.LoginPhoneActivity;
import com.example.dxmarketaide.mine.ScannerActivity;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

public class ExpireRechargeActivity extends BaseMapActivity implements View.OnClickListener {

    @BindView(R.id.iv_recharge_return)
    ImageView ivRechargeReturn;
    @BindView(R.id.tv_personal_money)
    TextView tvPersonalMoney;
    @BindView(R.id.tv_go_pay)
    TextView tvGoPay;
    @BindView(R.id.icon_balance_statement)
    ImageView iconBalanceStatement;
    @BindView(R.id.iv_quick_mark_scan)
    ImageView ivQuickMarkScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personage_balance);
        // Binding must come after setContentView, because the generated binder looks the views up
        // in the window's decor view; every bound field stays null until this runs.
        ButterKnife.bind(this);
        onTheFirstLayout("activity");

        // The balance comes from the shared ParamConstant.userBean, so that object must already
        // hold user info when this screen starts; the text is set once here and is not refreshed
        // on resume.
        tvPersonalMoney.setText(ParamConstant.userBean.getUserInfo().getRemainder());

        iconBalanceStatement.setOnClickListener(this);
        ivRechargeReturn.setOnClickListener(this);
        tvGoPay.setOnClickListener(this);
        ivQuickMarkScan.setOnClickListener(this);

        // The scan icon is shown here, while PersonageBalanceActivity hides it on the same layout.
        ivQuickMarkScan.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_balance_statement:
                //账单明细
                enterActivity(BalanceStatementActivity.class);
                break;
            case R.id.tv_go_pay:
                //立即缴费
                enterActivity(ExpirePersonalRechargeActivity.class);
                // Finishing here means pressing back on the payment screen does not return to this
                // one.
                finish();
                break;
            case R.id.iv_quick_mark_scan:
                //扫一扫
                if (!checkSelfPermission(new String[]{Manifest.permission.CAMERA})) {
                    bottomDialogCenter.onPermissionDialog("获取相机权限，用于识别企业二维码");
                }
                Acp.getInstance(mContext).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.CAMERA).build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                if (bottomDialogCenter.bottomDialog != null) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                }
                                enterActivity(ScannerActivity.class);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                if (bottomDialogCenter.bottomDialog != null) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                }
                                ToastUtil.showToast(mContext, "因您拒绝此权限，无法进行此操作");
                            }
                        });
                break;
            case R.id.iv_recharge_return:
                //返回
                bottomDialogCenter.isFastDoubleClick("退出充值", "是否退出充值，点击确定将退出登录",
                        "取消", "确定")
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                bottomDialogCenter.bottomDialog.dismiss();
                                // The three stored session values are overwritten with empty
                                // strings before LoginPhoneActivity is started and
                                // BaseActivity.exit() is called.
                                SPUtil.saveData(mContext, "token", "");
                                SPUtil.saveData(mContext, "userId", "");
                                SPUtil.saveData(mContext, "loginBean", "");
                                enterActivity(LoginPhoneActivity.class);
                                BaseActivity.exit();
                                finish();
                            }
                        });
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the default finish never runs for it and
        // the same logout dialog as the return icon appears instead; every other key goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            bottomDialogCenter.isFastDoubleClick("退出充值", "是否退出充值，点击确定将退出登录",
                    "取消", "确定")
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bottomDialogCenter.bottomDialog.dismiss();
                            SPUtil.saveData(mContext, "token", "");
                            SPUtil.saveData(mContext, "userId", "");
                            SPUtil.saveData(mContext, "loginBean", "");
                            enterActivity(LoginPhoneActivity.class);
                            BaseActivity.exit();
                            finish();
                        }
                    });
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
