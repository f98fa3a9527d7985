/*
 * Shows a dialog with a title, a progress bar and a "progress/max" counter, using the
 * dialog_progress_bar layout handed to BaseDialog. Each chained setter stores its value and calls
 * onUpdate, which pushes all three fields to the views. Until bindView has looked up the views,
 * onUpdate does nothing, and bindView then replays the stored values, so the setters may be called
 * before or after the views exist.
 */
package com.example.dxmarketaide.custom;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.dxmarketaide.R;

/**
 * 带进度条的对话框
 */
public class ProgressDialog extends BaseDialog {

    private TextView tvTitle;
    private TextView tvNum;
    private ProgressBar progressBar;
    private String title = "";
    private int max = 100;
    private int progress = 0;

    public ProgressDialog(Context context) {
        super(context, R.layout.dialog_progress_bar);
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        tvTitle = view.findViewById(R.id.tv_progress_title);
        tvNum = view.findViewById(R.id.tv_progress_num);
        progressBar = view.findViewById(R.id.pb_progress);
        onUpdate();
    }

    public ProgressDialog setMax(int max) {
        this.max = max;
        onUpdate();
        return this;
    }

    public ProgressDialog setProgress(int progress) {
        this.progress = progress;
        onUpdate();
        return this;
    }

    public ProgressDialog setTitle(String title) {
        this.title = title;
        onUpdate();
        return this;
    }

    private void onUpdate() {
        if (progressBar == null) {
            return;
        }
        tvTitle.setText(title);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        // The counter is built from the fields, so progress 30 and max 100 show "30/100".
        tvNum.setText(progress + "/" + max);
    }
}
