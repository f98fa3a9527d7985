/*
 * Wires the customer service screen's sixteen view fields to their layout ids and clears them on
 * unbind. Twelve are menu rows of the app's MenuStyleTextView type. The other four are plain
 * TextViews for the WeChat contact, the phone number and the describe name and sub-name labels.
 * All lookups run in the constructor, so binding stops at the first id or type that does not
 * match.
 */
package com.example.dxmarketaide.set.csad;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.MenuStyleTextView;

/**
 * Butter Knife binding for CustomerServiceActivity, in the form butterknife-compiler 10.2.3
 * generates. ButterKnife.bind builds it after the content view is set; every lookup is required,
 * so the layout must hold each of these ids with a view of the field's type.
 */
public class CustomerServiceActivity_ViewBinding implements Unbinder {
  /**
   * Held only for unbind and set to null once the fields are released.
   */
  private CustomerServiceActivity target;

  @UiThread
  public CustomerServiceActivity_ViewBinding(CustomerServiceActivity target) {
    // Passing the decor view makes the whole window the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerServiceActivity_ViewBinding(CustomerServiceActivity target, View source) {
    this.target = target;

    // The menu rows use MenuStyleTextView, so a plain TextView declared at these ids in the layout
    // would fail the type check.
    target.tvUseExplain = Utils.findRequiredViewAsType(source, R.id.tv_use_explain, "field 'tvUseExplain'", MenuStyleTextView.class);
    target.tvSetService = Utils.findRequiredViewAsType(source, R.id.tv_set_service, "field 'tvSetService'", MenuStyleTextView.class);
    target.tvSetWrite = Utils.findRequiredViewAsType(source, R.id.tv_set_write, "field 'tvSetWrite'", MenuStyleTextView.class);
    target.tvSetHelp = Utils.findRequiredViewAsType(source, R.id.tv_set_help, "field 'tvSetHelp'", MenuStyleTextView.class);
    target.tvSetText = Utils.findRequiredViewAsType(source, R.id.tv_set_text, "field 'tvSetText'", MenuStyleTextView.class);
    target.tvSetGift = Utils.findRequiredViewAsType(source, R.id.tv_set_gift, "field 'tvSetGift'", MenuStyleTextView.class);
    target.tvSetAgency = Utils.findRequiredViewAsType(source, R.id.tv_set_agency, "field 'tvSetAgency'", MenuStyleTextView.class);
    target.tvSetAgreement = Utils.findRequiredViewAsType(source, R.id.tv_set_agreement, "field 'tvSetAgreement'", MenuStyleTextView.class);
    target.tvSetUpdate = Utils.findRequiredViewAsType(source, R.id.tv_set_update, "field 'tvSetUpdate'", MenuStyleTextView.class);
    target.tvSetPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_set_privacy, "field 'tvSetPrivacy'", MenuStyleTextView.class);
    target.tvPersonalInformationList = Utils.findRequiredViewAsType(source, R.id.tv_personal_information_list, "field 'tvPersonalInformationList'", MenuStyleTextView.class);
    target.tvThirdPartyList = Utils.findRequiredViewAsType(source, R.id.tv_third_party_list, "field 'tvThirdPartyList'", MenuStyleTextView.class);
    // The last four fields are plain TextViews, so any TextView subclass in the layout is accepted
    // for them.
    target.tvServiceWx = Utils.findRequiredViewAsType(source, R.id.tv_service_wx, "field 'tvServiceWx'", TextView.class);
    target.tvServiceTel = Utils.findRequiredViewAsType(source, R.id.tv_service_tel, "field 'tvServiceTel'", TextView.class);
    target.tvPersonalDescribeName = Utils.findRequiredViewAsType(source, R.id.tv_personal_describe_name, "field 'tvPersonalDescribeName'", TextView.class);
    // Unlike the other ids, this one mixes in camel case (tv_personal_describe_subName), and the
    // layout must spell it exactly the same way.
    target.tvPersonalDescribeSubName = Utils.findRequiredViewAsType(source, R.id.tv_personal_describe_subName, "field 'tvPersonalDescribeSubName'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomerServiceActivity target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the same order they were assigned; when adding a view, keep both lists
    // in step.
    target.tvUseExplain = null;
    target.tvSetService = null;
    target.tvSetWrite = null;
    target.tvSetHelp = null;
    target.tvSetText = null;
    target.tvSetGift = null;
    target.tvSetAgency = null;
    target.tvSetAgreement = null;
    target.tvSetUpdate = null;
    target.tvSetPrivacy = null;
    target.tvPersonalInformationList = null;
    target.tvThirdPartyList = null;
    target.tvServiceWx = null;
    target.tvServiceTel = null;
    target.tvPersonalDescribeName = null;
    target.tvPersonalDescribeSubName = null;
  }
}
