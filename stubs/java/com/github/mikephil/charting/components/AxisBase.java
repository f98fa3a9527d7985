// Stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting.components), not served by any
// registry: the settings LineChart reads when it draws an axis and its labels.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Granularity, grid color and the force flag are stored but never read here, and labels come out
 * evenly spread, while the library spaces labels by granularity and draws grid lines in the grid
 * color.
 */
public abstract class AxisBase {
    protected boolean enabled = true;
    protected float textSize = 10f;
    protected int textColor = Color.BLACK;
    protected int gridColor = Color.GRAY;
    protected int axisLineColor = Color.GRAY;
    protected float granularity = 1f;
    protected int labelCount = 6;
    protected boolean forceLabels = false;
    protected Float axisMinimum;
    protected Float axisMaximum;
    protected ValueFormatter valueFormatter;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Label text size in dp. */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
        this.forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
    }

    public Float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
    }

    public Float getAxisMaximum() {
        return axisMaximum;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** The label for value: through the formatter when one is set. */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) return valueFormatter.getFormattedValue(value);
        if (value == (long) value) return String.valueOf((long) value);
        return String.valueOf(value);
    }
}
