/*
 * Builds and shows bottom-anchored dialogs for one Context: contact options, a call-pattern
 * picker, a client-transfer form, an allocation-type choice and QR-code sharing to WeChat. Each
 * public on… method inflates its layout, creates a new Dialog in the bottomDialog field and wires
 * its click handlers. It then calls onBottomDialog, which sizes the window to full width at the
 * screen bottom and shows it. Choices mostly leave through EventBus posts of AnyEventType, so
 * listeners elsewhere react instead of this class returning a value. Handlers read bottomDialog
 * when clicked, so each one dismisses whichever dialog the field holds at that moment.
 */
package com.example.dxmarketaide.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.adapter.SelectPatternAdapter;
import com.example.dxmarketaide.wxapi.WXHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class BottomDialogBottom {
    /**
     * Dialogs need a window token and startActivity here adds no new-task flag, so this is
     * expected to be an Activity context.
     */
    public Context mContext;
    /**
     * Shared backing list for the pattern picker: onSelectPattern appends to it and hands this
     * same list object to SelectPatternAdapter, and the picker's dismiss handler clears it.
     */
    private ArrayList<String> arrayListPattern = new ArrayList();
    /**
     * Holds the most recently created dialog; each show overwrites it, and every click handler and
     * onBottomDialog act on whatever it holds at that moment.
     */
    public Dialog bottomDialog;

    public BottomDialogBottom(Context context) {
        this.mContext = context;
    }

    /**
     * Contact-us sheet: the phone entry and the official-account entry both open the dialer
     * prefilled with the same number, and the website entry fires a VIEW intent for a browser.
     * Every entry dismisses the sheet after starting its activity.
     */
    public void onContactUs() {
        View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.item_contact_us, (ViewGroup) null);
        Dialog dialog = new Dialog(this.mContext, R.style.BottomDialog);
        this.bottomDialog = dialog;
        dialog.setCancelable(true);
        this.bottomDialog.setContentView(inflate);
        inflate.findViewById(R.id.tv_contact_us_phone).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // ACTION_DIAL only fills in the dialer and leaves the call to the user, so no
                // CALL_PHONE permission is needed.
                Intent intent = new Intent("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:4000000000"));
                BottomDialogBottom.this.mContext.startActivity(intent);
                BottomDialogBottom.this.bottomDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.tv_company_url).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Uri uri = Uri.parse("https://www.baidu.com");
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                BottomDialogBottom.this.mContext.startActivity(intent);
                BottomDialogBottom.this.bottomDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.tv_we_chat_url_official_accounts).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:4000000000"));
                BottomDialogBottom.this.mContext.startActivity(intent);
                BottomDialogBottom.this.bottomDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.tv_dismiss).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BottomDialogBottom.this.bottomDialog.dismiss();
            }
        });
        // Must run after setContentView, because onBottomDialog only configures the window and
        // shows it.
        onBottomDialog(inflate);
    }

    /**
     * Call-pattern picker: fills the shared list with four option labels and shows them in a
     * vertical RecyclerView. The adapter is also handed the dialog itself.
     */
    public void onSelectPattern() {
        // Each call appends these four labels, and in this class only the dismiss handler below
        // clears the list again.
        this.arrayListPattern.add("本机拨打");
        this.arrayListPattern.add("线路拨打");
        this.arrayListPattern.add("仅发消息");
        this.arrayListPattern.add("仅加微信");
        View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.item_select_industry, (ViewGroup) null);
        Dialog dialog = new Dialog(this.mContext, R.style.BottomDialog);
        this.bottomDialog = dialog;
        // Not cancelable, so back presses and outside taps don't close it; in this class only the
        // dismiss button closes it.
        dialog.setCancelable(false);
        this.bottomDialog.setContentView(inflate);
        ((TextView) inflate.findViewById(R.id.tv_title)).setText("详细设置请进入我的-设置中心");
        inflate.findViewById(R.id.tv_industry_dismiss).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BottomDialogBottom.this.bottomDialog.dismiss();
                // Clearing after dismiss leaves the list empty for the next onSelectPattern call,
                // which would otherwise append four more labels to the same list the adapter was
                // given.
                BottomDialogBottom.this.arrayListPattern.clear();
            }
        });

        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.rv_select_industry);
        SelectPatternAdapter selectPatternAdapter = new SelectPatternAdapter(this.mContext, this.arrayListPattern, this.bottomDialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
        recyclerView.setAdapter(selectPatternAdapter);
        onBottomDialog(inflate);
    }

    /**
     * Client-transfer form. The send button checks the phone and posts an event carrying it.
     * Confirm re-checks the phone, requires a non-empty code and posts a transfer event with both
     * values before closing.
     */
    public void onCollectTransfer() {
        View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.item_collect_transfer, (ViewGroup) null);
        Dialog dialog = new Dialog(this.mContext, R.style.BottomDialog);
        this.bottomDialog = dialog;
        dialog.setCancelable(true);
        this.bottomDialog.setContentView(inflate);

        EditText etTransferPhone = inflate.findViewById(R.id.et_transfer_phone);
        EditText etTransferVerificationCode = inflate.findViewById(R.id.et_transfer_verification_code);
        TextView textView = inflate.findViewById(R.id.btn_send_transfer_code);
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The trimmed phone must pass ValidatorUtils.isMobile; otherwise a toast is shown
                // and the button stays enabled for another try.
                String phone = etTransferPhone.getText().toString().trim();
                if (!ValidatorUtils.isMobile(phone)) {
                    ToastUtil.showToast(BottomDialogBottom.this.mContext, "请正确填写手机号");
                    return;
                }
                EventBus.getDefault().post(new AnyEventType("移交短信", phone));
                // The button is greyed and disabled after one post, so the request fires once per
                // dialog; a fresh onCollectTransfer call builds a new, enabled button.
                textView.setText("短信已发送");
                textView.setTextColor(mContext.getResources().getColor(R.color.color999));
                textView.setEnabled(false);
            }
        });

        inflate.findViewById(R.id.tv_transfer_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BottomDialogBottom.this.bottomDialog.dismiss();
            }
        });

        inflate.findViewById(R.id.tv_transfer_confirm).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The phone is read and validated again because the field stays editable after the
                // code was requested.
                String phone = etTransferPhone.getText().toString().trim();
                if (!ValidatorUtils.isMobile(phone)) {
                    ToastUtil.showToast(BottomDialogBottom.this.mContext, "请正确填写手机号");
                    return;
                }
                String code = etTransferVerificationCode.getText().toString().trim();
                // Only emptiness is checked here; the code's format is left to whoever handles the
                // posted event.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(BottomDialogBottom.this.mContext, "请正确填写验证码");
                    return;
                }
                // The sheet is dismissed only after a successful post; any failed check keeps it
                // open with the user's input intact.
                EventBus.getDefault().post(new AnyEventType("客户移交", phone, code));
                BottomDialogBottom.this.bottomDialog.dismiss();
            }
        });
        onBottomDialog(inflate);
    }

    /**
     * Allocation-type sheet: reuses the statistics-date layout and relabels its first two entries.
     * Each tap posts that entry's label text itself as the event type, so subscribers must match
     * these exact strings.
     */
    public void onAllocationType() {
        View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.item_statistics_date, (ViewGroup) null);
        Dialog dialog = new Dialog(this.mContext, R.style.BottomDialog);
        this.bottomDialog = dialog;
        dialog.setCancelable(true);
        this.bottomDialog.setContentView(inflate);

        TextView tvAverage = inflate.findViewById(R.id.tv_contact_us_phone);
        tvAverage.setText("平均随机分配");
        tvAverage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EventBus.getDefault().post(new AnyEventType("平均随机分配"));
                BottomDialogBottom.this.bottomDialog.dismiss();
            }
        });

        TextView tvCustom = inflate.findViewById(R.id.tv_company_url);
        tvCustom.setText("自定义随机分配");
        tvCustom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EventBus.getDefault().post(new AnyEventType("自定义随机分配"));
                BottomDialogBottom.this.bottomDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.tv_dismiss).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BottomDialogBottom.this.bottomDialog.dismiss();
            }
        });
        onBottomDialog(inflate);
    }

    /**
     * QR-share sheet: shows the given bitmap with the caption str. The two share entries dismiss
     * the sheet first, then pass the same bitmap to the WeChat senders.
     */
    public void onInvitationQRCode(Bitmap bitmap, String str) {
        View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.item_quick_mark_share, (ViewGroup) null);
        Dialog dialog = new Dialog(this.mContext, R.style.BottomDialog);
        this.bottomDialog = dialog;
        dialog.setCancelable(true);
        this.bottomDialog.setContentView(inflate);

        TextView tvShareQrCode = inflate.findViewById(R.id.tv_share_qr_code);
        ImageView imageView = inflate.findViewById(R.id.iv_share_qr_code);
        imageView.setImageBitmap(bitmap);
        tvShareQrCode.setText(str);
        inflate.findViewById(R.id.tv_share_wx).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bottomDialog.dismiss();
                wxBindShareCircle(bitmap);
            }
        });

        inflate.findViewById(R.id.tv_share_friend_circle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bottomDialog.dismiss();
                wxBindShareFriend(bitmap);
            }
        });

        inflate.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BottomDialogBottom.this.bottomDialog.dismiss();
            }
        });
        onBottomDialog(inflate);
    }

    // 微信分享
    private void wxBindShareCircle(Bitmap bitmap) {
        // A WeChat API handle is created and registered on every share. If WXHelper reports the
        // client installed, the bitmap is wrapped as an image message with a thumbnail byte array
        // and sent; otherwise a toast is shown.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (WXHelper.isWxAppInstalled(mContext, api)) {
            WXImageObject imageObject = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;
            msg.thumbData = BitmapFileUtil.bmpToByteArray(bitmap, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("imgshareappdata");
            req.message = msg;
            // WXSceneSession sends to a chat conversation; wxBindShareFriend differs from this
            // method only in using WXSceneTimeline.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        } else {
            ToastUtil.showToast(mContext, "您还没有安装微信客户端");
        }
    }


    //微信分享朋友圈
    private void wxBindShareFriend(Bitmap bitmap) {
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (WXHelper.isWxAppInstalled(mContext, api)) {
            WXImageObject imageObject = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;
            msg.thumbData = BitmapFileUtil.bmpToByteArray(bitmap, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("imgshareappdata");
            req.message = msg;
            // WXSceneTimeline posts the image to the user's Moments feed instead of a chat.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        } else {
            ToastUtil.showToast(mContext, "您还没有安装微信客户端");
        }
    }

    /**
     * Appends the current time to the type so each request gets a distinct transaction tag:
     * "imgshareappdata" at time 123 gives "imgshareappdata123", and a null type gives just "123".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Precondition: bottomDialog is already created and has its content view. Zero decor padding
     * plus width -1 (MATCH_PARENT) and height -2 (WRAP_CONTENT) make the sheet span the full
     * screen width at its content height.
     */
    private void onBottomDialog(View view) {
        Window window = this.bottomDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = -1;
        attributes.height = -2;
        window.setAttributes(attributes);
        // 80 is Gravity.BOTTOM, which anchors the sheet to the bottom edge; the animation style is
        // set before show() so the entry animation applies.
        this.bottomDialog.getWindow().setGravity(80);
        this.bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        this.bottomDialog.show();
    }

}
