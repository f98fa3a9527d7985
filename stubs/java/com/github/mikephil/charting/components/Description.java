// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components), not served by any
// registry: the chart's description text switch (this plain chart draws no description).
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
