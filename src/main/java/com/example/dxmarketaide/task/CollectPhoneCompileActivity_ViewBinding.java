/*
 * Binds the activity's view fields to views found by id and clears them again. The constructors
 * look up each required view under a root view, by default the window's decor view, and assign it
 * to the target's field. unbind sets every field back to null and can run only once per binding.
 */
package com.example.dxmarketaide.task;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.MenuStyleTextView;
import com.example.dxmarketaide.custom.SwitchStyleTextView;

public class CollectPhoneCompileActivity_ViewBinding implements Unbinder {
    private CollectPhoneCompileActivity target;

    public CollectPhoneCompileActivity_ViewBinding(CollectPhoneCompileActivity target) {
        // The decor view is the window's root, so every view in the inflated layout can be found
        // from it.
        this(target, target.getWindow().getDecorView());
    }

    public CollectPhoneCompileActivity_ViewBinding(CollectPhoneCompileActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view is not of the given
        // class; the quoted field name is used in that error.
        target.etCompileName = Utils.findRequiredViewAsType(source, R.id.et_compile_name, "field 'etCompileName'", EditText.class);
        target.etCompilePhone = Utils.findRequiredViewAsType(source, R.id.et_compile_phone, "field 'etCompilePhone'", EditText.class);
        target.etCompileRemark = Utils.findRequiredViewAsType(source, R.id.et_compile_remark, "field 'etCompileRemark'", EditText.class);
        target.rbCollectA = Utils.findRequiredViewAsType(source, R.id.rb_collect_a, "field 'rbCollectA'", RadioButton.class);
        target.rbCollectB = Utils.findRequiredViewAsType(source, R.id.rb_collect_b, "field 'rbCollectB'", RadioButton.class);
        target.rbCollectC = Utils.findRequiredViewAsType(source, R.id.rb_collect_c, "field 'rbCollectC'", RadioButton.class);
        target.rgCollect = Utils.findRequiredViewAsType(source, R.id.rg_collect, "field 'rgCollect'", RadioGroup.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_compile_history, "field 'recyclerView'", RecyclerView.class);
        target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tvHistory'", MenuStyleTextView.class);
        target.switchAutomaticAddressBook = Utils.findRequiredViewAsType(source, R.id.switch_automatic_address_book, "field 'switchAutomaticAddressBook'", SwitchStyleTextView.class);
    }

    @Override
    public void unbind() {
        CollectPhoneCompileActivity target = this.target;
        // The first unbind nulls target, so a second call hits this check and throws instead of
        // clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etCompileName = null;
        target.etCompilePhone = null;
        target.etCompileRemark = null;
        target.rbCollectA = null;
        target.rbCollectB = null;
        target.rbCollectC = null;
        target.rgCollect = null;
        target.recyclerView = null;
        target.tvHistory = null;
        target.switchAutomaticAddressBook = null;
    }
}
