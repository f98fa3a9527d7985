/*
 * Holds process-wide string constants, whose values mostly repeat their names, alongside mutable
 * static fields that serve as shared state, such as the logged-in user, OSS objects, a set of
 * activities and a global time value. Nothing here is synchronized, and the non-final fields keep
 * their initial values until other code assigns them.
 */
package com.example.dxmarketaide.custom;

import android.app.Activity;

import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.bean.OSSBean;
import com.example.dxmarketaide.bean.OptimizeDetailsBean;
import com.example.dxmarketaide.bean.OssServiceUtil;

import java.util.HashSet;
import java.util.List;

public final class ParamConstant {
    public static final String Guidance = "guidance";
    public static final String GuidanceB = "GuidanceB";
    public static final String GuidanceC = "GuidanceC";
    public static final String userId = "userId";
    public static final String TOKEN = "token";
    public static final String Statement = "Statement";
    public static final String Take_Photos = "Take_Photos";
    public static final String CHANNEL_ID = "dxmarketaide_calendar_channel";
    public static final String record = "record";
    public static final String Collect_Messages = "Collect_Messages";
    public static final String Novice_Guide = "Novice_Guide";
    public static final String Database_Version = "Database_Version";
    public static final String VersionCode = "VersionCode";
    public static final String FORCE_UP_DATE = "forceUpdate";

    public static final String Compatibility_A = "Compatibility_A";
    public static final String Compatibility_B = "Compatibility_Call_B";
    public static final String uploadProblem = "uploadProblem";

    /**
     * A String, not a boolean; its initial value is the text "true".
     */
    public static String permission = "true";
    public static int result = 1;

    public static String FragmentView = "首页";

    public static String userAgreement = "userAgreement";
    public static boolean aBooleanCollect = false;
    public static boolean aBooleanStatistics = true;

    /**
     * 自定义日历
     */
    public static final String LoginBean = "loginBean";
    public static final String Current_Date = "current_date";
    public static final String Current_Day = "day";
    public static final String Current_Month = "month";
    public static final String Current_Hour = "hour";
    public static final String Month_card1 = "month_card1";
    public static final String Month_card2 = "month_card2";
    public static final String Day_card1 = "day_card1";
    public static final String Day_card2 = "day_card2";
    public static final String Day_card = "day_card";
    public static final String Hour_card1 = "hour_card1";
    public static final String Hour_card2 = "hour_card2";
    public static final String card1 = "card1";
    public static final String card2 = "card2";
    public static final String versions = "versions";

    /**
     * final fixes only the reference; the set itself can still gain and lose activities at any
     * time.
     */
    public final static HashSet<Activity> hashSet = new HashSet<>();

    public static String eventId;

    public static final String RecordAddress = "RecordAddress";
    public static final String RecordingCompatibility = "RecordingCompatibility";
    public static final String User_Region = "User_Region";
    public static final String IMEI = "IMEI";
    /**
     * Null until assigned; PopupWindowTool checks it for null before reading the user's type and
     * team role.
     */
    public static LoginBean.DataBean userBean;

    public static String CALL_OUT = "external";

    public static int collectInt = 0;

    public static String phoneIP = "";

    /**
     * Both OSS fields start null and must be assigned before use.
     */
    public static OSSBean ossBean = null;
    public static OssServiceUtil ossServiceUtil = null;

    //全局时间
    public static long currentTime = 0;


    /**
     * Starts null rather than empty, so callers must check it before iterating.
     */
    public static List<OptimizeDetailsBean> list = null;
}
