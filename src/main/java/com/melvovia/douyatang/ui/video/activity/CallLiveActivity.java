package com.melvovia.douyatang.ui.video.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera.CameraInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.greendao.VideoStatusDao;
import com.melvovia.douyatang.module.bean.ChannelKeyBean;
import com.melvovia.douyatang.module.bean.CustomerHomeBean;
import com.melvovia.douyatang.module.bean.GiftBean;
import com.melvovia.douyatang.module.bean.GiftChatBean;
import com.melvovia.douyatang.module.bean.GreenWebBean;
import com.melvovia.douyatang.module.bean.HomePhoneBindBean;
import com.melvovia.douyatang.module.bean.MsgLiveBean;
import com.melvovia.douyatang.module.bean.PermissionEvent;
import com.melvovia.douyatang.module.bean.RechargeSuccess;
import com.melvovia.douyatang.module.bean.SignalExBean;
import com.melvovia.douyatang.module.bean.TapeChatBean;
import com.melvovia.douyatang.module.bean.VideoInitBean;
import com.melvovia.douyatang.module.bean.VideoStatus;
import com.melvovia.douyatang.module.event.CallIncomeEvent;
import com.melvovia.douyatang.module.event.DismissHomeBindDialog;
import com.melvovia.douyatang.module.event.IMRefreshCnt;
import com.melvovia.douyatang.module.event.VideoInitEvent;
import com.melvovia.douyatang.service.MessageManger;
import com.melvovia.douyatang.ui.base.BaseActivity;
import com.melvovia.douyatang.ui.mine.activity.HomeBindPhoneActivity;
import com.melvovia.douyatang.ui.msg.nim.msg.CallAttachment;
import com.melvovia.douyatang.ui.msg.nim.msg.LiveAttachment;
import com.melvovia.douyatang.ui.video.adapter.ChatIMAdapter;
import com.melvovia.douyatang.util.MsNativeUtils;
import com.melvovia.douyatang.widget.dialog.AlertDialog;
import com.melvovia.douyatang.widget.dialog.CustomDialog;
import com.melvovia.douyatang.widget.dialog.LiveTipsDialog;
import com.melvovia.douyatang.widget.dialog.TeenProtectDialog;
import com.melvovia.douyatang.widget.giftanimation.GiftSendModel;
import com.melvovia.douyatang.widget.giftanimation.GiftView;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.entity.BeautyParams;
import com.faceunity.nama.ui.BeautyParameterModel;
import com.faceunity.nama.ui.FaceUnityView;
import com.faceunity.nama.utils.CameraUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.db.DbManager;
import app.network.api.observer.ApiObserver;
import app.home.VideoCallPresenter;
import app.home.call.contract.CallView;
import app.inject.event.CallStatusEvent;
import app.binding.main.GiftDialog;
import app.common.base.ui.video.dialog.ChatInputDialog;
import lib.app.core.ui.call.rtc.BeautyPreprocessor;
import lib.app.core.ui.call.rtc.CallEventListener;
import lib.app.core.ui.call.rtc.CustomVideoSource;
import app.util.DebugLogger;
import app.util.DeviceUtils;
import app.util.DialogUtils;
import com.melvovia.douyatang.widget.framework.util.LogUtils;
import app.util.NotificationHelper;
import app.util.ToastUtils;
import app.util.image.ImageLoader;
import app.util.image.ImageUrlHelper;
import app.util.RxBus;
import app.util.RxSchedulers;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.capture.video.camera.VideoCapture;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import yellow5a5.clearscreenhelper.ClearScreenHelper;

import yellow5a5.clearscreenhelper.View.FrameRootView;

/**
 * 视频 通话，IM
 */
public class CallLiveActivity extends BaseActivity<VideoCallPresenter> implements CallView, CallEventListener {

    public static final String TAG = "CallLiveActivity";

    /**
     * Message codes dispatched by CallHandler.handleMessage; they only need to differ from each
     * other and from the RTC event codes below, since every one goes through the same handler.
     */
    private static final int MSG_REMOVE_TIP = 3101;
    private static final int MSG_RING_TICK = 3102;
    private static final int MSG_AUTO_ACCEPT = 3103;
    private static final int MSG_RESERVED_3105 = 3105;
    private static final int MSG_RESERVED_3106 = 3106;
    /**
     * Repeating screenshot tick, rescheduled every askInterval milliseconds until
     * MSG_SCREEN_SHOT_REMOVE cancels it.
     */
    private static final int MSG_ASK_CHECK = 3107;
    /**
     * Scheduled 10 s after the callee taps accept and removed when the peer joins, so it only
     * fires if nobody shows up in the channel.
     */
    private static final int MSG_CALL_TIMEOUT = 3108;
    /**
     * Posted 1.5 s after the remote view is attached, to replace the calling panel with the
     * in-call layout.
     */
    private static final int MSG_SHOW_REMOTE_VIEW = 3110;
    private static final int MSG_FIRST_SCREEN_SHOT = 3111;
    private static final int MSG_SHOW_GUIDE = 3113;
    private static final int MSG_ASK_POPUP = 3114;
    private static final int MSG_SCREEN_SHOT_REMOVE = 3115;
    private static final int MSG_SCREEN_SHOT_NEXT = 3116;

    /**
     * Sent 50 s after joinChannel in the accept path; when it fires it ends the call only if
     * callDuration is still below 5.
     */
    private static final int MSG_JOIN_TIMEOUT = 1009;

    /**
     * leaveCall schedules this 3 s ahead so the activity still closes even if the channel-left
     * callback never arrives.
     */
    private static final int MSG_FINISH_DELAY = 10100;
    /**
     * Upper bound for ringTime; with one tick per second the ringing phase times out after about
     * 60 s.
     */
    private static final int MAX_RING_SECONDS = 60;

    /**
     * Codes for RTC engine callbacks; each callback wraps its arguments in a Message so the
     * handling runs in order on CallHandler's thread, where the views can be touched.
     */
    private static final int MSG_LEAVE_CHANNEL = 202;
    private static final int MSG_JOINED = 201;
    private static final int MSG_PEER_LEFT = 204;
    private static final int MSG_PEER_JOINED = 203;
    private static final int MSG_ERROR = 403;
    private static final int MSG_VIDEO_TOGGLE = 208;

    /**
     * Pixel distance that separates a drag of the small video window from a tap: a move of at
     * least 10 px drags it, and a release within 5 px counts as a click.
     */
    private static final int DRAG_THRESHOLD = 10;

    @BindView(R.id.gift_view)
    public GiftView mGiftView;
    @BindView(R.id.rl_info_root)
    public RelativeLayout mRlInfoRoot;
    @BindView(R.id.fl_lager_container)
    public FrameLayout mFlLagerContainer;
    @BindView(R.id.iv_bg)
    public ImageView mIvBg;
    @BindView(R.id.ll_root_swipe_container)
    public FrameRootView mLlRootSwipeContainer;
    @BindView(R.id.iv_video_report)
    public ImageView mIvVideoReport;
    @BindView(R.id.iv_video_close)
    public ImageView mIvVideoClose;
    @BindView(R.id.rl_head_container)
    public RelativeLayout mRlHeadContainer;
    @BindView(R.id.rcv_im)
    public RecyclerView mRcvIm;
    @BindView(R.id.rl_call_info)
    public RelativeLayout mRlCallInfo;
    @BindView(R.id.tv_call_fee)
    public TextView mTvCallFee;
    @BindView(R.id.tv_name)
    public TextView mTvName;
    @BindView(R.id.tv_nick_name)
    public TextView mTvNickName;
    @BindView(R.id.iv_call_refuse)
    public ImageView mIvCallRefuse;
    @BindView(R.id.iv_call_accept)
    public ImageView mIvCallAccept;
    @BindView(R.id.iv_call_hand_up)
    public ImageView mIvCallHandUp;
    @BindView(R.id.fl_small_container)
    public FrameLayout mFlSmallContainer;
    @BindView(R.id.iv_head)
    public ImageView mIvHead;
    @BindView(R.id.local_video_view)
    public TextureView mLocalVideoView;

    @BindView(R.id.iv_bt_video)
    public ImageView mIvBtVideo;
    @BindView(R.id.iv_bt_audio)
    public ImageView mIvBtAudio;
    @BindView(R.id.iv_bt_effects)
    public ImageView mIvBtEffects;
    @BindView(R.id.iv_bt_switch_cam)
    public ImageView mIvBtSwitchCam;
    @BindView(R.id.tv_show_info)
    public TextView mTvShowInfo;
    @BindView(R.id.iv_user_header)
    public ImageView mIvUserHeader;
    @BindView(R.id.tv_call_time)
    public TextView mTvCallTime;
    @BindView(R.id.tv_focus_success)
    public TextView mTvFocusSuccess;
    @BindView(R.id.tv_focus)
    public TextView mTvFocus;
    @BindView(R.id.rl_bt_container)
    public RelativeLayout mRlBtContainer;
    @BindView(R.id.fl_rcv_container)
    public FrameLayout mFlRcvContainer;
    @BindView(R.id.faceunity_control)
    public FaceUnityView mFaceunityControl;
    @BindView(R.id.fl_bty_out)
    public FrameLayout mFlBtyOut;
    @BindView(R.id.iv_bt_gift)
    public ImageView mIvBtGift;
    @BindView(R.id.iv_bt_im)
    public ImageView mIvBtIm;

    /**
     * Created on first use in showGiftDialog and reused; finishCall dismisses it.
     */
    private GiftDialog giftDialog;
    private GiftDialog.GiftActionListener giftActionListener;
    private ChatInputDialog chatInputDialog;
    /**
     * Set false by initCameraManager and true by the first captured frame; accept retries while it
     * is false, and finishCall uses it to decide how to reset video for the next call.
     */
    public boolean cameraReady = true;
    private CameraVideoManager cameraManager;
    /**
     * Guards startCapture so the camera and the renderer surface are started once per capture
     * cycle; onCameraClosed and the capture path reset it.
     */
    public boolean captureStarted = false;
    /**
     * Starts true, so the caller's local video is muted when the engine is set up; setupRtcEngine
     * sets it to false on the callee side.
     */
    private boolean videoMuted = true;
    private boolean audioMuted;
    /**
     * Mirrors onResume and onPause, and is reported through isActivityResumed.
     */
    public boolean resumed;
    /**
     * Set on the first finishCall; after that, finishCall returns at once and CallHandler drops
     * every message.
     */
    public boolean finishing = false;

