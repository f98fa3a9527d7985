/*
 * Binds ScannerActivity's six view fields to views looked up by id, and clears them again on
 * unbind. All lookups run in the constructor, so every field is set as soon as binding returns.
 * unbind may run only once per binding.
 */
package com.example.dxmarketaide.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class ScannerActivity_ViewBinding implements Unbinder {
    private ScannerActivity target;

    public ScannerActivity_ViewBinding(ScannerActivity target) {
        // With no explicit root, views are looked up from the window's decor view, which holds the
        // activity's whole content.
        this(target, target.getWindow().getDecorView());
    }

    public ScannerActivity_ViewBinding(ScannerActivity target, View source) {
        this.target = target;

        // Each lookup fails at once with an error naming the field if the id is missing or the
        // view has another type, instead of leaving the field null.
        target.llScan = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
        target.tvScanName = Utils.findRequiredViewAsType(source, R.id.tv_scan_name, "field 'tvScanName'", TextView.class);
        target.tvScanAdd = Utils.findRequiredViewAsType(source, R.id.tv_scan_add, "field 'tvScanAdd'", TextView.class);
        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
        target.etQrCodeStr = Utils.findRequiredViewAsType(source, R.id.et_qr_code_str, "field 'etQrCodeStr'", EditText.class);
        target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNickName'", EditText.class);
    }

    @Override
    public void unbind() {
        ScannerActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llScan = null;
        target.tvScanName = null;
        target.tvScanAdd = null;
        target.tvLeft = null;
        target.etQrCodeStr = null;
        target.etNickName = null;
    }
}
