/*
 * Connects the settings activity's row fields to their views by resource id and releases them
 * again. A constructor looks up all eleven rows under a root view, and unbind clears them.
 */
package com.example.dxmarketaide.set.dial;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.MenuStyleTextView;

public class DialUpSettingsActivity_ViewBinding implements Unbinder {
    private DialUpSettingsActivity target;

    /**
     * Uses the window's decor view as the lookup root, so the activity's layout must already be
     * set when this constructor runs.
     */
    public DialUpSettingsActivity_ViewBinding(DialUpSettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup fails with an exception if the id is absent from the layout or its view is not a
     * MenuStyleTextView. The field name string only labels that error message.
     */
    public DialUpSettingsActivity_ViewBinding(DialUpSettingsActivity target, View source) {
        this.target = target;

        target.tvDualSimSett = Utils.findRequiredViewAsType(source, R.id.tv_dual_sim_sett, "field 'tvDualSimSett'", MenuStyleTextView.class);
        target.tvDialIp = Utils.findRequiredViewAsType(source, R.id.tv_dial_ip, "field 'tvDialIp'", MenuStyleTextView.class);
        target.tvContinuousDial = Utils.findRequiredViewAsType(source, R.id.tv_continuous_dial, "field 'tvContinuousDial'", MenuStyleTextView.class);
        target.tvMarkerAssisted = Utils.findRequiredViewAsType(source, R.id.tv_marker_assisted, "field 'tvMarkerAssisted'", MenuStyleTextView.class);
        target.tvSpeedDial = Utils.findRequiredViewAsType(source, R.id.tv_speed_dial, "field 'tvSpeedDial'", MenuStyleTextView.class);
        target.tvQuotaRemind = Utils.findRequiredViewAsType(source, R.id.tv_quota_remind, "field 'tvQuotaRemind'", MenuStyleTextView.class);
        target.tvAccessible = Utils.findRequiredViewAsType(source, R.id.tv_accessible, "field 'tvAccessible'", MenuStyleTextView.class);
        target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", MenuStyleTextView.class);
        target.tvCompatibility = Utils.findRequiredViewAsType(source, R.id.tv_compatibility, "field 'tvCompatibility'", MenuStyleTextView.class);
        target.tvAutoRepair = Utils.findRequiredViewAsType(source, R.id.tv_auto_repair, "field 'tvAutoRepair'", MenuStyleTextView.class);
        target.tvFloatingWindow = Utils.findRequiredViewAsType(source, R.id.tv_floating_window, "field 'tvFloatingWindow'", MenuStyleTextView.class);
    }

    /**
     * Unbinding works once. The target reference is cleared first, so a second call finds null and
     * throws.
     */
    @Override
    public void unbind() {
        DialUpSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views, and any later use of a
        // row fails instead of reaching a detached view.
        target.tvDualSimSett = null;
        target.tvDialIp = null;
        target.tvContinuousDial = null;
        target.tvMarkerAssisted = null;
        target.tvSpeedDial = null;
        target.tvQuotaRemind = null;
        target.tvAccessible = null;
        target.tvRecord = null;
        target.tvCompatibility = null;
        target.tvAutoRepair = null;
        target.tvFloatingWindow = null;
    }
}
