/*
 * Shows whether the app may draw over other apps and lets the user go and grant that permission.
 * On start the switch is set from the current permission. On Android 6.0 or later, tapping the
 * switch opens the system overlay settings page for this package. When that page returns, the
 * switch is set again from the real permission and a toast reports the result.
 */
package com.example.dxmarketaide.set.dial;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.dxmarketaide.R;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.SwitchStyleTextView;
import com.example.dxmarketaide.custom.ToastUtil;

public class DialSetFloatingWindowActivity extends BaseRecedeActivity implements View.OnClickListener{

    @BindView(R.id.stv_floating_button)
    SwitchStyleTextView stvFloatingButton;
    private Bundle bundle;
    /**
     * Request code that ties the settings page launch to its result in onActivityResult.
     */
    private static final int OVERLAY_PERMISSION_REQUEST = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        viewViewById(true);
        bundle = new Bundle();
        updateOverlaySwitchState();
        // A click listener rather than a checked-change listener; whatever the tap toggles is
        // replaced by the real permission state once the settings page returns.
        stvFloatingButton.getHintRightSwitch().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleOverlayPermission();
            }
        });

    }

    /**
     * Before Android 6.0 overlay permission is granted at install time, so the switch is simply
     * shown on.
     */
    private void updateOverlaySwitchState() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            boolean canDraw = Settings.canDrawOverlays(this);
            stvFloatingButton.getHintRightSwitch().setChecked(canDraw);
        } else {
            stvFloatingButton.getHintRightSwitch().setChecked(true);
        }
    }

    /**
     * Below Android 6.0 a tap does nothing, as there is no runtime permission to request.
     */
    private void handleOverlayPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requestOverlayPermission();
        }
    }

    private void requestOverlayPermission() {
        // The package: URI opens the settings entry for this app instead of the full list of apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OVERLAY_PERMISSION_REQUEST) {
            // Settings.canDrawOverlays needs Android 6.0; this request code is only sent by
            // requestOverlayPermission, which runs only on 6.0 and later.
            if (requestCode == OVERLAY_PERMISSION_REQUEST) {
                // 重新检查权限状态
                updateOverlaySwitchState();

                // 如果还是没有权限，给出提示
                if (!Settings.canDrawOverlays(this)) {
                    ToastUtil.showToast(mContext, "悬浮窗权限未开启，部分功能受限");
                } else {
                    ToastUtil.showToast(mContext, "悬浮窗权限已开启");
                }
            }
        }
    }

    @Override
    protected void onInstantiation() {
        super.onInstantiation();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_floating_window;
    }

    @Override
    protected String getAppBarRight() {
        return "";
    }

    @Override
    protected String getAppBarTitle() {
        return "通话显文";
    }

    @Override
    protected View.OnClickListener getClickBarRight() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            default:
                break;
        }
    }
}
