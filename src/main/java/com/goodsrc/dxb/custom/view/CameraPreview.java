/*
 * The holder callback drives the preview. Creating the surface starts it, and a size or format
 * change stops and restarts it on the new surface. Destroying the surface does nothing. The frame
 * callback is kept in a field so that every restart re-attaches it. Camera errors, such as calls
 * on a released camera, are caught and printed, not thrown.
 */
package com.goodsrc.dxb.custom.view;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 相机预览（拨号键盘的扫号功能用）：SurfaceView 建好后把画面交给 android.hardware.Camera，
 * 竖屏显示（旋转 90°），尽量连续自动对焦。每帧数据经 setPreviewCallback 交给调用方。
 * 相机的打开与释放由调用方负责。
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * May be null, in which case every method below returns without touching the camera.
     */
    private final Camera mCamera;
    private Camera.PreviewCallback mPreviewCallback;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        getHolder().addCallback(this);
    }

    /** 每一帧预览数据的回调；预览已开始时立即生效 */
    public void setPreviewCallback(Camera.PreviewCallback previewCallback) {
        mPreviewCallback = previewCallback;
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallback(previewCallback);
            } catch (RuntimeException e) {
                // 相机已被释放
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // With no surface yet, there is nothing to restart.
        if (holder.getSurface() == null || mCamera == null) return;
        try {
            // stopPreview can throw when the preview never started or the camera was released;
            // this is ignored because a restart follows anyway.
            mCamera.stopPreview();
        } catch (RuntimeException ignored) {
        }
        startPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 释放由调用方（关闭扫号时）完成
    }

    private void startPreview(SurfaceHolder holder) {
        if (mCamera == null) return;
        try {
            mCamera.setPreviewDisplay(holder);
            // A fixed 90°, without reading the camera's sensor orientation.
            mCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = mCamera.getParameters();
            // Parameters are written back only when continuous-picture focus is supported;
            // otherwise the camera keeps its current focus mode.
            if (parameters != null && parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            // Re-applied on each start, so a callback set before the surface existed still takes
            // effect.
            if (mPreviewCallback != null) mCamera.setPreviewCallback(mPreviewCallback);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }
}
