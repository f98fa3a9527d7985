/*
 * Callback for a picker's confirmed selection, with one method for two independent columns and one
 * for four columns.
 */
package com.example.dxmarketaide.custom.rewrite;

import android.view.View;

/**
 * 改写的选项选择回调：onOptionsSelectB 用于两列互不关联的选择器（setNPicker），
 * onOptionsSelect 保留四列的位置。
 */
public interface OnOptionsSelectListener {

    void onOptionsSelectB(int options1, int options2, View v);

    void onOptionsSelect(int options1, int options2, int options3, int options4, View v);
}
