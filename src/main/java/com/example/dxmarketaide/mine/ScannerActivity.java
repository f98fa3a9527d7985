/*
 * Scans a company QR code and lets the signed-in user join that company. onCreate opens the ZXing
 * scanner at once, and onActivityResult sorts the result codes that come back. handleScanResult
 * checks the text, then showJoinForm pulls companyId, teamId and name out of it by string search
 * into three fields. Tapping the add button asks for a check code and a confirmation;
 * onLoginJoinCompany then sends the fields, rebuilt by toJson, with the code and nickname. A
 * successful join blanks the saved session and opens the phone login screen, while most failures
 * or cancels show a toast and close the activity.
 */
package com.example.dxmarketaide.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.BaseActivity;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.login.LoginPhoneActivity;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScannerActivity extends BaseRecedeActivity implements View.OnClickListener {

    @BindView(R.id.ll_scan)
    LinearLayout llScan;
    @BindView(R.id.tv_scan_name)
    TextView tvScanName;
    @BindView(R.id.tv_scan_add)
    TextView tvScanAdd;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.et_qr_code_str)
    EditText etQrCodeStr;

    @BindView(R.id.et_nick_name)
    EditText etNickName;


    /**
     * Set only by showJoinForm. Each stays "" when its key is not found, and toJson sends them as
     * they stand.
     */
    private String companyId = "";
    private String teamId = "";
    private String name = "";
    /**
     * Request code for the scan. onActivityResult acts on results that carry it, and any other
     * request code falls to its closing else branch.
     */
    private static final int REQUEST_SELECT_IMAGES_CODE = 0xC0DE;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_scan;
    }

    @Override
    protected String getAppBarTitle() {
        return "加入";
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

        tvScanAdd.setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so events reach onEventMainThread only
        // between the two.
        EventBus.getDefault().register(this);

        // Puts a red asterisk before the check-code label to mark the field as required, which
        // onClick enforces by refusing an empty code.
        String formattedText = "<font color='#A93939'>*</font><font color='#333333'>检验码</font>";
        tvLeft.setText(Html.fromHtml(formattedText));

        // The scan starts as soon as the activity is created. showJoinForm makes the form and the
        // add button visible only after a usable result comes back.
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setCaptureActivity(MyCustomCaptureActivity.class);
// 设置扫描内容的格式为二维码
        integrator.setDesiredBarcodeFormats("QR_CODE");
// 设置requestCode
        integrator.setRequestCode(REQUEST_SELECT_IMAGES_CODE);
// 启动扫描Activity
        integrator.initiateScan();
    }




    /**
     * Handles four outcomes of the scan request. RESULT_OK goes through IntentIntegrator, result
     * code 6987 carries the text in the SCAN_RESULT extra, and result code 4004 is treated as a
     * cancel. Everything else, including any other request code, toasts and finishes. Every path
     * either reaches handleScanResult or closes the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_IMAGES_CODE && resultCode == Activity.RESULT_OK) {
            IntentResult result = IntentIntegrator.parseActivityResult(
                    requestCode, resultCode, data);
            if (result != null) {
                // A RESULT_OK with no contents counts as a cancelled scan.
                if (result.getContents() == null) {
                    ToastUtil.showToast(mContext, "扫描取消");
                    finish();
                } else {
                    String str = result.getContents().toString();

                    handleScanResult(str);
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }else if (requestCode == REQUEST_SELECT_IMAGES_CODE && resultCode == 6987) {
            // For this result code the scanned text is read straight from the extra rather than
            // through IntentIntegrator.
            String str = data.getStringExtra("SCAN_RESULT");

            if(str !=null){
                handleScanResult(str);
            }else {
                ToastUtil.showToast(mContext,"请扫描正确企业二维码");
                finish();
            }
        }else if (requestCode == REQUEST_SELECT_IMAGES_CODE && resultCode == 4004) {
            ToastUtil.showToast(mContext,"取消扫描二维码");
                finish();


        }else {
            ToastUtil.showToast(mContext,"请扫描正确企业二维码");
            finish();

            // handle other requestCode or resultCode
        }
    }

    /**
     * This is a plain substring test, not a parse. Text such as "companyIdteamIdname" passes, and
     * showJoinForm then leaves every field it cannot find as "".
     */
    private void handleScanResult(String result) {
        if (!result.contains("companyId") || !result.contains("teamId") || !result.contains("name")) {
            ToastUtil.showToast(mContext,"请扫描正确企业二维码");
            finish();
            return;
        }
        showJoinForm(result);
    }


    // Extracts companyId, teamId and name from the scanned text and shows the join form
    private void showJoinForm(String result) {


        // The value runs from the first colon after the key to the next comma, trimmed, with any
        // quotes removed. For {"companyId":12,"teamId":3,"name":"A"} this gives "12". If no comma
        // follows, as with the last key, the field stays "".
        String companyIdKey = "\"companyId\"";
        int companyIdIndex = result.indexOf(companyIdKey);
        if (companyIdIndex != -1) {
            int valueStartIndex = result.indexOf(":", companyIdIndex);
            int valueEndIndex = result.indexOf(",", valueStartIndex);
            if (valueStartIndex != -1 && valueEndIndex != -1) {
                String companyId = result.substring(valueStartIndex + 1, valueEndIndex).trim().replace("\"", "");

                this.companyId = companyId;
            }
        }


        // Same rule as for companyId. A key missing from the text leaves the field unchanged.
        String teamIdKey = "\"teamId\"";
        int teamIdIndex = result.indexOf(teamIdKey);
        if (teamIdIndex != -1) {
            int valueStartIndex = result.indexOf(":", teamIdIndex);
            int valueEndIndex = result.indexOf(",", valueStartIndex);
            if (valueStartIndex != -1 && valueEndIndex != -1) {
                String teamId = result.substring(valueStartIndex + 1, valueEndIndex).trim().replace("\"", "");
                System.out.println("Team ID: " + teamId);

                this.teamId = teamId;
            }
        }


        // The name is read differently: the key must be followed directly by a colon and an
        // opening quote with no spaces, and the value runs to the next quote. For ..."name":"A"}
        // this gives "A", but "name": "A" with a space does not match, so name stays "".
        String nameKey = "\"name\":\"";
        int nameIndex = result.indexOf(nameKey);
        if (nameIndex != -1) {
            int valueStartIndex = nameIndex + nameKey.length();
            int valueEndIndex = result.indexOf("\"", valueStartIndex);
            if (valueEndIndex != -1) {
                String name = result.substring(valueStartIndex, valueEndIndex);
                System.out.println("Name: " + name);

                this.name = name;
            }
        }

        // Shows the name even when parsing left it "", then reveals the form and the add button.
        tvScanName.setText(this.name);
// llScan
        llScan.setVisibility(View.VISIBLE);

        tvScanAdd.setVisibility(View.VISIBLE);

    }



    /**
     * Only the add button is given this listener, in onCreate.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_scan_add:

                // Declared final so the confirm listener below can use the code as it was when the
                // button was tapped.
                final String qrCodeStr = etQrCodeStr.getText().toString();


                if(TextUtils.isEmpty(qrCodeStr)){
                    ToastUtil.showToast(mContext,"请输入检验码");
                    return;
                }

                // The dialog helper comes from the base class. The view it returns gets a listener
                // that closes the dialog and then sends the join.
                bottomDialogCenter.isFastDoubleClickB("温馨提示", "是否加入", "取消", "确定", mContext).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomDialogCenter.bottomDialog.dismiss();

                        // Read at confirmation, not when the add button was tapped. It may be
                        // empty, since no check is made on it.
                        String nickName = etNickName.getText().toString();


                        onLoginJoinCompany(qrCodeStr,nickName);


                    }
                });



                break;

        }
    }

    /**
     * Delivered on the main thread, and only while the activity is registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnyEventType event) {
        if (event != null) {
            switch (event.getDataA()) {

                case "校验码":
                    break;

            }
        }
    }


    /**
     * Rebuilds the scanned payload from the parsed fields and quotes every value, so
     * {"companyId":12,"teamId":3,"name":"A"} is sent as
     * {"companyId":"12","teamId":"3","name":"A"}.
     */
    public String toJson() {
        return String.format("{\"companyId\":\"%s\",\"teamId\":\"%s\",\"name\":\"%s\"}", companyId, teamId, name);
    }


    private void onLoginJoinCompany(String verifyCode,String nickName) {

        // mapParam is inherited from the base activity. These three keys carry the rebuilt
        // payload, the typed check code and the nickname.
        mapParam.put("qrCodeStr",toJson());
        mapParam.put("verifyCode",verifyCode);
        mapParam.put("nickName",nickName);



        requestPostToken("/login/joinCompany", mapParam, true, new MyProgressBaseActivity.RequestCallbackData() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String response) {
                BaseBean resultBean = JSON.parseObject(response, BaseBean.class);
                // Any code other than 0 is a refusal. The server message is shown, and the user
                // stays on this screen with the form still filled.
                if (resultBean.getCode() != 0) {

                    ToastUtil.showToast(mContext,resultBean.getMsg());

                    return;
                }
                ToastUtil.showToast(mContext,"加入成功，请重新登录");

                // The saved token, user id and login data are blanked before BaseActivity.exit()
                // and the login screen open. This matches the toast asking the user to log in
                // again.
                SPUtil.saveData(mContext,"token","");
                SPUtil.saveData(mContext,"userId","");

                SPUtil.saveData(mContext,"loginBean", "");
                BaseActivity.exit();
                enterActivity(LoginPhoneActivity.class);


            }

            @Override
            public void onError() {

            }
        });
    }


    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate.
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
}
