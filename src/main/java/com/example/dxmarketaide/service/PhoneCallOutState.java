package com.example.dxmarketaide.service;

/**
 * 外呼状态标记（各页面的通话状态监听据此判断这通电话是不是自己拨出的）：
 * <ul>
 * <li>CALL_OUT：任务拨号前置为 "task"，接通后 "task_Call"，挂断处理完回到 "external"；</li>
 * <li>CALL_Collect：收藏详情拨号前置为 "task"，处理完回到 "external"；</li>
 * <li>CALL_LINE：线路（回拨）通话进行中为 "external"，结束后回到 ""。</li>
 * </ul>
 * 调用处直接 equals，所以初值都不为 null。
 */
public class PhoneCallOutState {
    public static String CALL_OUT = "external";
    public static String CALL_Collect = "external";
    public static String CALL_LINE = "";
}
