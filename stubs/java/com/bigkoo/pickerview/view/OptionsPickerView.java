// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview.view), not served by any
// registry: one or two linked NumberPicker columns (the second lists the sub-items of the first's
// selection); confirm hands the selected indexes to OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.lang.reflect.Method;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private NumberPicker wheel1;
    private NumberPicker wheel2;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        initViews("optionspicker");
    }

    public void setPicker(List<T> optionsItems, List<List<T>> options2Items) {
        this.options1Items = optionsItems;
        this.options2Items = options2Items;
        wheelsLayout.removeAllViews();
        wheel1 = addWheel();
        fill(wheel1, optionsItems);
        if (options2Items != null) {
            wheel2 = addWheel();
            fill(wheel2, subItems(0));
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fill(wheel2, subItems(newVal));
                }
            });
        } else {
            wheel2 = null;
        }
    }

    /** Hands the current selection to the listener. */
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            int o1 = wheel1 != null ? wheel1.getValue() : 0;
            int o2 = wheel2 != null ? wheel2.getValue() : 0;
            mPickerOptions.optionsSelectListener.onOptionsSelect(o1, o2, 0, clickView);
        }
    }

    @Override
    protected void onSubmit() {
        returnData();
    }

    private List<T> subItems(int index) {
        if (options2Items == null || index < 0 || index >= options2Items.size()) return null;
        return options2Items.get(index);
    }

    private static void fill(NumberPicker picker, List<?> items) {
        int size = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(size, 1)];
        texts[0] = "";
        for (int i = 0; i < size; i++) {
            texts[i] = textOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(0);
    }

    /** An item shows its getPickerViewText() when it has one, else its text. */
    private static String textOf(Object item) {
        if (item == null) return "";
        if (item instanceof CharSequence) return item.toString();
        try {
            Method m = item.getClass().getMethod("getPickerViewText");
            Object text = m.invoke(item);
            return text == null ? "" : text.toString();
        } catch (Exception e) {
            return item.toString();
        }
    }
}