    /**
     * Chat list shown in mRcvIm; index 0 holds the system tip added by initView, and later entries
     * are appended in arrival order.
     */
    public ArrayList<MsgLiveBean> messages;
    public ChatIMAdapter chatAdapter;

    // 接受 参数
    private int isVideo;
    /**
     * Call session id; matched against CallAttachment.callId and the sessionNo remote extension so
     * that signals from another call are ignored.
     */
    private String callId;
    private String channelKey;
    private String channelName;
    private String sessionToken;


    /**
     * Taken from ChannelKeyBean when the call starts or its key is refreshed.
     */
    private long maxSeconds;
    /**
     * True on the callee side, read from the isInCall extra; it selects the ring type, the visible
     * buttons, the initCall argument order and the popup and screenshot config.
     */
    private boolean inCall;
    private String targetId;
    /**
     * Set by onCallStarted; it keeps presenter.startCall from being called again on a later
     * peer-join event and changes how onRtcError reports errors.
     */
    private boolean peerJoined;
    private ClearScreenHelper swipeHelper;

    private double pricePerMinute;
    private RtcEngine rtcEngine;
    public CallHandler callHandler;
    /**
     * Last value pushed by the presenter through updateCallTime; zero means the call has not
     * started, and several checks compare it with small thresholds.
     */
    private int callDuration;
    /**
     * Set by a confirmed report or a positive report result, and cleared by a failed one; it
     * blocks a second report.
     */
    private boolean reported;
    private CustomDialog customDialog;
    private Controller guideController;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;

    private SurfaceView remoteView;
    private List<Integer> askCheckTimes;
    private String askPopupImageUrl;
    private int askPopupTime;
    /**
     * Set by the first accept that gets past the camera check, so repeated taps or auto-accept
     * retries do not start a second join.
     */
    private boolean joinStarted;
    private String nickName;
    /**
     * Passed to EvaluateActivity; the end-of-call paths set overStatus together with overMessage,
     * the text shown to this side.
     */
    private int overStatus;
    private String overMessage;
    private CustomerHomeBean customerHome;
    /**
     * Interval of the repeating screenshot in milliseconds, converted from seconds in onVideoInit;
     * zero disables the repeating tick.
     */
    private int askInterval = 0;
    /**
     * Margins in pixels that the dragged small window must keep from the screen edges, created on
     * the first drag.
     */
    private Rect dragBounds;
    /**
     * Distance from the finger to the window's top-left corner at ACTION_DOWN, so the window keeps
     * the same grip while it follows the finger.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    private int touchDownX;
    private int touchDownY;
    private VideoStatusDao videoStatusDao;
    private VideoStatus videoStatus;
    /**
     * Counts accept attempts made while the camera was not ready; after the fourth, the call is
     * abandoned.
     */
    private int askRetryCount;
    private LiveTipsDialog liveTipsDialog;
    private ChannelKeyBean channelKeyBean;
    /**
     * askIntervalAfterThreshold and askDurationThreshold are in milliseconds; once the threshold
     * time is reached, screenshots switch to the after-threshold interval.
     */
    private int askIntervalAfterThreshold;
    private int askDurationThreshold;
    /**
     * Counts failed reply-status checks; onReplyStatus resends the call message while this stays
     * below 5.
     */
    private int callRetryCount;
    /**
     * Makes sure joinChannel runs at most once, whether the join comes from the accept button or
     * from an incoming CallAttachment signal.
     */
    private boolean needJoinChannel = true;

    private TeenProtectDialog teenProtectDialog;

    /**
     * leaveRequested makes leaveCall start leaving only once; channelLeft makes sure
     * rtcEngine.leaveChannel runs only once across leaveCall and the peer-left path.
     */
    private boolean leaveRequested;
    private boolean channelLeft;
    /**
     * Seconds of ringing, counted by MSG_RING_TICK.
     */
    public int ringTime = 0;

    /**
     * Set before cameraManager.switchCamera so that the camera-closed callback caused by the
     * switch does not tear down capture.
     */
    private boolean switchingCamera;
    /**
     * Facing tracked locally so the renderer gets the right orientation; each tap on the switch
     * button flips it.
     */
    private int cameraFacing = CameraInfo.CAMERA_FACING_FRONT;

    private FURenderer renderer;
    /**
     * Handles every incoming IM batch, keeping only messages whose session is the peer;
     * CallAttachment payloads are call-control signals, and LiveAttachment payloads are
     * end-of-call notices, chat text or gifts.
     */
    private Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            // Posted for every batch, including batches from other sessions, so unread counts
            // elsewhere can refresh.
            RxBus.getInstance().post(new IMRefreshCnt());
            for (IMMessage message : imMessages) {
                // targetId is read from the Intent before registerObservers(true) runs at the end
                // of initWidget.
                if (targetId.equals(message.getSessionId())) {
                    MsgAttachment msgAttachment = message.getAttachment();
                    if (msgAttachment != null) {
                        if (msgAttachment instanceof CallAttachment) {
                            DebugLogger.debug("IM ", msgAttachment + "");
                            CallAttachment bean = (CallAttachment) msgAttachment;
                            // Each isInvite value picks one action: values 1 and 2 end the call
                            // with a toast; value 3 may join the channel and stops ring ticks;
                            // value 4 leaves; value 5 shows the carried text in a dialog.
                            if (1 == bean.isInvite) {
                                if (bean.isBusy == 3) {
                                    ToastUtils.showToast(activity, "通话断开!.");
                                } else {
                                    ToastUtils.showToast(activity, "对方取消通话.");
                                }
                                finishCall();
                            } else if (2 == bean.isInvite) {
                                if (bean.isBusy == 1) {
                                    ToastUtils.showToast(activity, "对方正忙...");
                                    // Only the busy case of the second signal reports the call
                                    // state before finishing.
                                    presenter.reportCallState(false);
                                    finishCall();
                                } else {
                                    ToastUtils.showToast(activity, "对方拒绝...");
                                    finishCall();
                                }

                            } else if (3 == bean.isInvite) {
                                ToastUtils.showToast(activity, "正在连接...");
                                // A join from this signal only happens for the same callId and
                                // only if the accept path has not already joined; it passes uid 0,
                                // whereas the accept path passes the parsed customer id.
                                if (callId.equals(bean.callId)) {
                                    if (needJoinChannel) {
                                        needJoinChannel = false;
                                        rtcEngine.joinChannel(channelKey, channelName, "", 0);
                                    }
                                }
                                // Ring ticks stop on this signal whatever its callId, so the 60 s
                                // ring timeout no longer applies.
                                callHandler.removeMessages(MSG_RING_TICK);
                                LogUtils.logInfo("  CallMessage   removeMessages(EVENT_START_RING);");
                            } else if (4 == bean.isInvite) {
                                leaveCall();
                            } else if (5 == bean.isInvite) {
                                DialogUtils.showDialog(activity, bean.sessionToken, getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                            // Handled control messages are deleted from local chat history after
                            // processing.
                            NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                        } else if (msgAttachment instanceof LiveAttachment) {
                            LiveAttachment bean = (LiveAttachment) msgAttachment;
                            // Type "3" is the end-of-call notice from sendOverMessage; it ends the
                            // call only when its sessionNo matches this callId and this side is
                            // not already leaving.
                            if ("3".equals(bean.msgType)) {
                                Map<String, Object> remoteExtension = message.getRemoteExtension();
                                if (remoteExtension != null) {
                                    if (leaveRequested) {
                                        return;
                                    }
                                    // A missing sessionNo turns into the string "null" here and so
                                    // never matches callId.
                                    String sessionNo = String.valueOf(remoteExtension.get("sessionNo"));
                                    if (callId.equals(sessionNo)) {
                                        overStatus = 3;
                                        overMessage = bean.msgText;
                                        leaveCall();
                                    }
                                }
                                return;
                            }
                            // Chat and gift messages become list entries; toMessageBean returns
                            // null for other types, which are then only deleted from history.
                            MsgLiveBean toMsgBean = toMessageBean(message);
                            if (toMsgBean != null) {
                                if (messages != null) {
                                    messages.add(toMsgBean);
                                    if (chatAdapter != null) {
                                        chatAdapter.notifyDataSetChanged();
                                        mRcvIm.scrollToPosition(messages.size() - 1);
                                    }
                                }
                            }
                            NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                        }
                    }
                }
            }
        }
    };

