/*
 * Runs one side of a paid one-to-one video call. It fetches init settings, starts the call on the
 * server, and runs a one-second timer that shows elapsed time and balance. The timer also sends a
 * session heartbeat every updateInterval seconds and ends the call once elapsed time passes the
 * server's maxDuration. Call signalling and in-call messages go out as custom P2P messages through
 * the NIM message service, and each local copy is deleted once sent. Results are passed to the
 * CallView, and the shared videoStatus record is written to the database after each server step,
 * so setVideoStatus must be called before initCall, startCall or updateSession.
 * startScreenShotListener registers a frame observer that saves remote frames, either uploading
 * them for checks or merging them with a captured view for a report, and it also sets the context
 * the timer needs to end the call.
 */
package app.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.greendao.VideoStatusDao;
import com.melvovia.douyatang.module.bean.ChannelKeyBean;
import com.melvovia.douyatang.module.bean.CheckImReq;
import com.melvovia.douyatang.module.bean.CheckImResult;
import com.melvovia.douyatang.module.bean.CustomerHomeBean;
import com.melvovia.douyatang.module.bean.GiftBean;
import com.melvovia.douyatang.module.bean.GiftChatBean;
import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.TapeChatBean;
import com.melvovia.douyatang.module.bean.VideoInitBean;
import com.melvovia.douyatang.module.bean.VideoStatus;
import com.melvovia.douyatang.module.http.exception.ApiException;
import com.melvovia.douyatang.service.VideoShotServer;
import com.melvovia.douyatang.ui.msg.nim.msg.CallAttachment;
import com.melvovia.douyatang.ui.msg.nim.msg.LiveAttachment;
import com.melvovia.douyatang.util.IAgoraVideoListener;
import com.melvovia.douyatang.util.MsNativeUtils;
import com.melvovia.douyatang.widget.framework.util.LogUtils;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.db.DbManager;
import app.home.call.contract.CallPresenterContract;
import app.home.call.contract.CallView;
import app.inject.base.BasePresenter;
import app.network.api.ActivityPresenter;
import app.network.api.observer.ApiObserver;
import app.network.api.observer.RetryOnFailure;
import app.util.DateUtils;
import app.util.DebugLogger;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.LogUtils2;
import app.util.ToastUtils;
import app.util.RxSchedulers;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Holds the call state that the server callbacks, the one-second timer and the video frame
 * observer all read and write.
 */
public class VideoCallPresenter extends BasePresenter<CallView> implements CallPresenterContract {
    private ActivityPresenter apiService;

    private String roomId;
    private String accountId;
    private String peerAccount;
    /**
     * True when accountId is this device's customer. It selects the answer-side check settings and
     * swaps the two end-of-call messages passed to overCall.
     */
    private boolean isAnswer;
    private String sessionToken;
    private String calleeAccount;
    private String callerAccount;
    /**
     * coinBalance and pricePerMinute feed the balance figure that the timer computes on each tick.
     */
    private int coinBalance;
    private int pricePerMinute;
    /**
     * Makes sure the recharge tip is shown once for each stretch in which fewer than 60 seconds
     * remain.
     */
    private boolean warned = false;
    /**
     * Set on each timer tick. reportCallState and the screenshot upload gate also read it.
     */
    private long elapsedSeconds;
    private String channelKey;
    private Disposable timerDisposable;
    /**
     * Read only by the success log line in sendCallMessage.
     */
    private int callState;
    private String customTip;
    /**
     * Counts consecutive failed heartbeats. A successful heartbeat resets it to 0, and reaching 2
     * ends the call.
     */
    private int retryCount;
    /**
     * Heartbeat period in seconds. It defaults to 20 and is replaced by heartbeatVideo from the
     * init call, but never goes below 5.
     */
    private int updateInterval = 20;
    /**
     * Seconds the call may last. startCall sets it, and each successful heartbeat replaces it.
     */
    private long maxDuration;
    /**
     * Becomes true after the first heartbeat that returns data. reportCallState uses it to choose
     * between cancelling and ending the call.
     */
    private boolean sessionUpdated;
    /**
     * The timer needs this to load the end-of-call strings. startScreenShotListener sets it and
     * releaseVideo clears it.
     */
    private Context context;
    private VideoStatus videoStatus;
    private VideoStatusDao videoStatusDao;
    /**
     * Seconds of call time before periodic screenshots are uploaded. At 0, uploads start from the
     * first frame.
     */
    private int checkInterval = 0;//默认为0


