/*
 * Runs a camera preview where the user tunes FaceUnity beauty, filter and makeup settings.
 * initWidget restores saved BeautyParams JSON from "beauty_config", wires the buttons and requests
 * camera and microphone permissions. When permission is granted, openCamera sets up the shared
 * CameraVideoManager and its renderer, installs a CustomVideoSource on the RTC engine, and starts
 * preview and rendering. renderStarted guards starting and stopping capture, and switchingCamera
 * lets onCameraClosed skip teardown during a switch. releaseCamera, called on back and in onStop,
 * saves the chosen settings back to "beauty_config" and stops capture and preview.
 */
package com.melvovia.douyatang.ui.video.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.event.VideoInitEvent;
import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.entity.BeautyParams;
import com.faceunity.nama.ui.BeautyControlView;
import com.faceunity.nama.ui.BeautyParameterModel;
import com.faceunity.nama.ui.FaceUnityView;
import com.faceunity.nama.utils.CameraUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import lib.app.core.ui.call.rtc.BeautyPreprocessor;
import lib.app.core.ui.call.rtc.CustomVideoSource;
import app.util.DialogUtils;
import app.util.RxBus;
import app.util.LogUtils2;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.capture.video.camera.VideoCapture;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.reactivex.functions.Consumer;

import java.util.concurrent.CountDownLatch;

public class BeautySettingActivity extends SimpleActivity {

    @BindView(R.id.tv_reset)
    public TextView mTvReset;
    @BindView(R.id.iv_bt_switch_cam)
    public ImageView mIvSwtCam;
    @BindView(R.id.faceunity_control)
    public FaceUnityView mBeautyControlView;

    @BindView(R.id.tv_back)
    public TextView mTvBack;


