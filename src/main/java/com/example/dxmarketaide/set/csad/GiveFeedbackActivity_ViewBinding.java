package com.example.dxmarketaide.set.csad;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

/**
 * Butter Knife binding for GiveFeedbackActivity, in the form butterknife-compiler 10.2.3
 * generates. ButterKnife.bind builds it after the content view is set; every lookup is required,
 * so the layout must hold each of these ids with a view of the field's type.
 */
public class GiveFeedbackActivity_ViewBinding implements Unbinder {
  private GiveFeedbackActivity target;

  @UiThread
  public GiveFeedbackActivity_ViewBinding(GiveFeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiveFeedbackActivity_ViewBinding(GiveFeedbackActivity target, View source) {
    this.target = target;

    target.etGiveFeedback = Utils.findRequiredViewAsType(source, R.id.et_give_feedback, "field 'etGiveFeedback'", EditText.class);
    target.ivPictureAdd = Utils.findRequiredViewAsType(source, R.id.iv_picture_add, "field 'ivPictureAdd'", ImageView.class);
    target.tvGiveFeedback = Utils.findRequiredViewAsType(source, R.id.tv_give_feedback, "field 'tvGiveFeedback'", TextView.class);
    target.tvPictureTitle = Utils.findRequiredViewAsType(source, R.id.tv_picture_title, "field 'tvPictureTitle'", TextView.class);
    target.etContactTitle = Utils.findRequiredViewAsType(source, R.id.et_contact_title, "field 'etContactTitle'", EditText.class);
    target.tvContactTitle = Utils.findRequiredViewAsType(source, R.id.tv_contact_title, "field 'tvContactTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    GiveFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etGiveFeedback = null;
    target.ivPictureAdd = null;
    target.tvGiveFeedback = null;
    target.tvPictureTitle = null;
    target.etContactTitle = null;
    target.tvContactTitle = null;
  }
}
