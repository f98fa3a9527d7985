/*
 * Places an outgoing call, choosing the SIM account and an optional IP dial prefix from user
 * settings. The card and prefix counters are static, so rotation carries on across every instance
 * in the process. A call started from TaskParticularsActivity also marks PhoneCallOutState as a
 * task call.
 */
package com.example.dxmarketaide.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import com.example.dxmarketaide.custom.BottomDialogCenter;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.service.PhoneCallManager;
import com.example.dxmarketaide.service.PhoneCallOutState;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务拨号（TaskFragment 键盘拨号与 TaskParticularsActivity 任务拨号共用）
 */
public class TaskCallPhone {

    private Context mContext;
    private PhoneCallManager phoneCallManager;
    //IP拨号前缀轮换下标：固定、卡1、卡2 各自轮换
    private static int[] ipIndex = new int[3];
    //交替拨打时下一通电话用的卡（0 为卡1，1 为卡2）
    private static int cardIndex = 0;

    public TaskCallPhone(Context context, BottomDialogCenter bottomDialogCenter) {
        this.mContext = context;
        this.phoneCallManager = new PhoneCallManager(context);
    }

    public void callPhone(String phone) {
        //双卡：卡1、卡2 固定用一张，交替 时两张轮流；只有一张卡时用那一张
        List<PhoneAccountHandle> accounts = phoneCallManager.getPhoneAccounts();
        String cardSelect = ParamConstant.userBean == null || ParamConstant.userBean.getUserConfig() == null
                ? "" : ParamConstant.userBean.getUserConfig().getCardSelect();
        // "卡2" picks the second account. "交替" takes cardIndex % 2 and advances it (0, 1, 0, ...).
        // Anything else, including an absent config, picks the first account.
        int card = "卡2".equals(cardSelect) ? 1 : "交替".equals(cardSelect) ? cardIndex++ % 2 : 0;
        // With fewer than two accounts the first is forced, which keeps accounts.get(card) in
        // range.
        if (accounts.size() < 2) card = 0;
        //IP拨号：固定前缀，或所用卡的循环前缀，轮换使用，"" 为不加前缀
        ArrayList<String> arrayListFixed = TaskParticularsActivity.arrayListFixed;
        // A non-empty fixed list overrides the per-card lists. list is 0 for the fixed list, 1 for
        // card 1 and 2 for card 2, and it also picks that list's counter in ipIndex.
        int list = !arrayListFixed.isEmpty() ? 0 : card + 1;
        ArrayList<String> prefixes = list == 0 ? arrayListFixed : card == 0 ? TaskParticularsActivity.arrayListCardA : TaskParticularsActivity.arrayListCardB;
        String prefix = "";
        if (!prefixes.isEmpty()) {
            // Example: two prefixes with ipIndex[list] at 3 give entry 3 % 2 = 1, and the counter
            // moves to 4. An empty list leaves no prefix.
            prefix = prefixes.get(ipIndex[list]++ % prefixes.size());
        }
        //任务界面的拨号，接通后由任务界面记录
        if (mContext instanceof TaskParticularsActivity) {
            PhoneCallOutState.CALL_OUT = "task";//任务调用拨号
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + prefix + phone));
        if (!accounts.isEmpty()) {
            intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, accounts.get(card));
        }
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