    private FURenderer renderer;
    private CameraVideoManager cameraManager;
    /**
     * Starts true, is set false in setupCameraManager, and turns true after the first captured
     * frame. If it is still false in releaseCamera, a VideoInitEvent is posted.
     */
    private boolean firstFrameCaptured = true;
    /**
     * Toggled with 1 - value, so the front camera (1) becomes the back camera (0) and back again.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    public boolean renderStarted = false;
    private boolean switchingCamera;


    @Override
    public void initWidget() {
        String local = appHelper.getString("beauty_config", "");

        if (!TextUtils.isEmpty(local)) {
            try {
                // Malformed JSON raises JsonSyntaxException, which is caught and printed; the
                // control view then keeps its defaults.
                BeautyParams localParams = new Gson().fromJson(local, BeautyParams.class);
                if (localParams != null) {
                    mBeautyControlView.beautyControlView.setLocalParam(localParams);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }


        mTvReset.setOnClickListener(this::onResetClicked);
        mIvSwtCam.setOnClickListener(this::onSwitchCameraClicked);
        mTvBack.setOnClickListener(this::onBackClicked);


        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits a single true only when both CAMERA and RECORD_AUDIO are granted.
        addDisposable(rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)//多个权限组合申请
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            // 已经同意权限
                            LogUtils2.print("  granted  " + granted);
                            onPermissionGranted(BeautySettingActivity.this);
                        } else {
                            // On denial, a dialog offers a button that opens this app's system
                            // details page, where the permissions can be enabled.
                            DialogUtils.showDialog(getHostActivity(BeautySettingActivity.this), "权限获取失败,请开手机权限!", "去开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", MsApplication.getInstance().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                }));
    }


    private void openCamera() {
        LogUtils2.print("======================111");
        // The camera manager must be set up first, because startPreview goes on to startRender,
        // which needs both cameraManager and renderer.
        setupCameraManager();
        MsApplication.getInstance().getRtcEngine().setVideoSource(new CustomVideoSource());

        startPreview();
        LogUtils2.print("======================4444");
    }

    private void setupCameraManager() {
        // Resetting the flag makes the next first frame re-apply camera orientation and makeup on
        // the UI thread.
        firstFrameCaptured = false;

        cameraManager = MsApplication.getInstance().getCameraManager();
        cameraManager.setCameraStateListener(new VideoCapture.VideoCaptureStateListener() {
            @Override
            public void onFirstCapturedFrame(int width, int height) {
                Log.i("SkinActivity", "onFirstCapturedFrame: " + width + "x" + height);
                // Only the first frame after setup triggers the renderer and makeup update; later
                // frames just keep the flag true.
                if (!firstFrameCaptured) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            renderer.onCameraChanged(cameraFacing, CameraUtils.getCameraOrientation(cameraFacing));
                            BeautyControlView beautyControlView = mBeautyControlView.beautyControlView;
                            mBeautyControlView.setMakeUpParams(beautyControlView.mCurrentMakeUpPos, beautyControlView.mCurrentMakeUpLevel);
                        }
                    });
                }
                firstFrameCaptured = true;
            }

            @Override
            public void onCameraCaptureError(int error, String msg) {
                Log.i("SkinActivity", "onCameraCaptureError: error:" + error + " " + msg);
                if (cameraManager != null) {
                    cameraManager.stopCapture();
                }
            }

            @Override
            public void onCameraClosed() {
                LogUtils2.print("==========111111111111" + switchingCamera);
                // a camera switch also closes the camera; nothing to release then
                if (switchingCamera) {
                    switchingCamera = false;
                    return;
                }
                LogUtils2.print("==========222222222222" + switchingCamera);
                // If rendering, onSurfaceDestroyed is queued on the renderer's thread. The latch
                // blocks the current thread until that event runs, so the surface is gone before
                // capture stops and renderStarted is cleared.
                if (renderStarted) {
                    CountDownLatch latch = new CountDownLatch(1);
                    renderer.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            renderer.onSurfaceDestroyed();
                            latch.countDown();
                        }
                    });
                    try {
                        latch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    cameraManager.stopCapture();
                    renderStarted = false;
                }
                LogUtils2.print("=onCameraClosed===");
            }
        });

        // prepare FaceUnity resource
        BeautyPreprocessor preprocessor = (BeautyPreprocessor) cameraManager.getPreprocessor();
        // The cast assumes the manager's preprocessor is a BeautyPreprocessor. Passing its
        // renderer to the control view lets slider changes reach the frames being rendered.
        renderer = preprocessor.getRenderer();
        mBeautyControlView.setModuleManager(renderer);


        // Frames are captured at 1280x720 and 10 frames per second and shown on the
        // local_video_view surface.
        cameraManager.setPictureSize(1280, 720);
        cameraManager.setFrameRate(10);
        cameraManager.setFacing(0);
        cameraManager.setLocalPreviewMirror(0);

        SurfaceView local = (SurfaceView) findViewById(R.id.local_video_view);
        cameraManager.setLocalPreview(local);
    }


    private void startPreview() {
        // The engine encodes 640x360 at 24 fps in fixed portrait orientation. The client acts as
        // broadcaster with local audio disabled, so only video is previewed.
        MsApplication.getInstance().getRtcEngine().setVideoEncoderConfiguration(new
                VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        MsApplication.getInstance().getRtcEngine().setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);
        MsApplication.getInstance().getRtcEngine().enableLocalAudio(false);
        MsApplication.getInstance().getRtcEngine().startPreview();
        LogUtils2.print("======================55555");
        if (!renderStarted) {
            startRender();
        }

    }

    private void startRender() {
        // Guarded so repeat calls do nothing. renderStarted is set before capture starts, so
        // onCameraClosed and releaseCamera know to tear down. With no cameraManager, the flag
        // stays false.
        if (renderStarted) {
            return;
        }
        if (cameraManager != null) {
            renderStarted = true;
            cameraManager.startCapture();
            renderer.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // Queued on the renderer's own thread, mirroring onSurfaceDestroyed in
                    // onCameraClosed.
                    renderer.onSurfaceCreated();
                }
            });
        }
        LogUtils2.print("======================33333");

    }


    private void onResetClicked(View view) {
        if (mBeautyControlView != null) {
            mBeautyControlView.recoverAll();
        }
    }

    private void onSwitchCameraClicked(View view) {
        if (cameraManager != null) {
            // Set before switching so that the onCameraClosed caused by the switch returns early
            // instead of tearing down rendering.
            switchingCamera = true;
            switchCamera();
        }
    }

    private void onBackClicked(View view) {
        releaseCamera();
        finish();
    }

    private void switchCamera() {

        cameraManager.switchCamera();
        cameraFacing = 1 - cameraFacing;
        // The renderer gets the new facing and that camera's orientation so it can process frames
        // correctly.
        renderer.onCameraChanged(cameraFacing, CameraUtils.getCameraOrientation(cameraFacing));
    }

    private void releaseCamera() {
        // Does nothing unless rendering started. It saves the filter position and level plus the
        // makeup position and level into "beauty_config", which initWidget reads on the next
        // launch.
        if (renderStarted) {
            BeautyParams localParams = BeautyParameterModel.getLocalParams();
            if (mBeautyControlView != null) {
                BeautyControlView beautyControlView = mBeautyControlView.beautyControlView;
                if (beautyControlView != null) {
                    localParams.setFilter(beautyControlView.mFilterPositionSelect, beautyControlView.getCurrentFilterLevel(),
                            mBeautyControlView.getSelMakeUpPos(), mBeautyControlView.getMakeLevel());
                    appHelper.putString("beauty_config", new Gson().toJson(localParams));
                }
            }


            cameraManager.stopCapture();
            MsApplication.getInstance().getRtcEngine().stopPreview();
            LogUtils2.print("=======destory===");
            // A VideoInitEvent is posted on RxBus only when no frame arrived since
            // setupCameraManager.
            if (!firstFrameCaptured) {
                RxBus.getDefault().post(new VideoInitEvent());
            }
        }
    }

    @Override
    public void onBackClick() {
        releaseCamera();
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils2.print("======================22222");
        // On the first start cameraManager is still null, and the camera is opened after
        // permission is granted instead. On later starts the preview is restarted here.
        if (cameraManager != null) {
            startPreview();
        }
    }

    @Override
    public void onStop() {
        // Releasing before super.onStop saves settings and stops capture whenever the activity
        // leaves the screen.
        releaseCamera();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (cameraManager != null) {
            // The manager comes from MsApplication and is shared, so the listener is removed to
            // stop callbacks into this destroyed activity.
            cameraManager.setCameraStateListener(null);
        }
        super.onDestroy();
    }

    /**
     * Static helpers that let outside code reach a given instance's private state; the setters
     * return the value they assign.
     */
    public static void onPermissionGranted(BeautySettingActivity dest) {
        dest.openCamera();
    }

    public static Activity getHostActivity(BeautySettingActivity dest) {
        return dest.activity;
    }

    public static boolean isFirstFrameCaptured(BeautySettingActivity dest) {
        return dest.firstFrameCaptured;
    }

    public static boolean setFirstFrameCaptured(BeautySettingActivity dest, boolean bool) {
        return dest.firstFrameCaptured = bool;
    }

    public static int getCameraFacing(BeautySettingActivity dest) {
        return dest.cameraFacing;
    }

    public static FURenderer getRenderer(BeautySettingActivity dest) {
        return dest.renderer;
    }

    public static CameraVideoManager getCameraManager(BeautySettingActivity dest) {
        return dest.cameraManager;
    }

    public static boolean isSwitchingCamera(BeautySettingActivity dest) {
        return dest.switchingCamera;
    }

    public static boolean setSwitchingCamera(BeautySettingActivity dest, boolean bool) {
        return dest.switchingCamera = bool;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_beauty_setting;
    }
}
