// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view), not served by any
// registry: one NumberPicker column for each field setType turns on (year, month, day, hour, minute,
// second), kept inside the range; each move is told to OnTimeSelectChangeListener and returnData()
// hands the date to OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar current = Calendar.getInstance();
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        start = pickerOptions.startDate != null ? (Calendar) pickerOptions.startDate.clone() : calendarOf(1900, 0, 1, 0, 0, 0);
        end = pickerOptions.endDate != null ? (Calendar) pickerOptions.endDate.clone() : calendarOf(2100, 11, 31, 23, 59, 59);
        clamp();
        initViews("timepicker");
        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readWheels();
                clamp();
                updateWheels();
                if (mPickerOptions.timeSelectChangeListener != null) {
                    mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(current.getTime());
                }
            }
        };
        for (int i = 0; i < 6; i++) {
            if (mPickerOptions.type != null && i < mPickerOptions.type.length && mPickerOptions.type[i]) {
                final String label = mPickerOptions.labels != null && i < mPickerOptions.labels.length
                        && mPickerOptions.labels[i] != null ? mPickerOptions.labels[i] : "";
                wheels[i] = addWheel();
                wheels[i].setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        return value + label;
                    }
                });
                wheels[i].setOnValueChangedListener(changeListener);
            }
        }
        updateWheels();
    }

    private static Calendar calendarOf(int y, int m, int d, int h, int min, int s) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m, d, h, min, s);
        return c;
    }

    private void clamp() {
        if (current.before(start)) current.setTimeInMillis(start.getTimeInMillis());
        if (current.after(end)) current.setTimeInMillis(end.getTimeInMillis());
    }

    private void readWheels() {
        int year = wheels[0] != null ? wheels[0].getValue() : current.get(Calendar.YEAR);
        int month = wheels[1] != null ? wheels[1].getValue() - 1 : current.get(Calendar.MONTH);
        Calendar probe = Calendar.getInstance();
        probe.clear();
        probe.set(year, month, 1);
        int maxDay = probe.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = wheels[2] != null ? wheels[2].getValue() : current.get(Calendar.DAY_OF_MONTH);
        current.set(Calendar.YEAR, year);
        current.set(Calendar.DAY_OF_MONTH, 1);
        current.set(Calendar.MONTH, month);
        current.set(Calendar.DAY_OF_MONTH, Math.min(day, maxDay));
        for (int i = 3; i < 6; i++) {
            if (wheels[i] != null) current.set(FIELDS[i], wheels[i].getValue());
        }
    }

    private void updateWheels() {
        int[] min = {start.get(Calendar.YEAR), 1, 1, 0, 0, 0};
        int[] max = {end.get(Calendar.YEAR), 12, current.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = wheels[i];
            if (wheel == null) continue;
            wheel.setMinValue(min[i]);
            wheel.setMaxValue(max[i]);
            wheel.setValue(i == 1 ? current.get(Calendar.MONTH) + 1 : current.get(FIELDS[i]));
        }
    }

    /** Hands the date under the wheels to the listener. */
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), clickView);
        }
    }

    @Override
    protected void onSubmit() {
        returnData();
    }

    public void setDate(Calendar date) {
        current.setTimeInMillis(date.getTimeInMillis());
        clamp();
        updateWheels();
    }

    public Date getDate() {
        return current.getTime();
    }
}