    @Inject
    public VideoCallPresenter(ActivityPresenter apiService) {
        this.apiService = apiService;
    }

    public void setCustomTip(String customTip) {
        this.customTip = customTip;
    }

    @Override
    public void initCall(String roomId, String accountId, String calleeAccount, String callerAccount, String sessionToken, String channelKey) {
        this.roomId = roomId;
        this.accountId = accountId;
        // When accountId is the current customer, this device answers and the peer is roomId.
        // Otherwise the peer is accountId.
        if (accountId.equals(MsApplication.customerId)) {
            isAnswer = true;
            peerAccount = this.roomId;
        } else {
            peerAccount = this.accountId;
        }
        this.sessionToken = sessionToken;
        this.calleeAccount = calleeAccount;
        this.callerAccount = callerAccount;
        this.channelKey = channelKey;
        // Writes the session token into a global on MsApplication before the request is made.
        // startCall does the same.
        MsApplication.appSuffix = sessionToken;
        // The init request is retried through RetryOnFailure(3, 800) before the error reaches
        // onError.
        addSubscription(apiService.getVideoInit(sessionToken).retryWhen(new RetryOnFailure(3, 800)).subscribeWith(new ApiObserver<VideoInitBean>() {
            @Override
            public void onNext(VideoInitBean o) {
                if (o != null) {
                    view.onVideoInit(o);
                    // Clamps the heartbeat period. For example, a heartbeatVideo of 3 becomes 5,
                    // so heartbeats fire at 5, 10, 15 seconds and so on.
                    updateInterval = o.heartbeatVideo;
                    if (updateInterval < 5) {
                        updateInterval = 5;
                    }
                    // The screenshot check interval is computed only after the heartbeat period,
                    // and only when init data arrived.
                    applyVideoInit(o);
                }
            }

            @Override
            public void onError(ApiException ex) {
                super.onError(ex);
            }
        }));
    }

