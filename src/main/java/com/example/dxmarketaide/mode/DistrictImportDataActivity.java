/*
 * Imports random phone numbers for the user's area into a new task. onInstantiation reads the area
 * code from the logged-in user, shows a readable region name when the city picker can resolve one,
 * and wires the confirm button. onAreaRandomNumber validates the requested count and posts the
 * area code and count. On a successful reply it joins the returned numbers into one
 * newline-separated string and hands it back to the caller as the result.
 */
package com.example.dxmarketaide.mode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigInteger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.CitySelector;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.ToastUtil;

/**
 * 描述:地区导入：按当前地区（userInfo.areaCityCode）获取随机号码（/task/AreaRandomNumber），
 * 号码以 "telNum" 返回新建任务页面
 */
public class DistrictImportDataActivity extends BaseRecedeActivity {

    @BindView(R.id.tv_district_region)
    TextView tvDistrictRegion;//当前地区
    @BindView(R.id.et_district_num)
    EditText etDistrictNum;//导入数量
    @BindView(R.id.tv_form_confirm)
    TextView tvFormConfirm;//导入

    /**
     * Stays empty when there is no user or area code, which the length check in onInstantiation
     * relies on.
     */
    private String areaCityCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        if (ParamConstant.userBean != null && ParamConstant.userBean.getUserInfo().getAreaCityCode() != null) {
            areaCityCode = ParamConstant.userBean.getUserInfo().getAreaCityCode();
        }
        // Codes shorter than two characters skip the lookup; otherwise the first two characters
        // plus "0000" form the parent code, e.g. "440300" gives "440000", and both codes go to the
        // picker for a name.
        String region = areaCityCode.length() < 2 ? "" : new CitySelector(mContext).showPickerViewA(areaCityCode.substring(0, 2) + "0000", areaCityCode);
        // Shows the raw code when no name was found.
        tvDistrictRegion.setText("当前地区：" + (TextUtils.isEmpty(region) ? areaCityCode : region));
        tvFormConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAreaRandomNumber();
            }
        });
    }

    //地区随机号码---/task/AreaRandomNumber
    private void onAreaRandomNumber() {
        String num = etDistrictNum.getText().toString().trim();
        // BigInteger accepts digits of any length, so a huge count reaches the upper-bound check
        // instead of overflowing; zero or negative counts are rejected here.
        if (TextUtils.isEmpty(num) || new BigInteger(num).signum() <= 0) {
            ToastUtil.showToast(mContext, "请输入导入数量");
            return;
        }
        // The bound is inclusive: 10000 passes, 10001 is refused.
        if (new BigInteger(num).compareTo(BigInteger.valueOf(10000)) > 0) {
            ToastUtil.showToast(mContext, "任务最多为1万条号码");
            return;
        }
        mapParam.put("areaCityCode", areaCityCode);
        mapParam.put("num", num);
        requestPostToken("/task/AreaRandomNumber", mapParam, true, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                // Any nonzero code shows the server's message and returns nothing to the caller.
                if (jsonObject.getIntValue("code") != 0) {
                    ToastUtil.showToast(mContext, jsonObject.getString("msg"));
                    return;
                }
                JSONArray data = jsonObject.getJSONArray("data");
                if (data == null || data.isEmpty()) {
                    ToastUtil.showToast(mContext, "该地区暂无号码");
                    return;
                }
                // Puts a newline only between entries, so two numbers become two lines with no
                // trailing line break.
                StringBuilder telNum = new StringBuilder();
                for (int i = 0; i < data.size(); i++) {
                    if (i > 0) {
                        telNum.append("\n");
                    }
                    telNum.append(data.getString(i));
                }
                Intent intent = new Intent();
                intent.putExtra("telNum", telNum.toString());
                setResult(Activity.RESULT_OK, intent);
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
        return R.layout.activity_district_import_data;
    }

    @Override
    protected String getAppBarTitle() {
        return "地区导入";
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
