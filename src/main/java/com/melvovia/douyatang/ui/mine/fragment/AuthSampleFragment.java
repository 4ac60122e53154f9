/*
 * Shows the self-verification sample screen and turns a camera shot into a cropped image for
 * AuthUploadFragment. Tapping capture requests the CAMERA permission; once granted, startCamera
 * asks a camera app to write a JPEG into the app image folder and remembers its name in
 * imageFileName. The result for request code 11 sends that file to a square uCrop screen, and the
 * crop result for code 69 pushes AuthUploadFragment with the cropped file's path. imageFileName
 * must be set before the camera result arrives, or that result is dropped.
 */
package com.melvovia.douyatang.ui.mine.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.base.SimpleFragment;
import com.yalantis.ucrop.UCrop;

import app.util.DeviceUtils;
import app.util.LogUtils2;
import app.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Date;

public class AuthSampleFragment extends SimpleFragment {
    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    /**
     * Null until startCamera runs; onActivityResult rebuilds the photo's path from it and skips
     * cropping while it is empty.
     */
    private String imageFileName;//拍照保存的文件名

    public static AuthSampleFragment newInstance() {
        return new AuthSampleFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragement_auth_sample;
    }

    @Override
    public void initData() {
        mTvTitle.setText(R.string.tx_self_auth);
    }

    @Override
    public void initView() {

    }

    @OnClick({R.id.iv_return, R.id.iv_capture_auth})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                getActivity().finish();
                break;
            case R.id.iv_capture_auth:
                requestCameraPermission();
                break;
        }
    }

    private void requestCameraPermission() {
        RxPermissions rxPermissions = new RxPermissions(activity);
        // Granted opens the camera through openCamera; denied only shows a toast. The subscription
        // is handed to addDisposable.
        addDisposable(rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean o) {
                        if (o) {
                            openCamera(AuthSampleFragment.this);
                        } else {
                            ToastUtils.show(getString(R.string.tx_open_camera_fail));
                        }
                    }
                }));
    }

    private void startCamera() {
        //打开系统的照相机功能
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A millisecond timestamp name gives each shot its own file, and the same name later
        // locates it in onActivityResult.
        imageFileName = System.currentTimeMillis() + ".jpg";
        File tempFile = new File(DeviceUtils.getImageDir(activity), imageFileName);
        Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(context, "com.melvovia.douyatang.FileProvider", tempFile) : Uri.fromFile(tempFile);
        captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These extras ask camera apps to open the front lens; an app that does not read these
        // keys ignores them.
        captureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        captureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1); //调用前置摄像头
        captureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        startActivityForResult(captureIntent, 11);
    }

    private void startCrop(String imagePath) {
        //裁剪后的图片地址
        Uri sourceUri = Uri.fromFile(new File(imagePath));
        // The crop is written to a new cache file named by the current time, so each crop normally
        // gets its own file.
        Uri destinationUri = Uri.fromFile(new File(activity.getCacheDir(), new Date().getTime() + "SampleCropImage.jpeg"));
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.main_blue));
        options.setStatusBarColor(getResources().getColor(R.color.main_blue));
        options.setHideBottomControls(true);
        // 16:16 fixes a square frame and the output is scaled to at most 1080 by 1080; the crop
        // starts from the host context, which must be an Activity, with code 69.
        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(16, 16)
                .withOptions(options)
                .withMaxResultSize(1080, 1080)
                .start((Activity) context, 69);
    }

    //处理图片裁剪后的结果
    private void handleCropResult(Intent data) {
        Uri resultUri = UCrop.getOutput(data);
        String path = resultUri.getPath();
        LogUtils2.d("path=====" + path);
        startFragment(AuthUploadFragment.newInstance(path));
    }

    /**
     * 打开照相机
     */
    public static void openCamera(AuthSampleFragment fragment) {
        fragment.startCamera();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11:
                if (resultCode == Activity.RESULT_OK) {
                    // Without a remembered file name there is no photo to crop, so the result is
                    // ignored.
                    if (!TextUtils.isEmpty(imageFileName)) {
                        File file = new File(DeviceUtils.getImageDir(activity), imageFileName);
                        try {
                            //对相片进行裁剪
                            startCrop(file.getAbsolutePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If starting the crop throws, the uncropped photo goes to the upload
                            // screen instead.
                            startFragment(AuthUploadFragment.newInstance(file.getAbsolutePath()));
                        }
                    }
                }
                break;
            case 69:
                if (resultCode == Activity.RESULT_OK) {
                    handleCropResult(data);
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    ToastUtils.show(UCrop.getError(data).getMessage());
                }
                break;
            case UCrop.RESULT_ERROR:
                ToastUtils.show(UCrop.getError(data).getMessage());
                break;
        }
    }
}
