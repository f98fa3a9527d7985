/*
 * Builds a bottom-anchored dialog holding one or two NumberPicker wheels and reports the wheel
 * positions to the builder's listener. The constructor assembles the view tree and the dialog from
 * the builder's settings. The wheels are created in setNPicker, so it must run before returnDataB
 * for the positions to mean anything, and calling it again replaces them. returnDataB reads the
 * current values and hands them, with the layout view, to optionsSelectListener.
 */
package com.example.dxmarketaide.custom.rewrite;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 底部弹出的选项选择器（仿 Android-PickerView 的 OptionsPickerView 改写）。
 * setNPicker 设置两列互不关联的选项，returnDataB 把两列当前位置交给 onOptionsSelectB。
 * 自定义布局里 id 为 optionspicker 的容器放滚轮，没有时滚轮放在布局下方。
 */
public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    private final LinearLayout wheelsLayout;
    /**
     * Holds the inflated custom layout when layoutRes is set, otherwise the internal root; this is
     * the view passed back with the selection.
     */
    private View rootView;
    /**
     * Both wheels stay null until setNPicker runs, and wheel2 also stays null when the second list
     * is null.
     */
    private NumberPicker wheel1;
    private NumberPicker wheel2;

    OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        wheelsLayout = new LinearLayout(builder.context);
        wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        wheelsLayout.setGravity(Gravity.CENTER);
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(builder.context).inflate(builder.layoutRes, root, false);
            root.addView(custom);
            // The id is looked up by name, so a layout that lacks it resolves to 0 instead of
            // failing at build time.
            int containerId = builder.context.getResources().getIdentifier("optionspicker", "id", builder.context.getPackageName());
            View container = containerId != 0 ? custom.findViewById(containerId) : null;
            // The instanceof test also rejects a null result and any non-container view with that
            // id.
            if (container instanceof ViewGroup) {
                ((ViewGroup) container).addView(wheelsLayout, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                root.addView(wheelsLayout, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            rootView = custom;
            if (builder.customListener != null) {
                // Runs after the wheels are attached, so the callback sees the finished layout.
                builder.customListener.customLayout(custom);
            }
        } else {
            root.addView(wheelsLayout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rootView = root;
        }
        dialog = new Dialog(builder.context);
        // Window features must be requested before setContentView, hence this order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity together with match-parent width makes the dialog span the full width
            // along the bottom edge.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** 两列互不关联的选项 */
    public void setNPicker(List<T> options1Items, List<T> options2Items) {
        // Clearing first lets repeated calls replace the wheels instead of stacking extra ones.
        wheelsLayout.removeAllViews();
        wheel1 = addWheel(options1Items);
        wheel2 = options2Items == null ? null : addWheel(options2Items);
    }

    /** 把两列当前位置交给 onOptionsSelectB */
    public void returnDataB() {
        if (builder.optionsSelectListener != null) {
            // With minValue 0, getValue is the list index of the shown item; a missing wheel
            // reports 0.
            int o1 = wheel1 == null ? 0 : wheel1.getValue();
            int o2 = wheel2 == null ? 0 : wheel2.getValue();
            builder.optionsSelectListener.onOptionsSelectB(o1, o2, rootView);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    private NumberPicker addWheel(List<T> items) {
        NumberPicker picker = new NumberPicker(builder.context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        // NumberPicker's text colour and size setters exist only from API 29, so older devices
        // keep the default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(builder.textColorCenter);
            // textSizeContent is treated as sp and converted to pixels, the unit setTextSize
            // takes.
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    builder.textSizeContent, builder.context.getResources().getDisplayMetrics()));
        }
        int size = items == null ? 0 : items.size();
        // At least one slot keeps the range valid. A null or empty list gives one blank entry with
        // min and max both 0, while three items give max 2.
        String[] texts = new String[Math.max(size, 1)];
        texts[0] = "";
        for (int i = 0; i < size; i++) {
            texts[i] = items.get(i) == null ? "" : items.get(i).toString();
        }
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(0);
        // Zero width with weight 1 splits the row equally between the wheels.
        wheelsLayout.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }
}
