/*
 * Butter Knife binding for MailboxDocumentActivity: it resolves the mail list RecyclerView and the
 * empty-state layout and text from the source view as required views and assigns them to the
 * activity. unbind clears the three fields and throws if the binding was already cleared.
 */
package com.example.dxmarketaide.mode;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.dxmarketaide.R;

public class MailboxDocumentActivity_ViewBinding implements Unbinder {
  private MailboxDocumentActivity target;

  /**
   * Looks views up under the window's decor view, so binding must follow setContentView.
   */
  public MailboxDocumentActivity_ViewBinding(MailboxDocumentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MailboxDocumentActivity_ViewBinding(MailboxDocumentActivity target, View source) {
    this.target = target;

    target.rvMailboxDocument = Utils.findRequiredViewAsType(source, R.id.rv_mailbox_document, "field 'rvMailboxDocument'", RecyclerView.class);
    target.llEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'llEmptyData'", LinearLayout.class);
    target.tvEmptyData = Utils.findRequiredViewAsType(source, R.id.tv_empty_data, "field 'tvEmptyData'", TextView.class);
  }

  @Override
  public void unbind() {
    MailboxDocumentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMailboxDocument = null;
    target.llEmptyData = null;
    target.tvEmptyData = null;
  }
}
