/*
 * Runs a zxing-android-embedded scan screen: onCreate inflates the layout, wires the cancel text
 * and hands the DecoratedBarcodeView to a CaptureManager. The manager reads its scan options from
 * the launching intent and starts decoding. Every lifecycle, state-saving and permission callback
 * is forwarded to that manager, so camera work follows the activity's state. Key presses go to the
 * barcode view before the activity sees them.
 */
package com.example.dxmarketaide.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.dxmarketaide.R;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * 描述:扫描企业二维码（zxing-android-embedded CaptureManager），扫描结果以 RESULT_OK 返回，
 * 点击取消返回 resultCode 4004
 */
public class MyCustomCaptureActivity extends Activity {

    private CaptureManager captureManager;
    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_custom_capture);
        barcodeView = findViewById(R.id.dbv_custom_capture);
        TextView tvCaptureCancel = findViewById(R.id.tv_capture_cancel);
        tvCaptureCancel.setOnClickListener(new View.OnClickListener() {
            // setResult has to come before finish for the custom code to reach the caller.
            @Override
            public void onClick(View v) {
                //取消扫描
                setResult(4004);
                finish();
            }
        });

        // initializeFromIntent must run before decode: it applies the intent's scan settings and
        // any saved state to the manager that decode then starts.
        captureManager = new CaptureManager(this, barcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the barcode view consumes the key, the activity's default key handling is skipped.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
