/*
 * Previews a verification photo and uploads it. newInstance stores the path under "img_path";
 * initData reads it into imagePath and shows it. Re-capture sends the camera (request 11) a
 * timestamped file in the image folder, crops it square through uCrop (request 14) and replaces
 * imagePath and the preview with the cropped file. Upload sends imagePath through ImageUploader
 * off the main thread and, if the first returned image passes every check, opens EditInfoActivity
 * with its URL and MD5. photoFileName is saved with the instance state so the camera result can
 * find its file.
 */
package com.melvovia.douyatang.ui.mine.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.db.IMImageInfoBean;
import com.melvovia.douyatang.ui.base.SimpleFragment;
import com.melvovia.douyatang.ui.mine.activity.EditInfoActivity;
import com.yalantis.ucrop.UCrop;

import app.network.api.ActivityPresenter;
import app.oss.upload.ImageUploader;
import app.util.DeviceUtils;
import app.util.DialogUtils;
import app.util.LogUtils2;
import app.util.ToastUtils;
import app.util.image.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class AuthUploadFragment extends SimpleFragment {
    /**
     * Used when starting uCrop and matched in onActivityResult; the camera request uses 11.
     */
    private static final int CROP_REQUEST_CODE = 14;

    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    @BindView(R.id.iv_self)
    public ImageView mIvSelf;

    @BindView(R.id.iv_sample)
    public ImageView mIvSample;
    private String photoFileName;
    /**
     * Starts as the path from the arguments, is replaced by each cropped file's path, and is the
     * file uploadImage sends.
     */
    private String imagePath;

    @Inject
    public ActivityPresenter presenter;
    /**
     * Shown when an upload starts and dismissed in both the success and the error callback.
     */
    private Dialog loadingDialog;

    public static AuthUploadFragment newInstance(String imagePath) {
        AuthUploadFragment fragment = new AuthUploadFragment();
        Bundle args = new Bundle();
        args.putString("img_path", imagePath);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_auth_upload;
    }

    @Override
    public void initData() {
        // Reads the path newInstance stored; Glide loads it as the self preview.
        imagePath = getArguments().getString("img_path");
        mTvTitle.setText(R.string.tx_upload_auth);
        Glide.with(context).load(imagePath).into(mIvSelf);
        LogUtils2.d("mImagePath====" + imagePath);
    }

    @Override
    public void initView() {
        createComponent().inject(this);
    }

    @Override
    public boolean handleBackPressed() {
        return super.handleBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or crop leaves imagePath and the preview unchanged; only RESULT_OK
        // moves on.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                // photoFileName is set by openCamera and kept in the saved state, so this rebuilds
                // the same file the camera wrote.
                File file = new File(DeviceUtils.getImageDir(activity), photoFileName);
                startCrop(file.getAbsolutePath());
            }
        } else if (requestCode == CROP_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                handleCropResult(data);
            } else if (resultCode == UCrop.RESULT_ERROR) {
                ToastUtils.show(UCrop.getError(data).getMessage());
            }
        }
    }

    /**
     * Same scheme as the sample screen: a millisecond file name, a FileProvider content URI from
     * API 24, and request code 11, but only the CAMERA_FACING extra is set.
     */
    private void openCamera() {
        //打开系统的照相机功能
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoFileName = System.currentTimeMillis() + ".jpg";
        File tempFile = new File(DeviceUtils.getImageDir(activity), photoFileName);
        Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(context, "com.melvovia.douyatang.FileProvider", tempFile) : Uri.fromFile(tempFile);
        captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        captureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        startActivityForResult(captureIntent, 11);
    }

    private void startCrop(String imagePath) {
//裁剪后的图片地址
        Uri sourceUri = Uri.fromFile(new File(imagePath));
        // Each crop writes a new cache file named by the current time; the 16:16 ratio makes it
        // square and the result is at most 1080 by 1080.
        Uri destinationUri = Uri.fromFile(new File(activity.getCacheDir(), new Date().getTime() + "SampleCropImage.jpeg"));
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.main_blue));
        options.setHideBottomControls(true);
        // Started from the host context, which must be an Activity, with CROP_REQUEST_CODE.
        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(16, 16)
                .withOptions(options)
                .withMaxResultSize(1080, 1080)
                .start((Activity) context, CROP_REQUEST_CODE);
    }

    //处理图片裁剪后的结果
    private void handleCropResult(Intent data) {
        Uri resultUri = UCrop.getOutput(data);
        // The cropped file becomes the upload source, so a later upload sends it rather than the
        // original photo.
        imagePath = resultUri.getPath();
        ImageLoader.load(context, imagePath, mIvSelf);
        LogUtils2.d("path=====" + imagePath);
    }

    @OnClick({R.id.iv_return, R.id.iv_upload_auth, R.id.btn_re_capture})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                pop();
                break;
            case R.id.iv_upload_auth:
                uploadImage();
                break;
            case R.id.btn_re_capture:
                openCamera();
                break;
        }
    }

    private void uploadImage() {
        loadingDialog = DialogUtils.showLoading(context, "正在上传图片...", false);
        // The upload runs on the io scheduler and the callbacks on the main thread, where the
        // dialog and toasts are touched; the subscription goes to addDisposable.
        addDisposable(new ImageUploader().uploadPath(imagePath, 0, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<IMImageInfoBean>>() {
                    @Override
                    public void accept(List<IMImageInfoBean> imageInfoBeans) throws Exception {
                        DialogUtils.dismiss(loadingDialog);
                        // Only the first returned image is checked, in order: a QR code, an empty
                        // URL (-101), isCheck -100, then any isCheck other than 1 (-103); e.g. a
                        // URL with isCheck 0 and no QR code shows the -103 toast, while isCheck 1
                        // opens EditInfoActivity.
                        if (imageInfoBeans != null && imageInfoBeans.size() > 0) {
                            IMImageInfoBean bean = imageInfoBeans.get(0);
                            if (!TextUtils.isEmpty(bean.qrCode)) {
                                ToastUtils.show("图片包含二维码，请重新上传！");
                            } else if (TextUtils.isEmpty(bean.imageUrl)) {
                                ToastUtils.show("上传失败，请重新上传！-101");
                            } else if (bean.isCheck == -100) {
                                ToastUtils.show("上传失败，请重新上传！-100");
                            } else if (bean.isCheck != 1) {
                                ToastUtils.show("上传图片违规，请重新上传！-103");
                            } else {
                                Intent intent = new Intent(context, EditInfoActivity.class);
                                intent.putExtra("imageUrl", bean.imageUrl);
                                intent.putExtra("imageMD5", bean.imageMd5);
                                intent.putExtra("isBozhu", true);
                                startActivity(intent);
                            }
                        } else {
                            // A null or empty result list ends here.
                            ToastUtils.show("上传失败，请重新上传！");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any upload error closes the dialog and shows the throwable's message.
                        DialogUtils.dismiss(loadingDialog);
                        ToastUtils.show(throwable.getMessage());
                    }
                }));
    }

    /**
     * Same key as the argument newInstance writes; restoreState reads imagePath under it, with ""
     * when absent.
     */
    private static final String STATE_IMG_PATH = "img_path";

    private static final String STATE_PHOTO_FILE_NAME = "photo_file_name";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PHOTO_FILE_NAME, photoFileName);
    }

    /**
     * Absent keys leave imagePath as "" and photoFileName as null.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        imagePath = savedInstanceState.getString(STATE_IMG_PATH, "");
        photoFileName = savedInstanceState.getString(STATE_PHOTO_FILE_NAME);
    }

}
