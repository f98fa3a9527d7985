// Stand-in for Acp (com.mylhyl.acp), not served by any registry: asks Android for runtime permissions.
// When all are granted already it answers onGranted at once; otherwise its own transparent AcpActivity
// requests the missing ones and the answer is onGranted, or onDenied with the denied ones.
package com.mylhyl.acp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Acp {
    private static Acp instance;

    private final Context context;
    private AcpListener pendingListener;

    private Acp(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Acp getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new Acp(context);
        }
        return instance;
    }

    public void request(AcpOptions options, AcpListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : options.getPermissions()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) listener.onGranted();
            return;
        }
        pendingListener = listener;
        Intent intent = new Intent(context, AcpActivity.class);
        intent.putExtra(AcpActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Called by AcpActivity with the permissions the user denied (empty when all were granted). */
    void onRequestResult(List<String> denied) {
        AcpListener listener = pendingListener;
        pendingListener = null;
        if (listener == null) return;
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }
}
