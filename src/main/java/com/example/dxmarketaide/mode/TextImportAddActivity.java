/*
 * Collects phone numbers typed or pasted into one edit field, tidies them through ValidatorUtils
 * and hands the tidied text back to the calling screen as the "telNum" extra. onCreate binds the
 * views and routes the four buttons into one onClick, which dispatches on the view id. The field
 * text and a label showing the count are the shared state. The paste action keeps a buffer, text,
 * that it refreshes from the field and then appends the clipboard to. The tidy action rewrites the
 * field and later reads the cursor's line number to show as the count.
 */
package com.example.dxmarketaide.mode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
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
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.custom.ValidatorUtils;

import java.util.ArrayList;
import java.util.List;

public class TextImportAddActivity extends BaseRecedeActivity implements TextWatcher, View.OnClickListener {
    @BindView(R.id.edit_text_import)
    EditText editTextImport;
    @BindView(R.id.tv_phone_empty)
    TextView tvPhoneEmpty;
    @BindView(R.id.tv_phone_size)
    TextView tvPhoneSize;
    @BindView(R.id.btn_input_text)
    Button btnInputText;
    @BindView(R.id.tv_phone_paste)
    TextView tvPhonePaste;
    @BindView(R.id.tv_phone_tidy)
    TextView tvPhoneTidy;

    /**
     * Buffer that the next paste appends to. The paste case reloads it from the field, and the
     * empty button resets it.
     */
    String text = "";

    //光标所在行
    private int getCurrentCursorLine(EditText editText) {
        // Returns the 1-based layout line of the cursor, for example offset on the third line →
        // getLineForOffset 2 → 3. It returns -1 when there is no selection and 0 when the layout
        // is not built yet.
        int selectionStart = Selection.getSelectionStart(editText.getText());
        Layout layout = editText.getLayout();
        if (null != layout) {
            return selectionStart != -1 ? (layout.getLineForOffset(selectionStart)) + 1 : -1;
        }
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills the @BindView fields. It has to come after super.onCreate and before the
        // listeners below, which would otherwise hit null views.
        ButterKnife.bind(this);
        viewViewById(false);
        btnInputText.setOnClickListener(this);
        tvPhoneEmpty.setOnClickListener(this);
        //粘贴
        tvPhonePaste.setOnClickListener(this);
        //整理号码
        tvPhoneTidy.setOnClickListener(this);
        //监听输入的数字
        editTextImport.addTextChangedListener(this);
        // The value 2 is InputType.TYPE_CLASS_NUMBER. Setting it raw asks for a numeric keyboard
        // without replacing the field's key listener.
        editTextImport.setRawInputType(2);
    }

    @Override
    protected String getAppBarTitle() {
        return "文本导入";
    }

    @Override
    protected String getAppBarRight() {
        return "";
    }

    /**
     * The bar's right action does nothing, matching the empty label from getAppBarRight.
     */
    @Override
    protected View.OnClickListener getClickBarRight() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_import_text;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a finished screen drops what was typed or pasted; leaving for another app keeps it.
        if (isFinishing()) editTextImport.setText("");
    }

    /**
     * These watcher callbacks are empty, so the count label only changes through the empty and
     * tidy buttons.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_input_text:
                // Trimming makes whitespace-only input count as empty.
                String editText = editTextImport.getText().toString().trim();
                if (TextUtils.isEmpty(editText)) {
                    ToastUtil.showToast(mContext, "请粘贴或输入需要导入的号码~");
                    return;
                }
                List<String> telList = new ArrayList<>();
                // An empty tidy result is treated as input with no usable number.
                String telNum = ValidatorUtils.getTextPhoneTidy(editText);
                if (TextUtils.isEmpty(telNum)) {
                    ToastUtil.showToast(mContext, "号码格式出错!");
                    return;
                }
                // The caller receives the tidied string, not the raw input. setResult must come
                // before finish for RESULT_OK to reach it.
                Intent intent = new Intent();
                intent.putExtra("telNum", telNum);
                setResult(RESULT_OK, intent);
                dismissDialog();
                finish();
                break;
            case R.id.tv_phone_empty:
                // The buffer is cleared too, so the next paste does not bring back the old
                // content.
                text = "";
                editTextImport.setText("");
                tvPhoneSize.setText("共 " + 0 + " 条");
                break;
            case R.id.tv_phone_paste:
                // The buffer is refreshed from the field first, so manual edits survive the paste
                // that follows.
                String editPaste = editTextImport.getText().toString();
                text = editPaste;
                pastePhone();
                break;
            case R.id.tv_phone_tidy:
                String phoneTidy = ValidatorUtils.getTextPhoneTidy(editTextImport.getText().toString());
                editTextImport.setText(phoneTidy);
                // The empty case sets 0 directly and skips the delayed read. On an empty field the
                // cursor line would read 1.
                if (phoneTidy.length() != 0) {
                    // Moving the cursor to the end makes its line number the last line, which
                    // serves as the count. For example, three numbers on three lines gives "共 3
                    // 条".
                    editTextImport.setSelection(phoneTidy.length());
                } else {
                    tvPhoneSize.setText("共 0 条");
                    break;
                }
                // The 1000 ms delay gives the layout time to reflect the new text before the line
                // is read. Any exception from the read is only printed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            tvPhoneSize.setText("共 " + getCurrentCursorLine(editTextImport) + " 条");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
                break;

        }
    }

    private void pastePhone() {
        // Only the first clip item is used. With no clip, or an empty one, the field is left
        // untouched.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = cmb.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            CharSequence item = clipData.getItemAt(0).getText();
            // The newline puts each paste on its own line, for example buffer "111\n" + clip "222"
            // → "111\n222\n".
            text = text + item + "\n";
            editTextImport.setText(text);
            // Keeps the cursor after the pasted text.
            editTextImport.setSelection(editTextImport.getText().length());
        }
    }
}
