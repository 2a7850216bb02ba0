/*
 * Records a short video from the camera while the user holds a button. Pressing prepares a
 * MediaRecorder on the open camera and starts a 10 ms timer that fills a circular progress bar.
 * After 1500 ticks (15 s) the timer ends the recording itself; otherwise, releasing the button
 * ends it. A clip longer than 3 s opens PrepareActivity with its file path, and a shorter one
 * shows a retry message. The camera is released in onStop and reopened in onRestart, and a switch
 * button swaps between camera ids 0 and 1.
 */
package com.melbevik.jxtt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.melbevik.jxtt.R;
import com.melbevik.jxtt.view.CameraPreview;
import com.melbevik.jxtt.view.CircleSeekBar;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 拍摄视频界面
 */

public class PaisheshipinActivity extends AppCompatActivity implements View.OnClickListener,View.OnTouchListener {

    private static final String TAG = PaisheshipinActivity.class.getSimpleName();
    private Camera camera;
    private CameraPreview mPreview;
    /**
     * 1 means camera id 0 and 2 means camera id 1; initView sets it to 1, and the switch button
     * toggles it.
     */
    private int currentCameraType = -1;
    private FrameLayout preview;
    private CircleSeekBar pb_record;
    private MediaRecorder mediaRecorder;
    /**
     * Makes a second press during a recording do nothing, and lets recordStop and onStop act only
     * once per recording.
     */
    private boolean isRecording;
    /**
     * Set by getOutputMediaFile while the recorder is being prepared, and passed on as VIDEO_PATH.
     */
    private String fileName;
    /**
     * Wall-clock start of the recording in ms; isLongEnough measures from it.
     */
    private long time;
    public static int Q480 = CamcorderProfile.QUALITY_480P; // 720x480分辨率
    public static int Q720 = CamcorderProfile.QUALITY_720P; // 1280*720分辨率
    public static int Q1080 = CamcorderProfile.QUALITY_1080P; // 1920*1080分辨率
    public static int Q21600 = CamcorderProfile.QUALITY_2160P; // 3840*2160分辨率
    private int quality = Q480; //图像质量，可传递给MediaRecorder.setProfile()
    private static final long TIME_MAX = 15000; // 长度 15s
    private static final long TIME_INTERVAL = 500;
    private Timer mTimer;
    /**
     * Timer ticks since the recording began, 10 ms each; it drives the progress bar and is reset
     * to 0 when a recording ends.
     */
    private int mTimeCount;
    /**
     * Also the progress bar's maximum, so the bar is full at 1500 ticks × 10 ms = 15 s.
     */
    private final int MAX_TIME = 1500;
    private static final int RC_STORAGE = 1001;