    /**
     * Null-checks callHandler so callers can schedule messages before initWidget creates it or
     * after teardown.
     */
    private void sendDelayedMessage(int what, long delayMillis) {
        if (callHandler != null) {
            callHandler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    /**
     * Snapshot of system memory; showGift reads its lowMemory flag to skip gift animations.
     */
    private ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /**
     * Incoming-call alert chosen by NotificationHelper's ring mode: one mode vibrates, mode 0
     * stays silent, and every other mode loops the ringtone; stopRing undoes both.
     */
    @SuppressLint("MissingPermission")
    private void startRing() {
        int ringMode = NotificationHelper.getRingMode(this);
        if (ringMode == 1) {
            vibrator = (Vibrator) activity.getSystemService(VIBRATOR_SERVICE);
            long[] pattern = {500, 1000}; // OFF/ON/OFF/ON...
            // Repeat index 0 restarts the 500 ms off, 1000 ms on pattern forever, so only
            // vibrator.cancel in stopRing ends it.
            vibrator.vibrate(pattern, 0);
        } else if (ringMode != 0) {

            mediaPlayer = MediaPlayer.create(CallLiveActivity.this, R.raw.voice_inring);
            // Start failures are only logged, so a call can go on without a ringtone.
            try {
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Does nothing if capture is already running or the camera manager is not set up yet; onStart
     * can therefore call it before onRtcEngineReady.
     */
    private void startCapture() {
        if (captureStarted) {
            return;
        }
        if (cameraManager != null) {
            captureStarted = true;
            cameraManager.startCapture();
            // The renderer's surface is created on the renderer's own queue, paired with
            // onSurfaceDestroyed in the camera-closed callback.
            renderer.queueEvent(new Runnable() {
                @Override
                public void run() {
                    renderer.onSurfaceCreated();
                }
            });
        }
    }

    /**
     * Order matters: initCameraManager creates the renderer that startCapture uses, the engine
     * must take the custom video source before setupRtcEngine starts the preview, and
     * setupRtcEngine finally starts capture.
     */
    private void initVideoSource() {
        initCameraManager();
        MsApplication.getInstance().getRtcEngine().setVideoSource(new CustomVideoSource());
        setupRtcEngine();
    }

    /**
     * cameraReady drops to false here and comes back only with the first captured frame, which is
     * what the accept button waits for.
     */
    private void initCameraManager() {
        cameraReady = false;
        cameraManager = MsApplication.getInstance().getCameraManager();
        cameraManager.setCameraStateListener(new VideoCapture.VideoCaptureStateListener() {
            @Override
            public void onCameraCaptureError(int error, String msg) {
                Log.i(TAG, "onCameraCaptureError: error:" + error + " " + msg);
                if (cameraManager != null) {
                    cameraManager.stopCapture();
                }
            }

            @Override
            public void onCameraClosed() {
                LogUtils.logInfo(captureStarted + "=====onCameraClosed====" + switchingCamera);
                // This close came from switchCamera, so the flag is consumed and capture keeps
                // running with the new facing.
                if (switchingCamera) {
                    switchingCamera = false;
                    return;
                }
                if (captureStarted) {
                    // Blocks this thread until the renderer's queued onSurfaceDestroyed has run,
                    // so capture stops only after the renderer surface is released.
                    final CountDownLatch countDdownLatch = new CountDownLatch(1);
                    renderer.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            renderer.onSurfaceDestroyed();
                            countDdownLatch.countDown();
                        }
                    });
                    try {
                        countDdownLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (cameraManager != null) {
                        cameraManager.stopCapture();
                    }
                    captureStarted = false;
                }
                Log.i(TAG, "onCameraClosed:");
            }

            @Override
            public void onFirstCapturedFrame(int width, int height) {
                Log.i(TAG, "onFirstCapturedFrame: " + width + "x" + height);
                // Only the first frame after initCameraManager reapplies the camera orientation
                // and the saved makeup settings on the UI thread; later frames just keep
                // cameraReady true.
                if (!cameraReady) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            renderer.onCameraChanged(cameraFacing, CameraUtils.getCameraOrientation(cameraFacing));
                            if (mFaceunityControl != null && mFaceunityControl.beautyControlView != null) {
                                mFaceunityControl.setMakeUpParams(mFaceunityControl.beautyControlView.mCurrentMakeUpPos, mFaceunityControl.beautyControlView.mCurrentMakeUpLevel);
                            }
                        }
                    });
                }
                cameraReady = true;
            }

        });
        // The shared camera manager's preprocessor must be a BeautyPreprocessor for this cast; its
        // renderer also drives the beauty control panel.
        renderer = ((BeautyPreprocessor) cameraManager.getPreprocessor()).getRenderer();
        mFaceunityControl.setModuleManager(renderer);