    @Override
    public void startCall() {
        MsApplication.appSuffix = sessionToken;
        addSubscription(apiService.startVideo(roomId, accountId, sessionToken, channelKey)
                .subscribeWith(new ApiObserver<ChannelKeyBean>() {
                    @Override
                    public void onNext(ChannelKeyBean s) {
                        if (s != null) {
                            // maxDuration must be set before startTimer, because the first tick
                            // compares elapsed time against it.
                            maxDuration = s.maxSeconds;
                            view.onCallStarted(s);
                            startTimer();
                            String object = new Gson().toJson(s);
                            // The record stores a formatted timestamp followed by the JSON of the
                            // server reply.
                            videoStatus.startInfo = DateUtils.formatTime(new Date().getTime()) + object;
                            videoStatus.startTime = new Date().getTime();
                            videoStatusDao.insertOrReplace(videoStatus);
                        } else {
                            videoStatus.startInfo = DateUtils.formatTime(new Date().getTime()) + "null";
                            videoStatus.startTime = new Date().getTime();
                            videoStatusDao.insertOrReplace(videoStatus);
                            view.leaveCall();
                        }
                    }

                    @Override
                    public void onError(ApiException ex) {
                        super.onError(ex);
                        // Only codes 5001 and 6002 show the server message to the user. Every
                        // ApiException still leaves the call.
                        if (ex.getCode() == 5001 || ex.getCode() == 6002) {
                            ToastUtils.show(ex.getDisplayMessage());
                        }
                        view.leaveCall();
                        videoStatus.startInfo = ex.getCode() + ex.getDisplayMessage();
                        videoStatusDao.insertOrReplace(videoStatus);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }


    @Override
    public void updateSession() {
        addSubscription(apiService.updateSession(roomId, accountId, sessionToken, channelKey)
                .subscribeWith(new ApiObserver<HttpResponse<ChannelKeyBean>>() {
                    @Override
                    public void onError(ApiException ex) {
                        super.onError(ex);
                        // Example: the first ApiException makes retryCount 1, so updateSession is
                        // called again at once. A second failure makes it 2 and the call ends.
                        // Codes 5001, 6002 and 10002 end the call on the first failure.
                        retryCount++;
                        LogUtils.debug("http   ex" + ex.toString());
                        if (retryCount < 2 && ex.getCode() != 5001 && ex.getCode() != 6002 && ex.getCode() != 10002) {
                            updateSession();
                        } else {
                            view.overCall("网络异常,视频断开", "网络异常,视频断开");
                            view.leaveCall();
                            ToastUtils.show("视频结束:" + ex.getDisplayMessage());
                        }
                        videoStatus.updateInfo = ex.getCode() + ex.getDisplayMessage();
                        videoStatus.updateTime = new Date().getTime();
                        videoStatusDao.insertOrReplace(videoStatus);
                    }

                    @Override
                    public void onNext(HttpResponse<ChannelKeyBean> o) {
                        // A reply can arrive through onNext with a non-zero code. That case is
                        // handled here instead of in onError.
                        int code = o.getCode();
                        ChannelKeyBean data = o.getData();

                        if (code == 0) {
                            retryCount = 0;
                            if (data != null) {
                                // sessionUpdated changes reportCallState from cancelling to ending
                                // the call.
                                sessionUpdated = true;
                                // A new maxDuration can push the end of the call back. The timer
                                // reads it again on its next tick.
                                maxDuration = data.maxSeconds;
                                view.onChannelKeyRefreshed(data);
                                String object = new Gson().toJson(data);
                                videoStatus.updateInfo = object + retryCount;
                                videoStatus.updateTime = new Date().getTime();
                                videoStatusDao.insertOrReplace(videoStatus);
                            } else {
                                ToastUtils.show("updateSession  o==null");
                            }

                        } else {
                            // Unlike the onError path, a non-zero code does not retry at once; the
                            // next timer heartbeat is the retry. The call ends at the second
                            // consecutive failure or on codes 5001, 6002 or 10002.
                            retryCount++;
                            LogUtils2.log("retrofit   updateSession  " + retryCount);
                            if (retryCount >= 2 || code == 5001 || code == 6002 || code == 10002) {
                                view.overCall(o.getMessage(), o.getMessage());
                                view.leaveCall();
                                ToastUtils.show("视频结束:" + o.getMessage());
                            }
                            videoStatus.updateInfo = code + o.getMessage();
                            videoStatus.updateTime = new Date().getTime();
                            videoStatusDao.insertOrReplace(videoStatus);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Other throwables also count toward the limit of 2, but they neither
                        // retry nor end the call here.
                        retryCount++;
                        ToastUtils.show("onError:");
                    }
                }));
    }


    @Override
    public void refreshChannelKey() {
        addSubscription(apiService.endVideo(roomId, accountId, sessionToken, channelKey)
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<ChannelKeyBean>() {
                    @Override
                    public void onNext(ChannelKeyBean o) {

                    }
                }));
    }

    @Override
    public void startTimer() {
        addSubscription(timerDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) throws Exception {
                        // interval emits 0 first, so the first tick reports 1 second.
                        elapsedSeconds = count + 1;
                        // Example: 3725 seconds shows as "1:02:05", while 125 seconds shows as
                        // "02:05".
                        String timeDuration = elapsedSeconds >= 3600 ?
                                String.format("%d:%02d:%02d", elapsedSeconds / 3600, elapsedSeconds % 3600 / 60, elapsedSeconds % 60) :
                                String.format("%02d:%02d", elapsedSeconds % 3600 / 60, elapsedSeconds % 60);
                        // Whole minutes are charged, with 2 seconds of lead. For example, at 58
                        // seconds (58+62)/60 = 2 minutes, and at 57 seconds it is 1 minute. The
                        // result is multiplied by pricePerMinute and subtracted from coinBalance.
                        int balance = coinBalance - ((int) elapsedSeconds + 62) / 60 * pricePerMinute;
                        //定时更新会话
                        if (elapsedSeconds % updateInterval == 0) {
                            DebugLogger.d("", "========UPDATE_TIME===" + elapsedSeconds);
                            updateSession();
                        }
                        view.updateCallTime((int) elapsedSeconds, timeDuration, balance);
                        //视频终止判定
                        if (maxDuration < elapsedSeconds) {
                            view.leaveCall();
                            view.overCall(context.getString(isAnswer ? R.string.tx_target_coin_less : R.string.tx_self_coin_less),
                                    context.getString(isAnswer ? R.string.tx_self_coin_less : R.string.tx_target_coin_less));
                            videoStatus.overTime = elapsedSeconds;
                            videoStatus.overInfo = "钱不够  挂断视频";
                            videoStatusDao.insertOrReplace(videoStatus);
                            LogUtils2.log(maxDuration + " MAX_VIDEO_TIME  时间到了   === = == " + elapsedSeconds);
                        }
                        //视频终止倒计时
                        if (maxDuration - elapsedSeconds < 60) {
                            if (!warned) {
                                warned = true;
                                view.showRechargeTip();
                            }
                        } else {
                            warned = false;
                        }
                    }
                }));
    }

    @Override
    public void sendCallMessage(String account, int time, int action, int result) {
        CallAttachment attachment = new CallAttachment(callerAccount, account, calleeAccount, action == 5 ? customTip : channelKey, sessionToken, action, result, time);
        // Action 0 is labelled as a video request, action 1 as a cancelled request, and every
        // other action as a video message.
        String content = action == 0 ? "视频请求" : 1 == action ? "取消视频请求" : "视频消息";
        final IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, content, attachment);
        CustomMessageConfig config = new CustomMessageConfig();
        // History, unread count, roaming and self-sync are all off, so the message exists only as
        // live signalling.
        config.enableHistory = false;
        config.enableUnreadCount = false;
        config.enableRoaming = false;
        // Push is enabled only for actions 0, 1 and 2. Those same actions get a push payload, with
        // one sound for action 0 and another for actions 1 and 2.
        config.enablePush = action == 0 || 1 == action || 2 == action;

        config.enableSelfSync = false;
        message.setConfig(config);
        if (action == 0 || 1 == action || 2 == action) {
            Map<String, Object> pushPayload = new HashMap<>();
            pushPayload.put("sound", action == 0 ? "jietin.caf" : "message.wav");
            pushPayload.put("mutable-content", 1);
            message.setPushPayload(pushPayload);
        }

        // The status is set to success before sending. Failures are ignored, since both failure
        // callbacks are empty.
        message.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                DebugLogger.d("IM", sessionToken + " 消息 发送    onSuccess        " + callState);
                // The view is told only when action is 3.
                if (action == 3 && view != null) {
                    view.onReplyStatus(true);
                }
                // The local copy is deleted after a successful send. Nothing is deleted on
                // failure.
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
    public void reportCallState(boolean status) {
        // 通话不足5秒且会话未更新
        if (elapsedSeconds <= 5 && !sessionUpdated) {
            addSubscription(apiService.cancelVideo(roomId, accountId, sessionToken, channelKey, status).subscribeWith(new ApiObserver<Object>() {
                @Override
                public void onNext(Object o) {

                }
            }));
        } else {
            refreshChannelKey();
        }
    }

    /**
     * Saves the gift list only when it has entries, so an empty or null reply keeps what is
     * already stored.
     */
    public void loadGiftList() {
        addSubscription(apiService.getGiftList().subscribeWith(new ApiObserver<List<GiftBean>>() {
            @Override
            public void onNext(List<GiftBean> gifts) {
                if (gifts != null && gifts.size() > 0) {
                    DbManager.getInstance().saveGiftList(gifts);
                }
            }
        }));
    }

    /**
     * Sends one gift at a time. On success it runs a heartbeat so maxDuration reflects the new
     * balance, then hands the gift and server data to the view.
     */
    public void sendGift(String roomId, GiftBean gift) {
        // A second tap while a request is in flight is dropped.
        if (sendingGift) {
            return;
        }

        sendingGift = true;
        addSubscription(apiService.sendGift(roomId, gift.getGiftId())
                .subscribeWith(new ApiObserver<HttpResponse<GiftChatBean>>() {
                    @Override
                    public void onError(ApiException ex) {
                        super.onError(ex);
                        sendingGift = false;
                        ToastUtils.show(ex.getDisplayMessage());

                    }

                    @Override
                    public void onNext(HttpResponse<GiftChatBean> response) {
                        sendingGift = false;
                        if (response.getCode() == 0) {
                            updateSession();
                            view.onGiftSent(gift, response.getData());
                        } else {
                            view.showErrorDialog(response.getCode(), response.getMessage());
                        }
                    }
                }));
    }

    /**
     * Cleared by both the ApiException and onNext paths of sendGift.
     */
    public boolean sendingGift = false;

    /**
     * Sends an in-call custom message with no push, history, roaming or unread count. The
     * extension is attached only when it is not null, and the local copy is deleted once the send
     * succeeds.
     */
    public void sendCustomMessage(String account, String liveType, String liveContent, Map<String, Object> extension) {
        LiveAttachment attachment = new LiveAttachment(liveType, liveContent);
        final IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, "视频消息", attachment);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = false;
        config.enableUnreadCount = false;
        config.enableRoaming = false;
        config.enablePush = false;
        config.enableSelfSync = false;
        message.setConfig(config);
        if (extension != null) {
            message.setRemoteExtension(extension);
        }
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                NIMClient.getService(MsgService.class).deleteChattingHistory(message);
            }

