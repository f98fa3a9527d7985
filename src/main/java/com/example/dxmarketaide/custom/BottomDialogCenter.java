/*
 * Builds and shows the app's pop-up dialogs from one Context: confirm prompts, an update prompt,
 * ad popups, an SMS template picker, a privacy statement, a number-cleanup report and two guidance
 * overlays. Most builders inflate a layout and store a new Dialog in the shared bottomDialog
 * field. They then fill in texts and listeners and pass the view to onBottomDialog, which sizes it
 * to the screen width, centers it and shows it unless the activity is finishing. Builders that
 * return a TextView leave that view's action to the caller. Their own listeners dismiss through
 * the field, so they act on whichever dialog was built last on this instance. The two inner
 * adapters fill the RecyclerViews of the SMS and cleanup dialogs, and the guidance overlays use
 * local AlertDialogs instead of the field.
 */
package com.example.dxmarketaide.custom;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.dxmarketaide.HomeActivity;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.LoginBean;
import com.example.dxmarketaide.bean.LoginChargeAdBean;
import com.example.dxmarketaide.bean.OptimizeDetailsBean;
import com.example.dxmarketaide.bean.SmsModelListBean;
import com.example.dxmarketaide.bean.SysUpdateBean;
import com.example.dxmarketaide.login.RechargeWebViewActivity;
import com.example.dxmarketaide.set.PersonalCenterRechargeActivity;
import com.example.dxmarketaide.set.dial.DialQuotaRemindActivity;
import com.example.dxmarketaide.task.OptimizeDetailsActivity;
import com.example.dxmarketaide.task.TaskParticularsActivity;
import com.example.dxmarketaide.task.uploading.UploadCallRecordsActivity;
import com.example.dxmarketaide.wxapi.WXHelper;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.UiConfig;
import model.UpdateConfig;

import org.greenrobot.eventbus.EventBus;

import update.UpdateAppUtils;

/**
 * Holds one Context and the most recent dialog. Every path through onBottomDialog or
 * onPermissionDialog casts mContext to Activity, so it must be one.
 */
public class BottomDialogCenter {

    /**
     * Replaced by each builder that uses Dialog; click listeners read this field at click time
     * rather than capturing their own dialog.
     */
    public Dialog bottomDialog;
    /**
     * Used to inflate layouts, start activities and show toasts, and cast to Activity before
     * showing.
     */
    public Context mContext;
    /**
     * Cleanup counts keyed by display label. The same map object is handed to
     * MobileOptimizationAdapter, so it is cleared and refilled rather than replaced.
     */
    Map<String, Integer> mPagesMap = new HashMap<>();

    /**
     * Step counter for showTaskCustomDialog's first text view; as a field it keeps its value
     * across calls on the same instance, and nothing here resets it.
     */
    int guidanceSize = 0;

    public BottomDialogCenter(Context context) {
        mContext = context;
    }

