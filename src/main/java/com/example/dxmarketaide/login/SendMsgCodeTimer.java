/*
 * Disables and counts down the send-code button once a code request succeeds, then restores it.
 * onSendMsgCallback starts the timer on code 0. onTick and onFinish update the flag and label and
 * call onButtonState, which subclasses may override.
 */
package com.example.dxmarketaide.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.dxmarketaide.bean.SendMsgBean;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.ToastUtil;

/**
 * 描述:获取验证码按钮的 60s 倒计时（1s触发），/login/sendMsg 发送成功后开始计时；
 * 企业注册、忘记密码、更换手机号共用
 */
public class SendMsgCodeTimer extends CountDownTimer {

    private final Context mContext;
    private final TextView btnSendCode;//获取验证码
    /**
     * Starts true so the button is usable before any countdown; onTick sets it false and onFinish
     * sets it back to true.
     */
    private boolean timerFinished = true;//计时结束

    public SendMsgCodeTimer(Context context, TextView btnSendCode) {
        super(60000, 1000);
        this.mContext = context;
        this.btnSendCode = btnSendCode;
    }

    public boolean isTimerFinished() {
        return timerFinished;
    }

    //按钮状态（默认：计时中不可点，计时结束可再次获取）
    protected void onButtonState() {
        // Each tick sets the flag before calling this, so the button is disabled for the whole
        // countdown.
        btnSendCode.setEnabled(timerFinished);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        timerFinished = false;
        onButtonState();
        // Integer division truncates, so 42300 ms left shows 42; the number is drawn in the given
        // colour.
        btnSendCode.setText(Html.fromHtml("已发送<font color='#A93939'>" + millisUntilFinished / 1000 + "</font>s"));
    }

    @Override
    public void onFinish() {
        // The flag is restored before onButtonState runs, so an override sees the finished state.
        timerFinished = true;
        btnSendCode.setText("获取验证码");
        onButtonState();
    }

    //发送验证码---/login/sendMsg 的回调：提示结果，成功则开始计时
    public MyProgressBaseActivity.RequestCallbackData onSendMsgCallback() {
        return new MyProgressBaseActivity.RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                SendMsgBean sendMsgBean = JSON.parseObject(response, SendMsgBean.class);
                ToastUtil.showToast(mContext, sendMsgBean.getMsg());
                if (sendMsgBean.getCode() == 0) {
                    // A nonzero code only shows the message; start is reached only on code 0.
                    start();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        };
    }
}
