/*
 * Collects picker settings in package-private fields with defaults, then build() passes the whole
 * builder to a new OptionsPickerView. Each chained setter only records its value, so the setters
 * may be called in any order before build().
 */
package com.example.dxmarketaide.custom.rewrite;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;

/**
 * OptionsPickerView 的构建器（仿 Android-PickerView 的同名类），收集样式设置后 build()。
 */
public class OptionsPickerBuilder {
    final Context context;
    /**
     * Set only at construction; no setter replaces it.
     */
    final OnOptionsSelectListener optionsSelectListener;
    /**
     * Stays 0 until setLayoutRes is called.
     */
    int layoutRes;
    CustomListener customListener;
    int itemsVisibleCount = 7;
    int dividerColor = 0xFFD5D5D5;
    int textColorOut = 0xFFA8A8A8;
    int textColorCenter = 0xFF2A2A2A;
    int textSizeContent = 18;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.optionsSelectListener = listener;
    }

    /** 自定义布局，inflate 后交给 customListener 设置按钮；布局中 id 为 optionspicker 的容器放滚轮 */
    public OptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
        this.layoutRes = res;
        this.customListener = listener;
        return this;
    }

    public OptionsPickerBuilder setItemVisibleCount(int count) {
        this.itemsVisibleCount = count;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public OptionsPickerBuilder setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int textSizeContent) {
        this.textSizeContent = textSizeContent;
        return this;
    }

    /**
     * The caller chooses the element type T; each call creates a new view from the settings as
     * they stand at that moment.
     */
    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }
}
