/*
 * Uploads local images to OSS object storage and can have the server vet each uploaded image,
 * keeping results in the local image database keyed by file MD5. There are two entry paths.
 * uploadBeans puts a prepared list of beans with one client and reports through an UploadCallback
 * on the main thread. uploadPath, uploadPaths and uploadAndCheck return a Single that emits one
 * list of IMImageInfoBean in input order. Each upload first fetches an STS token, stores the
 * bucket and URL prefix in shared fields, builds a client, and then puts objects whose public URL
 * is the prefix followed by the object key.
 */
package app.oss.upload;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.CheckResultBean;
import com.melvovia.douyatang.module.bean.CheckUrlBean;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.OssTokenBean;
import com.melvovia.douyatang.module.bean.OssUploadBean;
import com.melvovia.douyatang.module.db.IMImageInfoBean;
import com.melvovia.douyatang.module.http.exception.ApiException;
import com.melvovia.douyatang.widget.framework.util.LogUtils;
import com.google.zxing.Result;

import app.db.DbManager;
import app.network.api.ApiService;
import app.network.api.observer.ApiObserver;
import app.util.FileUtils;
import app.util.ImagePathUtils;
import app.util.LogHelper;
import app.util.QrCodeDecoder;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One instance holds the latest token's bucket and URL prefix and the result lists of uploadBeans,
 * so calls running at the same time on one instance share these fields.
 */
public class ImageUploader {

    private ApiService apiService;
    /**
     * Written by the token step of each upload chain and read by the put step that follows it;
     * each new token overwrites both.
     */
    private String bucket, httpUrlPre;
    /**
     * Filled by the put loop in uploadBeans; both lists are replaced at the start of each
     * uploadBeans call, and onError reads them to report partial success.
     */
    private List<OssUploadBean> failedList = new ArrayList<>();
    private List<OssUploadBean> successList = new ArrayList<>();

    public ImageUploader() {
        // The API service is taken from the application component at construction, so that
        // component must exist before an uploader is created.
        apiService = MsApplication.getAppComponent().getApiService();
    }

