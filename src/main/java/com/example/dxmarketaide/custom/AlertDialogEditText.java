/*
 * Builds centered, screen-wide input dialogs from one shared layout. Each public method sets the
 * title and hint, makes one button dismiss the dialog and makes the other act on the typed text.
 * Confirming either renames a stored task or posts the text on the default EventBus, tagged with a
 * string that subscribers match on. Every method ends in onBottomDialog, which attaches the
 * content, sizes it, animates it and shows it. The rename, nickname, remark and verification-code
 * variants keep the text as typed, while the collect search trims it first.
 */
package com.example.dxmarketaide.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.dao.beandao.Task;
import com.example.dxmarketaide.dao.utility.TaskDao;

import org.greenrobot.eventbus.EventBus;

public class AlertDialogEditText {
    private Context mContext;
    /**
     * Replaced by each call to a public method; the click listeners read it when clicked, so they
     * dismiss the dialog from the latest call on this instance.
     */
    private Dialog bottomDialog;

    public AlertDialogEditText(Context context) {
        mContext = context;
    }
    /**内容修改
     * @param id
     */
    public void isFastDoubleClick(final int id) {
        // Inflated without a parent, so the view has no layout params until onBottomDialog
        // attaches it to the dialog.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_edit_text_view, null);
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        bottomDialog.setCancelable(true);
        // Title and hint stay as the layout defines them in this variant.
        final EditText editText = view.findViewById(R.id.et_task_name);

        view.findViewById(R.id.tv_ocr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_ocr_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads the task by id, overwrites its name with the raw text, with no empty check
                // and no trim, saves the whole record, and then posts the "修改标题" tag with payload
                // "1".
                TaskDao taskDao =new TaskDao(mContext);
                Task task =taskDao.queryByTask(id);
                task.setTaskName(editText.getText().toString());
                taskDao.updateTaskAll(task);
                EventBus.getDefault().post(new AnyEventType("修改标题","1"));
                bottomDialog.dismiss();
            }
        });
        onBottomDialog(view);
    }
    /**內容修改
     */
    public void isNamePerson() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_edit_text_view, null);
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        bottomDialog.setCancelable(true);
        TextView title = view.findViewById(R.id.tv_dialog_title);
        title.setText("请输入新昵称");

        final EditText editText = view.findViewById(R.id.et_task_name);
        editText.setHint("新的昵称");
        view.findViewById(R.id.tv_ocr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_ocr_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty string is rejected; whitespace-only text passes and is
                // posted untrimmed.
                if (editText.getText().toString().equals("")){
                    ToastUtil.showToast(mContext,"请正确填写昵称");
                }else {
                    EventBus.getDefault().post(new AnyEventType("修改昵称",editText.getText().toString()));
                    bottomDialog.dismiss();
                }
            }
        });
        onBottomDialog(view);
    }
    /**內容修改
     */
    public void isRemark() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_edit_text_view, null);
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        bottomDialog.setCancelable(true);

        TextView title = view.findViewById(R.id.tv_dialog_title);
        title.setText("请输入备注");

        final EditText editText = view.findViewById(R.id.et_task_name);
        editText.setHint("备注信息");
        view.findViewById(R.id.tv_ocr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_ocr_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editText.getText().toString().equals("")){
                    ToastUtil.showToast(mContext,"请填写备注");
                }else {
                    // The empty check runs on the raw text, but the posted payload is the result
                    // of ValidatorUtils.filterString, so what subscribers receive can differ from
                    // what was typed.
                    EventBus.getDefault().post(new AnyEventType("通话备注",ValidatorUtils.filterString(editText.getText().toString())));
                    bottomDialog.dismiss();
                }
            }
        });
        onBottomDialog(view);
    }
    /**收藏查找：姓名或电话
     */
    public void isCollectSearch() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_edit_text_view, null);
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        bottomDialog.setCancelable(true);

        TextView title = view.findViewById(R.id.tv_dialog_title);
        title.setText("查找客户");

        final EditText editText = view.findViewById(R.id.et_task_name);
        editText.setHint("姓名或电话");
        view.findViewById(R.id.tv_ocr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_ocr_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trims both for the check and for the payload, so blank input is rejected and "
                // Zhang  " is posted as "Zhang".
                if (editText.getText().toString().trim().equals("")){
                    ToastUtil.showToast(mContext,"请输入姓名或电话");
                }else {
                    EventBus.getDefault().post(new AnyEventType("收藏查找",editText.getText().toString().trim()));
                    bottomDialog.dismiss();
                }
            }
        });
        onBottomDialog(view);
    }
    /**校验码输入
     */
    public void onScannerDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_edit_text_view, null);
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        bottomDialog.setCancelable(true);

        TextView title = view.findViewById(R.id.tv_dialog_title);
        title.setText("校验码");

        final EditText editText = view.findViewById(R.id.et_task_name);
        editText.setHint("请输入您的校验码");
        view.findViewById(R.id.tv_ocr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_ocr_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like the nickname variant, only fully empty input is refused, and the code is
                // posted exactly as typed.
                if (editText.getText().toString().equals("")){
                    ToastUtil.showToast(mContext,"请输入您的校验码");
                }else {
                    EventBus.getDefault().post(new AnyEventType("校验码",editText.getText().toString()));
                    bottomDialog.dismiss();
                }
            }
        });
        onBottomDialog(view);
    }

    /**
     * Shared last step for every public method, which must already have assigned bottomDialog.
     */
    private void onBottomDialog(View view){
        bottomDialog.setContentView(view);
        // Read after setContentView because attaching the view to the dialog is what gives it
        // layout params; before that the inflated view has none.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Width only: on a screen 1080 pixels wide the content becomes 1080 px wide, and the
        // height keeps whatever setContentView assigned.
        params.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(params);
        // Centered on screen, even though the style and animation names refer to a bottom dialog.
        bottomDialog.getWindow().setGravity(Gravity.CENTER);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }
}
