package com.example.dxmarketaide.custom;

/**
 * 自行设置布局的界面基类（子类调用 setContentView 与 onTheFirstLayout）
 */
public class BaseMapActivity extends MyProgressBaseActivity {
}