            @Override
            public void onException(Throwable exception) {
            }

            @Override
            public void onFailed(int code) {
            }
        });
    }

    // 请求视频权限
    public void requestPermissions(RxPermissions rxPermissions) {
        // Both camera and microphone are requested together. RxPermissions emits true only when
        // every requested permission is granted, so denying either one takes the failure path.
        addSubscription(rxPermissions.request("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            view.onRtcEngineReady();
                        } else {
                            view.onPermissionDenied("权限获取失败");
                            videoStatus.agoraCode = "权限获取失败";
                            videoStatusDao.insertOrReplace(videoStatus);
                            ToastUtils.show("权限获取失败!");
                        }
                    }
                }));
    }

    /**
     * Sends a follow request from the current customer to targetId and tells the view on success.
     */
    public void notifyCallStarted(String targetId) {
        addSubscription(apiService.follow(MsApplication.customerId, targetId).subscribeWith(new ApiObserver<Object>() {
            @Override
            public void onNext(Object o) {
                view.onFocusSuccess();
            }
        }));
    }

    @Override
    public void loadCustomerHome(String customerId) {
        // customerId is passed back with the result so the view knows which profile it belongs to.
        addSubscription(apiService.getCustomerHome(customerId).subscribeWith(new ApiObserver<CustomerHomeBean>() {
            @Override
            public void onNext(CustomerHomeBean o) {
                view.showCustomerHome(o, customerId);
            }
        }));
    }

    /**
     * Checks the text with the server, then sends the filtered text as a chat message. The
     * filtered text, not the original, goes to the view.
     */
    public void checkAndSendTape(String receiveId, String content) {
        // A one-element array lets the flatMap step hand the filtered text to the subscriber.
        final String[] strMsg = new String[1];
        addSubscription(MsApplication.getAppComponent().getApiService().checkTextIm(new CheckImReq(receiveId, content))
                .compose(RxSchedulers.rxSchedulerHelper())
                .flatMap(new Function<HttpResponse<CheckImResult>, Flowable<HttpResponse<TapeChatBean>>>() {
                    @Override
                    public Flowable<HttpResponse<TapeChatBean>> apply(HttpResponse<CheckImResult> checkResultHttpResponse) throws Exception {
                        CheckImResult result = checkResultHttpResponse.getData();
                        if (result != null) {
                            // The server's filterContent is used from here on. If the check reply
                            // has no data, no message is sent.
                            strMsg[0] = result.filterContent;
                            // The sent text carries a fixed in-video prefix, but the view receives
                            // strMsg[0] without it.
                            return MsApplication.getAppComponent().getApiService().sendTapeChat(receiveId, "视频中: " + strMsg[0])
                                    .compose(RxSchedulers.rxIoHelper());
                        } else if (checkResultHttpResponse.getCode() != 0) {
                            //失败弹框提示
                            ToastUtils.show(checkResultHttpResponse.getMessage());
                        }

                        // RxJava rejects a null from flatMap, so this ends the chain through
                        // onError and onChatMessageChecked is not called.
                        return null;
                    }
                }).compose(RxSchedulers.rxSchedulerHelper()).subscribeWith(new ApiObserver<HttpResponse<TapeChatBean>>() {

            @Override
            public void onNext(HttpResponse<TapeChatBean> tapeChatBeanHttpResponse) {
                if (tapeChatBeanHttpResponse.getCode() == 0) {
                    updateSession();
                    view.onChatMessageChecked(true, strMsg[0], tapeChatBeanHttpResponse.getData());
                } else {
                    view.onChatMessageChecked(false, "发送失败," + tapeChatBeanHttpResponse.getMessage(), null);
                }
            }
        }));
    }

    /**
     * A pending captured view for a report. The next remote frame consumes it and clears it.
     */
    private Bitmap screenShot;

    public void captureRemoteView(View view) {

        Bitmap bitmap = DeviceUtils.captureView(view);
        screenShot = bitmap;
        MsNativeUtils.getInstance().screenShotRemote(true);
    }

    /**
     * Created once and reused, so repeated calls to startScreenShotListener register the same
     * observer.
     */
    private IAgoraVideoListener videoFrameListener;

    // 日志埋点相关
    public void setVideoStatus(VideoStatus videoStatus) {
        // videoStatus and the DAO must be set before any call that records to them. Those calls
        // dereference both without a null check.
        this.videoStatus = videoStatus;
        videoStatusDao = DbManager.getInstance().getVideoStatusDao();
    }

    public void disposeTimer() {
        // Disposing stops the ticks, so heartbeats, the balance display and the end-of-call check
        // all stop with it.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    // 注册视频帧监听，截取远端画面并上传
    public void startScreenShotListener(final Context context, final String roomId, final String customerId, final String remoteAccountId) {
        // This also supplies the context the timer uses to load end-of-call strings.
        this.context = context;
        if (videoFrameListener == null) {
            videoFrameListener = new IAgoraVideoListener() {
                @Override
                public void onLocalVideoFrameRgb(int[] data, int width, int height, int rotationDegree) {
                    // A local frame only clears the native local-screenshot flag. Nothing is saved
                    // for it.
                    MsNativeUtils.getInstance().screenShotLocal(false);
                    LogUtils.debug("  wwwwwwwwwwwww  onLocalVideoFrameRgb");
                }


                @Override
                public void onRemoteVideoFrameRgb(int[] remoteData, int remoteWidth, int remoteHeight, int remoteRotationDegree) {
                    LogUtils2.log("http:  旋转角度 " + remoteRotationDegree);
                    // The native remote-capture flag is cleared before processing, so each request
                    // yields a single frame.
                    MsNativeUtils.getInstance().screenShotRemote(false);
                    // The int RGB data becomes an RGB_565 bitmap and is then rotated by the
                    // reported degrees, so it is saved upright.
                    Bitmap mRemoteBmpOriginal = Bitmap.createBitmap(remoteData, remoteWidth, remoteHeight, Bitmap.Config.RGB_565);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(remoteRotationDegree);
                    Bitmap newBitmap = Bitmap.createBitmap(mRemoteBmpOriginal, 0, 0, mRemoteBmpOriginal.getWidth(), mRemoteBmpOriginal.getHeight(), matrix, true);
                    // A pending view capture turns this frame into a report. The two are merged,
                    // saved under a name that includes the session token, and uploaded with the
                    // report flag set to true.
                    if (screenShot != null) {
                        Bitmap resultBmp = DeviceUtils.mergeBitmap(newBitmap, screenShot);
                        // Clearing the capture first means one captureRemoteView call produces at
                        // most one report.
                        screenShot = null;
                        if (resultBmp != null) {
                            String imgPath = DeviceUtils.saveBitmap(resultBmp, FileUtils.getScreenShotDir(), "video_report_screen_shot_" + sessionToken);
                            LogUtils.debug(" 视频中举报: " + imgPath);
                            VideoShotServer.upload(VideoCallPresenter.this.context, roomId, customerId, true, remoteAccountId, imgPath);
                        }
                        return;
                    } else {
                        if (newBitmap != null) {
                            // Without a pending capture, the frame is saved under a name with the
                            // date and session token, and uploaded with the report flag set to
                            // false.
                            String imgPath = DeviceUtils.saveBitmap(newBitmap, FileUtils.getScreenShotDir(), "greenweb_screen_shot_" + DateUtils.formatNow("yyyyMMdd") + "_" + sessionToken);
                            LogUtils.debug("  视频中green :" + imgPath);
                            //通话时长超过检测间隔后才上传
                            if (view != null && view.isActivityResumed() && elapsedSeconds > checkInterval - 1) {
                                VideoShotServer.upload(VideoCallPresenter.this.context, roomId, customerId, false, remoteAccountId, imgPath);
                            }
                        }
                    }
                    // The rotated frame is recycled on the periodic path. The report path has
                    // already returned above.
                    if (!newBitmap.isRecycled()) {
                        newBitmap.recycle();  //回收图片所占的内存
                        System.gc();  //提醒系统及时回收
                    }
                }
            };
        }
        // Registration happens on every call, even when the listener already existed.
        MsNativeUtils.getInstance().registerVideoFrameObserver(videoFrameListener);
    }

    public void releaseVideo() {
        // Context is cleared here, so the timer must be disposed before it could end the call
        // after this point.
        MsNativeUtils.getInstance().unregisterVideoFrameObserver();
        context = null;
    }

    // 根据初始化参数计算截屏检测间隔
    private void applyVideoInit(VideoInitBean initBean) {
        // The first entry of the check-times list, when non-zero, becomes the starting interval.
        // The upload interval and call-duration threshold, where positive, can only lower it.
        if (isAnswer) {
            List<Integer> random = initBean.answerCheckTimes;
            if (random != null && random.size() > 0) {
                Integer integer = initBean.answerCheckTimes.get(0);
                if (integer != 0) {
                    checkInterval = integer;
                }
            }
            int postInterval = initBean.uploadAnswerInterval;
            int callDurationThreshold = initBean.answerCallDurationThreshold;


            // Example: check times [40], upload interval 30 and threshold 60 give min(40, 30) =
            // 30, then min(30, 60) = 30.
            if (checkInterval > 0) {
                //做最小值限定
                if (postInterval > 0) {
                    checkInterval = Math.min(checkInterval, postInterval);
                }
                if (callDurationThreshold > 0) {
                    checkInterval = Math.min(checkInterval, callDurationThreshold);
                }
            } else {
                //赋值
                if (postInterval > 0) {
                    checkInterval = postInterval;
                }
                if (callDurationThreshold > 0) {
                    checkInterval = checkInterval > 0 ? Math.min(checkInterval, callDurationThreshold) : callDurationThreshold;
                }
            }
        } else {
            // The asking side follows the same rules using askCheckTimes, uploadAskInterval and
            // askCallDurationThreshold.
            List<Integer> random = initBean.askCheckTimes;
            if (random != null && random.size() > 0) {
                Integer integer = initBean.askCheckTimes.get(0);
                if (integer != 0) {
                    checkInterval = integer;
                }
            }
            int postInterval = initBean.uploadAskInterval;
            int callDurationThreshold = initBean.askCallDurationThreshold;
            if (checkInterval > 0) {
                if (postInterval > 0) {
                    checkInterval = Math.min(checkInterval, postInterval);
                }
                if (callDurationThreshold > 0) {
                    checkInterval = Math.min(checkInterval, callDurationThreshold);
                }
            } else {
                //赋值
                if (postInterval > 0) {
                    checkInterval = postInterval;
                }
                if (callDurationThreshold > 0) {
                    checkInterval = checkInterval > 0 ? Math.min(checkInterval, callDurationThreshold) : callDurationThreshold;
                }
            }
        }
    }
}
