/*
 * Screen for entering phone numbers as text: the user types into or pastes into one field, may
 * tidy it, then confirms. On confirm, the text is tidied and parsed by ValidatorUtils, and the
 * parsed entries are appended to the static list TaskCreationBlendActivity.reductionBeans. The
 * screen then returns RESULT_OK with telNum set to 文本, so the caller reads the numbers from that
 * shared list, not from the intent. The shared list is capped at 10000 entries in total. The field
 * text holds the content that repeated pastes build on.
 */
package com.example.dxmarketaide.mode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Layout;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.TaskDataReductionBean;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.custom.ValidatorUtils;

import java.util.ArrayList;

/**
 * 导入文本
 */

public class TextImportActivity extends BaseRecedeActivity implements TextWatcher, View.OnClickListener {
    @BindView(R.id.edit_text_import)
    EditText editTextImport;
    @BindView(R.id.tv_phone_empty)
    TextView tvPhoneEmpty;
    @BindView(R.id.tv_phone_paste)
    TextView tvPhonePaste;
    @BindView(R.id.tv_phone_tidy)
    TextView tvPhoneTidy;
    @BindView(R.id.tv_phone_size)
    TextView tvPhoneSize;

    @BindView(R.id.btn_input_text)
    Button btnInputText;

    /**
     * Buffer that pastePhone extends; the paste button first copies the field's current content
     * into it, and the clear button resets it.
     */
    String text = "";
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_import_text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(false);
        btnInputText.setOnClickListener(this);
        tvPhoneEmpty.setOnClickListener(this);
        tvPhonePaste.setOnClickListener(this);
        tvPhoneTidy.setOnClickListener(this);
        editTextImport.addTextChangedListener(this);
        // setRawInputType changes only the reported content type, so a numeric keyboard is
        // requested without replacing the field's existing key listener.
        editTextImport.setRawInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    protected String getAppBarTitle() {
        return "文本导入";
    }

    @Override
    protected String getAppBarRight() {
        return "";
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

    /**
     * 获取当前光标在第几行
     *
     * @param editText 编辑框View
     * @return 光标所在行
     */
    private int getCurrentCursorLine(EditText editText) {
        // Returns 0 while the layout is not built yet, -1 when there is no selection, and
        // otherwise the cursor's 1-based line; a cursor on the third line gives 3.
        int selectionStart = Selection.getSelectionStart(editText.getText());
        Layout layout = editText.getLayout();
        if (layout == null) {
            return 0;
        }
        int line = -1;
        if (selectionStart != -1) {
            line = layout.getLineForOffset(selectionStart) + 1;
        }
        return line;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the field only when the screen finishes, not when the user switches to another app.
        if (isFinishing()) editTextImport.setText("");
    }

    /**
     * The watcher callbacks are registered in onCreate but do nothing, so typing never updates the
     * count; only the clear and tidy buttons change it.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {



    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_input_text:
                // Input that is empty after trimming shows a prompt, and the screen stays open.
                String textTask = editTextImport.getText().toString().trim();
                if (TextUtils.isEmpty(textTask)) {
                    ToastUtil.showToast(mContext, "请粘贴或输入需要导入的号码~");
                    return;
                }
                ArrayList<TaskDataReductionBean> taskNumber = new ArrayList<>();
                // ValidatorUtils fills taskNumber and also returns a list. The returned list
                // decides the format error and the size check, while taskNumber is what gets
                // appended.
                ArrayList<TaskDataReductionBean> number = ValidatorUtils.getUploadingNamePhone(ValidatorUtils.getTextPhoneTidy(textTask),taskNumber);
                if (number.size() == 0){
                    ToastUtil.showToast(mContext, "号码格式出错!");
                    return;
                }
                // The limit applies to the combined total: with 9,500 numbers already stored,
                // adding 600 makes 10,100, which is over 10000 and shows the dialog; a total of
                // exactly 10,000 passes.
                if (number.size() + TaskCreationBlendActivity.reductionBeans.size() > 10000) {
                    bottomDialogCenter.onCollectDevolved("温馨提示", Html.fromHtml("任务最多为1万条号码"), "我知道了").
                            setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bottomDialogCenter.bottomDialog.dismiss();
                                }
                            });
                    return;
                }
                TaskCreationBlendActivity.reductionBeans.addAll(taskNumber);
                Intent intent = new Intent();
                intent.putExtra("telNum", "文本");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_phone_empty:
                text = "";
                editTextImport.setText("");
                tvPhoneSize.setText("共 0 条");
                break;
            case R.id.tv_phone_paste:
                // Seeds the buffer with what the field holds now, so the paste appends to it
                // instead of replacing it.
                text = editTextImport.getText().toString();
                pastePhone();
                break;
            case R.id.tv_phone_tidy:
                String textPhoneTidy = ValidatorUtils.getTextPhoneTidy(editTextImport.getText().toString());
                editTextImport.setText(textPhoneTidy);
                // After tidying, the cursor is moved to the end, and the number of the line it
                // lands on is shown as the count.
                if (textPhoneTidy.length() != 0){
                    editTextImport.setSelection(textPhoneTidy.length());
                    //监听光标
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                // Runs a second later on the handler created during the click,
                                // after the new text has been laid out. If the layout is still
                                // missing, the count shows 0, and any exception is only printed.
                                int currentCursorLine = getCurrentCursorLine(editTextImport);
                                tvPhoneSize.setText("共 " + currentCursorLine + " 条");
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }, 1000);
                }else {
                    tvPhoneSize.setText("共 0 条");
                }
                break;
        }
    }

    /**
     * 粘贴
     */
    private void pastePhone() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        //获取剪贴板管理器：
        ClipData data = cmb.getPrimaryClip();
        // Only the first clip item is used, and a newline follows it so the next paste starts on
        // its own line: buffer 111\n plus clipboard 222 becomes 111\n222\n.
        if (data != null && data.getItemCount() > 0) {
            CharSequence addedText = data.getItemAt(0).getText();
            text += addedText + "\n";
            editTextImport.setText(text);
            editTextImport.setSelection(editTextImport.getText().length());
        }
    }
}