    /**
     * 校验图片
     *
     * @param imageType 图片类型
     */
    private HttpResponse<CheckResultBean> requestCheck(String imgUrl, String imgMd5, int imageType) {
        // Blocks the calling thread until the endpoint answers, so it must run off the main
        // thread. The type picks the endpoint: 0 certification photo, 1 head image, 2 dynamic
        // image, 3 album image, and any other value, such as 4, the IM check.
        HttpResponse<CheckResultBean> httpResponse = null;

        try {
            switch (imageType) {
                case 0:
                    httpResponse = apiService.checkCertificationPhoto(new CheckUrlBean(imgUrl, imgMd5)).blockingFirst();
                    break;
                case 1:
                    httpResponse = apiService.checkHeadImage(new CheckUrlBean(imgUrl, imgMd5)).blockingFirst();
                    break;
                case 2:
                    httpResponse = apiService.checkDynamicImage(new CheckUrlBean(imgUrl, imgMd5)).blockingFirst();
                    break;
                case 3:
                    httpResponse = apiService.checkAlbumImage(new CheckUrlBean(imgUrl, imgMd5)).blockingFirst();
                    break;
                default:
                    httpResponse = apiService.checkImImage(new CheckUrlBean(imgUrl, imgMd5)).blockingFirst();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure becomes a synthetic response with code -100, the exception message and
            // no data, so callers never get null; uploadAndCheck then stores -100 in isCheck.
            httpResponse = new HttpResponse();
            httpResponse.setCode(-100);
            httpResponse.setMessage(e.getMessage());
        }

        return httpResponse;
    }

    /**
     * 上传图片到 阿里云 OSS
     */
    private Flowable<OssUploadBean> uploadToOss(String pathArg, final int type) {
        // Emits the uploaded bean with ossAbsPath set to its public URL. A token response with a
        // nonzero code or no data ends the stream with ApiException carrying that code, and a
        // failed put ends it with code -1. Callers in this class block on the result.
        return apiService.getOssToken()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<HttpResponse<OssTokenBean>, OSS>() {
                    @Override
                    public OSS apply(HttpResponse<OssTokenBean> response) throws Exception {
                        OssTokenBean ossTokenBean = response.getData();
                        if (response.getCode() == 0 && ossTokenBean != null) {
                            // These fields are written here and read by the next map for the same
                            // item, so the put uses this token's bucket and prefix.
                            bucket = ossTokenBean.bucket;
                            httpUrlPre = ossTokenBean.httpUrlPre;

                            // The provider starts with the fetched credentials; overriding
                            // getFederationToken makes each credential refresh fetch a new token
                            // synchronously, and a nonzero code yields empty credentials.
                            OSSStsTokenCredentialProvider ossProvider = new OSSStsTokenCredentialProvider(ossTokenBean.accessKeyId, ossTokenBean.accessKeySecret, ossTokenBean.securityToken) {

                                @Override
                                public OSSFederationToken getFederationToken() {
                                    HttpResponse<OssTokenBean> ossTokenBeanHttpResponse = apiService.getOssToken().blockingFirst();
                                    if (ossTokenBeanHttpResponse.getCode() == 0) {
                                        OssTokenBean ossTokenBean = ossTokenBeanHttpResponse.getData();
                                        return new OSSFederationToken(ossTokenBean.accessKeyId, ossTokenBean.accessKeySecret, ossTokenBean.securityToken, 1000L);

                                    } else {
                                        return new OSSFederationToken("", "", "", 1000L);
                                    }
                                }
                            };
                            // Timeouts are in milliseconds, so 15 * 1000 is 15 seconds for both
                            // connect and socket; up to 5 requests run at once and a failed
                            // request is retried up to 2 times.
                            ClientConfiguration conf = new ClientConfiguration();
                            conf.setConnectionTimeout(15 * 1000);
                            conf.setSocketTimeout(15 * 1000);
                            conf.setMaxConcurrentRequest(5);
                            conf.setMaxErrorRetry(2);
                            // A new client is built for every token fetch, using the application
                            // context.
                            return new OSSClient(MsApplication.getInstance(), "https://oss-cn-shenzhen.aliyuncs.com", ossProvider, conf);

                        } else {
                            throw new ApiException(new Throwable(), response.getCode());
                        }
                    }
                })
                .map(new Function<OSS, OssUploadBean>() {

                    @Override
                    public OssUploadBean apply(OSS oss) throws Exception {
                        OssUploadBean ossUploadBean = new OssUploadBean(pathArg, type);
                        try {
                            // The object key joins bucketSubName and ossFileName with a slash, and
                            // the URL is httpUrlPre followed by that key: prefix P, sub name a and
                            // file name b.jpg give key a/b.jpg and URL Pa/b.jpg.
                            PutObjectRequest put = new PutObjectRequest(bucket, ossUploadBean.bucketSubName + "/" + ossUploadBean.ossFileName, ossUploadBean.uploadFilePath);
                            oss.putObject(put);
                            ossUploadBean.ossAbsPath = httpUrlPre + ossUploadBean.bucketSubName + "/" + ossUploadBean.ossFileName;
                            return ossUploadBean;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Put failures are rewrapped with code -1, keeping only the original
                            // message.
                            throw new ApiException(new Throwable(e.getMessage()), -1);
                        }
                    }
                });
    }