        cameraManager.setPictureSize(1280, 720);
        cameraManager.setFrameRate(10);
        cameraManager.setFacing(0);
        cameraManager.setLocalPreviewMirror(0);
        // Local preview is drawn into mLocalVideoView, which the layout code later moves between
        // the large and small containers.
        cameraManager.setLocalPreview(mLocalVideoView);
        // Registers this activity for engine callbacks; finishCall unregisters it.
        MsApplication.getInstance().registerListener(this);
    }

    /**
     * Starts the call screen; inCall is stored under "isInCall", and initWidget reads back the
     * same keys.
     */
    public static void start(Context context, String targetId, String channelKey, String channelName,
                             String callId, String sessionToken, int isVideo, boolean inCall) {
        Intent intent = new Intent(context, CallLiveActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("isVideo", isVideo);
        intent.putExtra("callId", callId);
        intent.putExtra("channelKey", channelKey);
        intent.putExtra("channelName", channelName);
        intent.putExtra("sessionToken", sessionToken);
        intent.putExtra("isInCall", inCall);
        context.startActivity(intent);
    }

    private void setupRtcEngine() {
        rtcEngine = MsApplication.getInstance().getRtcEngine();
        // Device model is uppercased with spaces removed before the check; for example "Mi 9"
        // becomes "MI9", which contains both "MI" and "9", and "Mi Mix 3" becomes "MIMIX3", which
        // contains "MIX".
        String model = "" + DeviceUtils.getModel(activity).toUpperCase().replace(" ", "");
        boolean disconnect = (model.contains("MI") && model.contains("9")) || model.contains("MIX");
        if (disconnect) {
            // turn off OpenSL ES audio on these Xiaomi models
            rtcEngine.setParameters("{\"che.audio.opensl\": false}");
        }
        // Encoder is fixed at 840x480, 10 fps, portrait, in line with the 10 fps camera frame rate
        // set in initCameraManager.
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_840x480,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10,
                0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        // Broadcaster role lets this side publish its stream as well as receive the peer's.
        rtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
        rtcEngine.startPreview();

        // The caller publishes muted video until it turns video on; the callee's video is unmuted
        // from the start.
        if (!inCall) {
            rtcEngine.muteLocalVideoStream(videoMuted);
        } else {
            videoMuted = false;
        }

        if (!captureStarted) {
            startCapture();
        }
    }

    /**
     * reported is set before the result arrives; a failed result posted as GreenWebBean type -100
     * clears it again.
     */
    private void onReportConfirmed(DialogInterface dialog, int which) {
        reported = true;
        presenter.captureRemoteView(mRlInfoRoot);
        dialog.dismiss();
    }

    /**
     * The peer gets the target-over text while this side keeps the self-over text for the
     * evaluation screen; the hang-up is also recorded with the current callDuration.
     */
    private void onHangUpConfirmed(DialogInterface dialog, int which) {
        overStatus = 3;
        sendOverMessage(getString(R.string.tx_target_over_video));
        overMessage = getString(R.string.tx_self_over_video);
        leaveCall();
        videoStatus.overInfo = "自己挂断视频";
        videoStatus.overTime = callDuration;
        videoStatusDao.insertOrReplace(videoStatus);
        dialog.dismiss();
    }

    /**
     * Caller-side looping tone; stopRing releases it when the peer joins or the call ends.
     */
    private void startOutgoingRing() {
        mediaPlayer = MediaPlayer.create(CallLiveActivity.this, R.raw.voice_outgoing);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }

    /**
     * Tears everything down once: timers, ring, IM observer, capture, engine listener and pending
     * handler messages, then closes the activity.
     */
    private void finishCall() {
        if (finishing) {
            return;
        }
        finishing = true;

        presenter.disposeTimer();
        presenter.releaseVideo();
        // Clears the value initView published from callId.
        MsApplication.appSuffix = "";
        stopRing();
        registerObservers(false);

        // Capture is stopped only if it was running, and the current filter and makeup choices are
        // saved under "beauty_config", which initView loads for the next call.
        if (captureStarted) {
            cameraManager.stopCapture();
            MsApplication.getInstance().getRtcEngine().stopPreview();
            BeautyParams params = BeautyParameterModel.getLocalParams();
            if (mFaceunityControl != null && mFaceunityControl.beautyControlView != null) {
                params.setFilter(mFaceunityControl.beautyControlView.mFilterPositionSelect,
                        mFaceunityControl.beautyControlView.getCurrentFilterLevel(),
                        mFaceunityControl.getSelMakeUpPos(),
                        mFaceunityControl.getMakeLevel());
                MsApplication.getSpHelper().putString("beauty_config", new Gson().toJson(params));
            }
        }
        if (giftDialog != null) {
            giftDialog.dismiss();
        }
        MsApplication.getInstance().unregisterListener(this);

        if (callHandler != null) {
            // Removes every pending timeout, ring tick and screenshot message so none fires after
            // teardown.
            callHandler.removeCallbacksAndMessages(null);
        }

        RxBus.getInstance().post(new CallIncomeEvent());
        MessageManger.clearAll();
        // If the camera never delivered a frame, a VideoInitEvent is posted; otherwise the app
        // re-initializes its RTC engine.
        if (!cameraReady) {
            RxBus.getInstance().post(new VideoInitEvent());
        } else {
            MsApplication.getInstance().initRtcEngine(true);
        }
        finish();
    }

    /**
     * Sends a type "3" custom message tagged with this callId; the receiving side's observer ends
     * its call only when sessionNo matches its own callId.
     */
    public void sendOverMessage(String message) {
        Map<String, Object> remoteExtension = new HashMap<>();
        remoteExtension.put("sessionNo", callId);
        presenter.sendCustomMessage(targetId, "3", message, remoteExtension);
    }

    /**
     * Creates a renderer view for the remote uid in hidden render mode and puts it in the large
     * container; clearing both z-order flags keeps it below the overlay controls.
     */
    private void setupRemoteView(Integer uid) {
        remoteView = RtcEngine.CreateRendererView(getApplicationContext());
        rtcEngine.setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        mFlLagerContainer.addView(remoteView);
        remoteView.setZOrderOnTop(false);
        remoteView.setZOrderMediaOverlay(false);
        sendDelayedMessage(MSG_SHOW_REMOTE_VIEW, 1500);
    }

    private void showGift(final GiftBean bean, boolean isSend) {
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo();
        // Gift animations are skipped when the system reports low memory; the chat entry is still
        // added by the caller of this method.
        if (memoryInfo.lowMemory) {
            return;
        }
        final GiftSendModel model = new GiftSendModel(1);
        if (bean.giftId.equals(MsApplication.guardId)) {
            model.setNickname(getString(isSend ? R.string.tx_guard_ta : R.string.tx_xx_guard_you));
        } else {
            model.setNickname(isSend ? getString(R.string.tx_me_send) : getString(R.string.tx_rec_) + nickName);
        }
        model.setGiftUrl(ImageUrlHelper.nonNullUrl(bean.getGiftUrl()));
        model.setSig(bean.getGiftName());
        // A received gift shows the peer's avatar, which needs customerHome from showCustomerHome.
        model.setUserAvatarRes(ImageUrlHelper.nonNullUrlOrEmpty(isSend ? MsApplication.customerCenter.headUrl : customerHome.baseInfo.headUrl));
        mGiftView.addGift(model);
    }

    /**
     * The dialog and its listener are built once and reused; with no cached gift list, the
     * presenter loads one and this tap shows nothing.
     */
    private void showGiftDialog() {
        if (giftDialog == null) {
            giftDialog = new GiftDialog();
            giftActionListener = new GiftDialog.GiftActionListener() {
                @Override
                public void onSend(GiftBean bean, String message, AlertDialog alertDialog) {
                    // On the callee side sending a gift needs an extra confirmation; cancelling it
                    // closes both dialogs.
                    if (inCall) {
                        DialogUtils.showConfirmDialog(activity, getString(R.string.tx_female_gift_to_male),
                                getString(R.string.ok),
                                (dialog, which) -> {
                                    sendGiftAndClose(bean, alertDialog, dialog, which);
                                },
                                getString(R.string.cancel),
                                (dialog, which) -> {
                                    alertDialog.dismiss();
                                    dialog.dismiss();
                                });
                    } else {
                        presenter.sendGift(targetId, bean);
                        alertDialog.dismiss();
                    }
                }

                private void sendGiftAndClose(GiftBean bean, AlertDialog alertDialog, DialogInterface dialog, int which) {
                    presenter.sendGift(targetId, bean);
                    alertDialog.dismiss();
                    dialog.dismiss();
                }

                @Override
                public void onPay() {
                    DeviceUtils.openRecharge(activity);
                }
            };
        }
        List<GiftBean> giftList = DbManager.getInstance().getGiftList();
        if (giftList != null && giftList.size() > 0) {
            giftDialog.show(activity, giftList, giftActionListener);
        } else {
            presenter.loadGiftList();
        }
    }

    /**
     * Typed text goes to presenter.checkAndSendTape; the result comes back through
     * onChatMessageChecked, which sends and lists it.
     */
    private void showChatInput() {
        if (chatInputDialog == null) {
            chatInputDialog = new ChatInputDialog();
            chatInputDialog.setListener(new ChatInputDialog.ChatInputListener() {
                @Override
                public void onSend(String message) {
                    presenter.checkAndSendTape(targetId, message);
                }
            });
        }
        chatInputDialog.show(activity);
    }

    /**
     * The tips dialog is created on first use with askPopupImageUrl and reshown after that.
     */
    private void showTipsDialog() {
        if (liveTipsDialog != null) {
            liveTipsDialog.show();
        } else {
            liveTipsDialog = DialogUtils.showLiveTips(activity, askPopupImageUrl);
        }
    }

    /**
     * Releases the ringtone player and cancels vibration, nulling both so repeated calls do
     * nothing.
     */
    @SuppressLint("MissingPermission")
    public void stopRing() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /**
     * Builds the chat list, the Rx event subscriptions, the call record and the startup dialogs;
     * initWidget runs it after the extras are read.
     */
    private void initView() {
        swipeHelper = new ClearScreenHelper(this, mLlRootSwipeContainer);
        messages = new ArrayList<>();
        // Fixed system tip kept at index 0 of the chat list.
        messages.add(new MsgLiveBean("0", getString(R.string.tx_im_system_msg), getString(R.string.tx_chat_live_tips)));

        chatAdapter = new ChatIMAdapter(messages);
        mRcvIm.setLayoutManager(new LinearLayoutManager(activity));
        mRcvIm.setAdapter(chatAdapter);
        MsApplication.appSuffix = callId;
        if (inCall) {
            mTvShowInfo.setText(getString(R.string.tx_who_video_income));
        } else {
            mTvShowInfo.setText(R.string.tx_now_calling);
        }

        // Restores the beauty settings saved by finishCall; malformed JSON is logged and ignored.
        String beautyConfig = MsApplication.getSpHelper().getString("beauty_config", "");
        if (!TextUtils.isEmpty(beautyConfig)) {
            try {
                BeautyParams beautyParams = new Gson().fromJson(beautyConfig, BeautyParams.class);
                if (beautyParams != null) {
                    mFaceunityControl.beautyControlView.setLocalParam(beautyParams);
                }
            } catch (JsonSyntaxException exception) {
                exception.printStackTrace();
            }
        }
        // Each subscription is registered with addDisposable; a recharge refreshes the session.
        addDisposable(RxBus.getInstance().toObservable(RechargeSuccess.class)
                .compose(RxSchedulers.getTransformer())
                .subscribeWith(new ApiObserver<RechargeSuccess>() {
                    @Override
                    public void onNext(RechargeSuccess refreshCnt) {
                        presenter.updateSession();
                    }
                }));
        addDisposable(RxBus.getInstance().toObservable(CallStatusEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<CallStatusEvent>() {
                    @Override
                    public void onNext(CallStatusEvent bean) {
                        // An external CallStatusEvent closes the call only when shouldClose is
                        // set.
                        if (bean.shouldClose) {
                            finishCall();
                        }
                    }
                }));
        addDisposable(RxBus.getInstance().toObservable(DismissHomeBindDialog.class)
                .compose(RxSchedulers.getTransformer())
                .subscribeWith(new ApiObserver<DismissHomeBindDialog>() {
                    @Override
                    public void onNext(DismissHomeBindDialog event) {
                        if (customDialog != null && customDialog.isShowing()) {
                            customDialog.cancel();
                            MsApplication.isAgreed = false;
                        }
                    }
                }));
        addDisposable(RxBus.getInstance().toObservable(GreenWebBean.class)
                .compose(RxSchedulers.getTransformer())
                .subscribeWith(new ApiObserver<GreenWebBean>() {
                    @Override
                    public void onNext(GreenWebBean bean) {
                        // GreenWebBean.type picks the action: 2 sends a control signal and leaves
                        // with the given message, 1 appends a system tip and signals the peer, and
                        // 100 or -100 report the outcome of a report.
                        if (bean.type == 2) {
                            overMessage = bean.message;
                            overStatus = bean.type;
                            presenter.sendCallMessage(targetId, isVideo, 4, 0);
                            leaveCall();
                        } else if (bean.type == 1) {
                            if (!TextUtils.isEmpty(bean.message)) {
                                messages.add(new MsgLiveBean("0", getString(R.string.tx_im_system_msg), bean.message));
                                presenter.setCustomTip(bean.message);
                                presenter.sendCallMessage(targetId, isVideo, 5, 0);
                                chatAdapter.notifyDataSetChanged();
                                mRcvIm.scrollToPosition(messages.size() - 1);
                            }
                        } else if (bean.type == 100) {
                            reported = true;
                            ToastUtils.showToast(activity, getString(R.string.tx_report_success));
                        } else if (bean.type == -100) {
                            ToastUtils.showToast(activity, bean.message);
                            reported = false;
                        }
                    }
                }));

        // A VideoStatus row is inserted at start and updated on hang-up, RTC errors and the peer
        // leaving, each time with insertOrReplace.
        videoStatusDao = DbManager.getInstance().getVideoStatusDao();
        videoStatus = new VideoStatus();
        videoStatus.callId = callId;
        videoStatus.customerId = MsApplication.customerId;
        videoStatus.opCustomerId = targetId;
        videoStatus.channelKey = channelKey;
        videoStatus.channelName = channelName;
        videoStatus.startTime = new Date().getTime();
        presenter.setVideoStatus(videoStatus);
        videoStatusDao.insertOrReplace(videoStatus);

        // App state 2 shows the teen-protection dialog, creating it once and reshowing it if
        // hidden; any other state cancels and drops it.
        if (2 == MsApplication.appState) {
            if (null == teenProtectDialog) {
                teenProtectDialog = DialogUtils.showTeenProtectDialog(activity, true);
            } else if (!teenProtectDialog.isShowing()) {
                teenProtectDialog.show();
            }

        } else {
            if (null != teenProtectDialog) {
                teenProtectDialog.cancel();
                teenProtectDialog = null;
            }
        }
        // The phone-binding prompt appears only when MsApplication.isAgreed is set; an unverified
        // phone gets a bind dialog, and a verified one gets a choice between changing and
        // confirming the binding.
        if (MsApplication.isAgreed) {
            HomePhoneBindBean bean = MsApplication.homePhoneBind;
            if (bean != null) {
                if (!bean.verifiedPhone) {
                    DialogUtils.showBindPhoneDialog(activity,
                            bean.phoneBindingMode == 1,
                            bean.popupText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    MsApplication.isAgreed = false;
                                }
                            });
                } else {
                    customDialog = DialogUtils.showBindChoiceDialog(activity,
                            bean.popupText, "更换绑定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(activity, HomeBindPhoneActivity.class);
                                    startActivity(intent);
                                }
                            }, "立即绑定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(activity, HomeBindPhoneActivity.class);
                                    intent.putExtra("phone", MsApplication.homePhoneBind.checkPhone);
                                    startActivity(intent);
                                }
                            }, MsApplication.homePhoneBind.phoneBindingMode == 1);
                }
            }
        }
        // Gift view set to 2 slots.
        mGiftView.setViewCount(2);
        mGiftView.init();
        // Remote screenshots are switched off until a scheduled screenshot message turns them on;
        // the presenter's screenshot listener is started with this call's ids.
        MsNativeUtils.getInstance().screenShotRemote(false);
        presenter.startScreenShotListener(activity, targetId, callId, sessionToken);
    }

    /**
     * The same observer instance is used for registering and unregistering, so finishCall removes
     * exactly what initWidget added.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(messageObserver, register);
    }

    /**
     * A denied permission goes through the refuse button's click path, which signals the peer,
     * reports the state and finishes; performClick works even when the button is hidden.
     */
    @Override
    public void onPermissionDenied(String msg) {
        RxBus.getInstance().post(new PermissionEvent());
        mIvCallRefuse.performClick();
    }

    /**
     * The uid travels as a String; the peer-left handler does not read it.
     */
    @Override
    public void onUserOffline(int uid, int reason) {
        Message message = Message.obtain();
        message.what = MSG_PEER_LEFT;
        message.obj = "" + uid;
        callHandler.sendMessage(message);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        Message message = Message.obtain();
        message.what = MSG_PEER_JOINED;
        // The uid travels boxed as an Integer, and MSG_PEER_JOINED casts it back to attach the
        // remote view.
        message.obj = uid;
        callHandler.sendMessage(message);
    }

    @Override
    public void showErrorDialog(int code, String msg) {
        // The one code checked here gets a dialog with a recharge button; any other code gets a
        // plain dialog.
        if (code == 5001) {
            DialogUtils.showConfirmDialog(activity, msg,
                    activity.getString(R.string.txt_to_pay),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DeviceUtils.openRecharge(activity);
                            dialog.dismiss();
                        }
                    },
                    activity.getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            DialogUtils.showDialog(activity, msg, activity.getText(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onFocusSuccess() {
        mTvFocus.setVisibility(View.GONE);
        mTvFocusSuccess.setVisibility(View.VISIBLE);
        // The success label hides itself 3 s later through a subscription the presenter keeps.
        presenter.addSubscription(Flowable.just(1).delay(3, TimeUnit.SECONDS)
                .compose(RxSchedulers.getTransformer())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        mTvFocusSuccess.setVisibility(View.GONE);
                    }
                }));
    }

    @Override
    public void showRechargeTip() {
        // Only the caller sees the recharge prompt.
        if (!inCall) {
            DialogUtils.showConfirmDialog(activity,
                    getString(R.string.tx_to_recharge_1_min),
                    getString(R.string.txt_to_pay),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DeviceUtils.openRecharge(activity);
                            dialog.dismiss();
                        }
                    },
                    getString(R.string.tx_yes_i_know),
                    (dialog, which) -> {
                        dialog.dismiss();
                    });
        }
    }

    /**
     * Converts the server's second values to milliseconds, for example uploadAskInterval 30
     * becomes 30000, using ask* fields on the caller side and answer* fields on the callee side;
     * timers start here only if the call is already running, otherwise onCallStarted schedules
     * them from the stored values.
     */
    @Override
    public void onVideoInit(VideoInitBean beanPay) {
        if (!inCall) {
            this.askCheckTimes = beanPay.askCheckTimes;
            int askInterval = beanPay.uploadAskInterval;
            askDurationThreshold = beanPay.askCallDurationThreshold * 1000;
            askIntervalAfterThreshold = beanPay.askCheckIntervalAfterCallDurationThreshold * 1000;
            this.askInterval = askInterval * 1000;
            if (callDuration > 0) {
                if (askInterval != 0) {
                    sendDelayedMessage(MSG_ASK_CHECK, this.askInterval);
                }
                if (askCheckTimes != null && askCheckTimes.size() > 0) {
                    for (Integer time : askCheckTimes) {
                        // Each configured time schedules one single screenshot; for example [5,
                        // 20] fires at 5000 ms and 20000 ms.
                        sendDelayedMessage(MSG_FIRST_SCREEN_SHOT, time * 1000);
                    }
                }
                // The after-threshold phase starts only when both values are positive.
                if (askDurationThreshold > 0 && askIntervalAfterThreshold > 0) {
                    sendDelayedMessage(MSG_SCREEN_SHOT_REMOVE, askDurationThreshold);
                }
            }
            // popup
            askPopupTime = beanPay.videoStartAskPopUpTime;
            askPopupImageUrl = beanPay.videoStartAskPopUpImageUrl;
            // The tips popup needs both a non-zero delay and an image URL.
            if (callDuration != 0) {
                if (askPopupTime != 0 && !TextUtils.isEmpty(askPopupImageUrl)) {
                    sendDelayedMessage(MSG_ASK_POPUP, askPopupTime * 1000);
                }
            }
        } else {
            this.askCheckTimes = beanPay.answerCheckTimes;
            int answerInterval = beanPay.uploadAnswerInterval;
            askDurationThreshold = beanPay.answerCallDurationThreshold * 1000;
            askIntervalAfterThreshold = beanPay.answerCheckIntervalAfterCallDurationThreshold * 1000;
            this.askInterval = answerInterval * 1000;
            if (callDuration > 0) {
                if (answerInterval != 0) {
                    sendDelayedMessage(MSG_ASK_CHECK, this.askInterval);
                }
                if (askCheckTimes != null && askCheckTimes.size() > 0) {
                    for (Integer time : askCheckTimes) {
                        sendDelayedMessage(MSG_FIRST_SCREEN_SHOT, time * 1000);
                    }
                }
                if (askDurationThreshold > 0 && askIntervalAfterThreshold > 0) {
                    sendDelayedMessage(MSG_SCREEN_SHOT_REMOVE, askDurationThreshold);
                }
            }
            askPopupTime = beanPay.videoStartAnswerPopUpTime;
            askPopupImageUrl = beanPay.videoStartAnswerPopUpImageUrl;
            if (callDuration != 0) {
                if (askPopupTime != 0 && !TextUtils.isEmpty(askPopupImageUrl)) {
                    sendDelayedMessage(MSG_ASK_POPUP, askPopupTime * 1000);
                }
            }
        }

    }

    /**
     * Marks the peer as joined, stores the channel limits and starts the screenshot and popup
     * timers from the values set in onVideoInit.
     */
    @Override
    public void onCallStarted(ChannelKeyBean channelKeyBean) {
        this.peerJoined = true;
        this.channelKeyBean = channelKeyBean;
        this.maxSeconds = channelKeyBean.maxSeconds;
        if (callHandler == null) {
            // Ends the process when there is no handler to run the call's timers on.
            Process.killProcess(Process.myPid());
        }
        if (askInterval != 0) {
            sendDelayedMessage(MSG_ASK_CHECK, askInterval);
        }
        if (askCheckTimes != null && askCheckTimes.size() > 0) {
            for (Integer time : askCheckTimes) {
                sendDelayedMessage(MSG_FIRST_SCREEN_SHOT, time * 1000);
            }
        }

        if (askPopupTime != 0 && !TextUtils.isEmpty(askPopupImageUrl)) {
            sendDelayedMessage(MSG_ASK_POPUP, askPopupTime * 1000);
        }
        if (askDurationThreshold > 0 && askIntervalAfterThreshold > 0) {
            sendDelayedMessage(MSG_SCREEN_SHOT_REMOVE, askDurationThreshold);
        }
        // Swipe-to-clear and dragging of the small window are turned on only once the call is
        // live.
        swipeHelper.bind(mRlHeadContainer, mRlBtContainer, mFlRcvContainer);
        mFlSmallContainer.setOnTouchListener(dragListener);
    }

    @Override
    public void showCustomerHome(CustomerHomeBean customerHomeBean, String userId) {
        // Without the peer's profile the call cannot go on and is closed.
        if (customerHomeBean == null) {
            finishCall();
            return;
        }
        customerHome = customerHomeBean;
        this.nickName = customerHomeBean.baseInfo.nickName;
        // An empty nickname falls back to the user id.
        if (TextUtils.isEmpty(nickName)) {
            nickName = userId;
        }
        mTvName.setText(nickName);
        mTvNickName.setText(nickName);
        String charges = customerHomeBean.baseInfo.videoCollectFees;
        if (!inCall) {
            mTvCallFee.setText(String.format(getString(R.string.tx_pay_min), charges));
        }
        ImageLoader.load(activity, ImageUrlHelper.nonNullUrlOrEmpty(customerHomeBean.baseInfo.headUrl), R.drawable.ic_ms_welcom_bg, mIvBg);
        ImageLoader.loadCircle(activity, ImageUrlHelper.url480Thumb(customerHomeBean.baseInfo.headUrl),
                "1".equals(customerHomeBean.baseInfo.sexType) ? R.drawable.ic_boy : R.drawable.ic_girl
                , mIvHead);
        ImageLoader.loadCircle(activity, ImageUrlHelper.url480Thumb(customerHomeBean.baseInfo.headUrl),
                "1".equals(customerHomeBean.baseInfo.sexType) ? R.drawable.ic_boy : R.drawable.ic_girl
                , mIvUserHeader);
        if (!inCall) {
            try {
                // An unparsable fee leaves pricePerMinute at 0, which EvaluateActivity then
                // receives.
                pricePerMinute = Double.parseDouble(charges);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //focus
        mTvFocus.setVisibility(customerHome.relation == 1 || customerHome.relation == 4 ? View.GONE : View.VISIBLE);
    }

    /**
     * Channel-left callback; CallHandler then picks between the evaluation screen and a plain
     * finish.
     */
    @Override
    public void onLeaveChannel() {
        Message message = Message.obtain();
        message.what = MSG_LEAVE_CHANNEL;
        callHandler.sendMessage(message);
    }

    @Override
    public void updateCallTime(int callDuration, String callTime, int status) {
        // callDuration gates the small-window swap, the end-of-call branches and the timer setup
        // in onVideoInit.
        this.callDuration = callDuration;
        if (mTvCallTime != null) {
            mTvCallTime.setText(callTime);
        }
    }

    @Override
    public void onChannelKeyRefreshed(ChannelKeyBean channelKeyBean) {
        this.channelKeyBean = channelKeyBean;
        this.maxSeconds = channelKeyBean.maxSeconds;
    }

    /**
     * Records this side's end message and notifies the peer, but does not leave the channel;
     * callers follow it with leaveCall.
     */
    @Override
    public void overCall(String overMessage, String peerMessage) {
        this.overMessage = overMessage;
        overStatus = 3;
        sendOverMessage(peerMessage);
    }

    /**
     * Engine readiness is what starts camera and engine setup for this screen.
     */
    @Override
    public void onRtcEngineReady() {
        initVideoSource();
    }

    @Override
    public void onChatMessageChecked(boolean success, String message, TapeChatBean chatBean) {
        // Approved text is sent as custom type "1" tagged with this callId, plus the signal
        // extension when one is given, and shown locally as the user's own line.
        if (success) {
            HashMap<String, Object> remoteExtension = new HashMap<>();
            remoteExtension.put("sessionNo", callId);
            if (chatBean != null && chatBean.signalExtDto != null) {
                remoteExtension.put("signalExtDto", chatBean.signalExtDto.toJsonExt());
            }
            presenter.sendCustomMessage(targetId, "1", message, remoteExtension);
            messages.add(new MsgLiveBean("1", getString(R.string.tx_im_me), message));
            chatAdapter.notifyDataSetChanged();
            mRcvIm.scrollToPosition(messages.size() - 1);
        } else {
            ToastUtils.showToast(activity, message);
        }

    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        Message message = Message.obtain();
        message.what = MSG_VIDEO_TOGGLE;
        message.obj = uid;
        message.arg1 = muted ? 1 : 0;
        // Muting is handled after 100 ms and unmuting after 1200 ms, so the small window reappears
        // only once remote video has had time to resume.
        callHandler.sendMessageDelayed(message, muted ? 100 : 1200);
    }

    @Override
    public void onReplyStatus(boolean replyStatus) {
        if (replyStatus) {
            ToastUtils.showToast(activity, "正在连接.....");
        } else {
            // The pre-increment allows four resends: counts 1 to 4 resend, and the fifth failure
            // stops.
            if (++callRetryCount < 5) {
                presenter.sendCallMessage(targetId, isVideo, 3, 1);
            }
        }
    }

    @Override
    public void onRtcError(int error) {
        DebugLogger.debug("onError", "ERROR " + error);
        // Before the peer joins, errors only show a toast, except on SDK levels below Lollipop,
        // which always go through the handler.
        if (peerJoined || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Message message = Message.obtain();
            message.what = MSG_ERROR;
            message.obj = error;
            callHandler.sendMessage(message);
        } else {
            ToastUtils.showToast(activity, "CODE: " + error);
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Message message = Message.obtain();
        message.what = MSG_JOINED;
        // The uid travels as a String; MSG_JOINED does not read it.
        message.obj = "" + uid;
        callHandler.sendMessage(message);
    }

    /**
     * Handles the call's engine events and timers on the thread that created it in initWidget;
     * every message is dropped once finishing is set.
     */
    public class CallHandler extends Handler {
        public WeakReference<CallLiveActivity> activityRef;

        public CallHandler(CallLiveActivity fragment) {
            activityRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (finishing) {
                return;
            }
            CallLiveActivity activity = activityRef.get();
            if (activity == null) {
                Process.killProcess(Process.myPid());
                return;
            }
            LogUtils.logInfo("call message " + msg.what);
            switch (msg.what) {
                case MSG_JOIN_TIMEOUT:
                    DebugLogger.debug("http", "handleMessage  " + msg.what);
                    // A join that never produced a running call ends it; once callDuration reaches
                    // 5 the timeout is ignored.
                    if (callDuration < 5) {
                        finishCall();
                    }
                    break;
                case MSG_JOINED:
                    DebugLogger.debug("http", "handleMessage  " + msg.what);
                    // The callee hides its video and audio toggles and sends the joined signal;
                    // the caller stops ring ticks, applies the initial video mute and stops local
                    // capture and preview until video is turned on.
                    if (inCall) {
                        mIvBtVideo.setVisibility(View.GONE);
                        mIvBtAudio.setVisibility(View.GONE);
                        LogUtils.logDebug("call   接收端    加入成功");
                        presenter.sendCallMessage(activity.targetId, activity.isVideo, 3, 1);
                    } else {
                        LogUtils.logDebug("call   请求端    加入成功");
                        if (callHandler != null) {
                            activity.callHandler.removeMessages(MSG_RING_TICK);
                            rtcEngine.muteLocalVideoStream(videoMuted);
                            cameraManager.stopCapture();
                            rtcEngine.stopPreview();
                            mFlSmallContainer.setVisibility(View.GONE);
                            mIvBtVideo.setSelected(videoMuted);
                            mIvBtEffects.setVisibility(View.GONE);
                            mIvBtSwitchCam.setVisibility(View.GONE);
                            LogUtils.logInfo("  201   removeMessages(EVENT_START_RING);");
                        }
                    }
                    break;
                case MSG_ERROR:
                    DebugLogger.debug("http", "handleMessage  " + msg.what);
                    LogUtils.logDebug("call   出错了");
                    int code = (int) msg.obj;
                    String message = " CODE " + code;
                    // Every code except 1017 shows a toast, and every code is stored on the call
                    // record.
                    if (code != 1017) {
                        ToastUtils.showToast(CallLiveActivity.this.activity, message);
                    }
                    videoStatus.agoraCode = message;

                    videoStatusDao.insertOrReplace(videoStatus);
                    // The socket-failure code ends the call with the network message on both
                    // sides.
                    if (code == 111) {
                        // socket failed
                        overCall("网络异常,视频断开", "网络异常,视频断开");
                        leaveCall();
                    }
                    // A return here ends handleMessage; the rest of this case only runs on the
                    // callee side for code 1003.
                    if (!inCall) {
                        return;
                    }
                    if (code != 1003) {
                        return;
                    }
                    RxBus.getInstance().post(new PermissionEvent());
                    callHandler.removeCallbacksAndMessages(null);
                    // A started call shorter than 2 gets a state report, a longer one refreshes
                    // the channel key, and a call the peer never joined gets a report.
                    if (peerJoined) {
                        if (CallLiveActivity.this.callDuration < 2) {
                            presenter.reportCallState(false);
                        } else {
                            presenter.refreshChannelKey();
                        }
                    } else {
                        presenter.reportCallState(false);
                    }
                    presenter.sendCallMessage(activity.targetId, 1, 1, 3);
                    activity.finishCall();
                    break;
                case MSG_PEER_JOINED:
                    // The peer's arrival ends ringing and cancels the 10 s call timeout before the
                    // remote view is attached.
                    stopRing();
                    DebugLogger.debug("http", "handleMessage  " + msg.what);
                    callHandler.removeMessages(MSG_CALL_TIMEOUT);
                    LogUtils.logDebug("call   对方加入  是不是来电" + inCall);
                    activity.setupRemoteView((Integer) (msg.obj));
                    // presenter.startCall runs only while peerJoined is false, and the hang-up
                    // button is hidden on that first join.
                    if (!activity.peerJoined) {
                        mIvCallHandUp.setVisibility(View.GONE);
                        presenter.startCall();
                    }
                    break;
                case MSG_PEER_LEFT:
                    DebugLogger.debug("http", "handleMessage  " + msg.what);
                    String des = "call   对方先离开 --> " + targetId;
                    // If no end message exists yet, the peer left first: the peer is sent the
                    // self-over text and this side keeps the target-over text.
                    if (TextUtils.isEmpty(overMessage)) {
                        overStatus = 3;
                        sendOverMessage(getString(R.string.tx_self_over_video));
                        overMessage = getString(R.string.tx_target_over_video);
                    }
                    LogUtils.logDebug(des);

                    videoStatus.overInfo = des;
                    videoStatusDao.insertOrReplace(videoStatus);
                    // The channel is left only if leaveCall has not already done so; the resulting
                    // channel-left callback finishes the screen.
                    if (!channelLeft) {
                        rtcEngine.leaveChannel();
                        channelLeft = true;
                    }
                    break;
                case MSG_LEAVE_CHANNEL:
                    DebugLogger.debug("http", "handleMessage  " + msg.what);
                    LogUtils.logDebug("call   离开channel成功");
                    // Pending messages are cleared, including the 3 s fallback finish from
                    // leaveCall, because finishCall runs right below.
                    if (callHandler != null) {
                        callHandler.removeCallbacksAndMessages(null);
                    }
                    // Calls that lasted past 1 open the evaluation screen with the price and end
                    // info; shorter ones only report the state.
                    if (callDuration > 1) {
                        presenter.disposeTimer();
                        EvaluateActivity
                                .start(activity, inCall, targetId, callId, sessionToken,
                                        nickName, customerHome == null ? "" : customerHome.baseInfo.headUrl,
                                        overStatus, pricePerMinute, TextUtils.isEmpty(overMessage) ? "" : overMessage);
                    } else {
                        presenter.reportCallState(false);
                    }
                    finishCall();
                    break;
                case MSG_VIDEO_TOGGLE:
                    DebugLogger.debug("http", "handleMessage  " + msg.what);
                    // arg1 0 means the peer unmuted, so the small window is shown again; on mute
                    // the remote view is moved into the small window if needed and the window is
                    // hidden.
                    if (msg.arg1 == 0) {
                        CallLiveActivity.this.mFlSmallContainer.setVisibility(View.VISIBLE);
                    } else {
                        ViewGroup parent = (ViewGroup) remoteView.getParent();
                        if (parent == mFlSmallContainer) {
                            mFlSmallContainer.setVisibility(View.GONE);
                        } else {
                            mFlSmallContainer.removeAllViews();
                            mFlLagerContainer.removeAllViews();
                            mFlSmallContainer.addView(remoteView);
                            mFlLagerContainer.addView(mLocalVideoView);
                            mFlSmallContainer.setVisibility(View.GONE);
                        }
                    }
                    LogUtils.logDebug("call   关闭视频  " + inCall);
                    break;
                case MSG_SHOW_REMOTE_VIEW:
                    mRlCallInfo.setVisibility(View.GONE);
                    mRlInfoRoot.setVisibility(View.VISIBLE);
                    // The callee ends up with local video large and remote video small and hidden;
                    // the caller gets a one-time guide pointing at the video button, shown 3 s
                    // later.
                    if (inCall) {
                        mFlSmallContainer.removeAllViews();
                        mFlLagerContainer.removeAllViews();
                        mFlLagerContainer.addView(mLocalVideoView);
                        mFlSmallContainer.addView(remoteView);
                        mFlSmallContainer.setVisibility(View.GONE);
                    } else {
                        guideController = NewbieGuide.with(CallLiveActivity.this)
                                .setLabel("guiderecord")
                                .setShowCounts(1)
                                .addGuidePage(GuidePage.newInstance()
                                        .addHighLight(mIvBtVideo, HighLight.Shape.CIRCLE)
                                        .setLayoutRes(R.layout.guide_for_open_video))
                                .build();
                        sendDelayedMessage(MSG_SHOW_GUIDE, 3000);
                    }
                    break;
                case MSG_CALL_TIMEOUT:
                    DebugLogger.debug("http", "handleMessage  " + msg.what);
                    // The callee gives up and tells the peer; the caller goes through the hang-up
                    // button's click path.
                    if (activity.inCall) {
                        ToastUtils.showToast(CallLiveActivity.this.activity, "对方取消通话");
                        presenter.sendCallMessage(targetId, 1, 1, 0);
                        presenter.reportCallState(false);
                        finishCall();
                    } else {
                        ToastUtils.showToast(CallLiveActivity.this.activity, "对方无人接听");
                        try {
                            activity.mIvCallHandUp.performClick();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case MSG_REMOVE_TIP:
                    activity.messages.remove(0);
                    activity.chatAdapter.notifyDataSetChanged();
                    break;
                // Retry of a tap on accept, scheduled while the camera was not ready.
                case MSG_AUTO_ACCEPT:
                    mIvCallAccept.performClick();
                    break;
                case MSG_RING_TICK:
                    // One tick per second from initWidget; for example the 60th tick reaches
                    // MAX_RING_SECONDS and ends ringing, as an unanswered call on the caller side
                    // or a cancel on the callee side.
                    ringTime++;
                    LogUtils.logTag(TAG, MAX_RING_SECONDS + "   mRingTime = " + ringTime);
                    if (ringTime < MAX_RING_SECONDS) {
                        sendDelayedMessage(MSG_RING_TICK, 1000);
                    } else {
                        if (activity.inCall) {
                            ToastUtils.showToast(CallLiveActivity.this.activity, "对方取消通话");
                            presenter.reportCallState(false);
                            finishCall();
                        } else {
                            ToastUtils.showToast(CallLiveActivity.this.activity, "对方无人接听");
                            activity.mIvCallHandUp.performClick();
                        }
                    }
                    break;
                case MSG_FINISH_DELAY:
                    finishCall();
                    break;
                //screenShot
                case MSG_ASK_CHECK:
                    LogUtils.logInfo("EVENT_SCREEN_SHOT  " + callDuration);
                    // Reschedules itself before taking the screenshot, so the tick repeats every
                    // askInterval until removed.
                    sendDelayedMessage(MSG_ASK_CHECK, askInterval);
                    MsNativeUtils.getInstance().screenShotRemote(true);
                    break;
                case MSG_FIRST_SCREEN_SHOT:
                    LogUtils.logInfo("EVENT_FIRST_SCREEN_SHOT  " + callDuration);
                    MsNativeUtils.getInstance().screenShotRemote(true);
                    break;
                case MSG_SCREEN_SHOT_REMOVE:
                    // At the duration threshold, the first-phase tick is cancelled and a
                    // screenshot tick at the after-threshold interval starts; for example a 300 s
                    // threshold with 60 s spacing switches at 300000 ms.
                    callHandler.removeMessages(MSG_ASK_CHECK);
                    LogUtils.logInfo("EVENT_SCREEN_SHOT_REMOVE  " + callDuration);
                    sendDelayedMessage(MSG_SCREEN_SHOT_NEXT, askIntervalAfterThreshold);
                    MsNativeUtils.getInstance().screenShotRemote(true);

                    break;
                case MSG_SCREEN_SHOT_NEXT:
                    LogUtils.logInfo("EVENT_SCREEN_SHOT_NEXT  " + callDuration);
                    sendDelayedMessage(MSG_SCREEN_SHOT_NEXT, askIntervalAfterThreshold);
                    MsNativeUtils.getInstance().screenShotRemote(true);
                    break;
                case MSG_ASK_POPUP:
                    showTipsDialog();
                    break;
                case MSG_SHOW_GUIDE:
                    if (guideController != null) {
                        guideController.show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    /**
     * Schedules a fallback finish 3 s ahead first, then leaves the channel at most once; the
     * normal path ends through onLeaveChannel and MSG_LEAVE_CHANNEL.
     */
    @Override
    public void leaveCall() {
        if (callHandler != null) {
            sendDelayedMessage(MSG_FINISH_DELAY, 3000);
        } else {
            finishCall();
        }
        // The fallback finish is scheduled again on every call, but the leave itself happens once.
        if (leaveRequested) {
            return;
        }

        leaveRequested = true;
        if (channelLeft) {
            return;
        }
        rtcEngine.leaveChannel();
        channelLeft = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

    }

    /**
     * Resumes camera capture when the screen comes back to the foreground; before camera setup
     * this does nothing.
     */
    @Override
    public void onStart() {
        super.onStart();
        startCapture();
    }

    @Override
    public boolean isActivityResumed() {
        return resumed;
    }

    @Override
    public void onGiftSent(GiftBean bean, GiftChatBean giftChat) {
        // Builds the extension fields that the peer's toMessageBean reads (name, id, price, image,
        // amt), and sends them as custom type "2".
        Map<String, Object> remoteExtension = new HashMap<>();
        if (giftChat != null) {
            String amt = giftChat.amt;
            if (!TextUtils.isEmpty(amt)) {
                // A trailing ".00" is removed, so "10.00" becomes "10".
                remoteExtension.put("amt", amt.replace(".00", ""));
            }
        }
        remoteExtension.put("name", bean.giftName);
        remoteExtension.put("id", bean.giftId);
        remoteExtension.put("price", bean.giftPrice);
        remoteExtension.put("status", bean.giftStatus);
        remoteExtension.put("image", bean.giftUrl);
        SignalExBean signalExtDto = giftChat != null ? giftChat.signalExtDto : null;
        if (signalExtDto != null) {
            remoteExtension.put("signalExtDto", signalExtDto.toJsonExt());
        }
        presenter.sendCustomMessage(targetId, "2", "", remoteExtension);
        // Guard gifts get their own system text with the price; other gifts name the peer, the
        // gift and the price.
        if (bean.giftId.equals(MsApplication.guardId)) {
            messages.add(new MsgLiveBean("0", getString(R.string.tx_im_system_msg), String.format(getString(R.string.tx_im_guard_send_tips), bean.giftPrice)));
        } else {
            messages.add(new MsgLiveBean("0", getString(R.string.tx_im_system_msg), String.format(getString(R.string.tx_chat_gift_send_tips), nickName, bean.giftName, bean.giftPrice)));
        }
        chatAdapter.notifyDataSetChanged();
        mRcvIm.scrollToPosition(messages.size() - 1);
        showGift(bean, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_live;
    }

    @Override
    public void onGiftsLoaded() {

    }

    @Override
    public void initInject() {
        createComponent().inject(CallLiveActivity.this);
    }

    @Override
    public void initWidget() {
        // Handler created first, since the code below schedules messages through it.
        callHandler = new CallHandler(CallLiveActivity.this);

        ViewGroup.LayoutParams layoutParams = mFlSmallContainer.getLayoutParams();
        // The small video window is a third of the screen in each dimension.
        layoutParams.width = DeviceUtils.getScreenWidth() / 3;
        layoutParams.height = DeviceUtils.getScreenHeight() / 3;
        mFlSmallContainer.setLayoutParams(layoutParams);
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Audio plays on the speaker unless a wired headset is plugged in.
        audioManager.setSpeakerphoneOn(!audioManager.isWiredHeadsetOn());

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Showing over the lock screen and turning the screen on are skipped for the manufacturer
        // string "360".
        if (!"360".equals(Build.MANUFACTURER)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FLAG_SECURE keeps the system from capturing this window in screenshots or screen
        // recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // A brief wake lock that causes wakeup turns a dark screen on for the incoming screen; it
        // is released at once.
        if (!pm.isScreenOn()) {
            PowerManager.WakeLock lock = pm.newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK |
                            PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            lock.acquire();
            lock.release();
        }

        Intent intent = getIntent();
        callId = intent.getStringExtra("callId");
        channelKey = intent.getStringExtra("channelKey");
        channelName = intent.getStringExtra("channelName");
        sessionToken = intent.getStringExtra("sessionToken");
        inCall = intent.getBooleanExtra("isInCall", false);
        targetId = intent.getStringExtra("targetId");
        isVideo = intent.getIntExtra("isVideo", 0);
        // initCall takes the caller's id first: the callee passes the peer, then itself, and the
        // caller passes itself, then the peer.
        if (inCall) {
            presenter.initCall(targetId, MsApplication.customerId, channelKey,
                    channelName, callId, sessionToken);
            startRing();
        } else {
            presenter.initCall(MsApplication.customerId, targetId, channelKey,
                    channelName, callId, sessionToken);
            mIvCallRefuse.setVisibility(View.GONE);
            mIvCallAccept.setVisibility(View.GONE);
            mIvCallHandUp.setVisibility(View.VISIBLE);
            // The caller sends the opening call signal and plays the outgoing tone; the accept and
            // refuse buttons stay hidden on this side.
            presenter.sendCallMessage(targetId, isVideo, 0, 1);
            startOutgoingRing();
        }
        // initView publishes callId as MsApplication.appSuffix, so it has to run after the extras
        // are read. finishCall clears that value again.
        initView();

        presenter.loadCustomerHome(targetId);
        presenter.requestPermissions(new RxPermissions(this));
        // The ring tick runs for both sides until a join or an accept stops it.
        sendDelayedMessage(MSG_RING_TICK, 1000);
        // The IM observer is registered last, after targetId and callId are known.
        registerObservers(true);
    }

    /**
     * Maps a LiveAttachment to a chat entry: type "0" becomes a system line, "1" a line under the
     * peer's nickname, and "2" a gift, which is also animated and refreshes the session; any other
     * type yields null.
     */
    public MsgLiveBean toMessageBean(IMMessage message) {
        LiveAttachment liveAttachment = (LiveAttachment) message.getAttachment();
        if ("0".equals(liveAttachment.msgType)) {
            // 系统
            return new MsgLiveBean(liveAttachment.msgType, getString(R.string.tx_im_system_msg), liveAttachment.msgText);
        } else if ("1".equals(liveAttachment.msgType)) {
            return new MsgLiveBean(liveAttachment.msgType, nickName + " : ", liveAttachment.msgText);
        } else if ("2".equals(liveAttachment.msgType)) {
            Map<String, Object> remoteExtension = message.getRemoteExtension();
            if (remoteExtension != null) {
                GiftBean bean = new GiftBean();
                String name = String.valueOf(remoteExtension.get("name"));
                String id = String.valueOf(remoteExtension.get("id"));
                String price = String.valueOf(remoteExtension.get("price"));
                String image = String.valueOf(remoteExtension.get("image"));

                // A missing amt becomes an empty string, which selects the price-based amount
                // below.
                String amt = remoteExtension.get("amt") == null ? "" : String.valueOf(remoteExtension.get("amt"));

                bean.giftName = name;
                bean.giftId = id;
                bean.giftPrice = price;
                bean.giftUrl = image;
                showGift(bean, false);
                presenter.updateSession();
                if (bean.giftId.equals(MsApplication.guardId)) {
                    return new MsgLiveBean("0", getString(R.string.tx_im_system_msg),
                            String.format(getString(R.string.tx_im_guard_rec_tips),
                                    TextUtils.isEmpty(amt) ? String.valueOf((int) ((int) Double.parseDouble(bean.giftPrice) * 0.7f)) : amt));
                } else {
                    return new MsgLiveBean("0", getString(R.string.tx_im_system_msg),
                            String.format(getString(R.string.tx_chat_gift_tips), nickName, bean.giftName,
                                    TextUtils.isEmpty(amt) ? String.valueOf((int) ((int) Double.parseDouble(bean.giftPrice) * 0.7f)) : amt));
                }
            }
        }
        return null;
    }

    @OnClick({R.id.iv_bt_video, R.id.tv_focus, R.id.iv_call_refuse, R.id.iv_call_hand_up
            , R.id.iv_call_accept, R.id.fl_small_container, R.id.iv_bt_audio
            , R.id.iv_bt_effects, R.id.iv_bt_switch_cam, R.id.iv_video_close, R.id.iv_video_report
            , R.id.fl_bty_out, R.id.iv_bt_gift, R.id.iv_bt_im})
    public void onViewClicked(View view) {
        // Handles every button on the call screen; call control, view swaps and dialogs all pass
        // through this switch.
        switch (view.getId()) {
            case R.id.iv_bt_video:
                // 开关视频
                videoMuted = !videoMuted;
                mIvBtVideo.setSelected(videoMuted);
                ToastUtils.showToast(activity, getString(videoMuted ? R.string.tx_close_video : R.string.tx_open_video));
                mIvBtEffects.setVisibility(videoMuted ? View.GONE : View.VISIBLE);
                mIvBtSwitchCam.setVisibility(videoMuted ? View.GONE : View.VISIBLE);

                ViewGroup parent = (ViewGroup) mLocalVideoView.getParent();
                if (videoMuted) {
                    cameraManager.stopCapture();
                    rtcEngine.stopPreview();
                    mIvBtEffects.setVisibility(View.GONE);
                    mIvBtSwitchCam.setVisibility(View.GONE);
                    if (parent == mFlSmallContainer) {
                        mFlSmallContainer.setVisibility(View.GONE);
                    } else {
                        mFlSmallContainer.removeAllViews();
                        mFlLagerContainer.removeAllViews();
                        mFlSmallContainer.addView(mLocalVideoView);
                        mFlLagerContainer.addView(remoteView);
                        mFlSmallContainer.setVisibility(View.GONE);
                    }
                } else {
                    mIvBtEffects.setVisibility(View.VISIBLE);
                    mIvBtSwitchCam.setVisibility(View.VISIBLE);
                    parent.setVisibility(View.VISIBLE);
                    startCapture();
                }
                rtcEngine.muteLocalVideoStream(videoMuted);
                break;
            case R.id.iv_bt_audio:
                // 开关声音
                audioMuted = !audioMuted;
                ToastUtils.showToast(activity, getString(audioMuted ? R.string.tx_close_voice : R.string.tx_open_voice));
                mIvBtAudio.setSelected(audioMuted);
                rtcEngine.muteLocalAudioStream(audioMuted);
                break;
            case R.id.iv_bt_effects:
                mFaceunityControl.setVisibility(mFaceunityControl.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                mFlBtyOut.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_bt_switch_cam:
                // The flag makes onCameraClosed ignore the close that the switch causes, and the
                // renderer is told the new facing and its orientation.
                switchingCamera = true;
                cameraManager.switchCamera();
                cameraFacing = cameraFacing == CameraInfo.CAMERA_FACING_FRONT ? CameraInfo.CAMERA_FACING_BACK
                        : CameraInfo.CAMERA_FACING_FRONT;
                renderer.onCameraChanged(cameraFacing, CameraUtils.getCameraOrientation(cameraFacing));
                break;
            case R.id.fl_small_container:
                // Swapping the two video views is allowed only during a live call with both views
                // present.
                if (callDuration <= 0 || finishing || remoteView == null || mLocalVideoView == null) {
                    return;
                }

                final View smallContainerChild = mFlSmallContainer.getChildAt(0);

                // Whichever view is in the small window moves to the large one and the other way
                // round.
                if (smallContainerChild == mLocalVideoView) {
                    mFlSmallContainer.removeAllViews();
                    mFlLagerContainer.removeAllViews();
                    mFlSmallContainer.addView(remoteView);
                    mFlLagerContainer.addView(mLocalVideoView);
                } else {
                    mFlSmallContainer.removeAllViews();
                    mFlLagerContainer.removeAllViews();
                    mFlSmallContainer.addView(mLocalVideoView);
                    mFlLagerContainer.addView(remoteView);
                }
                break;
            case R.id.tv_focus:
                // 关注
                presenter.notifyCallStarted(targetId);
                break;
            case R.id.iv_call_refuse:
                // Refusing sends the refusal signal, reports the state and closes the screen.
                presenter.sendCallMessage(targetId, 1, 2, 0);
                presenter.reportCallState(true);
                finishCall();
                break;
            case R.id.iv_call_accept:
                DebugLogger.debug(TAG, "接听视频  : " + channelName);

                ToastUtils.showToast(activity, "正在连接,请稍后....");
                mIvCallRefuse.setVisibility(View.GONE);
                mIvCallAccept.setVisibility(View.GONE);
                // With the camera not ready, accept retries every second through MSG_AUTO_ACCEPT;
                // tries 1 to 3 reschedule and the fourth signals failure and closes.
                if (!cameraReady) {
                    DebugLogger.debug(TAG, "视频初始化Error  : " + channelName);
                    askRetryCount++;
                    if (askRetryCount > 3) {
                        ToastUtils.showAppToast("视频连接失败,请稍后重试...");
                        presenter.sendCallMessage(targetId, 1, 2, 1);
                        finishCall();
                    } else {
                        sendDelayedMessage(MSG_AUTO_ACCEPT, 1000);
                    }
                    return;
                }

                if (joinStarted) {
                    return;
                }
                if (callHandler == null) {
                    finishCall();
                    return;
                }
                // Ringing stops counting, and a 10 s timeout starts that MSG_PEER_JOINED cancels.
                callHandler.removeMessages(MSG_RING_TICK);
                LogUtils.logInfo("  toJoinchannel   removeMessages(EVENT_START_RING);");
                sendDelayedMessage(MSG_CALL_TIMEOUT, 10000);

                joinStarted = true;
                if (needJoinChannel) {
                    needJoinChannel = false;
                    // The RTC uid is the numeric customer id; an empty or non-numeric id falls
                    // back to 0.
                    int psrInteger = 0;
                    if (!TextUtils.isEmpty(MsApplication.customerId)) {
                        try {
                            psrInteger = Integer.parseInt(MsApplication.customerId);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    rtcEngine.joinChannel(channelKey, channelName, "Call", psrInteger);
                    sendDelayedMessage(MSG_JOIN_TIMEOUT, 50000);
                }
                stopRing();
                break;
            case R.id.iv_call_hand_up:
                // Hanging up signals the peer, reports the state and closes at once without
                // waiting to leave the channel.
                presenter.sendCallMessage(targetId, 1, 1, 0);
                presenter.reportCallState(false);
                LogUtils.logInfo("        取消通话         ");
                finishCall();
                break;
            case R.id.iv_video_close:
                DialogUtils.showConfirmResDialog(activity, R.string.ensure_close_connect, R.string.txt_ensure,
                        (dialog, which) -> onHangUpConfirmed(dialog, which), R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                break;
            case R.id.iv_video_report:
                // A second report in the same call only shows a toast.
                if (reported) {
                    ToastUtils.showToast(activity, getString(R.string.tx_you_has_reported));
                    return;
                }
                DialogUtils.showConfirmResDialog(activity, R.string.ensure_report_target, R.string.txt_ensure,
                        (dialog, which) -> onReportConfirmed(dialog, which), R.string.cancel, (dialog, which) -> dialog.dismiss());
                break;
            case R.id.fl_bty_out:
                mFlBtyOut.setVisibility(View.GONE);
                mFaceunityControl.setVisibility(View.GONE);
                break;
            case R.id.iv_bt_gift:
                showGiftDialog();
                break;
            case R.id.iv_bt_im:
                showChatInput();
                break;
        }
    }

    /**
     * Lets the small video window be dragged within margins of 10 dp left and right and 20 dp top
     * and bottom, while short taps still count as clicks.
     */
    private View.OnTouchListener dragListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    touchDownX = rawX;
                    touchDownY = rawY;
                    int[] location = new int[2];
                    mFlSmallContainer.getLocationOnScreen(location);
                    // Grip offset from the window's top-left corner, so the window does not jump
                    // under the finger.
                    touchOffsetX = rawX - location[0];
                    touchOffsetY = rawY - location[1];
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    int absDx = Math.abs(touchDownX - rawX);
                    int absDy = Math.abs(touchDownY - rawY);
                    int maxDxy = Math.max(absDx, absDy);
                    if (maxDxy >= DRAG_THRESHOLD) {
                        // drag
                        if (dragBounds == null) {
                            dragBounds = new Rect(DeviceUtils.dp2px(activity, 10), DeviceUtils.dp2px(activity, 20),
                                    DeviceUtils.dp2px(activity, 10), DeviceUtils.dp2px(activity, 20));
                        }
                        int left = rawX - touchOffsetX;
                        int top = rawY - touchOffsetY;

                        // Clamps the window inside the margins; for example with a 1080 px screen,
                        // a 360 px wide window and a 30 px right margin, left can be at most 1080
                        // − 360 − 30 = 690.
                        if (left <= dragBounds.left) {
                            left = dragBounds.left;
                        } else if (left + v.getWidth() >= DeviceUtils.getScreenWidth() - dragBounds.right) {
                            left = DeviceUtils.getScreenWidth() - v.getWidth() - dragBounds.right;
                        }

                        if (top <= dragBounds.top) {
                            top = dragBounds.top;
                        } else if (top + v.getHeight() >= DeviceUtils.getScreenHeight() - dragBounds.bottom) {
                            top = DeviceUtils.getScreenHeight() - v.getHeight() - dragBounds.bottom;
                        }
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                        // Switching to NO_GRAVITY makes the margins an absolute position inside
                        // the parent FrameLayout.
                        layoutParams.gravity = Gravity.NO_GRAVITY;
                        layoutParams.leftMargin = left;
                        layoutParams.topMargin = top;
                        v.setLayoutParams(layoutParams);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    int absDx = Math.abs(touchDownX - rawX);
                    int absDy = Math.abs(touchDownY - rawY);
                    int maxDxy = Math.max(absDx, absDy);
                    // A release within 5 px of the press counts as a tap and is sent to the click
                    // handler, because this listener consumes every event.
                    if (maxDxy <= DRAG_THRESHOLD / 2) {
                        // click
                        mFlSmallContainer.performClick();
                        return true;
                    }
                    break;
                }
            }
            return true;
        }
    };
}
