// Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting.components), not served by any
// registry: the horizontal axis settings, drawn at the bottom or top.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition pos) {
        this.position = pos;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
