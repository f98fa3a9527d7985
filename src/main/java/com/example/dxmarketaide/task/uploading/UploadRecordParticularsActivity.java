/*
 * Shows one stored upload record as a vertical list of title/value rows. The record id comes from
 * the intent extra "id", is looked up through UploadDao.queryByTaskId, and each field becomes a
 * row inflated from item_record_particulars and appended to llRecordParticulars. When no record
 * matches, a single notice row is shown instead. The app bar has a title and no right-hand text or
 * action.
 */
package com.example.dxmarketaide.task.uploading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.dao.beandao.Upload;
import com.example.dxmarketaide.dao.utility.UploadDao;

/**
 * 描述:未上传通话记录-详情（extra "id" = Upload.id）
 */
public class UploadRecordParticularsActivity extends BaseRecedeActivity {

    @BindView(R.id.ll_record_particulars)
    LinearLayout llRecordParticulars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This bind fills llRecordParticulars, which onAddRow appends to; any row added before it
        // would hit a null container.
        ButterKnife.bind(this);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        // Defaults to 0 when the extra is absent, and 0 then goes through the same lookup.
        int id = getIntent().getIntExtra("id", 0);
        Upload upload = new UploadDao(mContext).queryByTaskId(id);
        // No match, for example a record that was already uploaded and removed, shows one notice
        // row and skips all the field rows.
        if (upload == null) {
            onAddRow("提示", "记录不存在或已上传");
            return;
        }
        // The "" + prefix turns every value into text, so a null object field shows as the word
        // "null" instead of throwing.
        onAddRow("号码", "" + upload.getPhone());
        onAddRow("姓名", "" + upload.getName());
        onAddRow("拨打时间", "" + upload.getLastCallTime());
        onAddRow("通话时长(秒)", "" + upload.getCalledLong());
        onAddRow("挂断时间", "" + upload.getEndTime());
        onAddRow("是否接通", "" + upload.getIsCalled());
        onAddRow("是否收藏", "" + upload.getIsCollect());
        onAddRow("是否发短信", "" + upload.getIsMsg());
        onAddRow("是否加微信", "" + upload.getIsWechat());
        onAddRow("标记", "" + upload.getGray());
        onAddRow("拨打方式", "" + upload.getDialMode());
        onAddRow("状态", "" + upload.getType());
        onAddRow("备注", "" + upload.getRemark());
    }

    private void onAddRow(String title, String value) {
        // Inflating with the parent but attachToRoot false applies the container's layout params
        // without attaching, and addView below attaches the row exactly once.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_record_particulars, llRecordParticulars, false);
        ((TextView) view.findViewById(R.id.tv_record_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_record_value)).setText(value);
        llRecordParticulars.addView(view);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_upload_record_particulars;
    }

    @Override
    protected String getAppBarTitle() {
        return "记录详情";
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
