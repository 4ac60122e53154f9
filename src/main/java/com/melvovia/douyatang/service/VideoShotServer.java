/*
 * Each call uploads one image and hands its stored path to one of two server calls: a complaint
 * when report is set, a content check otherwise. Results leave this class only as GreenWebBean
 * objects posted on RxBus. Failures are posted only for reports; a missing or unuploaded image on
 * a check posts nothing, and neither does a failed check.
 */
package com.melvovia.douyatang.service;

import android.content.Context;

import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.GreenWebBean;
import com.melvovia.douyatang.module.bean.OssUploadBean;
import com.melvovia.douyatang.module.http.exception.ApiException;

import java.util.Collections;
import java.util.List;

import app.network.api.observer.ApiObserver;
import app.oss.upload.ImageUploader;
import app.oss.upload.UploadCallback;
import app.util.RxBus;
import app.util.RxSchedulers;

/**
 * Sends a screenshot of a call to the server. A report becomes a complaint against the other
 * side; any other shot is checked for content. The verdict reaches the call screen as a
 * GreenWebBean: 100 reported, -100 report failed, or the check's own type.
 */
public class VideoShotServer {
    private static final int SHOT_UPLOAD_TYPE = 4;
    private static final int REPORTED = 100;
    private static final int REPORT_FAILED = -100;

    /**
     * Passes its arguments straight to upload, unchanged.
     */
    public static void sendShot(Context context, String targetId, String sessionNo, boolean report,
                                String sessionToken, String imagePath) {
        upload(context, targetId, sessionNo, report, sessionToken, imagePath);
    }

    public static void upload(Context context, String targetId, String sessionNo, boolean report,
                              String sessionToken, String imagePath) {
        // With no image path nothing is uploaded, but a report still gets REPORT_FAILED with the
        // fixed retry text.
        if (imagePath == null) {
            if (report) {
                post(REPORT_FAILED, "截图上传失败,请重试");
            }
            return;
        }
        new ImageUploader().uploadBeans(Collections.singletonList(new OssUploadBean(imagePath, SHOT_UPLOAD_TYPE)),
                new UploadCallback() {
                    @Override
                    public void onFinish(List<OssUploadBean> successList, List<OssUploadBean> failedList) {
                        // An empty success list is routed through onError, so an upload that
                        // finished without success takes the same report-failure path as a thrown
                        // error.
                        if (successList.isEmpty()) {
                            onError(new ApiException(new Throwable("upload failed"), -1));
                        } else if (report) {
                            // Only one bean was uploaded, so the first success carries its OSS
                            // path.
                            complain(targetId, sessionNo, sessionToken, successList.get(0).ossAbsPath);
                        } else {
                            check(sessionNo, successList.get(0).ossAbsPath);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (report) {
                            post(REPORT_FAILED, "截图上传失败,请重试");
                        }
                    }
                });
    }

    private static void complain(String targetId, String sessionNo, String sessionToken, String imageUrl) {
        MsApplication.getAppComponent().getApiService()
                .complainVideo(MsApplication.customerId, targetId, imageUrl, sessionNo, sessionToken)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        // Any successful response counts as reported, whatever its body, and is
                        // posted as type 100 with no message.
                        post(REPORTED, null);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // The failure carries the exception's display text in place of the fixed
                        // retry text.
                        post(REPORT_FAILED, e.getDisplayMessage());
                    }
                });
    }

    private static void check(String sessionNo, String imageUrl) {
        MsApplication.getAppComponent().getApiService()
                .checkVideoByGreenWeb(sessionNo, imageUrl)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ApiObserver<GreenWebBean>() {
                    @Override
                    public void onNext(GreenWebBean verdict) {
                        // The server's verdict object is posted unchanged; unlike complain, this
                        // observer does not override onError.
                        RxBus.getInstance().post(verdict);
                    }
                });
    }

    /**
     * Builds a fresh verdict for the report outcomes only; check posts the server's object
     * instead.
     */
    private static void post(int type, String message) {
        GreenWebBean bean = new GreenWebBean();
        bean.type = type;
        bean.message = message;
        RxBus.getInstance().post(bean);
    }
}
