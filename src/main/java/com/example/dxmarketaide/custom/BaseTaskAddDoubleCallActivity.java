package com.example.dxmarketaide.custom;

/**
 * 线路拨打任务详情基类（与本机拨打共用添加、领取、优化与短信模板）
 */
public class BaseTaskAddDoubleCallActivity extends BaseTaskAddActivity {
}