    /**
     * Standard two-button prompt. The cancel view only dismisses, and the confirm view is returned
     * with no listener so the caller sets its action. The dialog is cancelable, so back also
     * closes it.
     */
    public TextView isFastDoubleClick(String nameA, String nameContent, String cancelContent, String confirmContent) {
        TextView stayTextView;
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_photograph_utility, null);
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        bottomDialog.setCancelable(true);
        TextView textViewA = (TextView) view.findViewById(R.id.tv_bottom_dialog_name);
        textViewA.setText(nameA);
        TextView textViewB = (TextView) view.findViewById(R.id.tv_bottom_dialog_content);
        textViewB.setText(nameContent);
        TextView textViewC = (TextView) view.findViewById(R.id.tv_bottom_dialog_cancel);
        textViewC.setText(cancelContent);
        textViewC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        TextView confirmTextView = (TextView) view.findViewById(R.id.tv_bottom_dialog_confirm);
        confirmTextView.setText(confirmContent);
        stayTextView = confirmTextView;
        // Called last because it shows the dialog at once, so all texts and listeners must already
        // be in place.
        onBottomDialog(view);
        return stayTextView;
    }

    /**
     * Call-record upload prompt. Confirm requests the call-log permission and, only when it is
     * granted, dismisses and opens the upload screen; on denial the dialog stays open and a toast
     * explains why. Unlike the plain variant, it returns the cancel view, which gets no listener
     * here.
     */
    public TextView isFastDoubleClickA(String nameA, String nameContent, String cancelContent, String confirmContent) {
        TextView stayTextView;
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_photograph_utility, null);
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        bottomDialog.setCancelable(true);
        TextView textViewA = (TextView) view.findViewById(R.id.tv_bottom_dialog_name);
        textViewA.setText(nameA);
        TextView textViewB = (TextView) view.findViewById(R.id.tv_bottom_dialog_content);
        textViewB.setText(nameContent);
        TextView textViewC = (TextView) view.findViewById(R.id.tv_bottom_dialog_cancel);
        textViewC.setText(cancelContent);

        // Parses the login JSON stored under the loginBean key into the login data bean.
        LoginBean.DataBean loginBean = GsonUtils.gsonToBean(
                (String) SPUtil.getData(mContext, "loginBean", ""),
                LoginBean.DataBean.class);
        // When the config's getDeleteLogForce value is 1, the cancel view is removed, leaving
        // confirm or back as the only ways out.
        if (loginBean != null && loginBean.getSysConfig().getDeleteLogForce() == 1) {
            textViewC.setVisibility(View.GONE);
        }

        TextView confirmTextView = (TextView) view.findViewById(R.id.tv_bottom_dialog_confirm);
        confirmTextView.setText(confirmContent);
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acp requests the runtime permission; its callbacks fire later, so the dialog
                // stays up until onGranted dismisses it.
                Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(Manifest.permission.READ_CALL_LOG).build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                bottomDialog.dismiss();
                                Intent intent = new Intent(mContext, UploadCallRecordsActivity.class);
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                ToastUtil.showToast(mContext, "因您拒绝此权限，无法上传通话记录");
                            }
                        });
            }
        });
        // The cancel view is returned, not the confirm view, because confirm is already wired
        // above.
        stayTextView = textViewC;
        onBottomDialog(view);
        return stayTextView;
    }

    /**
     * Same layout and behaviour as isFastDoubleClick, except that the passed context is used
     * instead of mContext, so another Activity can host the dialog; it is still stored in the
     * shared bottomDialog field.
     */
    public TextView isFastDoubleClickB(String nameA, String nameContent, String cancelContent, String confirmContent, Context context) {
        TextView stayTextView;
        View view = LayoutInflater.from(context).inflate(R.layout.item_photograph_utility, null);
        bottomDialog = new Dialog(context, R.style.BottomDialog);
        bottomDialog.setCancelable(true);
        TextView textViewA = (TextView) view.findViewById(R.id.tv_bottom_dialog_name);
        textViewA.setText(nameA);
        TextView textViewB = (TextView) view.findViewById(R.id.tv_bottom_dialog_content);
        textViewB.setText(nameContent);
        TextView textViewC = (TextView) view.findViewById(R.id.tv_bottom_dialog_cancel);
        textViewC.setText(cancelContent);
        textViewC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        TextView confirmTextView = (TextView) view.findViewById(R.id.tv_bottom_dialog_confirm);
        confirmTextView.setText(confirmContent);
        stayTextView = confirmTextView;
        // onBottomDialog always uses mContext, so its steps are repeated inline here with the
        // passed context.
        bottomDialog.setContentView(view);
        // The view was inflated without a parent, so it has layout params only after
        // setContentView attaches it; this read must follow that call.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(params);
        Window window = bottomDialog.getWindow();
        bottomDialog.getWindow().setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        // context must be an Activity or this cast throws; a finishing activity skips show.
        if (!((Activity) context).isFinishing()) {
            bottomDialog.show();
        }
        return stayTextView;
    }

    /**
     * Non-cancelable recharge reminder: back does not close it, so the user must tap a button. The
     * cancel-position button dismisses and opens the recharge web page, and the returned confirm
     * view is left to the caller.
     */
    public TextView sePrepaidPhoneRemind(String nameA, String nameContent, String cancelContent, String confirmContent) {
        TextView stayTextView;
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_photograph_utility, null);
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        bottomDialog.setCancelable(false);
        TextView textViewA = (TextView) view.findViewById(R.id.tv_bottom_dialog_name);
        textViewA.setText(nameA);
        TextView textViewB = (TextView) view.findViewById(R.id.tv_bottom_dialog_content);
        textViewB.setText(nameContent);
        TextView textViewC = (TextView) view.findViewById(R.id.tv_bottom_dialog_cancel);
        textViewC.setText(cancelContent);
        textViewC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                Intent intent = new Intent(mContext, RechargeWebViewActivity.class);
                mContext.startActivity(intent);
            }
        });
        TextView confirmTextView = (TextView) view.findViewById(R.id.tv_bottom_dialog_confirm);
        confirmTextView.setText(confirmContent);
        stayTextView = confirmTextView;
        onBottomDialog(view);
        return stayTextView;
    }

    /**
     * Call-quota prompt: confirm dismisses and opens the quota reminder screen, and the cancel
     * view is returned unwired for the caller to handle.
     */
    public TextView checkCallNumLimit(String nameA, String nameContent, String cancelContent, String confirmContent) {
        TextView stayTextView;
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_photograph_utility, null);
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        bottomDialog.setCancelable(true);
        TextView textViewA = (TextView) view.findViewById(R.id.tv_bottom_dialog_name);
        textViewA.setText(nameA);
        TextView textViewB = (TextView) view.findViewById(R.id.tv_bottom_dialog_content);
        textViewB.setText(nameContent);
        TextView textViewC = (TextView) view.findViewById(R.id.tv_bottom_dialog_cancel);
        textViewC.setText(cancelContent);

        TextView confirmTextView = (TextView) view.findViewById(R.id.tv_bottom_dialog_confirm);
        confirmTextView.setText(confirmContent);
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                Intent intent = new Intent(mContext, DialQuotaRemindActivity.class);
                mContext.startActivity(intent);
            }
        });
        stayTextView = textViewC;
        onBottomDialog(view);
        return stayTextView;
    }

    /**
     * Title-only prompt from the single-title layout, with the same dismiss-on-cancel and
     * caller-wired confirm as isFastDoubleClick.
     */
    public TextView isSingleTitle(String nameA, String cancelContent, String confirmContent) {
        TextView stayTextView;
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_single_title, null);
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        bottomDialog.setCancelable(true);
        TextView textViewA = (TextView) view.findViewById(R.id.tv_bottom_dialog_name);
        textViewA.setText(nameA);

        TextView textViewC = (TextView) view.findViewById(R.id.tv_bottom_dialog_cancel);
        textViewC.setText(cancelContent);
        textViewC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        TextView confirmTextView = (TextView) view.findViewById(R.id.tv_bottom_dialog_confirm);
        confirmTextView.setText(confirmContent);
        stayTextView = confirmTextView;

        onBottomDialog(view);
        return stayTextView;
    }

    /**
     * Overload taking a Spanned body so styled text, such as Html.fromHtml output, keeps its
     * formatting; otherwise it matches the String version.
     */
    public TextView isFastDoubleClick(String nameA, Spanned nameContent, String cancelContent, String confirmContent) {
        TextView stayTextView;
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_photograph_utility, null);
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        bottomDialog.setCancelable(true);
        TextView textViewA = (TextView) view.findViewById(R.id.tv_bottom_dialog_name);
        textViewA.setText(nameA);
        TextView textViewB = (TextView) view.findViewById(R.id.tv_bottom_dialog_content);
        textViewB.setText(nameContent);
        TextView textViewC = (TextView) view.findViewById(R.id.tv_bottom_dialog_cancel);
        textViewC.setText(cancelContent);
        textViewC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        TextView confirmTextView = (TextView) view.findViewById(R.id.tv_bottom_dialog_confirm);
        confirmTextView.setText(confirmContent);
        stayTextView = confirmTextView;
        onBottomDialog(view);
        return stayTextView;
    }

    /**
     * One-button notice from the devolved layout. The only button is returned for the caller, so
     * unless the caller dismisses, only back closes it.
     */
    public TextView onCollectDevolved(String nameA, Spanned nameContent, String confirmContent) {
        TextView stayTextView;
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_photograph_devolved_utility, null);
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        bottomDialog.setCancelable(true);
        TextView textViewA = (TextView) view.findViewById(R.id.tv_bottom_dialog_name);
        textViewA.setText(nameA);
        TextView textViewB = (TextView) view.findViewById(R.id.tv_bottom_dialog_content);
        textViewB.setText(nameContent);
        TextView confirmTextView = (TextView) view.findViewById(R.id.tv_bottom_dialog_confirm);
        confirmTextView.setText(confirmContent);
        stayTextView = confirmTextView;
        onBottomDialog(view);
        return stayTextView;
    }

    /**
     * Non-cancelable notice with a body and one button. Since back cannot close it, the caller's
     * listener on the returned view has to dismiss bottomDialog or it stays up.
     */
    public TextView onTaskDelete(Spanned nameContent, String confirmContent) {
        TextView stayTextView;
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_task_delete_view, null);
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        bottomDialog.setCancelable(false);
        TextView textViewB = (TextView) view.findViewById(R.id.tv_bottom_dialog_content);
        textViewB.setText(nameContent);
        TextView confirmTextView = (TextView) view.findViewById(R.id.tv_bottom_dialog_confirm);
        confirmTextView.setText(confirmContent);
        stayTextView = confirmTextView;
        onBottomDialog(view);
        return stayTextView;
    }

    /**
     * Same view as onCollectDevolved but not cancelable, so closing depends entirely on the caller
     * wiring the returned button.
     */
    public TextView onPersonReg(String nameA, Spanned nameContent, String confirmContent) {
        TextView stayTextView;
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_photograph_devolved_utility, null);
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        bottomDialog.setCancelable(false);
        TextView textViewA = (TextView) view.findViewById(R.id.tv_bottom_dialog_name);
        textViewA.setText(nameA);
        TextView textViewB = (TextView) view.findViewById(R.id.tv_bottom_dialog_content);
        textViewB.setText(nameContent);
        TextView confirmTextView = (TextView) view.findViewById(R.id.tv_bottom_dialog_confirm);
        confirmTextView.setText(confirmContent);
        stayTextView = confirmTextView;
        onBottomDialog(view);
        return stayTextView;
    }

    /**
     * Configures and starts the update flow through UpdateAppUtils with a custom layout; it does
     * not touch bottomDialog.
     */
    public void onSysUpdate(SysUpdateBean.DataBean updateBean) {

        UiConfig uiConfig = new UiConfig();
        uiConfig.setUiType("CUSTOM");
        uiConfig.setCustomLayoutId(R.layout.item_sys_update);
        UpdateConfig updateConfig = new UpdateConfig();
        updateConfig.setAlwaysShowDownLoadDialog(true);
        updateConfig.setNotifyImgRes(R.mipmap.logo_a);
        // Only the exact value "否" makes the update optional; any other string forces it.
        if (updateBean.getForceUpdate().equals("否")) {
            updateConfig.setForce(false);
        } else {
            updateConfig.setForce(true);
        }
        // The builder chain is fully configured before update() starts the flow. The title is
        // fixed, while the content and download URL come from the server bean.
        UpdateAppUtils.getInstance()
                .uiConfig(uiConfig)
                .updateConfig(updateConfig)
                .apkUrl(updateBean.getDownloadUrl())
                .updateTitle("新版本来袭")
                .updateContent(updateBean.getUpdateContent())
                .update();

    }

    /**
     * Image ad popup. Glide loads the image asynchronously, so the dialog can appear before the
     * picture does. Tapping the image always dismisses first and then branches on the ad type.
     */
    public void onChargeAd(LoginChargeAdBean.DataBean adData) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_charge_ad, null);
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        bottomDialog.setCancelable(true);
        ImageView viewById = (ImageView) view.findViewById(R.id.iv_charge_ad_view);
        Glide.with(mContext).load(adData.getUrl()).into(viewById);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // Type 1 opens the recharge screen with a title extra. Any other type opens the
                // customer service chat, but only when HomeActivity.customerInfoBeanData is set;
                // otherwise a toast asks the user to retry later.
                if (adData.getType() == 1) {
                    // 跳转充值界面
                    Bundle bundleA = new Bundle();
                    Intent intentA = new Intent(mContext, PersonalCenterRechargeActivity.class);
                    bundleA.putString("title", "时长");
                    intentA.putExtras(bundleA);
                    mContext.startActivity(intentA, bundleA);
                } else {
                    // 跳转微信服务咨询
                    if (HomeActivity.customerInfoBeanData != null) {
                        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                        int wxSdkVersion = api.getWXAppSupportAPI();
                        // The chat request is sent only when the installed app reports a support
                        // level at or above this threshold; below it, the tap just closes the
                        // dialog with no message.
                        if (wxSdkVersion >= 671090490) {
                            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                            req.corpId = HomeActivity.customerInfoBeanData.getAppid();
                            req.url = HomeActivity.customerInfoBeanData.getUrl();
                            api.sendReq(req);
                        }
                    } else {
                        ToastUtil.showToast(mContext, "获取客服微信失败，请稍后重试~");
                    }
                }
            }
        });
        // The close icon only dismisses.
        ImageView viewById1 = (ImageView) view.findViewById(R.id.iv_charge_ad_close);
        viewById1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        onBottomDialog(view);
    }

    /**
     * Variant of onChargeAd whose image tap shares finalBitmap, not the displayed ad image, into a
     * chat.
     */
    public void onChargeWxAd(LoginChargeAdBean.DataBean adData, Bitmap finalBitmap) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_charge_ad, null);
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        bottomDialog.setCancelable(true);
        ImageView viewById = (ImageView) view.findViewById(R.id.iv_charge_ad_view);
        Glide.with(mContext).load(adData.getUrl()).into(viewById);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // The API object is created with signature checking enabled and registered before
                // any request is sent.
                IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
                // 将该app注册到微信
                msgApi.registerApp("YOUR_WECHAT_APP_ID");
                // When the client is not installed only a toast appears, and the dialog is already
                // dismissed.
                boolean result = WXHelper.isWxAppInstalled(mContext, msgApi);
                if (result) {
                    WXImageObject imgObj = new WXImageObject(finalBitmap);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;
                    // The thumbnail bytes come from the same bitmap through BitmapFileUtil.
                    byte[] bytes = BitmapFileUtil.bmpToByteArray(finalBitmap, true);
                    msg.thumbData = bytes;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // Tags the request with an id that varies with the current millisecond.
                    req.transaction = buildTransaction("imgshareappdata");
                    req.message = msg;
                    // WXSceneSession sends to a single chat rather than to the timeline or
                    // favorites.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    msgApi.sendReq(req);
                } else {
                    ToastUtil.showToast(mContext, "您还没有安装微信客户端");
                }
            }
        });
        ImageView viewById1 = (ImageView) view.findViewById(R.id.iv_charge_ad_close);
        viewById1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        onBottomDialog(view);
    }

    /**
     * Appends the current millisecond time to the type; for example, "imgshareappdata" becomes
     * "imgshareappdata" followed by the millisecond digits. A null type gives the digits alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * SMS template picker for one phone number. Rows show template titles, and SmsModelAdapter
     * opens the system composer with the chosen template's content; the custom button opens a
     * blank draft instead.
     */
    public void onSmsModel(List<SmsModelListBean.DataBean> listData, String phone) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_sms_model_list, null);
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        bottomDialog.setCancelable(true);
        view.findViewById(R.id.tv_sms_custom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the sent event before the composer opens. Unlike a template tap, this
                // button leaves the dialog open.
                EventBus.getDefault().post(new AnyEventType("发送短信成功", "1"));
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                // The smsto: URI carries the number, and an empty sms_body starts a blank draft.
                intent.setData(Uri.parse("smsto:" + phone));
                intent.putExtra("sms_body", "");
                // resolveActivity confirms that some app handles SENDTO, so startActivity does not
                // throw ActivityNotFoundException.
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(intent);
                } else {
                    ToastUtil.showToast(mContext, "没有找到短信应用");
                }
            }
        });

        view.findViewById(R.id.tv_sms_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_sms);
        // The adapter is an inner class, so its item taps dismiss this instance's bottomDialog.
        SmsModelAdapter adapter = new SmsModelAdapter(mContext, listData, phone);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        onBottomDialog(view);
    }

    /**
     * Privacy statement dialog. A WebView shows a fixed policy page, the oppose button ends the
     * process, and the consent view is returned for the caller to handle.
     */
    public TextView onStatement() {
        TextView stayTextView;
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_accompany_view, null);
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        bottomDialog.setCancelable(true);

        TextView consentTv = (TextView) view.findViewById(R.id.tv_accompany_consent);
        TextView opposeTv = (TextView) view.findViewById(R.id.tv_accompany_oppose);

        WebView webView = (WebView) view.findViewById(R.id.web_accompany);
        String url = "https://web.app.example/privacy.html";
        webView.loadUrl(url);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        //设置缩放
        settings.setSupportZoom(true);
        //设置网页自适应屏幕大小
        settings.setLoadWithOverviewMode(true);
        //是否有放大缩小控件
        settings.setBuiltInZoomControls(false);
        //设置宽窄适应屏幕
        settings.setUseWideViewPort(true);
        //设置网页缩放比例
        //获取手机屏幕的像素密度
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int densityDpi = metrics.densityDpi;
        // Maps three exact densities to a default zoom; for example, densityDpi 160 gives MEDIUM.
        // Any other density, such as 480, keeps the WebView default.
        if (densityDpi == 120) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);//默认缩放模式
        } else if (densityDpi == 160) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDpi == 240) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

        }
        //支持js
        settings.setJavaScriptEnabled(true);
        // With no cache, each showing fetches the current page.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // On KitKat and above the view uses a hardware layer and loads images automatically; older
        // versions use a software layer and do not load images automatically.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            settings.setLoadsImagesAutomatically(true);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            settings.setLoadsImagesAutomatically(false);
        }
        //重写点击事件
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true always stops the WebView's own navigation. Only links containing
                // from=app are loaded, through an explicit loadUrl, and all others are ignored.
                if (url.contains("from=app")) {
                    webView.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }
        });

        opposeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining ends the whole process at once, not just the dialog.
                System.exit(0);
            }
        });

        stayTextView = consentTv;
        onBottomDialog(view);
        return stayTextView;
    }

    /**
     * Reports a number cleanup check. It buckets optimizeData by type, stores per-bucket counts
     * under display labels in mPagesMap and lists them in the order given by arrayList.
     */
    public void onMobileOptimization(List<OptimizeDetailsBean> optimizeData, ArrayList<String> arrayList) {
        // mPagesMap is reused across calls, so earlier counts are removed before recounting.
        if (mPagesMap != null) {
            mPagesMap.clear();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mobile_optimize, null);
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        bottomDialog.setCancelable(true);

        Map<String, List<OptimizeDetailsBean>> typeToListMap = new HashMap<>();
        // Each known type starts with an empty list, so every label below gets a count even when
        // it is zero; default collects every unmatched type.
        String[] typeArray = new String[]{"重复", "外地", "非手机号", "已被呼叫", "已收藏", "黑名单号码", "黑名单敏感号码", "default"};
        for (String type : typeArray) {
            typeToListMap.put(type, new ArrayList<>());
        }
        // Example: three beans typed "重复", "外地" and a type not in typeArray give 1 in each of
        // those two buckets and 1 in default. A null type also lands in default, since no null key
        // was put.
        for (OptimizeDetailsBean data : optimizeData) {
            List<OptimizeDetailsBean> currentList = typeToListMap.get(data.getType());
            if (currentList != null) {
                currentList.add(data);
            } else {
                List<OptimizeDetailsBean> defaultList = typeToListMap.get("default");
                defaultList.add(data);
            }
        }

        // These labels are the keys MobileOptimizationAdapter looks up through arrayList; a label
        // in arrayList but missing here shows as 0.
        mPagesMap.put("清除重复号码", typeToListMap.get("重复").size());
        mPagesMap.put("清除外地号码", typeToListMap.get("外地").size());
        mPagesMap.put("清除非手机号", typeToListMap.get("非手机号").size());
        mPagesMap.put("清除已被呼叫号码", typeToListMap.get("已被呼叫").size());
        mPagesMap.put("清除已收藏号码", typeToListMap.get("已收藏").size());
        mPagesMap.put("清除企业黑名单库号码", typeToListMap.get("黑名单号码").size());
        mPagesMap.put("清除敏感号码", typeToListMap.get("黑名单敏感号码").size());
        // Everything that matched no known type is counted under this last label.
        mPagesMap.put("清除空号停机号码", typeToListMap.get("default").size());

        TextView detectionTV = (TextView) view.findViewById(R.id.tv_mobile_optimize);
        detectionTV.setText(Html.fromHtml("检测完成！<font color='#54B8F7'>点击查看检测详情</font>"));
        detectionTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                // The full list is handed to the details screen through the static
                // ParamConstant.list before that screen starts.
                ParamConstant.list = optimizeData;
                Intent intent = new Intent(mContext, OptimizeDetailsActivity.class);
                mContext.startActivity(intent);
            }
        });

        TextView confirmTextView = view.findViewById(R.id.tv_mobile_optimize_confirm);

        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm empties the caller's own list object and then closes.
                optimizeData.clear();
                bottomDialog.dismiss();
            }
        });


        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_mobile_optimize);
        // The adapter receives mPagesMap by reference, so all counts must be in place before the
        // dialog shows.
        MobileOptimizationAdapter adapter = new MobileOptimizationAdapter(mContext, mPagesMap, arrayList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        onBottomDialog(view);
    }

    /**
     * Full-screen notice anchored at the top that shows only nameContent. It has no buttons, so
     * back is the only way to close it.
     */
    public void onPermissionDialog(String nameContent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_permission_dialog, null);
        bottomDialog = new Dialog(mContext, R.style.BottomDialog);
        bottomDialog.setCancelable(true);

        TextView textViewB = (TextView) view.findViewById(R.id.tv_bottom_dialog_content);
        textViewB.setText(nameContent);

        bottomDialog.setContentView(view);
        // Params are read after setContentView for the same reason as in onBottomDialog; here both
        // width and height are set to the screen size.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = mContext.getResources().getDisplayMetrics().widthPixels;
        params.height = mContext.getResources().getDisplayMetrics().heightPixels;
        view.setLayoutParams(params);
        Window window = bottomDialog.getWindow();
        bottomDialog.getWindow().setGravity(Gravity.TOP);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        if (!((Activity) mContext).isFinishing()) {
            bottomDialog.show();
        }
    }

    /**
     * Shared final step for most builders: attach the view, size the root to the full screen
     * width, center it, set the animation and show.
     */
    private void onBottomDialog(View view) {
        // setContentView must come first: the view was inflated with a null parent, so
        // getLayoutParams returns null until the dialog attaches it.
        bottomDialog.setContentView(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(params);
        bottomDialog.getWindow().setGravity(Gravity.CENTER);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        // mContext must be an Activity. Show is skipped while the activity is finishing, so no
        // window is added for a closing screen.
        if (!((Activity) mContext).isFinishing()) {
            bottomDialog.show();
        }
    }

    /**
     * Guidance overlay for a task: a non-cancelable AlertDialog at the top whose image is its only
     * exit.
     */
    public void showCustomDialog(int id) {
        //使用{自定义布局文件}设置当前AlertDialog页面
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_dialog_layout, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.ProgressDialog).setView(view).setCancelable(false).create();
        ImageView imageView = (ImageView) view.findViewById(R.id.dialog_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks GuidanceB as seen before dismissing, then opens task details with the id
                // under the key "id".
                SPUtil.saveData(mContext, "GuidanceB", "YES");
                alertDialog.dismiss();
                Bundle bundle = new Bundle();
                Intent intent = new Intent(mContext, TaskParticularsActivity.class);
                bundle.putInt("id", id);
                intent.putExtras(bundle);
                mContext.startActivity(intent, bundle);
            }
        });
        Window window = alertDialog.getWindow();
        // Width and gravity are written into the window attributes before show, and only when a
        // window exists.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

            window.setAttributes(params);

        }
        alertDialog.show();
    }

    /**
     * Three-step task guide in a full-screen, non-cancelable AlertDialog. The first text view
     * swaps the image and then swaps panel a for panel c. The c text view swaps in panel b, and
     * the b text view records GuidanceC and dismisses.
     */
    public void showTaskCustomDialog() {
        //使用{自定义布局文件}设置当前AlertDialog页面
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_task_dialog_layout, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.ProgressDialogB).setView(view).setCancelable(false).create();
        final RelativeLayout rl_custom_a = (RelativeLayout) view.findViewById(R.id.rl_custom_a);
        final RelativeLayout rl_custom_b = (RelativeLayout) view.findViewById(R.id.rl_custom_b);
        final RelativeLayout rl_custom_c = (RelativeLayout) view.findViewById(R.id.rl_custom_c);
        final TextView tv_custom_a = (TextView) view.findViewById(R.id.dialog_text_view);
        final TextView tv_custom_b = (TextView) view.findViewById(R.id.dialog_text_b_view);
        final TextView tv_custom_c = (TextView) view.findViewById(R.id.dialog_text_view_c);
        final ImageView dialogImage = (ImageView) view.findViewById(R.id.dialog_image);

        tv_custom_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with guidanceSize 0, the first tap swaps the image and sets it to 1.
                // The next tap hides panel a and sets it to 2. From 2 on, taps do nothing, and a
                // later call on the same instance starts from the current value.
                if (guidanceSize == 0) {
                    dialogImage.setBackgroundResource(R.drawable.icon_guidance_optimize);
                    guidanceSize++;
                } else if (guidanceSize == 1) {
                    rl_custom_a.setVisibility(View.GONE);
                    rl_custom_c.setVisibility(View.VISIBLE);
                    guidanceSize++;
                }
            }
        });

        tv_custom_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_custom_c.setVisibility(View.GONE);
                rl_custom_b.setVisibility(View.VISIBLE);
            }
        });

        tv_custom_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guide is recorded as finished only on this last step, just before the dialog
                // closes.
                SPUtil.saveData(mContext, "GuidanceC", "YES");
                alertDialog.dismiss();
            }
        });

        Window window = alertDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Both dimensions match the parent and gravity is bottom, so the guide covers the
            // screen.
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM);

            window.setAttributes(params);

        }
        alertDialog.show();
    }

    /**
     * Lists SMS templates by title. As an inner class, it dismisses the enclosing instance's
     * bottomDialog when a template is chosen.
     */
    public class SmsModelAdapter extends RecyclerView.Adapter<SmsModelAdapter.MyViewHolder> {
        private Context mContext;
        private List<SmsModelListBean.DataBean> listBeanData;
        private String phone;

        public SmsModelAdapter(Context mContext, List<SmsModelListBean.DataBean> listBeanData, String phone) {
            this.mContext = mContext;
            this.listBeanData = listBeanData;
            this.phone = phone;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sms_model, parent, false));
        }

        /**
         * The click uses the position captured at bind time, which is why the RecyclerView lint
         * warning is suppressed.
         */
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {

            holder.tvSmsModel.setText(listBeanData.get(position).getTitle());

            holder.tvSmsModel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the sent event and dismisses before launching the composer with this
                    // template's content as sms_body.
                    EventBus.getDefault().post(new AnyEventType("发送短信成功", "1"));
                    bottomDialog.dismiss();
                    String eachContent = listBeanData.get(position).getContent();
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("smsto:" + phone));
                    intent.putExtra("sms_body", eachContent);
                    // Same handler check as the custom button, with a toast when no SMS app
                    // exists.
                    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                        mContext.startActivity(intent);
                    } else {
                        ToastUtil.showToast(mContext, "没有找到短信应用");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return listBeanData.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tvSmsModel;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                tvSmsModel = (TextView) itemView.findViewById(R.id.tv_sms_model);
            }
        }
    }

    /**
     * Lists cleanup labels from arrayList with their counts from the shared map, reusing the SMS
     * item layout for rows.
     */
    public class MobileOptimizationAdapter extends RecyclerView.Adapter<MobileOptimizationAdapter.MyViewHolder> {
        private Context mContext;
        private Map<String, Integer> mPagesMap;
        private ArrayList<String> arrayList;

        public MobileOptimizationAdapter(Context mContext, Map<String, Integer> test, ArrayList<String> arrayList) {
            this.mContext = mContext;
            this.mPagesMap = test;
            this.arrayList = arrayList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sms_model, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // A label missing from the map gives null, which String.valueOf turns into the string
            // "null", and the else branch then shows 0. Example: a label with count 3 shows the
            // label followed by 3个 in color.
            String string = String.valueOf(mPagesMap.get(arrayList.get(position)));
            if (TextUtils.isEmpty(string)) {
                string = "0";
            }
            if (!string.equals("null")) {
                holder.tvSmsModel.setText(Html.fromHtml(arrayList.get(position) + "<font color='#65D7E5'>" + string + "个</font>"));
            } else {
                holder.tvSmsModel.setText(Html.fromHtml(arrayList.get(position) + "<font color='#65D7E5'>" + "0个</font>"));
            }
        }

        @Override
        public int getItemCount() {
            // Row count and order follow arrayList rather than the map, so map entries not named
            // in arrayList never appear.
            return arrayList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tvSmsModel;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                tvSmsModel = (TextView) itemView.findViewById(R.id.tv_sms_model);
            }
        }
    }
}
