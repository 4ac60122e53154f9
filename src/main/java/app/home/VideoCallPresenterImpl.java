/*
 * Presenter for a video call that links the call screen to the backend API, the IM SDK and the
 * native video frame hooks. A call is prepared by startCall and setVideoStatus. startSession then
 * opens the session and starts a one-second timer. Each tick refreshes the clock, sends an
 * updateSession heartbeat every updateInterval seconds, and ends the call once elapsedSeconds
 * passes maxVideoSeconds. startSession and updateSession both overwrite maxVideoSeconds from
 * server replies and record their outcome in the shared VideoStatus row, while frame callbacks
 * save and upload screenshots and custom IM messages carry call signals to the peer.
 */
package app.home;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.greendao.VideoStatusDao;
import com.melvovia.douyatang.module.bean.ChannelKeyBean;
import com.melvovia.douyatang.module.bean.CustomerHomeBean;
import com.melvovia.douyatang.module.bean.GiftBean;
import com.melvovia.douyatang.module.bean.GiftChatBean;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.InitBean;
import com.melvovia.douyatang.module.bean.TapeChatBean;
import com.melvovia.douyatang.module.bean.VideoStatus;
import com.melvovia.douyatang.module.http.exception.ApiException;
import com.melvovia.douyatang.service.VideoShotServer;
import com.melvovia.douyatang.ui.msg.nim.msg.LiveAttachment;
import com.melvovia.douyatang.ui.msg.nim.msg.MeetAttachment;
import com.melvovia.douyatang.util.IAgoraVideoListener;
import com.melvovia.douyatang.util.MsNativeUtils;
import com.melvovia.douyatang.widget.framework.util.LogUtils;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.db.DbManager;
import app.inject.base.BasePresenter;
import app.network.api.ActivityPresenter;
import app.network.api.observer.ApiObserver;
import app.network.api.observer.RetryOnFailure;
import app.home.contract.VideoCallContract.VideoCallPresenter;
import app.home.contract.VideoCallContract.VideoCallView;
import app.util.DateUtils;
import app.util.DebugLogger;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.LogUtils2;
import app.util.RxSchedulers;
import app.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class VideoCallPresenterImpl extends BasePresenter<VideoCallView> implements VideoCallPresenter {

    /**
     * Backend calls; every request made here is passed to addSubscription together with the
     * presenter's other subscriptions.
     */
    private final ActivityPresenter apiService;

    /**
     * Local table that each call step writes the shared videoStatus record to through
     * insertOrReplace.
     */
    private final VideoStatusDao videoStatusDao;

    /**
     * Set by setOverrideTarget and sent by sendMeetMessage in place of sessionKey when time is 5.
     */
    private String overrideTarget;

    /**
     * 用户随机图片url
     */
    public String[] randomPhotoUrls = null;

    /**
     * Guard for an in-flight sendGift request; sendGift returns at once while it is true, and both
     * the error and the result handlers clear it.
     */
    public boolean giftSending=false;

    /**
     * Restores the fallback photo URLs that saveRandomPhotos stored as one comma-joined string, so
     * "a,b" becomes {"a","b"}; an empty stored value leaves randomPhotoUrls null.
     */
    @Inject
    public VideoCallPresenterImpl(ActivityPresenter apiService){
        this.apiService = apiService;
        videoStatusDao = DbManager.getInstance().getVideoStatusDao();

        //缓存性恢复图片
        String value = MsApplication.getSpHelper().getString("random_photo", "");
        if (!TextUtils.isEmpty(value)) {
            randomPhotoUrls = value.split(",");
        }
    }

    /**
     * Set by registerVideoFrameListener and cleared by releaseVideoListener; the expiry branch of
     * startTimer reads strings through it, so a listener must be registered before the timer can
     * run out.
     */
    private Context context;

    /**
     * Chooses whether startSession first runs reportCallStop and which tip text is shown first
     * when time runs out.
     */
    private boolean isCaller;

    /**
     * 时间回调
     */
    private Disposable timerSubscription;

    /**
     * Tick plus one from the session timer; checkSession also reads it, and it stays 0 until the
     * timer has ticked.
     */
    private long elapsedSeconds; //秒
    /**
     * Limit from the server, replaced by each startSession reply and each successful updateSession
     * reply.
     */
    private long maxVideoSeconds; //秒


    private String sessionKey;
    private String channelName;
    private String calleeId;
    private String callerId;
    private String meetingId;
    private String meetingName;
    /**
     * Keeps the low-time warning to a single showing until the remaining time climbs back to 60
     * seconds or more.
     */
    private boolean warningShown;
    /**
     * Consecutive updateSession failures; a code-0 reply resets it to 0.
     */
    private int errorRetryCount;
    /**
     * Set once updateSession returns data; after that checkSession requests a channel key instead
     * of checking the session.
     */
    private boolean sessionStarted;

    /**
     * Heartbeat period in seconds, static so all instances share it; startCall replaces it with
     * the server value, floored at 5.
     */
    private static int updateInterval = 20;  //视频心跳时间

    /**
     * Must be set through setVideoStatus before startSession or updateSession replies arrive,
     * since their handlers write to it without a null check.
     */
    private VideoStatus videoStatus;

    private int spareCounter;


    private List<String> randomPhotos;


    /**
     * Session clock that formats the elapsed time, drives the heartbeat, ends the call at the
     * limit and raises the low-time warning.
     */
    private void startTimer() {
        LogUtils2.log("   =startFee==========channelKeyBean  onError");
        // interval emits 0, 1, 2, ... once a second; observing on the main thread lets the handler
        // call the view directly.
        Observable<Long> observable = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread());
        // Stored in timerSubscription so stopTimer can dispose it; startRandomPhotoTimer writes
        // the same field, so only the most recently started timer is held there.
        addSubscription(timerSubscription = observable.subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) throws Exception {
                LogUtils2.log("   =accept==========channelKeyBean  onError");

                // Tick 0 arrives after the first second, so elapsedSeconds counts 1, 2, 3, ...
                elapsedSeconds = 1 + tick;

                String formatString;
                // Hours appear only from one hour on: 3725 s gives "1:02:05", while 125 s gives
                // "02:05".
                if (elapsedSeconds >= 3600) {
                    formatString = String.format("%d:%02d:%02d", elapsedSeconds / 3600,
                            elapsedSeconds % 3600 / 60, elapsedSeconds % 60);
                } else {
                    formatString = String.format("%02d:%02d", elapsedSeconds % 3600 / 60, elapsedSeconds % 60);
                }
                // With the default interval of 20, the heartbeat fires at 20, 40, 60 seconds and
                // so on.
                if (elapsedSeconds % updateInterval == 0) {
                    DebugLogger.d("", "========UPDATE_TIME===" + elapsedSeconds);
                    updateSession();
                }


                view.updateTimer((int) elapsedSeconds, formatString,0);

                // Strictly greater, so with a limit of 300 this branch first runs on the tick
                // where elapsedSeconds is 301; the two tip strings are swapped between the two
                // sides by isCaller.
                if (maxVideoSeconds < elapsedSeconds) {
                    view.onSessionEnd();
                    view.showTip(context.getString(!isCaller ? R.string.tx_target_coin_less : R.string.tx_self_coin_less), context.getString(isCaller ? R.string.tx_target_coin_less : R.string.tx_self_coin_less));
                    videoStatus.overTime=elapsedSeconds;
                    videoStatus.overInfo="钱不够  挂断视频";
                    videoStatusDao.insertOrReplace(videoStatus);
                    LogUtils2.log(maxVideoSeconds + " MAX_VIDEO_TIME  时间到了   === = == " + elapsedSeconds);
                }

                // Example: with a limit of 300, at 241 s left is 59 and the warning shows once; if
                // a heartbeat raises the limit to 600, left rises above 60 and the flag resets, so
                // a later warning can show again.
                long left = maxVideoSeconds - elapsedSeconds;
                if(left<60){
                    if (!warningShown) {
                        warningShown = true;
                        view.showWarning();
                    }
                }else{
                    warningShown = false;
                }
            }
        }));
    }


    /**
     * Status report whose reply body is not used.
     */
    public void reportCallStatus(String sessionKey) {
        addSubscription(apiService.reportStatus(sessionKey).subscribeWith(new ApiObserver<HttpResponse<Object>>() {
            @Override
            public void onNext(HttpResponse<Object> response) {

            }
        }));
    }

    /**
     * 请求相机和录音权限
     */
    public void requestCallPermissions(RxPermissions rxPermissions) {
        // Asks for camera and microphone together; the consumer receives one combined boolean and
        // reacts only when it is false.
        addSubscription(rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean permission) {
                        if (!permission) {
                            view.showMessage("权限获取失败");
                        }
                    }
                }));
    }

    /**
     * Sends the trade number with the current customer id and tells the view once the server
     * answers.
     */
    public void notifyCallInfo(String tradeNo) {

        addSubscription(apiService.notifyCall(MsApplication.customerId, tradeNo).subscribeWith(new ApiObserver<Object>() {
            @Override
            public void onNext(Object response) {
                view.onSendSuccess();
            }
        }));
    }

    public void reportCallEnd(String sessionKey) {
        addSubscription(apiService.endCall(sessionKey).subscribeWith(new ApiObserver<HttpResponse<Object>>() {
            @Override
            public void onNext(HttpResponse<Object> response) {

            }
        }));
    }

    // 开始通话，保存视频信息
    public void startCall(String targetId, String channelId, String sessionId, String meetingId, String name, boolean isCaller) {
        // Stores the call identity; callerId is the local customer when isCaller is true and the
        // target otherwise, and later session requests send both ids in that order.
        meetingName = name;
        this.meetingId = meetingId;
        this.channelName = channelId;
        this.sessionKey = sessionId;
        if (isCaller) {
            this.isCaller = isCaller;
            callerId = MsApplication.customerId;
            calleeId = targetId;
        } else {
            callerId = targetId;
            calleeId = MsApplication.customerId;
        }

        // Loads init settings with RetryOnFailure(3, 800) applied, then uses heartbeatVideo as the
        // heartbeat period and raises anything below 5 to 5, so 3 becomes 5.
        addSubscription(apiService.requestInit()
                .retryWhen(new RetryOnFailure(3, 800))
                .subscribeWith(new ApiObserver<InitBean>() {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(InitBean init) {
                        if (init != null) {
                            view.showInit(init);
                            updateInterval = init.heartbeatVideo;
                            if (updateInterval < 5) {
                                updateInterval = 5;
                            }
                        }
                    }
                }));
        // Runs alongside the init request, not after it, and passes the other party's home data to
        // the view.
        loadCustomerHome(targetId);

    }

    /**
     * Creates the frame listener only on the first call; later calls replace context and register
     * the same listener again, so target, room and sessionId stay the values captured the first
     * time.
     */
    public void registerVideoFrameListener(Context c, String target, String room, String sessionId) {
        context = c;
        if (videoListener == null) {
            videoListener = new IAgoraVideoListener() {
                @Override
                public void onLocalVideoFrameRgb(int[] bytes, int width, int height, int rotation) {
                    // Passes false for the local side on every local frame.
                    MsNativeUtils.getInstance().screenShotLocal(false);
                    LogUtils.debug("  wwwwwwwwwwwww  onLocalVideoFrameRgb");
                }

                @Override
                public void onRemoteVideoFrameRgb(int[] bytes, int width, int height, int rotation) {
                    LogUtils2.log("http:  旋转角度 " +rotation);

                    // Passes false here, whereas captureRemoteScreenshot passes true just before a
                    // report shot.
                    MsNativeUtils.getInstance().screenShotRemote(false);

                    // Builds an RGB_565 bitmap from the pixel array, then a copy rotated by the
                    // frame's rotation in degrees.
                    Bitmap bitmap = Bitmap.createBitmap(bytes, width, height, Bitmap.Config.RGB_565);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                    // A pending view capture from captureRemoteScreenshot marks a report: the
                    // frame is merged with it, and the capture is cleared so one capture yields
                    // one report; the JPEG is named after channelName and sent with flag true.
                    if (screenshotBitmap != null) {
                        Bitmap result = DeviceUtils.mergeBitmaps(bitmap, screenshotBitmap);
                        screenshotBitmap = null;
                        if (result != null) {
                            String path = DeviceUtils.saveBitmapAsJpeg(result, FileUtils.getCacheDir(), "video_report_screen_shot_" + channelName);
                            LogUtils.debug(" 视频中举报: " + path);
                            VideoShotServer.sendShot(context, target, room, true, sessionId, path);

                        }
                        // Returns early, so a report frame is never also handled as a routine shot
                        // below.
                        return;

                    } else if (bitmap != null) {


                        // Without a pending capture the frame becomes a routine shot named with
                        // the date and channel, and it is uploaded only when the view allows
                        // screenshots.
                        String path = DeviceUtils.saveBitmapAsJpeg(bitmap, FileUtils.getCacheDir(), "greenweb_screen_shot_" + DateUtils.format("yyyyMMdd") + "_" + channelName);
                        LogUtils.debug("  视频中green :" + path);
                        if (view.isScreenshotAllowed()) {
                            VideoShotServer.sendShot(context, target, room, false, sessionId, path);
                        }


                    }
                    // Frees the rotated frame's pixels once it has been saved.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                        System.gc();
                    }
                }
            };
        }
        MsNativeUtils.getInstance().registerVideoFrameObserver(videoListener);
    }

    /**
     * Sends a gift at most once at a time, reports the outcome to the view and refreshes the
     * session on success.
     */
    public void sendGift(String giftedId, final GiftBean giftBean) {
        if(giftSending) { return; }
        giftSending=true;
        addSubscription(apiService.sendGift(giftedId, giftBean.getGiftId())
                .subscribeWith(new ApiObserver<HttpResponse<GiftChatBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        giftSending=false;
                        ToastUtils.show(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(HttpResponse<GiftChatBean> response) {
                        // Code 0 is success: updateSession runs first to refresh the limit, then
                        // the view gets the gift and the returned chat data.
                        if (response.getCode() == 0) {
                            updateSession();
                            view.onGiftSuccess(giftBean, response.getData());
                        } else {
                            view.onGiftFailure(response.getCode(), response.getMessage());
                        }
                        giftSending=false;
                    }
                }));
    }

    /**
     * Sends a custom one-to-one IM message carrying the session and message ids, with remote
     * extension fields added only when map is non-null.
     */
    public void sendLiveMessage(String rid, String sessionId, String messageId, Map<String, Object> map) {
        LiveAttachment attachment = new LiveAttachment(sessionId, messageId);
        final IMMessage message = MessageBuilder.createCustomMessage(rid, SessionTypeEnum.P2P, "视频消息", attachment);
        // History, unread counts, roaming, push and self sync are all turned off, and the local
        // copy is deleted once sending succeeds, so the signal is not kept in the chat.
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = false;
        config.enableUnreadCount = false;
        config.enableRoaming = false;
        config.enablePush = false;
        config.enableSelfSync = false;
        message.setConfig(config);
        if (map != null) {
            message.setRemoteExtension(map);
        }
        // Failures and exceptions are ignored; only success triggers the local delete.
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                NIMClient.getService(MsgService.class).deleteChattingHistory(message);
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /**
     * Sends the text with an in-call prefix; on code 0 the heartbeat is refreshed and the view
     * gets the original text, otherwise the view gets a failure text with the server message and
     * null data.
     */
    public void sendTapeMessage(String toId, final String text) {
        addSubscription(apiService.sendTape(toId,"视频中: " + text )
                .subscribeWith(new ApiObserver<HttpResponse<TapeChatBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        ToastUtils.show(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(HttpResponse<TapeChatBean> response) {
                        if (response.getCode() == 0) {
                            updateSession();
                            view.onTapeResult(true, text, response.getData());
                        } else {
                            view.onTapeResult(false, "发送失败," + response.getMessage(), null);
                        }
                    }
                }));
    }

    public void setOverrideTarget(String mForceTarget) {
        overrideTarget = mForceTarget;
    }

    /**
     * Keeps the list for startRandomPhotoTimer, stores format as mediaTag for sendMeetMessage, and
     * saves the list comma-joined for the constructor, so [a, b, c] is saved as "a,b,c" and an
     * empty list saves an empty string.
     */
    public void saveRandomPhotos(ArrayList<String> photos, String format) {
        mediaTag = format;
        this.randomPhotos = photos;

        StringBuilder pp = new StringBuilder();
        boolean first=true;
        for (String photo : photos) {
            if (first) {
                pp.append(photo);
                first=false;
            } else {
                pp.append(",").append(photo);
            }
        }
        MsApplication.getSpHelper().putString("random_photo", pp.toString());
    }

    /**
     * 本次视频状态
     */
    public void setVideoStatus(VideoStatus videoStatus) {
        this.videoStatus = videoStatus;
    }


    /**
     * 随机照片
     */
    public void startRandomPhotoTimer() {
        // A new Random on each start; each second one entry is picked uniformly at random.
        random = new Random();
        Observable<Long> observable = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread());
        addSubscription(timerSubscription = observable.subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) throws Exception {

                // Prefers the list from saveRandomPhotos, falls back to the cached URLs, and shows
                // an empty string when neither has entries; the counter passed is tick plus one,
                // as in startTimer.
                if (randomPhotos != null && randomPhotos.size() > 0) {
                    int size = randomPhotos.size();
                    int index = random.nextInt(size);
                    String photoPath = randomPhotos.get(index);
                    view.showRandomPhoto((int) (1 + tick), photoPath);
                } else {
                    String photoUrl = "";
                    if (randomPhotoUrls != null && randomPhotoUrls.length > 0) {
                        int size = randomPhotoUrls.length;
                        int index = random.nextInt(size);
                        photoUrl = randomPhotoUrls[index];
                    }
                    view.showRandomPhoto((int) (1 + tick), photoUrl);
                }
                LogUtils2.log("      =======timer         " + tick);
            }
        }));
    }

    /**
     * 取消正在进行的时间回调
     */
    public void stopTimer() {
        // Disposes whichever timer timerSubscription last held; with no timer, or on a second
        // call, it does nothing.
        if (timerSubscription != null && !timerSubscription.isDisposed()) {
            timerSubscription.dispose();
        }
    }


    /**
     * 取消正在进行的时间回调
     */
    public void stopTimerSafely() {
        // Same check and disposal as stopTimer.
        if (timerSubscription != null && !timerSubscription.isDisposed()) {
            timerSubscription.dispose();
        }
    }

    /**
     * Set by captureRemoteScreenshot and consumed, then cleared, by the next remote frame.
     */
    private Bitmap screenshotBitmap;
    /**
     * Set from saveRandomPhotos and included in every meet message.
     */
    private String mediaTag;
    private Random random;
    /**
     * Created once by registerVideoFrameListener and kept after releaseVideoListener, so a later
     * registration reuses it.
     */
    private IAgoraVideoListener videoListener;


    /**
     * Captures the remote view now, and the next remote frame callback merges it into a report
     * shot.
     */
    public void captureRemoteScreenshot(View remoteView) {
        screenshotBitmap = DeviceUtils.captureView(remoteView);

        MsNativeUtils.getInstance().screenShotRemote(true);
    }

    @Override
    public void requestChannelKey() {
        // Sends the current ids to request a channel key; checkSession falls back to this once the
        // session has started or five seconds have passed.
        addSubscription(apiService.requestChannelKey(callerId, calleeId, channelName, sessionKey)
                .compose(RxSchedulers.io_main())
                .subscribeWith(new ApiObserver<ChannelKeyBean>() {
                    @Override
                    public void onNext(ChannelKeyBean resource) {
                        //无需处理
                    }
                }));
    }

    /**
     * Stops frame callbacks and drops the context; register again before frames arrive or the
     * timer expires.
     */
    public void releaseVideoListener () {
        MsNativeUtils.getInstance().unregisterVideoFrameObserver();
        context = null;
    }

    @Override
    public void sendMeetMessage(String target, int isMatch, int time, int errorCode) {
        // Builds the attachment from the stored meeting fields, putting the override target where
        // sessionKey normally goes when time is 5.
        MeetAttachment attachment = new MeetAttachment(meetingId, target, meetingName,
                time == 5 ? overrideTarget : sessionKey, channelName, mediaTag, time, errorCode, isMatch);
        IMMessage message = MessageBuilder.createCustomMessage(target, SessionTypeEnum.P2P, "视频消息", attachment);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = false;
        config.enableUnreadCount = false;
        config.enableRoaming = false;
        config.enablePush = false;
        config.enableSelfSync = false;
        message.setConfig(config);
        // Sent with the same settings as sendLiveMessage: nothing is kept in history, unread
        // counts, roaming, push or self sync, and the local copy is deleted on success.
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                NIMClient.getService(MsgService.class).deleteChattingHistory(message);
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    @Override
    public void loadCustomerHome(String mCalleeId) {
        // Passes the result straight to the view and leaves errors to ApiObserver.
        addSubscription(apiService.loadHome(mCalleeId).subscribeWith(new ApiObserver<CustomerHomeBean>() {
            @Override
            public void onNext(CustomerHomeBean response) {
                view.showCustomerHome(response);
            }
        }));
    }

    @Override
    public void checkSession(boolean initReport) {
        // Early phase: within the first five seconds and before any heartbeat has returned data,
        // the session is checked with initReport; otherwise a channel key is requested.
        if (elapsedSeconds <= 5 && !sessionStarted) {
            addSubscription(apiService.checkSession(callerId, calleeId, channelName, sessionKey, initReport).subscribeWith(new ApiObserver<Object>() {
                @Override
                public void onNext(Object response) {
                }
            }));
        } else {
            requestChannelKey();
        }
    }


    /**
     * 礼物列表
     */
    public void loadGiftList() {
        addSubscription(apiService.loadGifts().subscribeWith(new ApiObserver<List<GiftBean>>() {
            @Override
            public void onNext(List<GiftBean> gifts) {
                // Only non-empty lists are saved, so an empty or null reply leaves the stored
                // gifts untouched.
                if (gifts != null && gifts.size() > 0) {
                    DbManager.getInstance().saveGifts(gifts);
                }
            }
        }));
    }


    @Override
    public void updateSession() {
        // Heartbeat called by the timer and by gift and tape success; its reply sets
        // maxVideoSeconds and marks the session started.
        addSubscription(apiService.updateSession(callerId, calleeId, channelName, sessionKey)
                .subscribeWith(new ApiObserver<HttpResponse<ChannelKeyBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Transport errors retry once: the first failure with any other code calls
                        // updateSession again, while a second consecutive failure or codes 5001,
                        // 6002 and 10002 end the call; every error is written to videoStatus.
                        errorRetryCount++;
                        LogUtils.debug("http   ex" + e.toString());

                        if (errorRetryCount >= 2 || (e.getCode() == 5001)
                                || (e.getCode() == 6002) || (e.getCode() == 10002)) {
                            view.showTip("网络异常,视频断开", "网络异常,视频断开");
                            view.onSessionEnd();
                            ToastUtils.show("视频结束:" + e.getDisplayMessage());
                        } else {
                            updateSession();
                        }
                        videoStatus.updateInfo = e.getCode() + e.getDisplayMessage();
                        videoStatus.updateTime = new Date().getTime();
                        videoStatusDao.insertOrReplace(videoStatus);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onNext(HttpResponse<ChannelKeyBean> t) {
                        int code = t.getCode();
                        ChannelKeyBean resource = t.getData();
                        // Code 0 with data resets the failure count, stores the new limit and
                        // records the JSON; code 0 without data only shows a toast.
                        if (code == 0) {
                            errorRetryCount = 0;
                            if (resource != null) {
                                sessionStarted = true;
                                maxVideoSeconds = resource.maxSeconds;
                                view.showChannel(resource);
                                String json = new Gson().toJson(resource);
                                videoStatus.updateInfo = json +errorRetryCount;
                                videoStatus.updateTime = new Date().getTime();
                                videoStatusDao.insertOrReplace(videoStatus);
                            } else {
                                ToastUtils.show("updateSession  o==null");
                            }
                        } else {
                            // A non-zero code counts as a failure but is not retried, unlike
                            // onError; it ends the call on the second failure in a row or on the
                            // same three codes.
                            errorRetryCount++;
                            LogUtils2.log("retrofit   updateSession  " + errorRetryCount);
                            if (errorRetryCount >= 2 || code == 5001 || code == 6002 || code == 10002) {
                                view.showTip(t.getMessage(), t.getMessage());
                                view.onSessionEnd();
                                ToastUtils.show("视频结束:" + t.getMessage());
                            }
                            videoStatus.updateInfo = code + t.getMessage();
                            videoStatus.updateTime = new Date().getTime();
                            videoStatusDao.insertOrReplace(videoStatus);
                        }
                    }
                }));
    }


    @Override
    public void startSession(String msgTradeNo) {
        // On the callee side, reportCallStop for msgTradeNo is sent before the session start
        // request.
        if (!isCaller) {
            reportCallStop(msgTradeNo);
        }
        //记录
        String appSuffix = channelName;
        // The channel name is also published on MsApplication.appSuffix and sent as the suffix.
        MsApplication.appSuffix = appSuffix;
        addSubscription(apiService.startSession(callerId, calleeId, appSuffix, sessionKey)
                .subscribeWith(new ApiObserver<ChannelKeyBean>() {
                    @Override
                    public void onNext(ChannelKeyBean channelKeyBean) {
                        LogUtils2.log("   =onNext==========channelKeyBean  ");
                        // A non-null reply sets the limit, notifies the view and only then starts
                        // the one-second timer; a null reply ends the call without starting a
                        // timer.
                        if (channelKeyBean != null) {
                            LogUtils2.log("   =onNext==========channelKeyBean   !null ");
                            maxVideoSeconds = channelKeyBean.maxSeconds;
                            view.onStartChannel(channelKeyBean);
                            startTimer();

                            String json = new Gson().toJson(channelKeyBean);
                            videoStatus.startInfo = DateUtils.formatTime(new Date().getTime()) + json;
                            videoStatus.startTime = new Date().getTime();
                            videoStatusDao.insertOrReplace(videoStatus);
                        } else {
                            LogUtils2.log("   =onNext==========channelKeyBean   null ");
                            videoStatus.startInfo = DateUtils.formatTime(new Date().getTime()) + "null";
                            videoStatus.startTime = new Date().getTime();
                            videoStatusDao.insertOrReplace(videoStatus);
                            view.onSessionEnd();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        LogUtils2.log("   ===========channelKeyBean  onError");
                        // Only codes 5001 and 6002 show the server message, but every API error
                        // ends the call and is recorded in videoStatus.
                        if (e.getCode() == 5001 || (e.getCode() == 6002)) {
                            ToastUtils.show(e.getDisplayMessage());
                        }
                        view.onSessionEnd();
                        videoStatus.startInfo = e.getCode() + e.getDisplayMessage();
                        videoStatusDao.insertOrReplace(videoStatus);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        LogUtils2.log("   =onError==========channelKeyBean  onError");
                    }
                }));
    }

    /**
     * Reports stop for a trade number; startSession calls it on the callee side, and the reply is
     * not used.
     */
    public void reportCallStop(String sessionKey) {
        addSubscription(apiService.stopCall(sessionKey).subscribeWith(new ApiObserver<HttpResponse<Object>>() {
            @Override
            public void onNext(HttpResponse<Object> response) {

            }
        }));
    }

}