    /**
     * 上传图片列表 到 oss
     */
    public void uploadBeans(List<OssUploadBean> list, final UploadCallback callback) {
        // Starts the upload asynchronously and returns at once. Each bean is put in list order on
        // an io thread with one client, and the callback gets onFinish on the main thread with the
        // succeeded beans (ossAbsPath filled in) and the failed ones. The result lists are
        // replaced first, so a new call does not carry the previous call's beans.
        successList = new ArrayList<>();
        failedList = new ArrayList<>();

        apiService.getOssToken()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<HttpResponse<OssTokenBean>, OSS>() {
                    @Override
                    public OSS apply(HttpResponse<OssTokenBean> response) throws Exception {
                        OssTokenBean ossTokenBean = response.getData();
                        if (response.getCode() == 0 && ossTokenBean != null) {
                            bucket = ossTokenBean.bucket;
                            httpUrlPre = ossTokenBean.httpUrlPre;

                            OSSStsTokenCredentialProvider ossProvider = new OSSStsTokenCredentialProvider(ossTokenBean.accessKeyId, ossTokenBean.accessKeySecret, ossTokenBean.securityToken) {

                                @Override
                                public OSSFederationToken getFederationToken() {
                                    HttpResponse<OssTokenBean> ossTokenBeanHttpResponse = apiService.getOssToken().blockingFirst();
                                    if (ossTokenBeanHttpResponse.getCode() == 0) {
                                        OssTokenBean ossTokenBean = ossTokenBeanHttpResponse.getData();
                                        return new OSSFederationToken(ossTokenBean.accessKeyId, ossTokenBean.accessKeySecret, ossTokenBean.securityToken, 1000L);

                                    } else {
                                        return new OSSFederationToken("", "", "", 1000L);
                                    }
                                }
                            };
                            ClientConfiguration conf = new ClientConfiguration();
                            conf.setConnectionTimeout(15 * 1000);
                            conf.setSocketTimeout(15 * 1000);
                            conf.setMaxConcurrentRequest(5);
                            conf.setMaxErrorRetry(2);
                            return new OSSClient(MsApplication.getInstance(), "https://oss-cn-shenzhen.aliyuncs.com", ossProvider, conf);

                        } else {
                            // Here the error message includes the server's message, prefixed with
                            // the token label.
                            throw new ApiException(new Throwable("oss Token:" + response.getMessage()), response.getCode());
                        }
                    }
                })
                .map(new Function<OSS, Pair<List<OssUploadBean>, List<OssUploadBean>>>() {

                    @Override
                    public Pair<List<OssUploadBean>, List<OssUploadBean>> apply(OSS oss) throws Exception {
                        // A failure on one bean is caught and recorded in failedList, so the loop
                        // goes on with the next bean; the returned pair holds the same list
                        // objects as the fields.
                        for (int i = 0, ossUploadBeansSize = list.size(); i < ossUploadBeansSize; i++) {
                            OssUploadBean ossUploadBean = list.get(i);
                            LogUtils.debug("Thread.currentThread().getName()" + Thread.currentThread().getName());
                            try {
                                // The loop index is copied into a final local so the progress
                                // callback reports that bean's position in the input list.
                                final int index = i;
                                PutObjectRequest put = new PutObjectRequest(bucket, ossUploadBean.bucketSubName + "/" + ossUploadBean.ossFileName, ossUploadBean.uploadFilePath);
                                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                                    @Override
                                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                                        // Progress is an integer percentage computed in long
                                        // arithmetic before widening to float: 512 of 2048 bytes
                                        // gives 51200 / 2048 = 25. The call is not switched to the
                                        // main thread.
                                        callback.onProgress(index, currentSize * 100 / totalSize);
                                    }
                                });
                                oss.putObject(put);
                                ossUploadBean.ossAbsPath = httpUrlPre + ossUploadBean.bucketSubName + "/" + ossUploadBean.ossFileName;
                                successList.add(ossUploadBean);

                            } catch (Exception e) {
                                failedList.add(ossUploadBean);
                                e.printStackTrace();
                            }
                        }
                        return new Pair<>(successList, failedList);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<Pair<List<OssUploadBean>, List<OssUploadBean>>>() {

                    @Override
                    public void onNext(Pair<List<OssUploadBean>, List<OssUploadBean>> listListPair) {
                        // These locals shadow the fields but refer to the same lists returned by
                        // the put step.
                        List<OssUploadBean> successList = listListPair.first;
                        List<OssUploadBean> failList = listListPair.second;
                        callback.onFinish(successList, failList);
                        LogUtils.debug("Thread.currentThread().getName()" + Thread.currentThread().getName());
                        LogUtils.debug(" successList    " + successList +
                                "\n failedList    " + failList);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Per-bean put failures are caught in the loop, so this path mainly sees
                        // token failures; with no success the callback gets onError, otherwise
                        // onFinish with the partial lists.
                        if (successList.size() == 0) {
                            callback.onError(e);
                        } else {
                            callback.onFinish(successList, failedList);
                        }
                        LogUtils.debug(" successList    " + successList +
                                "\n failedList    " + failedList);
                    }
                });


    }

    /**
     * 上传图片
     */
    public Single<List<IMImageInfoBean>> uploadPath(String path, final int type, boolean isCheck) {
        // Wraps one path as a one-element list, so a successful Single emits a list of exactly one
        // IMImageInfoBean.
        List<OssUploadBean> ossUploadBeans = new ArrayList<>();
        ossUploadBeans.add(new OssUploadBean(path, type));
        return uploadAndCheck(ossUploadBeans, isCheck);
    }

    public Single<List<IMImageInfoBean>> uploadPaths(List<String> pathList, final int type, boolean isCheck) {
        // Every path gets the same type; the result follows pathList order, and an empty pathList
        // yields an empty list.
        List<OssUploadBean> ossUploadBeans = new ArrayList<>();
        for (String path : pathList) {
            ossUploadBeans.add(new OssUploadBean(path, type));
        }
        return uploadAndCheck(ossUploadBeans, isCheck);
    }

    /**
     * Handles the beans one at a time on io threads, turning each into an IMImageInfoBean that
     * carries the OSS URL or an error message, and collects them into one list. Upload and check
     * failures are stored in the bean and do not fail the Single; an exception thrown elsewhere in
     * the chain ends the Single with that error and no list.
     */
    public Single<List<IMImageInfoBean>> uploadAndCheck(List<OssUploadBean> ossUploadBeans, final boolean isCheck) {
        return Flowable.fromIterable(ossUploadBeans)
                .doOnNext(new Consumer<OssUploadBean>() {
                    @Override
                    public void accept(OssUploadBean ossUploadBean) throws Exception {
                        LogHelper.log("开始上传 " + ossUploadBean);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<OssUploadBean, IMImageInfoBean>() { // return IMImageInfoBean
                    @Override
                    public IMImageInfoBean apply(OssUploadBean ossUploadBean) throws Exception {
                        String ossUploadFilePath = ossUploadBean.uploadFilePath;
                        LogHelper.log("ossUploadFile = " + ossUploadBean.getUploadType() + "  上传图片  =======" + ossUploadFilePath);
                        // The MD5 of the file content is the key for the database lookup below and
                        // is stored with new records.
                        String md5 = FileUtils.getFileMd5(new File(ossUploadFilePath));

                        IMImageInfoBean dbBean = DbManager.getInstance().queryImageInfoByMd5(md5);

                        // Database hit: the stored record is updated and returned instead of a new
                        // one, and its QR text decides whether an upload happens.
                        if (dbBean != null) {
                            LogHelper.log("imageInfo1  " + dbBean.toString());
                            String imageLocalPath = dbBean.smallPic;

                            // The stored upload type is replaced by this call's type, which later
                            // selects the check endpoint.
                            dbBean.upLoadType = ossUploadBean.getUploadType();

                            // Both branches use the small-picture file derived from the upload
                            // path when it exists, fall back to the upload path itself, and then
                            // save.
                            if (!TextUtils.isEmpty(imageLocalPath) && new File(imageLocalPath).exists()) {
                                File file = new File(ImagePathUtils.getSmallPicPath(ossUploadFilePath));
                                if (!file.exists()) {
                                    dbBean.smallPic = ossUploadFilePath;
                                } else {
                                    dbBean.smallPic = file.getAbsolutePath();
                                }
                                DbManager.getInstance().saveImageInfo(dbBean);

                            } else {
                                File file = new File(ImagePathUtils.getSmallPicPath(ossUploadFilePath));
                                if (!file.exists()) {
                                    dbBean.smallPic = ossUploadFilePath;
                                } else {
                                    dbBean.smallPic = file.getAbsolutePath();
                                }
                                DbManager.getInstance().saveImageInfo(dbBean);
                            }

                            // This assignment comes after the save above, so it reaches the
                            // database only through the save at the end of the empty-QR branch.
                            dbBean.imageLocalPath = ossUploadFilePath;

                            // A record that has QR text skips the upload and keeps its stored
                            // imageUrl; the check step then sets isCheck to -1.
                            if (TextUtils.isEmpty(dbBean.qrCode)) {
                                if (ossUploadBean.getUploadType() == 4) {
                                    String imageUrl = dbBean.imageUrl;

                                    // True only for an earlier non-empty URL containing
                                    // user_im_photo; with that URL, a checkTime 90 minutes old
                                    // reuses it, while 2 hours (7,200,000 ms) or more forces a new
                                    // upload.
                                    boolean imageUrlInChatBucket = ossUploadBean.getUploadType() == 4 && !TextUtils.isEmpty(imageUrl) && imageUrl.contains("user_im_photo");

                                    // a chat image already uploaded is reused only within two hours of its last check
                                    if (!imageUrlInChatBucket || (new Date().getTime() - dbBean.checkTime) >= 2 * 60 * 60 * 1000) {
                                        try {
                                            // A failed upload leaves imageUrl unchanged and
                                            // records the message in errorMsg.
                                            dbBean.imageUrl = uploadToOss(dbBean.smallPic, ossUploadBean.getUploadType()).blockingFirst().ossAbsPath;
                                            // oss 图片地址
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                            dbBean.errorMsg = e1.getMessage();
                                        }
                                    } else {
                                        dbBean.imageUrl = imageUrl;
                                    }

                                } else {
                                    try {
                                        // Types other than 4 always upload the small picture again
                                        // on a hit without QR text.
                                        dbBean.imageUrl = uploadToOss(dbBean.smallPic, ossUploadBean.getUploadType()).blockingFirst().ossAbsPath;
                                        // oss 图片地址
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        dbBean.errorMsg = e1.getMessage();
                                    }
                                }
                                // Saved after the upload attempt, so the new URL or error message
                                // is stored with the record.
                                DbManager.getInstance().saveImageInfo(dbBean);
                            }

                            return dbBean;

                        } else {

                            // Database miss: a new record is built, stamped with the current time
                            // as checkTime, which is refreshed if the server check succeeds.
                            IMImageInfoBean imImageInfoBean = new IMImageInfoBean();

                            File file = new File(ImagePathUtils.getSmallPicPath(ossUploadFilePath));
                            // 图片本地位置
                            imImageInfoBean.imageLocalPath = ossUploadFilePath;
                            if (!file.exists()) {
                                imImageInfoBean.smallPic = ossUploadFilePath;
                            } else {
                                imImageInfoBean.smallPic = file.getAbsolutePath();
                            }
                            // 图片文件md5
                            imImageInfoBean.imageMd5 = md5;
                            // 最近校验时间
                            imImageInfoBean.checkTime = new Date().getTime();
                            // 上传类型
                            imImageInfoBean.upLoadType = ossUploadBean.getUploadType();
                            Result decode = null;
                            // QR decoding runs only when checking is requested; otherwise decode
                            // stays null and the image is always uploaded.
                            if (isCheck) {
                                decode = QrCodeDecoder.decodeQrCode(ossUploadFilePath);
                            }

                            //  解析二维码信息
                            if (decode != null && !TextUtils.isEmpty(decode.getText())) {
                                imImageInfoBean.qrCode = decode.getText();
                                LogHelper.log("  二维码  =======" + decode.getText());
                            } else {
                                // Both branches upload the small picture; type 4 takes the first
                                // emitted item while other types require exactly one, and any
                                // failure goes to errorMsg.
                                if (ossUploadBean.getUploadType() == 4) {
                                    try {
                                        imImageInfoBean.imageUrl = uploadToOss(imImageInfoBean.smallPic, ossUploadBean.getUploadType()).blockingFirst().ossAbsPath;
                                        // oss 图片地址
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        imImageInfoBean.errorMsg = e.getMessage();
                                    }
                                } else {
                                    try {
                                        imImageInfoBean.imageUrl = uploadToOss(imImageInfoBean.smallPic, ossUploadBean.getUploadType()).blockingSingle().ossAbsPath;
                                        // oss 图片地址
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        imImageInfoBean.errorMsg = e.getMessage();
                                    }
                                }
                            }

                            // New records are saved only when checking; unchecked uploads leave
                            // the database untouched here.
                            if (isCheck) {
                                DbManager.getInstance().saveImageInfo(imImageInfoBean);
                            }
                            return imImageInfoBean;
                        }
                    }
                }).doOnNext(new Consumer<IMImageInfoBean>() {
                    // Runs after the map for each item and changes the bean before it is
                    // collected; the server check runs only when isCheck is set, imageUrl is
                    // non-empty and there is no QR text.
                    @Override
                    public void accept(IMImageInfoBean imImageInfoBean) throws Exception {
                        //  检测
                        if (!TextUtils.isEmpty(imImageInfoBean.imageUrl)) {
                            if (isCheck) {
                                if (TextUtils.isEmpty(imImageInfoBean.qrCode)) {
                                    // requestCheck blocks here, so images are checked one after
                                    // another.
                                    HttpResponse<CheckResultBean> checkResultBean = requestCheck(imImageInfoBean.imageUrl, imImageInfoBean.imageMd5, imImageInfoBean.upLoadType);

                                    CheckResultBean checkResultBeanData = checkResultBean.getData();
                                    if (checkResultBeanData != null && checkResultBean.getCode() == 0) {
                                        // On success isCheck holds the server's pass status;
                                        // otherwise it holds the response code, such as -100 when
                                        // requestCheck caught an exception.
                                        imImageInfoBean.isCheck = checkResultBeanData.imagePassStatus;
                                        imImageInfoBean.errorMsg = checkResultBeanData.errorMsg;
                                        imImageInfoBean.checkTime = new Date().getTime();

                                        // Only passed images of type 4 (status 1) are saved again
                                        // with the new check time, which the two-hour reuse rule
                                        // above reads.
                                        if (imImageInfoBean.isCheck == 1 && imImageInfoBean.upLoadType == 4) {
                                            DbManager.getInstance().saveImageInfo(imImageInfoBean);
                                        }
                                    } else {
                                        imImageInfoBean.isCheck = checkResultBean.getCode();
                                        imImageInfoBean.errorMsg = checkResultBean.getMessage();
                                    }

                                } else {
                                    // -1 records that the check was skipped because the image
                                    // carries QR text.
                                    imImageInfoBean.isCheck = -1;
                                }

                                LogHelper.log("    imImageInfoBean      " + imImageInfoBean);
                            }
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only logs; the error still ends the Single.
                        LogHelper.log("    imImageInfoBean    Error  " + throwable.getMessage());
                    }
                })
                .onBackpressureBuffer()

                .reduceWith(new Callable<List<IMImageInfoBean>>() {

                    // A new list is made per subscription, so subscribing to the returned Single
                    // again does not add to an earlier result.
                    @Override
                    public List<IMImageInfoBean> call() throws Exception {
                        return new ArrayList<IMImageInfoBean>();
                    }
                }, new BiFunction<List<IMImageInfoBean>, IMImageInfoBean, List<IMImageInfoBean>>() {

                    @Override
                    public List<IMImageInfoBean> apply(List<IMImageInfoBean> imImageInfoBeans, IMImageInfoBean imImageInfoBean) throws Exception {
                        // Appends in arrival order, which matches input order because the map
                        // handles items one after another.
                        imImageInfoBeans.add(imImageInfoBean);
                        return imImageInfoBeans;
                    }
                });
    }
}
