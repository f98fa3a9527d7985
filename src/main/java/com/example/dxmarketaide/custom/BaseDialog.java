/*
 * Base for the app's dialogs. The subclass passes a layout id; onCreate inflates it, hands the
 * view to bindView, and then applies the subclass's answers for cancelable, cancel on outside
 * touch and gravity. By default a dialog is not cancelable and is centered.
 */
package com.example.dxmarketaide.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.example.dxmarketaide.R;

/**
 * 自定义Dialog基类：子类传入布局，在bindView中取控件
 */
public class BaseDialog extends Dialog {

    private int layoutRes;

    public BaseDialog(Context context, int layoutRes) {
        super(context, R.style.BottomDialog);
        this.layoutRes = layoutRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        setContentView(view);
        // bindView runs before the window settings, so a subclass can pick up its controls there;
        // the three getters are read here, when the dialog is first created.
        bindView(view);
        setCancelable(getCancelable());
        setCanceledOnTouchOutside(getCanceledOnTouchOutside());
        getWindow().setGravity(getGravity());
    }

    /**
     * 布局已设置，子类在此取控件
     */
    protected void bindView(View view) {
    }

    public boolean getCancelable() {
        return false;
    }

    public boolean getCanceledOnTouchOutside() {
        return false;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * 列表项控件持有者
     */
    public static class BasePanel {
        public BasePanel(View view) {
        }
    }
}
