// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components), not served by any
// registry: only the legend form a data set names (this plain chart draws no legend).
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendForm {
        NONE, DEFAULT
    }
}
