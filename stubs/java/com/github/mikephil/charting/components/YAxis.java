// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components), not served by any
// registry: the vertical axis settings.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
