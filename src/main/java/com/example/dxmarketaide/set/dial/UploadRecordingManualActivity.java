/*
 * Lists calls the server reports as lacking a recording, and lets the user upload the matching
 * local recording file for each one. onInstantiation builds the list adapter and loads the list. A
 * row's button finds the file from the saved recording folder plus the call's hangupTime and
 * calledLong, and uploads it on a worker thread through the static ParamConstant.ossServiceUtil.
 * It then posts the returned value back to the main thread, which submits it with the call id. A
 * successful submit reloads the list, and every request passes the inherited mapParam.
 */
package com.example.dxmarketaide.set.dial;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.CallDurationUtilityClass;
import com.example.dxmarketaide.custom.ParamConstant;
import com.example.dxmarketaide.custom.SPUtil;
import com.example.dxmarketaide.custom.ToastUtil;

import java.io.File;

/**
 * 描述:通话录音-手动上传录音（/task/unRecLogList 列出未带录音的通话，/task/reRec 补传录音）
 */
public class UploadRecordingManualActivity extends BaseRecedeActivity {

    @BindView(R.id.rv_recording_manual)
    RecyclerView rvRecordingManual;
    @BindView(R.id.ll_empty_data)
    LinearLayout llEmptyData;
    @BindView(R.id.tv_empty_data)
    TextView tvEmptyData;

    /**
     * Rows are JSON objects from the list response, and each row's button captures its own item.
     */
    private ScreenTwoLineAdapter adapter;//未上传录音的通话

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills rvRecordingManual and the empty-state views, so it must run before any code that
        // touches those fields.
        ButterKnife.bind(this);
        viewViewById(true);
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
        adapter = new ScreenTwoLineAdapter(mContext) {
            @Override
            protected void onBindItem(MyViewHolder holder, final JSONObject item) {
                holder.tvTitle.setText(item.getString("phone"));
                // Example: calledLong "35" gives a second line ending in "  通话35秒".
                holder.tvContent.setText(item.getString("callDateTime") + "  通话" + item.getString("calledLong") + "秒");
                holder.tvRight.setText("上传录音");
                // item is final, so each listener keeps its own row's object and the click uploads
                // that call's recording.
                holder.tvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onUploadRecording(item);
                    }
                });
            }
        };
        rvRecordingManual.setLayoutManager(new LinearLayoutManager(mContext));
        rvRecordingManual.setAdapter(adapter);
        // Called only after the adapter field is assigned, because the success callback reads that
        // field.
        onUnRecLogList();
    }

    //未上传录音列表---/task/unRecLogList
    private void onUnRecLogList() {
        requestPostToken("/task/unRecLogList", mapParam, true, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                // A false return from onListResponse skips the empty-state update and leaves that
                // view as it was. Otherwise the empty panel shows only when the adapter holds zero
                // rows.
                if (!adapter.onListResponse(response)) {
                    return;
                }
                llEmptyData.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                tvEmptyData.setText("暂无未上传录音的通话");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        });
    }

    //查找录音文件并上传
    private void onUploadRecording(final JSONObject item) {
        // The uploader is a static field that may not exist yet. Without this check, the worker
        // thread would dereference null.
        if (ParamConstant.ossServiceUtil == null) {
            ToastUtil.showToast(mContext, "上传服务未就绪，请稍后重试");
            return;
        }
        // Stored recording folder, or the empty string if it was never set. A trailing slash is
        // appended before the lookup.
        String recordAddress = (String) SPUtil.getData(mContext, ParamConstant.RecordAddress, "");
        final File file = CallDurationUtilityClass.getFileName(mContext, recordAddress + "/", item.getString("hangupTime"), item.getString("calledLong"));
        // A null result means no file was matched, so the method stops before any dialog is shown.
        if (file == null) {
            ToastUtil.showToast(mContext, "未找到对应的录音文件");
            return;
        }
        // Shown on the main thread before the worker starts. It is dismissed in the posted
        // runnable on both the success and the failure path.
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // upFile runs on this worker thread, so the main thread is not held while the
                // upload completes.
                final String rec = ParamConstant.ossServiceUtil.upFile(file);
                // The dialog, toasts and any follow-up request belong on the main thread, so the
                // result is handed to the main Looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        // TextUtils.isEmpty treats null and the empty string alike, so either one
                        // counts as a failed upload.
                        if (TextUtils.isEmpty(rec)) {
                            ToastUtil.showToast(mContext, "录音上传失败");
                            return;
                        }
                        onReRec(item.getString("id"), rec);
                    }
                });
            }
        }).start();
    }

    //补传录音---/task/reRec
    private void onReRec(String id, String rec) {
        // Both keys are added to the shared mapParam. The list reload after a success passes that
        // same map, so the reload carries them too.
        mapParam.put("id", id);
        mapParam.put("rec", rec);
        requestPostToken("/task/reRec", mapParam, true, new RequestCallbackData() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
                ToastUtil.showToast(mContext, baseBean.getMsg());
                // The message is toasted on every reply, but the list is reloaded only on code 0.
                if (baseBean.getCode() == 0) {
                    onUnRecLogList();
                }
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
        return R.layout.activity_upload_recording_manual;
    }

    @Override
    protected String getAppBarTitle() {
        return "手动上传录音";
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
