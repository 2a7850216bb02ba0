package com.melbevik.jxtt.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the camera's preview. The activity opens and releases the camera (it may be null); this
 * view only starts the preview on its surface and never touches the camera once the surface goes.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = CameraPreview.class.getSimpleName();
    private Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        startPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera == null || holder.getSurface() == null) {
            return;
        }
        try {
            camera.stopPreview();
            camera.setPreviewDisplay(holder);
            // 竖屏录制
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (Exception e) {
            // The camera was released by the activity.
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }
}
