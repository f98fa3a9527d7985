package com.example.dxmarketaide.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.example.dxmarketaide.custom.BottomDialogCenter;
import com.example.dxmarketaide.service.PhoneCallOutState;

import java.util.ArrayList;

/**
 * 任务拨号（TaskFragment 键盘拨号与 TaskParticularsActivity 任务拨号共用）
 */
public class TaskCallPhone {

    private Context mContext;
    //IP拨号前缀轮换下标
    private static int ipIndex = 0;

    public TaskCallPhone(Context context, BottomDialogCenter bottomDialogCenter) {
        this.mContext = context;
    }

    public void callPhone(String phone) {
        //IP拨号：固定前缀轮换使用，"" 为不加前缀
        String prefix = "";
        ArrayList<String> arrayListFixed = TaskParticularsActivity.arrayListFixed;
        if (!arrayListFixed.isEmpty()) {
            prefix = arrayListFixed.get(ipIndex++ % arrayListFixed.size());
        }
        //任务界面的拨号，接通后由任务界面记录
        if (mContext instanceof TaskParticularsActivity) {
            PhoneCallOutState.CALL_OUT = "task";//任务调用拨号
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + prefix + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
