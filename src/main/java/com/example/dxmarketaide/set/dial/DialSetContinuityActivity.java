/*
 * Settings page for continuous dialing: a switch plus an interval in seconds chosen on a ruler
 * seek bar. Values start from the cached userConfig, falling back to off and 5 seconds. The switch
 * shows or hides the interval row, and the seek bar updates blankTime with a floor of 3. Tapping
 * the confirm text posts seriesCall and blankTime to /setCenter/seriesCall; a zero result code
 * makes DialConfigUtil store them under userConfig and close the page.
 */
package com.example.dxmarketaide.set.dial;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.RulerSeekBar;
import com.example.dxmarketaide.custom.SwitchStyleTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:拨号设置-连续拨打（开关与间隔秒数，/setCenter/seriesCall）
 */
public class DialSetContinuityActivity extends BaseRecedeActivity implements View.OnClickListener {

    SwitchStyleTextView tvDialSetUniversal;//连续拨打开关
    TextView tvSetUniversal;
    RadioButton rbImmobilizationLeft;//固定间隔
    RadioButton rbRandomRight;//随机间隔
    RadioGroup rgSelect;
    RelativeLayout rlDialSetUniversal;
    TextView tvScaleNumerical;//间隔秒数
    LinearLayout llScale;
    RulerSeekBar mFontSeekBar;//间隔
    TextView tvSetUniversalIntroduce;
    TextView tvSetUniversalConfirm;//保存
    TextView tvIntroduce;

    /**
     * Holds "开" or "关" and is read only at save time, so toggling without saving changes nothing
     * stored.
     */
    private String seriesCall = "关";//是否连播
    /**
     * Seconds between calls, kept at 3 or more by the load check and the seek-bar listener.
     */
    private int blankTime = 5;//间隔时间(秒)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        if (ParamConstant.userBean != null && ParamConstant.userBean.getUserConfig() != null) {
            if (ParamConstant.userBean.getUserConfig().getSeriesCall() != null) {
                seriesCall = ParamConstant.userBean.getUserConfig().getSeriesCall();
            }
            // A null, empty or non-numeric blankTime throws NumberFormatException and falls back
            // to 5.
            try {
                blankTime = Integer.parseInt(ParamConstant.userBean.getUserConfig().getBlankTime());
            } catch (Exception e) {
                blankTime = 5;
            }
        }
        // Values below 3 become 5, not 3; for example, a stored "2" loads as 5, while the seek bar
        // clamps to 3.
        if (blankTime < 3) {
            blankTime = 5;
        }
        tvSetUniversal.setText("连续拨打");
        tvIntroduce.setText("拨打间隔");
        tvSetUniversalIntroduce.setText("开启后，挂断电话后按间隔时间自动拨打下一个号码");
        // Fixed interval is selected and the radio group hidden, so random interval cannot be
        // chosen here.
        rbImmobilizationLeft.setChecked(true);
        rgSelect.setVisibility(View.GONE);
        mFontSeekBar.setMax(60);
        // Set before the listener is attached, so loading does not pass through the minimum-3
        // rule.
        mFontSeekBar.setProgress(blankTime);
        tvScaleNumerical.setText(blankTime + "秒");
        tvDialSetUniversal.getHintRightSwitch().setChecked(seriesCall.equals("开"));
        llScale.setVisibility(seriesCall.equals("开") ? View.VISIBLE : View.GONE);

        tvDialSetUniversal.getHintRightSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                seriesCall = isChecked ? "开" : "关";
                llScale.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        mFontSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, dragging to 1 stores and shows 3 seconds, while 45 stays 45.
                blankTime = Math.max(progress, 3);
                tvScaleNumerical.setText(blankTime + "秒");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        tvSetUniversalConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_set_universal_confirm) {
            onSeriesCall();
        }
    }

    //保存---/setCenter/seriesCall
    private void onSeriesCall() {
        // Snapshot of the current fields. blankTime is sent as a decimal string, so 8 becomes "8".
        final String valueSeries = seriesCall;
        final String valueBlank = "" + blankTime;
        final Map<String, Object> values = new HashMap<>();
        values.put("seriesCall", valueSeries);
        values.put("blankTime", valueBlank);
        // Merged into the inherited mapParam, so entries it already holds are also posted and
        // same-named keys are replaced.
        mapParam.putAll(values);
        requestPostToken("/setCenter/seriesCall", mapParam, true, DialConfigUtil.onSaveCallback(this, "userConfig", values));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dial_set_continuity;
    }

    @Override
    protected String getAppBarTitle() {
        return "连续拨打";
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