    /**
     * The Timer runs on its own thread, so all view updates and the automatic stop are posted here
     * to run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            pb_record.setProgress(mTimeCount);
        }
    };

    private Runnable sendVideo = new Runnable() {
        @Override
        public void run() {
            recordStop();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and setContentView, while the window is still
        // being configured.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //设置状态栏背景色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as window features must be.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_paisheshipin);
        initView();

    }

    private void initView() {

        currentCameraType = 1;
        camera = getCameraInstance(currentCameraType);
        mPreview = new CameraPreview(this, camera);
        preview = (FrameLayout) findViewById(R.id.pasheshipin_preview);
        pb_record = (CircleSeekBar) findViewById(R.id.pasheshipin_pb_record);
        pb_record.setMaxProgress(MAX_TIME);
        pb_record.setProgress(0);
        preview.addView(mPreview);

        findViewById(R.id.pasheshipin_btn_start).setOnTouchListener(this);
        findViewById(R.id.pasheshipin_btn_switch).setOnClickListener(this);
        findViewById(R.id.pasheshipin_btn_back).setOnClickListener(this);
    }

    // 按类型打开摄像头：1 为摄像头0，2 为摄像头1，失败时返回 null
    private static Camera getCameraInstance(int currentCameraType) {
        Camera c = null;
        try {
            // Any other type, or a failed open, leaves the result null.
            if (currentCameraType == 1) {
                c = Camera.open(0);
            } else if (currentCameraType == 2) {
                c = Camera.open(1);
            }
        } catch (Exception ex) {
        }
        return c;
    }





    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pasheshipin_btn_back:
                finish();
                break;
            case R.id.pasheshipin_btn_switch:
                // The current camera is released before the other one is opened, and the old
                // preview view is replaced by one bound to the new camera.
                stopPreview();
                if (currentCameraType == 1) {
                    currentCameraType = 2;
                    camera = getCameraInstance(currentCameraType);
                    mPreview = new CameraPreview(this, camera);
                    preview.removeAllViews();
                    preview.addView(mPreview);
                } else {
                    currentCameraType = 1;
                    camera = getCameraInstance(currentCameraType);
                    mPreview = new CameraPreview(this, camera);
                    preview.removeAllViews();
                    preview.addView(mPreview);
                }
                break;
            default:
        }
    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (isRecording) {

                } else {
                    // initialize video camera
                    if (prepareVideoRecorder()) {
                        // 进度条匀速显示
                        pb_record.setVisibility(View.VISIBLE);
                        // 记录开始时间
                        time = Calendar.getInstance().getTimeInMillis();
                        // Camera is available and unlocked, MediaRecorder is prepared,
                        // now you can start recording
                        mediaRecorder.start();
                        isRecording = true;
                        // 定时器
                        mTimer = new Timer();
                        // Starts at once and repeats every 10 ms. The == test fires sendVideo only
                        // on the tick that reaches 1500.
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                mTimeCount++;
                                // 通知主线程更新进度条
                                mainHandler.post(updateProgress);
                                // 到时间发送视频
                                if(mTimeCount == MAX_TIME){
                                    // 通知主线程完成录制，发送视频
                                    mainHandler.post(sendVideo);
                                }
                            }
                        }, 0, 10); // 每10毫秒发通知更新进度条
                    } else {
                        // prepare didn't work, release the camera
                        releaseMediaRecorder();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // If the timer has already stopped the recording, isRecording is false and this
                // only hides the progress bar.
                recordStop();
                break;
        }
        // Returning true for ACTION_DOWN is what makes the view go on delivering ACTION_UP to this
        // listener.
        return true;
    }


    // 准备录像
    private boolean prepareVideoRecorder() {
        // Calls follow the order MediaRecorder accepts: camera and sources, then profile, output
        // file and preview surface, then orientation and prepare. Returns false if there is no
        // camera or prepare throws.
        if (camera != null){
            mediaRecorder = new MediaRecorder();
            // Unlock and set camera to MediaRecorder
            camera.unlock();
            mediaRecorder.setCamera(camera);

            // Step 2: Set sources
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

            // Step 3: Set a CamcorderProfile MediaRecorder.OutputFormat.MPEG_4
            mediaRecorder.setProfile(CamcorderProfile.get(quality));

            // Step 4: Set output file
            mediaRecorder.setOutputFile(getOutputMediaFile().toString());

            // Step 5: Set the preview output
            mediaRecorder.setPreviewDisplay(mPreview.getHolder().getSurface());

            // Step 6: Prepare configured MediaRecorder
            try {
                // Camera id 0 is tagged as rotated 90°, and camera id 1 as 270°.
                if(currentCameraType == 1){
                    mediaRecorder.setOrientationHint(90);
                    mediaRecorder.prepare();
                }else if(currentCameraType == 2){
                    mediaRecorder.setOrientationHint(270);
                    mediaRecorder.prepare();
                }
            } catch (IllegalStateException e) {
                Log.d(TAG, "IllegalStateException preparing MediaRecorder: " + e.getMessage());
                releaseMediaRecorder();
                return false;
            } catch (IOException e) {
                Log.d(TAG, "IOException preparing MediaRecorder: " + e.getMessage());
                releaseMediaRecorder();
                return false;
            }
            return true;
        }
        return false;
    }



    private void releaseMediaRecorder() {
        // Does nothing if no recorder exists, so it can be called more than once.
        if (mediaRecorder != null) {
            mediaRecorder.reset(); // clear recorder configuration
            mediaRecorder.release(); // release the recorder object
            mediaRecorder = null;
            // The camera is locked again so this app can use it after the recorder lets it go.
            camera.lock(); // lock camera for later use
        }
    }


    /**
     * Always hides the bar, but acts only while recording. A clip longer than 3 s is stopped,
     * released and handed on; a shorter one is released without stop and only a toast is shown.
     * The timer is then cancelled and the bar is reset.
     */
    private void recordStop() {
        pb_record.setVisibility(View.GONE);
        if (isRecording) {
            isRecording = false;
            if (isLongEnough()) {
                // 时长足够才 stop
                mediaRecorder.stop();
            }
            releaseMediaRecorder();
            camera.lock();
            // 时长足够则进入下一步，否则提示重录
            if (isLongEnough()) {
                Intent intent = new Intent(PaisheshipinActivity.this, PrepareActivity.class);
                intent.putExtra("VIDEO_PATH", fileName);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(this, "录制过短，请重试", Toast.LENGTH_SHORT).show();
            }
            // 停止定时器
            if (mTimer != null) {
                mTimer.cancel();
            }
            // 恢复进度条
            mTimeCount = 0;
            mainHandler.post(updateProgress);
        }
    }




    @Override
    protected void onStop() {
        super.onStop();
        // A recording under way is dropped: its recorder lets the file and the camera go, and the
        // progress starts again from 0.
        if (isRecording) {
            isRecording = false;
            releaseMediaRecorder();
            mTimeCount = 0;
            pb_record.setVisibility(View.GONE);
            mainHandler.post(updateProgress);
        }
        // Also cancels the timer, so no more ticks arrive after the screen is hidden.
        releaseCamera();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The camera released in onStop is opened again, with a new preview on it.
        camera = getCameraInstance(currentCameraType);
        mPreview = new CameraPreview(this, camera);
        preview.removeAllViews();
        preview.addView(mPreview);
    }

    // -------------------- H E L P E R -----------------------

    public void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.lock(); // lock camera for later use
            camera.release();// release the camera for other applications
            camera = null;
        }
        if (mTimer != null) {
            mTimer.cancel(); // 停止定时器
        }
    }

    /**
     * Saves into a folder named after the package at the root of external storage, creating it if
     * needed. The name is video_ followed by the local date and time to the second, plus .mp4, so
     * two clips started in the same second get the same name.
     */
    private File getOutputMediaFile() {
        String appName = getPackageName();
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/" + appName);
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdir();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        fileName = mediaStorageDir + "/video_" + timeStamp + ".mp4";
        Log.i("filePath", fileName);
        return new File(fileName);
    }

    /**
     * 判断录制视频时长是否超过 3 秒
     *
     * @return
     */
    private boolean isLongEnough() {
        // The limit is strict: 3000 ms after the start gives false, and 3001 ms gives true.
        if (Calendar.getInstance().getTimeInMillis() - time > 3000L) {
            return true;
        }
        return false;
    }


    /**
     * Unlike releaseCamera, this neither locks the camera nor cancels the timer; it only frees the
     * camera before a switch.
     */
    private void stopPreview(){
        if (camera != null){
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
