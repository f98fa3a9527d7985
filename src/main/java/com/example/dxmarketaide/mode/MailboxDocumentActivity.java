/*
 * Lets the user pick an email from the bound mailbox and import the numbers in its attachment.
 * onInstantiation sets up a two-line adapter whose rows show subject and date and call
 * onMailAttach with the mail id when tapped. It then immediately loads the list with onMailList.
 * The attachment reply is checked for a zero code and its data is run through
 * ValidatorUtils.getUploadPhone. A non-empty result is returned to the caller before the activity
 * finishes.
 */
package com.example.dxmarketaide.mode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.adapter.ScreenTwoLineAdapter;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.custom.ValidatorUtils;

/**
 * 描述:邮箱导入：已绑定邮箱的邮件列表（/task/MailList），选择邮件读取附件号码（/task/MailAttach），
 * 号码以 "telNum" 返回新建任务页面
 */
public class MailboxDocumentActivity extends BaseRecedeActivity {

    @BindView(R.id.rv_mailbox_document)
    RecyclerView rvMailboxDocument;
    @BindView(R.id.ll_empty_data)
    LinearLayout llEmptyData;
    @BindView(R.id.tv_empty_data)
    TextView tvEmptyData;

    private ScreenTwoLineAdapter adapter;//邮件列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        rvMailboxDocument.setLayoutManager(new LinearLayoutManager(mContext));
        // Each row's listener captures its own item, so a tap requests the attachment of the mail
        // that row was last bound to.
        adapter = new ScreenTwoLineAdapter(mContext) {
            @Override
            protected void onBindItem(MyViewHolder holder, final JSONObject item) {
                holder.tvTitle.setText(item.getString("subject"));
                holder.tvContent.setText(item.getString("date"));
                holder.tvRight.setText("导入");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMailAttach(item.getString("id"));
                    }
                });
            }
        };
        rvMailboxDocument.setAdapter(adapter);
        onMailList();
    }

    //邮件列表---/task/MailList
    private void onMailList() {
        requestPostToken("/task/MailList", mapParam, true, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                // When the adapter does not accept the response, the empty-state view is left as
                // it was.
                if (!adapter.onListResponse(response)) {
                    return;
                }
                // The empty view depends on the adapter's item count after it has taken the
                // response, so a successful empty list shows the no-mail text.
                llEmptyData.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                tvEmptyData.setText("邮箱中暂无邮件");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        });
    }

    //邮件附件号码---/task/MailAttach
    private void onMailAttach(String mailId) {
        mapParam.put("mailId", mailId);
        requestPostToken("/task/MailAttach", mapParam, true, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                // A nonzero code shows the server message and keeps the user on the list to pick
                // another mail.
                if (jsonObject.getIntValue("code") != 0) {
                    ToastUtil.showToast(mContext, jsonObject.getString("msg"));
                    return;
                }
                // Concatenating with an empty string ensures getUploadPhone receives a non-null
                // String; an empty result means the attachment gave no usable number.
                String telNum = ValidatorUtils.getUploadPhone("" + jsonObject.getString("data"));
                if (TextUtils.isEmpty(telNum)) {
                    ToastUtil.showToast(mContext, "附件中未找到号码");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("telNum", telNum);
                // Returning RESULT_OK with the extra before finish is what hands the numbers to
                // the caller; any earlier return leaves the screen open.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mailbox_document;
    }

    @Override
    protected String getAppBarTitle() {
        return "邮箱导入";
    }

    @Override
    protected String getAppBarRight() {
        return null;
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        return null;
    }
}
