/*
 * Shows one dynamic post with its author, its content (text with pictures, or an audio clip) and
 * its counters, plus four tabbed lists: reviews, likes, gifts and listens. Users can post a text
 * or recorded-voice review, like, share, follow the author and pay to hear audio. Data comes from
 * getDynamicDetail through loadDetail or reloadDetail into the trendDetail field. showTab then
 * builds or refreshes the adapter for the chosen tab, calls bindDetail to fill the header, and
 * starts polling. Later pages arrive through onLoadMoreRequested, which uses a per-tab cursor. A
 * DelayHandler repeatedly polls a notice-board marquee and a gift notice; a new gift plays a
 * sliding banner animation, and its trade id is saved so the same gift is not shown again.
 */
package com.melvovia.douyatang.ui.trend.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.AudioData;
import com.melvovia.douyatang.module.bean.DynamicAudioIsPay;
import com.melvovia.douyatang.module.bean.DynamicGiftBean;
import com.melvovia.douyatang.module.bean.DynamicLikeBean;
import com.melvovia.douyatang.module.bean.DynamicListenList;
import com.melvovia.douyatang.module.bean.DynamicListenerBean;
import com.melvovia.douyatang.module.bean.DynamicNoticeBorad;
import com.melvovia.douyatang.module.bean.DynamicPageView;
import com.melvovia.douyatang.module.bean.DynamicReviewsBean;
import com.melvovia.douyatang.module.bean.DynamicReviewsEntity;
import com.melvovia.douyatang.module.bean.DynamicShareBean;
import com.melvovia.douyatang.module.bean.DynamicShareSuccess;
import com.melvovia.douyatang.module.bean.NoticeGift;
import com.melvovia.douyatang.module.bean.OssUploadBean;
import com.melvovia.douyatang.module.db.MarkName;
import com.melvovia.douyatang.module.event.FollowTrendEvent;
import com.melvovia.douyatang.module.http.exception.ApiException;
import com.melvovia.douyatang.service.PlayerService;
import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.main.activity.CustomerInfoActivity;
import com.melvovia.douyatang.ui.main.activity.GiftShopActivity;
import com.melvovia.douyatang.ui.trend.adapter.TrendDetailDiscussAdapter;
import com.melvovia.douyatang.ui.trend.adapter.TrendDetailGiftAdapter;
import com.melvovia.douyatang.ui.trend.adapter.TrendDetailLikeAdapter;
import com.melvovia.douyatang.ui.trend.adapter.TrendDetailListenAdapter;
import com.melvovia.douyatang.ui.trend.module.DynamicReviewDto;
import com.melvovia.douyatang.ui.trend.module.SendGiftSuccessData;
import com.melvovia.douyatang.ui.trend.module.TrendDetailData;
import com.melvovia.douyatang.ui.trend.module.TrendLikeResponse;
import com.melvovia.douyatang.ui.trend.widget.DynamicPhotosView;
import com.melvovia.douyatang.ui.trend.widget.audio_play_view.AudioPlayerView;
import com.melvovia.douyatang.ui.trend.widget.float_view.view.AudioTopView;
import com.melvovia.douyatang.util.SpanUtils;
import com.common.utils.mp3encoder.NativeMp3Encoder;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.gongwen.marqueen.util.OnItemClickListener;

import app.db.DbManager;
import app.network.api.observer.ApiObserver;
import app.core.kit.ui.audio.voice.manager.AudioPlayListener;
import app.core.kit.ui.audio.voice.manager.AudioPlayManager;
import app.core.kit.ui.audio.voice.manager.AudioRecordManager;
import app.trend.link.SpanClickMovementMethod;
import app.util.DateUtils;
import app.util.DensityUtil;
import app.util.DeviceUtils;
import app.util.DialogUtils;
import app.core.common.util.KeyboardUtils;
import app.util.LogUtils2;
import app.core.kit.util.MarkNameFunctions;
import app.core.kit.util.PermissionUtils;
import app.util.ShareHelper;
import app.util.SpHelper;
import app.util.ToastUtils;
import app.util.image.ImageLoader;
import app.oss.upload.ImageUploader;
import app.oss.upload.UploadCallback;
import app.util.RxBus;
import app.core.kit.util.rx.RxUtil;
import com.gongwen.marqueen.SimpleMF;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity is itself the listener for load-more, share, play-click, recording, MP3-encoding,
 * item-child and playback callbacks, so those callbacks all read and write the same fields
 * declared below rather than separate helper objects.
 */
public class TrendDetailActivity extends SimpleActivity implements BaseQuickAdapter.RequestLoadMoreListener, ShareHelper.OnShareListener
        , AudioPlayerView.OnPlayClickListener, AudioRecordManager.OnRecordListener, NativeMp3Encoder.OnEncodeListener,
        BaseQuickAdapter.OnItemChildClickListener, AudioPlayListener {
    public static final String TAG = "TrendDetailActivity";

    /**
     * Tab ids. The same values arrive in the "type" extra of start and drive showTab, bindDetail's
     * arrow indicators, the iv_do_more action and onLoadMoreRequested, so adding a tab means
     * extending each of those switches.
     */
    public static final int TYPE_DISCUSS = 1;
    public static final int TYPE_LIKE = 2;
    public static final int TYPE_GIFT = 3;
    public static final int TYPE_LISTEN = 4;


    /**
     * Number of items asked for in each load-more request; the server is given the id of the last
     * loaded item as the cursor along with this size.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Message codes handled by DelayHandler. Each poll reschedules its own code NOTICE_DELAY
     * milliseconds after its response, so one message of each kind is in flight at a time while
     * polling runs.
     */
    private static final int MSG_NOTICE = 10000;
    private static final int MSG_GIFT = 20000;
    /**
     * Delay in milliseconds between a poll's response and the next poll of the same kind.
     */
    private static final long NOTICE_DELAY = 5000;
    /**
     * Limit enforced by editWatcher on the review input; longer text is cut back to this many
     * characters.
     */
    private static final int MAX_TEXT_LENGTH = 140;

    @BindView(R.id.iv_return)
    public ImageView mIvReturn;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.iv_shenhe)
    public ImageView mIvShenhe;
    @BindView(R.id.iv_do_more)
    public ImageView mIvDoMore;

    @BindView(R.id.trend_detail_recycler)
    public RecyclerView mTrendDetailRecycler;

    @BindView(R.id.trend_detail_iv_photo)
    public ImageView mTrendDetailIvPhoto;
    @BindView(R.id.trend_detail_tv_nickname)
    public TextView mTrendDetailTvNickname;
    @BindView(R.id.layout_age_and_male)
    public LinearLayout mLayoutAge;
    @BindView(R.id.trend_detail_tv_age)
    public TextView mTrendDetailTvAge;
    @BindView(R.id.trend_detail_tv_time)
    public TextView mTrendDetailTvTime;
    @BindView(R.id.trend_detail_tv_city)
    public TextView mTrendDetailTvCity;
    @BindView(R.id.trend_detail_tv_follow)
    public TextView mTrendDetailTvFollow;
    @BindView(R.id.item_trend_discuss_num)
    public TextView mItemTrendDiscussNum;
    @BindView(R.id.item_trend_like_num)
    public TextView mItemTrendLikeNum;
    @BindView(R.id.item_trend_gift_num)
    public TextView mItemTrendGiftNum;
    @BindView(R.id.item_trend_watch_num)
    public TextView mItemTrendWatchNum;
    @BindView(R.id.item_trend_share_num)
    public TextView mItemTrendShareNum;
    @BindView(R.id.item_trend_listen_num)
    public TextView mItemTrendListenNum;
    @BindView(R.id.iv_like)
    public ImageView mIvLike;
    @BindView(R.id.trend_detail_tv_content)
    public TextView mTrendDetailTvContent;
    @BindView(R.id.trend_detail_recycler_pic)
    public DynamicPhotosView mTrendDetailRecyclerPic;
    @BindView(R.id.audio_view)
    public AudioPlayerView mAudioPlayerView;
    @BindView(R.id.iv_like_arrow)
    public ImageView mIvLikeArrow;
    @BindView(R.id.layout_like)
    public FrameLayout mLayoutLike;
    @BindView(R.id.iv_discuss)
    public ImageView mIvDiscuss;
    @BindView(R.id.iv_discuss_arrow)
    public ImageView mIvDiscussArrow;
    @BindView(R.id.layout_discuss)
    public FrameLayout mLayoutDiscuss;
    @BindView(R.id.tv_discuss)
    public TextView mTvDiscuss;

    @BindView(R.id.layout_edit)
    public LinearLayout mLayoutEdit;

    @BindView(R.id.iv_gift)
    public ImageView mIvGift;
    @BindView(R.id.iv_gift_arrow)
    public ImageView mIvGiftArrow;
    @BindView(R.id.layout_gift)
    public FrameLayout mLayoutGift;

    @BindView(R.id.iv_watch)
    public ImageView mIvWatch;
    @BindView(R.id.layout_share)
    public FrameLayout mLayoutShare;

    @BindView(R.id.iv_share)
    public ImageView mIvShare;
    @BindView(R.id.iv_listen)
    public ImageView mIvListen;
    @BindView(R.id.iv_listen_arrow)
    public ImageView mIvListenArrow;
    @BindView(R.id.layout_listen)
    public FrameLayout mLayoutListen;
    @BindView(R.id.rl_layout)
    public RelativeLayout mRlLayout;
    @BindView(R.id.layout_container)
    public LinearLayout mLayoutContainer;
    @BindView(R.id.layout_content)
    public FrameLayout mLayoutContent;

    /**
     * The tab currently shown. It is written by showTab, loadDetail, reloadDetail and the tab
     * clicks, and read by onLoadMoreRequested, iv_do_more, bindDetail and onResume.
     */
    private int currentType;
    /**
     * Adapter attached to the recycler for currentType; always one of the four per-tab adapters
     * and reassigned in every showTab call.
     */
    private BaseQuickAdapter currentAdapter;


    /**
     * Id of the post on display, taken from the "dynamicId" extra or restored from saved state.
     * Notice and gift clicks compare against it so they don't reopen the post already shown.
     */
    public int dynamicId;
    /**
     * Latest detail response. It stays null until the first detail request succeeds, and most
     * click handlers and showTab read it directly.
     */
    private TrendDetailData trendDetail;

    /**
     * Review chosen as the reply target from a list row. The text and voice send paths read its
     * reviewId only when the input hint begins with "回复", which is the prefix onItemChildClick
     * writes.
     */
    private DynamicReviewsEntity replyTarget;


    /**
     * Account ids from a string resource. bindDetail turns the author id into a string and, if it
     * is in this list, adds a badge drawable after the nickname.
     */
    private List<String> kefuList;
    /**
     * Created on the first showTab and set to null in onDestroy; every scheduling site checks for
     * null first, so responses that arrive after destruction stop the polling.
     */
    private DelayHandler handler;

    @BindView(R.id.trend_simpleMarqueeView)
    public SimpleMarqueeView<String> mSimpleMarqueeView;
    /**
     * Last notice received; the marquee click listener reads its dynamicId at click time, so a
     * later poll changes where a click leads.
     */
    private DynamicNoticeBorad noticeBoard;
    //礼物赠送横幅
    @BindView(R.id.layout_rocket)
    public RelativeLayout mLayoutRocket;

    @BindView(R.id.iv_rocket)
    public ImageView mIvRocket;
    @BindView(R.id.layout_nickname_and_age)
    public LinearLayout mLayoutNicknameAndAge;

    @BindView(R.id.iv_round1)
    public ImageView mIvRound1;
    @BindView(R.id.iv_round2)
    public ImageView mIvRound2;
    @BindView(R.id.iv_round3)
    public ImageView mIvRound3;
    @BindView(R.id.iv_round4)
    public ImageView mIvRound4;
    @BindView(R.id.iv_gift_anim)
    public ImageView mIvGiftAnim;
    @BindView(R.id.tv_gift_content)
    public TextView mTvGiftContent;
    @BindView(R.id.iv_round4_on_racket)
    public ImageView mIvRound4OnRocket;
    @BindView(R.id.iv_gift_anim_on_racket)
    public ImageView mIvGiftAnimOnRocket;
    /**
     * Horizontal pixel position, relative to mLayoutContainer's parent, of the middle of the gift
     * counter minus 10; computed once after layout in bindDetail and used as the start x of the
     * gift banner's round views.
     */
    private int giftViewRawX;
    /**
     * Fixed duration in milliseconds of the round3 scale-in; the other round views use a third of
     * the gift's showTime instead.
     */
    public static final int ROUND3_DURATION = 2000;


    /**
     * Gift notice being shown. It is set just before showGiftNotice, and the banner animations,
     * click spans and slideOutRocket read its showTime, ids, image and trade id.
     */
    private NoticeGift currentGift;
    @BindView(R.id.fl_gift)
    public FrameLayout mFlGift;
    /**
     * True until the first showTab completes. It makes that first call post the initial poll
     * messages and stops onResume from redrawing a tab before any data has loaded.
     */
    private boolean firstLoad = true;
    /**
     * Loading dialog shown while a recorded clip is encoded, uploaded and posted; each failure or
     * success path in onEncodeFinished dismisses it.
     */
    private Dialog uploadDialog;
    /**
     * Target of the MP3 encoding, built as the recorded file path plus ".mp3"; written in
     * onRecordFinished and read in onEncodeFinished.
     */
    private String mp3Path;

    @BindView(R.id.btn_audio_input_toggle)
    public Button mBtnVoiceInput;
    private String recordPath;
    /**
     * Length reported by the recorder for the last clip; sent with the voice review so the server
     * receives the duration.
     */
    private int recordDuration;
    @BindView(R.id.iv_trend_voice_text)
    public ImageView mIvVoiceText;
    /**
     * Y position of the finger when recording started, compared with later move events to detect
     * an upward cancel gesture.
     */
    private float touchStartY;
    /**
     * Upward travel in pixels that switches recording into the cancel state, set to 70dp in
     * initVoiceInput.
     */
    private float cancelThreshold;
    /**
     * True while the finger is beyond cancelThreshold, so willCancelRecord and continueRecord are
     * each called only once per crossing.
     */
    private boolean voiceCancelled;
    /**
     * Same value as TYPE_LISTEN; payForAudio reloads the detail on this tab after a successful
     * purchase.
     */
    public static final int TYPE_LISTEN_CODE = 4;
    @BindView(R.id.trend_line)
    public View mTrendLine;
    @BindView(R.id.trend_tv_send)
    public TextView mTrendTvSend;
    @BindView(R.id.trend_edit)
    public EditText mTrendEdit;
    @BindView(R.id.top_audio_view)
    public AudioTopView mTopAudioView;
    /**
     * Per-tab paging cursors holding the id of the last item loaded; showTab seeds them from the
     * detail lists and each successful non-empty page advances them.
     */
    private int discussCursor;
    private int likeCursor;
    private int giftCursor;
    private int listenCursor;
    /**
     * Adapters are created lazily, the first time their tab is shown, and then reused; later
     * showTab calls only replace their data.
     */
    public TrendDetailDiscussAdapter discussAdapter;
    public TrendDetailLikeAdapter likeAdapter;
    public TrendDetailGiftAdapter giftAdapter;
    public TrendDetailListenAdapter listenAdapter;
    //录音输入编码器
    public NativeMp3Encoder mp3Encoder;
    /**
     * Reused list backing the marquee; it is cleared and refilled on each notice.
     */
    private ArrayList<String> marqueeTexts = new ArrayList<>();
    /**
     * Encoder settings passed to initEncoder in the order MODE, SAMPLE_RATE, BIT_RATE, CHANNELS,
     * QUALITY when the encoder is first created.
     */
    public static final int SAMPLE_RATE = 16000;
    public static final int BIT_RATE = 128;
    public static final int CHANNELS = 1;
    public static final int QUALITY = 2;
    public static final int MODE = 1;

    /**
     * Opens the detail screen for a post; the extra keys must match those read in initWidget, and
     * type selects the tab shown first.
     */
    public static void start(Context context, int dynamicId, int type) {
        Intent intent = new Intent(context, TrendDetailActivity.class);
        intent.putExtra("dynamicId", dynamicId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trend_detail;
    }

    @Override
    public void initWidget() {
        // Loads the badge id list before anything binds, because bindDetail reads it on every
        // showTab.
        kefuList = Arrays.asList(activity.getResources().getStringArray(R.array.kefu_list));

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Intent intent = getIntent();
        // The field itself is the default, so a value restored from saved state in onCreate
        // survives when the intent lacks the extra.
        dynamicId = intent.getIntExtra("dynamicId", dynamicId);
        currentType = intent.getIntExtra("type", 0);

        // Binds the shared player service only when none is registered yet; the connection object
        // is held by the application, not by this activity.
        if (MsApplication.getPlayerService() == null) {
            activity.bindService(new Intent(activity.getApplicationContext(), PlayerService.class), MsApplication.getPlayerConnection()
                    , Context.BIND_AUTO_CREATE);
        }

        mTvTitle.setText(getString(R.string.trend_detail));
        mTrendDetailRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        // Starts the first detail request; the tab, header and polling appear only when it
        // succeeds and calls showTab.
        loadDetail(currentType);

        // When a gift is sent anywhere in the app, the detail is fetched again and the current tab
        // redrawn. reloadDetail is used because it replaces a null gift list, which the gift tab
        // needs.
        addDisposable(RxBus.getDefault().toFlowable(SendGiftSuccessData.class).subscribeWith(new ApiObserver<SendGiftSuccessData>() {
            @Override
            public void onNext(SendGiftSuccessData sendGiftSuccessData) {
                reloadDetail(currentType);
            }
        }));
        // The listener only logs heights; it is removed in onDestroy.
        KeyboardUtils.registerKeyboardHeightListener(activity, new KeyboardUtils.OnKeyboardHeightListener() {
            @Override
            public void onKeyboardHeightChanged(int height) {
                Log.d(TAG, "height = " + height);
            }
        });
        // Reports one page view for this post as a single-element id list; the response is
        // ignored.
        ArrayList<Integer> list = new ArrayList<>();
        list.add(dynamicId);
        addDisposable((Disposable) appComponent.addDynamicPageView(list).compose(RxUtil.applySchedulers()).compose(RxUtil.handleResult())
                .subscribeWith(new ApiObserver<DynamicPageView>() {
                    @Override
                    public void onNext(DynamicPageView dynamicPageView) {
                    }
                }));
        mTrendEdit.addTextChangedListener(editWatcher);
    }

    private TextWatcher editWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: pasting text that brings the length to 150 shows a toast, keeps the first
            // 140 characters and puts the cursor at the end. The setText call fires this watcher
            // again, but then the length is exactly 140, so it does not loop.
            if (s.length() > MAX_TEXT_LENGTH) {
                ToastUtils.show("您的输入超过了字数限制");
                String substring = s.toString().substring(0, MAX_TEXT_LENGTH);
                mTrendEdit.setText(substring);
                mTrendEdit.setSelection(MAX_TEXT_LENGTH);
            }
        }
    };

    /**
     * Fetches the latest notice, rewrites the user ids in its text as names, shows it in the
     * marquee, and in every case schedules the next notice poll.
     */
    private void loadNoticeBoard() {
        addDisposable(appComponent.getDynamicNoticeBoard().compose(RxUtil.applySchedulers()).compose(RxUtil.handleResult())
                .subscribeWith(new ApiObserver<DynamicNoticeBorad>() {

                    @Override
                    public void onNext(DynamicNoticeBorad dynamicNoticeBorad) {
                        if (dynamicNoticeBorad != null) {
                            noticeBoard = dynamicNoticeBorad;
                            mSimpleMarqueeView.setVisibility(View.VISIBLE);
                            String data = dynamicNoticeBorad.data;
                            // Replaces every occurrence of the sender id in the notice text with
                            // the locally saved remark if there is one, or else with the server
                            // nickname. For example, with fromCustomerId "u1" and a remark "Ann",
                            // each "u1" in the text becomes "Ann". The receiver id is then handled
                            // the same way.
                            MarkName senderMark = DbManager.getInstance().getMarkName(dynamicNoticeBorad.fromCustomerId);
                            String withSender;
                            if (senderMark != null) {
                                withSender = data.replace(dynamicNoticeBorad.fromCustomerId, senderMark.remark);
                            } else {
                                withSender = data.replace(dynamicNoticeBorad.fromCustomerId, dynamicNoticeBorad.fromCustomerNickname);
                            }

                            MarkName receiverMark = DbManager.getInstance().getMarkName(dynamicNoticeBorad.toCustomerId);
                            String noticeText;
                            if (receiverMark != null) {
                                noticeText = withSender.replace(dynamicNoticeBorad.toCustomerId, receiverMark.remark);
                            } else {
                                noticeText = withSender.replace(dynamicNoticeBorad.toCustomerId, dynamicNoticeBorad.toCustomerNickname);
                            }
                            // Flipping is stopped before a new factory is set. The list holds the
                            // same text twice, so the marquee always has two items to flip
                            // between.
                            mSimpleMarqueeView.stopFlipping();
                            marqueeTexts.clear();
                            marqueeTexts.add(noticeText);
                            marqueeTexts.add(noticeText);
                            SimpleMF<String> marqueeFactory = new SimpleMF<>(activity);
                            marqueeFactory.setData(marqueeTexts);
                            mSimpleMarqueeView.setMarqueeFactory(marqueeFactory);
                            mSimpleMarqueeView.startFlipping();
                            mSimpleMarqueeView.setOnItemClickListener(new OnItemClickListener<TextView, String>() {
                                @Override
                                public void onItemClickListener(TextView textView, String text, int position) {
                                    // A click is ignored when the notice refers to the post
                                    // already open; otherwise a new detail screen opens on the
                                    // review tab.
                                    if (noticeBoard.dynamicId == dynamicId) {
                                        return;
                                    }
                                    start(activity, noticeBoard.dynamicId, TYPE_DISCUSS);
                                }
                            });
                        }
                        // Runs after a null response as well as a shown one, and onError does the
                        // same, so polling continues whatever the server returns.
                        if (handler != null) {
                            handler.removeMessages(MSG_NOTICE);
                            handler.sendEmptyMessageDelayed(MSG_NOTICE, NOTICE_DELAY);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (handler != null) {
                            handler.removeMessages(MSG_NOTICE);
                            handler.sendEmptyMessageDelayed(MSG_NOTICE, NOTICE_DELAY);
                        }
                    }
                }));
    }

    /**
     * Fetches the latest gift notice. A new gift starts the banner, and the next poll is scheduled
     * by slideOutRocket when the banner ends; a repeated gift, a null response or an error
     * schedules the next poll here.
     */
    private void loadGiftNotice() {
        addDisposable(appComponent.getNoticeGift().compose(RxUtil.applySchedulers()).compose(RxUtil.handleResult())
                .subscribeWith(new ApiObserver<NoticeGift>() {
                    @Override
                    public void onNext(NoticeGift noticeGift) {
                        if (noticeGift != null) {
                            // Zero means no gift has been shown yet. Example: a stored id of 42
                            // with a response of 42 skips the banner and polls again in 5 seconds,
                            // while a response of 43 shows the banner, and its id is stored only
                            // once the banner slides out.
                            int localTradeId = SpHelper.getInt("GIFT_NOTICE", 0);
                            if (localTradeId != 0 && localTradeId == noticeGift.giftTradeId) {
                                if (handler != null) {

                                    handler.removeMessages(MSG_GIFT);
                                    handler.sendEmptyMessageDelayed(MSG_GIFT, NOTICE_DELAY);

                                }
                                return;
                            }

                            currentGift = noticeGift;
                            showGiftNotice(noticeGift);

                        } else {
                            if (handler != null) {
                                handler.removeMessages(MSG_GIFT);
                                handler.sendEmptyMessageDelayed(MSG_GIFT, NOTICE_DELAY);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (handler != null) {
                            handler.removeMessages(MSG_GIFT);
                            handler.sendEmptyMessageDelayed(MSG_GIFT, NOTICE_DELAY);
                        }
                    }
                }));
    }

    /**
     * Runs from bindDetail for audio posts, so it runs again on every tab switch. Example: at
     * density 3 the cancel threshold is 210 pixels. The touch listener returns false so the
     * button's own touch handling still runs.
     */
    private void initVoiceInput() {
        cancelThreshold = getResources().getDisplayMetrics().density * 70;
        mIvVoiceText.setVisibility(View.VISIBLE);
        mBtnVoiceInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                handleVoiceTouch(v, event);
                return false;
            }
        });
        // Registers this activity for recorder callbacks; onRecordFinished continues the
        // voice-review path.
        AudioRecordManager.getInstance().setRecordListener(TrendDetailActivity.this);
    }

    /**
     * Buys the right to hear an audio post. On success it closes the confirm dialog, starts
     * playback and then refreshes the detail on the listen tab. On failure it chooses a message
     * based on the error code.
     */
    private void payForAudio(DialogInterface di, AudioData data, AudioPlayerView view) {

        addDisposable(appComponent.listenDynamicAudio(data.getDynamicId()).compose(RxUtil.applySchedulers()).compose(RxUtil.handleResult())
                .subscribeWith(new ApiObserver<DynamicListenerBean>(activity) {
                    @Override
                    public void onNext(DynamicListenerBean dynamicListenerBean) {
                        di.dismiss();
                        view.checkPermissionAndPlay();
                        // The refresh runs half a second after playback starts rather than at
                        // once; it replaces the detail and switches to the listen tab.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadDetail(TYPE_LISTEN_CODE);
                            }
                        }, 500);

                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        int code = e.getCode();
                        String displayMessage = e.getDisplayMessage();
                        // Code 0 shows only a toast, 5001 offers a button that opens recharge, and
                        // any other code shows a plain message dialog.
                        if (code == 0) {
                            ToastUtils.show(displayMessage);
                        } else {
                            if (code == 5001) {
                                DialogUtils.showConfirmDialog(activity, displayMessage, activity.getString(R.string.txt_to_pay),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                DeviceUtils.openRecharge(activity);
                                                dialog.dismiss();
                                            }
                                        }, activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });

                            } else {

                                DialogUtils.showMessageDialog(activity, displayMessage, activity.getText(R.string.ensure),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                            }
                        }
                    }
                }));
    }

    /**
     * Requests the page of reviews after discussCursor, swaps in saved remarks, and appends the
     * result. Example: a page whose last review has id 57 sets the cursor to 57. An empty page
     * calls loadMoreEnd, so the adapter stops asking for more.
     */
    private void loadMoreDiscuss() {
        addDisposable(appComponent.getDynamicReviews(dynamicId, discussCursor, PAGE_SIZE).compose(RxUtil.applyIoScheduler()).compose(RxUtil.handleResult())
                .map(MarkNameFunctions.mapReviews())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<DynamicReviewsBean>() {
                    @Override
                    public void onNext(DynamicReviewsBean dynamicReviewsBean) {
                        if (discussAdapter != null) {
                            List<DynamicReviewsEntity> dynamicReviewDtos = dynamicReviewsBean.dynamicReviewDtos;
                            discussAdapter.addData(dynamicReviewDtos);
                            discussAdapter.notifyDataSetChanged();
                            if (dynamicReviewDtos.size() == 0) {
                                discussAdapter.loadMoreEnd();
                            } else {
                                discussAdapter.loadMoreComplete();
                                discussCursor = dynamicReviewDtos.get(dynamicReviewDtos.size() - 1).reviewId;
                            }
                        }

                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        discussAdapter.loadMoreFail();
                    }
                }));
    }

    /**
     * Same paging as loadMoreDiscuss for gifts, with dynamicGiftId as the cursor; here the remark
     * mapping runs before handleResult instead of after it.
     */
    private void loadMoreGift() {
        addDisposable(appComponent.getDynamicGifts(dynamicId, giftCursor, PAGE_SIZE).compose(RxUtil.applyIoScheduler())
                .map(MarkNameFunctions.mapGifts()).compose(RxUtil.handleResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<DynamicGiftBean>() {
                    @Override
                    public void onNext(DynamicGiftBean dynamicGiftBean) {
                        if (giftAdapter != null) {
                            List<TrendDetailData.DynamicGiftsEntity> dynamicGiftResList = dynamicGiftBean.dynamicGiftResList;
                            giftAdapter.addData(dynamicGiftResList);
                            giftAdapter.notifyDataSetChanged();
                            if (dynamicGiftResList.size() == 0) {
                                giftAdapter.loadMoreEnd();
                            } else {
                                giftAdapter.loadMoreComplete();
                                giftCursor = dynamicGiftResList.get(dynamicGiftResList.size() - 1).dynamicGiftId;
                            }
                        }

                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        giftAdapter.loadMoreFail();
                    }
                }));
    }

    /**
     * Same paging for likes, with dynamicLikeId as the cursor and the remark mapping before
     * handleResult.
     */
    private void loadMoreLike() {
        addDisposable(appComponent.getDynamicLikes(dynamicId, likeCursor, PAGE_SIZE).compose(RxUtil.applyIoScheduler())
                .map(MarkNameFunctions.mapLikes()).compose(RxUtil.handleResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<DynamicLikeBean>() {
                    @Override
                    public void onNext(DynamicLikeBean dynamicLikeBean) {

                        if (likeAdapter != null) {
                            List<TrendDetailData.DynamicLikeItemsEntity> dynamicLikeItemList = dynamicLikeBean.dynamicLikeItemList;
                            likeAdapter.addData(dynamicLikeItemList);
                            likeAdapter.notifyDataSetChanged();
                            if (dynamicLikeItemList.size() == 0) {
                                likeAdapter.loadMoreEnd();
                            } else {
                                likeAdapter.loadMoreComplete();
                                likeCursor = dynamicLikeItemList.get(dynamicLikeItemList.size() - 1).dynamicLikeId;
                            }
                        }

                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        likeAdapter.loadMoreFail();
                    }
                }));
    }

    /**
     * Same paging for listens, with dynamicVoiceListId as the cursor.
     */
    private void loadMoreListen() {
        addDisposable(appComponent.getDynamicListens(dynamicId, listenCursor, PAGE_SIZE).compose(RxUtil.applyIoScheduler()).compose(RxUtil.handleResult())
                .map(MarkNameFunctions.mapListens())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<DynamicListenList>() {
                    @Override
                    public void onNext(DynamicListenList dynamicListenList) {
                        if (listenAdapter != null) {
                            List<TrendDetailData.DynamicListenItemsEntity> dynamicVoiceListenList = dynamicListenList.dynamicVoiceListenList;
                            listenAdapter.addData(dynamicVoiceListenList);
                            listenAdapter.notifyDataSetChanged();
                            if (dynamicVoiceListenList.size() == 0) {
                                listenAdapter.loadMoreEnd();

                            } else {
                                listenAdapter.loadMoreComplete();
                                listenCursor = dynamicVoiceListenList.get(dynamicVoiceListenList.size() - 1).dynamicVoiceListId;
                            }
                        }

                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        listenAdapter.loadMoreFail();
                    }
                }));
    }

    /**
     * Fills the header, content and counters from the detail. It is called at the end of every
     * showTab, so each listener or layout change here is applied again on every tab switch.
     */
    private void bindDetail(TrendDetailData detailData) {

        ImageLoader.loadAvatar(activity, detailData.customerInfoDto.photo,
                R.drawable.ic_load_none, mTrendDetailIvPhoto);

        // A non-empty saved remark takes the place of the author's nickname.
        mTrendDetailTvNickname.setText(TextUtils.isEmpty(detailData.customerInfoDto.remark) ? detailData.customerInfoDto.nickName :
                detailData.customerInfoDto.remark);

        // The id is converted to a string because the list holds string resources; the drawable
        // needs explicit bounds since setCompoundDrawables does not measure it.
        if (kefuList.contains("" + detailData.customerInfoDto.customerId)) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_guanfang);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTrendDetailTvNickname.setCompoundDrawables(null, null, drawable, null);
        } else {
            mTrendDetailTvNickname.setCompoundDrawables(null, null, null, null);
        }
        // Only sex 1 selects the boy background and nickname colour; any other value gets the girl
        // style.
        boolean isBoy = detailData.customerInfoDto.sex == 1;
        String sex = isBoy ? "男 " : "女 ";
        mLayoutAge.setBackgroundResource(isBoy ? R.drawable.sp_tv_age_bg_boy : R.drawable.sp_tv_age_bg_girl);
        int age = detailData.customerInfoDto.age;
        // Ages of 18 or less are shown as 18. For example, 16 shows 18 and 25 shows 25.
        if (age > 18) {
            mTrendDetailTvAge.setText(sex + activity.getString(R.string.age, age));
        } else {
            mTrendDetailTvAge.setText(sex + activity.getString(R.string.age, 18));
        }

        mTrendDetailTvNickname.setTextColor(isBoy ? activity.getResources().getColor(R.color.trend_discuss_nickname)
                : activity.getResources().getColor(R.color.age_girl_tv));

        // createdDate must be a decimal long string; Long.parseLong throws NumberFormatException
        // otherwise.
        mTrendDetailTvTime.setText(DateUtils.formatTime(Long.parseLong(detailData.createdDate)));
        String city;
        // A missing address or an empty city shows "未知".
        if (detailData.address == null || TextUtils.isEmpty(detailData.address.city)) {
            city = "未知";
        } else {
            city = detailData.address.city;
        }
        mTrendDetailTvCity.setText(city);


        // Each count is formatted first; setCountText then shrinks any label longer than three
        // characters.
        String discuss = DateUtils.formatCount(detailData.reviewCount);
        setCountText(mItemTrendDiscussNum, discuss);
        String like = DateUtils.formatCount(detailData.likeCount);
        setCountText(mItemTrendLikeNum, like);

        String gift = DateUtils.formatCount(detailData.giftCount);
        setCountText(mItemTrendGiftNum, gift);

        String watch = DateUtils.formatCount(detailData.pageViewCount);
        setCountText(mItemTrendWatchNum, watch);

        String shareCount = DateUtils.formatCount(detailData.shareCount);
        setCountText(mItemTrendShareNum, shareCount);

        mIvLike.setImageResource(detailData.likeMySelf ? R.drawable.ic_trend_like : R.drawable.ic_like_not);

        mTrendDetailTvFollow.setText(detailData.followMySelf ? activity.getString(R.string.tx_cancel_focus)
                : activity.getString(R.string.follow));


        // dynamicStatus 1 shows the iv_shenhe image; any other value hides it.
        if (1 == detailData.dynamicStatus) {
            mIvShenhe.setVisibility(View.VISIBLE);
        } else {
            mIvShenhe.setVisibility(View.GONE);
        }

        // Plain text is set first, and the audio, topic or keyword branches below may replace it
        // with a span-decorated version.
        mTrendDetailTvContent.setText(detailData.dynamicText);
        boolean isAudio = detailData.dynamicType == 2;

        // Dynamic type 2 is treated as audio: its content gets the audio label, and only audio
        // posts wire up the hold-to-record button.
        if (isAudio) {
            setAudioContent(mTrendDetailTvContent, detailData);
            initVoiceInput();

        } else {
            //话题
            if (detailData.topicId > 0) {
                // A topic id above zero prefixes the text with a blue clickable topic label that
                // opens the topic page. Both the movement method and the transparent highlight are
                // needed for the span to receive clicks without a coloured flash.
                mTrendDetailTvContent.setMovementMethod(SpanClickMovementMethod.getInstance());
                mTrendDetailTvContent.setHighlightColor(ContextCompat.getColor(activity, android.R.color.transparent));
                ClickableSpan topic = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        TopicDetailActivity.start(activity, detailData.topicId);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };

                // Label, two spaces, then the post text; SpanUtils applies each colour and click
                // span to the segment appended just before it.
                SpannableStringBuilder builder = new SpanUtils().append(activity.getString(R.string.topic_area, detailData.topicTitle))
                        .setForegroundColor(activity.getResources().getColor(R.color.main_blue)).setClickSpan(topic)
                        .append("  " + detailData.dynamicText)
                        .create();
                mTrendDetailTvContent.setText(builder);
            }

            //关键字
            if (detailData.keyWordId > 0) {
                // This runs after the topic block, so when a post has both a topic and a keyword
                // this builder's text replaces the topic version and only the keyword label
                // appears.
                mTrendDetailTvContent.setMovementMethod(SpanClickMovementMethod.getInstance());
                mTrendDetailTvContent.setHighlightColor(ContextCompat.getColor(activity, android.R.color.transparent));

                ClickableSpan keyword = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        KeyWordListActivity.start(activity, detailData.keyWordId, detailData.keyWord);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };


                SpannableStringBuilder builder = new SpanUtils().append(activity.getString(R.string.key_word_area,
                        detailData.keyWord)).setClickSpan(keyword).setForegroundColor(activity.getResources().getColor(R.color.main_blue))
                        .append("  " + detailData.dynamicText)
                        .create();
                mTrendDetailTvContent.setText(builder);
            }
        }

        // Audio posts show the player and hide the picture grid; text posts do the opposite.
        mAudioPlayerView.setVisibility(isAudio ? View.VISIBLE : View.GONE);
        mTrendDetailRecyclerPic.setVisibility(isAudio ? View.GONE : View.VISIBLE);
        //录音收听
        if (isAudio) {
            // The listen count is shown as a raw number, without formatCount or setCountText.
            mItemTrendListenNum.setText(String.valueOf(detailData.listenVoiceCount));
        }
        mLayoutListen.setVisibility(isAudio ? View.VISIBLE : View.GONE);

        if (isAudio) {
            // The player background falls back to the author's avatar when the post has no voice
            // background image; the content area is fixed at 102dp for audio and wraps its content
            // otherwise.
            mAudioPlayerView.setActivity(this);
            AudioData audioData = new AudioData(detailData.voiceUrl, TextUtils.isEmpty(detailData.voiceBackgroudImageUrl) ?
                    "" + detailData.customerInfoDto.photo : detailData.voiceBackgroudImageUrl, detailData.voiceTime,
                    detailData.dynamicId, detailData.customerInfoDto.customerId);
            mAudioPlayerView.setAudioData(audioData).setPlayClickListener(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) DensityUtil.dp2px(102));
            mLayoutContent.setLayoutParams(layoutParams);

        } else {
            // Pictures are shown only when the image container is present.
            if (detailData.imgUrl != null) {
                mTrendDetailRecyclerPic.setImageUrls(detailData.imgUrl.imgUrls).setActivity(this).show();
            }
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mLayoutContent.setLayoutParams(llp);
        }
        LogUtils2.debug(TAG, "mType = " + currentType);

        // Exactly one arrow becomes visible, under the tab given by currentType; a type outside
        // the four ids leaves the arrows as they were.
        switch (currentType) {

            case TYPE_DISCUSS:
                mIvDiscussArrow.setVisibility(View.VISIBLE);
                mIvGiftArrow.setVisibility(View.INVISIBLE);
                mIvLikeArrow.setVisibility(View.INVISIBLE);
                mIvListenArrow.setVisibility(View.INVISIBLE);
                break;
            case TYPE_LIKE:
                mIvDiscussArrow.setVisibility(View.INVISIBLE);
                mIvGiftArrow.setVisibility(View.INVISIBLE);
                mIvLikeArrow.setVisibility(View.VISIBLE);
                mIvListenArrow.setVisibility(View.INVISIBLE);
                break;
            case TYPE_GIFT:
                mIvDiscussArrow.setVisibility(View.INVISIBLE);
                mIvGiftArrow.setVisibility(View.VISIBLE);
                mIvLikeArrow.setVisibility(View.INVISIBLE);
                mIvListenArrow.setVisibility(View.INVISIBLE);
                break;
            case TYPE_LISTEN:
                mIvDiscussArrow.setVisibility(View.INVISIBLE);
                mIvGiftArrow.setVisibility(View.INVISIBLE);
                mIvLikeArrow.setVisibility(View.INVISIBLE);
                mIvListenArrow.setVisibility(View.VISIBLE);
                break;
        }
        // The listener removes itself on its first call, so giftViewRawX is measured once the
        // container has its final layout. Example: container left 0, gift layout left 300 and
        // width 100 give 0 + 300 + 50 - 10 = 340. Each bindDetail call registers a fresh listener.
        mLayoutContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLayoutContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                giftViewRawX = mLayoutContainer.getLeft() + mLayoutGift.getLeft() + mLayoutGift.getWidth() / 2 - 10;
                LogUtils2.debug(TAG, "mRawX = " + giftViewRawX);
            }
        });
    }

    /**
     * Drives hold-to-record. A press pauses other audio, prepares the encoder, checks permission
     * and audio availability, then starts recording. Sliding up past the threshold marks the
     * recording for cancel, sliding back resumes it, and releasing stops it.
     */
    private boolean handleVoiceTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (MsApplication.getPlayerService() != null) {
                MsApplication.getPlayerService().pause();
            }
            // The encoder is created and initialised on the first press and reused afterwards;
            // onDestroy releases it.
            if (mp3Encoder == null) {
                mp3Encoder = new NativeMp3Encoder(this);
                mp3Encoder.initGlobalObject();
                mp3Encoder.initEncoder(MODE, SAMPLE_RATE, BIT_RATE, CHANNELS, QUALITY);
            }
            String[] RECORD_PERMISSION = new String[]{Manifest.permission.RECORD_AUDIO};
            if (AudioPlayManager.getInstance().isPlaying()) {
                AudioPlayManager.getInstance().stopPlay();
            }
            // Without the microphone permission the request is made and nothing is recorded on
            // this press. The true return value is not used by the listener in initVoiceInput.
            if (!PermissionUtils.hasPermissions(TrendDetailActivity.this, RECORD_PERMISSION)) {


                PermissionUtils.requestPermissions(TrendDetailActivity.this, RECORD_PERMISSION, 100);
                return true;
            }

            // Recording also stops here when AudioPlayManager reports the audio channel
            // unavailable.
            if (!AudioPlayManager.getInstance().isAvailable(TrendDetailActivity.this)) {
                ToastUtils.show(getString(R.string.rc_voip_occupying));
                return true;
            }
            AudioRecordManager.getInstance().startRecord(v.getRootView(), "");
            // The starting y is captured only after recording begins; move events measure from
            // this point.
            touchStartY = event.getY();
            voiceCancelled = false;
            ((Button) v).setText(R.string.rc_audio_input_hover);

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Example with a 140-pixel threshold: press at y 500 and move to 350, a travel of 150,
            // which marks cancel. Moving back to 400 gives 400 - 500 = -100, which is greater than
            // -140, so recording resumes.
            if (touchStartY - event.getY() > cancelThreshold && !voiceCancelled) {
                AudioRecordManager.getInstance().willCancelRecord();
                voiceCancelled = true;
                ((Button) v).setText(R.string.rc_audio_input);
            } else if (event.getY() - touchStartY > -cancelThreshold && voiceCancelled) {
                AudioRecordManager.getInstance().continueRecord();
                voiceCancelled = false;
                ((Button) v).setText(R.string.rc_audio_input_hover);

            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Lifting the finger and a cancelled gesture both stop recording and restore the idle
            // label.
            AudioRecordManager.getInstance().stopRecord();
            ((Button) v).setText(R.string.rc_audio_input);

        }
        return false;
    }

    /**
     * Fetches the detail again without passing the activity to ApiObserver, and replaces a null
     * gift list with an empty one before redrawing the tab given by type.
     */
    private void reloadDetail(final int type) {
        currentType = type;
        addDisposable(appComponent.getDynamicDetail(dynamicId).compose(RxUtil.applyIoScheduler()).compose(RxUtil.handleResult())
                .map(MarkNameFunctions.mapDetail())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<TrendDetailData>() {
                    @Override
                    public void onNext(TrendDetailData trendDetail) {
                        TrendDetailActivity.this.trendDetail = trendDetail;
                        // An empty list lets showTab's gift branch build its adapter instead of
                        // calling reloadDetail again, which would otherwise repeat for as long as
                        // the server returns no gift list.
                        if (trendDetail.dynamicGifts == null) {
                            trendDetail.dynamicGifts = new ArrayList<>();
                        }

                        showTab(type);
                    }
                }));
    }

    /**
     * Builds audio content text. A clickable blue audio label opens AudioDynamicActivity, and a
     * clickable keyword label follows when the post has a keyword; the post text follows after two
     * spaces.
     */
    private void setAudioContent(TextView textView, TrendDetailData detail) {
        textView.setMovementMethod(SpanClickMovementMethod.getInstance());
        textView.setHighlightColor(ContextCompat.getColor(activity, android.R.color.transparent));
        ClickableSpan click = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                activity.startActivity(new Intent(activity, AudioDynamicActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };


        //关键词
        ClickableSpan keyWordClick = null;
        SpannableStringBuilder builder;
        if (detail.keyWordId > 0) {
            keyWordClick = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                    KeyWordListActivity.start(activity, detail.keyWordId, detail.keyWord);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };

            builder = new SpanUtils().append(activity.getString(R.string.audio_area))
                    .setForegroundColor(activity.getResources().getColor(R.color.main_blue))
                    .setClickSpan(click)
                    .append(activity.getString(R.string.key_word_area, detail.keyWord))
                    .setClickSpan(keyWordClick)
                    .setForegroundColor(activity.getResources().getColor(R.color.main_blue))
                    .append("  " + detail.dynamicText)
                    .create();

        } else {
            builder = new SpanUtils().append(activity.getString(R.string.audio_area)).setForegroundColor(activity.getResources().getColor(R.color.main_blue))
                    .setClickSpan(click).append("  " + detail.dynamicText)
                    .create();
        }
        textView.setText(builder);

    }

    /**
     * Labels longer than three characters switch to text size 9. The size is not set back for
     * shorter labels, so a view that has shrunk stays at 9.
     */
    private void setCountText(TextView textView, String count) {
        if (count.length() > 3) {
            textView.setTextSize(9);
        }
        textView.setText(count);
    }

    /**
     * One handler for every bound click; each case below reads trendDetail or the input state at
     * the moment of the click.
     */
    @OnClick({R.id.iv_return, R.id.iv_do_more, R.id.iv_trend_voice_text,
            R.id.layout_discuss, R.id.layout_gift, R.id.layout_like, R.id.layout_listen, R.id.layout_share, R.id.trend_detail_iv_photo,
            R.id.trend_detail_tv_nickname, R.id.trend_detail_tv_follow, R.id.trend_detail_tv_content,
            R.id.trend_tv_send, R.id.tv_discuss
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.iv_do_more:
                // The action depends on the tab. showTab hides this button on the review and
                // listen tabs, so their empty cases are not reached through the normal layout.
                Log.d(TAG, "mType = " + currentType);
                switch (currentType) {
                    case TYPE_DISCUSS:

                        break;
                    case TYPE_LIKE:
                        // Likes the post, swaps saved remarks into the returned likers' nicknames
                        // on the IO thread, then reloads the detail on the like tab so the
                        // counters and list pick up the change.
                        addDisposable(appComponent.likeDynamic(trendDetail.dynamicId).compose(RxUtil.applyIoScheduler())
                                .compose(RxUtil.handleResult())
                                .map(new Function<TrendLikeResponse, TrendLikeResponse>() {
                                    @Override
                                    public TrendLikeResponse apply(TrendLikeResponse trendLikeResponse) throws Exception {
                                        if (trendLikeResponse != null) {
                                            List<TrendLikeResponse.CustomerInfoDtoLikeEntity> customerInfoDtoLike = trendLikeResponse.customerInfoDtoLike;
                                            if (customerInfoDtoLike != null) {
                                                for (TrendLikeResponse.CustomerInfoDtoLikeEntity entity : customerInfoDtoLike) {
                                                    if (entity != null) {
                                                        String customerId = entity.customerId;
                                                        MarkName name = DbManager.getInstance().getMarkName(customerId);
                                                        if (name != null) {
                                                            entity.nickName = name.remark;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        return trendLikeResponse;
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(new ApiObserver<TrendLikeResponse>(activity) {

                                    @Override
                                    public void onNext(TrendLikeResponse trendLikeResponse) {
                                        Log.d(TAG, "点赞");
                                        loadDetail(TYPE_LIKE);


                                    }
                                }));
                        break;
                    case TYPE_GIFT:
                        // Gifting needs trendDetail for the post id; before the first load the
                        // click does nothing.
                        if (trendDetail == null) {
                            return;
                        }
                        GiftShopActivity.start(activity, trendDetail.dynamicId);
                        break;
                    case TYPE_LISTEN:

                        break;
                }
                break;
            case R.id.iv_trend_voice_text:
                // Switches between text and voice input. Hiding the text field closes the keyboard
                // and shows the record button; showing it focuses the field and opens the keyboard
                // through showReplyHint.
                if (mTrendEdit.getVisibility() == View.VISIBLE) {
                    DeviceUtils.hideKeyboard(mTrendEdit);
                    mTrendLine.setVisibility(View.GONE);
                    mTrendTvSend.setVisibility(View.GONE);
                    mTrendEdit.setVisibility(View.GONE);
                    mBtnVoiceInput.setVisibility(View.VISIBLE);
                    mIvVoiceText.setImageResource(R.drawable.rc_keyboard_selector);
                } else {

                    // An empty hint leaves the current hint, including a reply hint, as it is.
                    showReplyHint("");
                    mTrendLine.setVisibility(View.VISIBLE);
                    mTrendTvSend.setVisibility(View.VISIBLE);
                    mTrendEdit.setVisibility(View.VISIBLE);
                    mBtnVoiceInput.setVisibility(View.GONE);
                    mIvVoiceText.setImageResource(R.drawable.rc_voice_toggle_selector);
                }

                break;
            case R.id.layout_discuss:
                // Each tab click sets the type and redraws from the cached detail without a new
                // request.
                currentType = TYPE_DISCUSS;
                showTab(TYPE_DISCUSS);
                break;
            case R.id.layout_gift:
                currentType = TYPE_GIFT;
                showTab(TYPE_GIFT);
                break;
            case R.id.layout_like:
                currentType = TYPE_LIKE;
                showTab(TYPE_LIKE);
                break;
            case R.id.layout_listen:
                currentType = TYPE_LISTEN;
                showTab(TYPE_LISTEN);
                break;
            case R.id.layout_share:
                TrendDetailData.ImgUrlEntity imgUrl;
                // Audio shares use the voice background image and a formatted title, and fall back
                // to the title when the post text is empty; the share link is fetched from the
                // server on each click.
                if (trendDetail.dynamicType == 2) {
                    String title = activity.getString(R.string.audio_share_title, trendDetail.customerInfoDto.nickName);
                    addDisposable(appComponent.getDynamicShareUrl(trendDetail.dynamicId).compose(RxUtil.applySchedulers()).compose(RxUtil.handleResult())
                            .subscribeWith(new ApiObserver<DynamicShareBean>(activity) {
                                @Override
                                public void onNext(DynamicShareBean dynamicShareBean) {
                                    ShareHelper shareHelper = new ShareHelper(activity, dynamicShareBean.url,
                                            trendDetail.voiceBackgroudImageUrl, title,
                                            TextUtils.isEmpty(trendDetail.dynamicText) ? title : trendDetail.dynamicText,
                                            false, false);
                                    shareHelper.share(dynamicShareBean.url, trendDetail.dynamicId, TrendDetailActivity.this);
                                }
                            }));

                } else {
                    String shareImage;
                    imgUrl = trendDetail.imgUrl;
                    // Picture shares use the first image, or the avatar when the image list is
                    // missing or empty.
                    if (imgUrl != null && imgUrl.imgUrls != null && !imgUrl.imgUrls.isEmpty()) {
                        shareImage = imgUrl.imgUrls.get(0);
                    } else {
                        shareImage = trendDetail.customerInfoDto.photo;
                    }

                    // Picture shares use the author's nickname plus a fixed suffix as the title;
                    // once the user shares, ShareHelper reports back through onShareSuccess or
                    // onResult with the post id.
                    addDisposable(appComponent.getDynamicShareUrl(trendDetail.dynamicId).compose(RxUtil.applySchedulers()).compose(RxUtil.handleResult())
                            .subscribeWith(new ApiObserver<DynamicShareBean>(activity) {
                                @Override
                                public void onNext(DynamicShareBean dynamicShareBean) {
                                    ShareHelper shareHelper = new ShareHelper(activity, dynamicShareBean.url, shareImage,
                                            trendDetail.customerInfoDto.nickName + "的生活",
                                            trendDetail.dynamicText, false, false);
                                    shareHelper.share(dynamicShareBean.url, trendDetail.dynamicId, TrendDetailActivity.this);

                                }
                            }));
                }

                break;

            case R.id.trend_detail_iv_photo:
            case R.id.trend_detail_tv_nickname:
                // The avatar and the nickname open the author's profile, but only once the detail
                // has loaded.
                if (trendDetail != null && trendDetail.customerInfoDto != null) {
                    CustomerInfoActivity.start(activity, trendDetail.customerInfoDto.customerId + "", false);
                }

                break;
            case R.id.trend_detail_tv_follow:
                if (trendDetail == null || trendDetail.customerInfoDto == null) {
                    return;
                }
                // The clicked view is itself trend_detail_tv_follow, and findViewById returns the
                // view when its own id matches. The follow state is read from the label text, and
                // each successful request flips the label and posts a FollowTrendEvent so other
                // screens can update.
                final TextView followTv = view.findViewById(R.id.trend_detail_tv_follow);
                if (followTv.getText().equals(activity.getString(R.string.follow))) {
                    Log.d(TAG, activity.getString(R.string.follow));
                    addDisposable(appComponent.followCustomer(MsApplication.customerId,
                            String.valueOf(trendDetail.customerInfoDto.customerId)).compose(RxUtil.applySchedulers())
                            .compose(RxUtil.handleResult())
                            .subscribeWith(new ApiObserver<Object>(activity) {
                                @Override
                                public void onNext(Object customerFollowResponse) {
                                    followTv.setText(activity.getString(R.string.tx_cancel_focus));
                                    RxBus.getDefault().post(new FollowTrendEvent(trendDetail.customerInfoDto.customerId, true));

                                }
                            }));
                } else {
                    Log.d(TAG, activity.getString(R.string.tx_cancel_focus));

                    addDisposable(appComponent.cancelFollowCustomer(MsApplication.customerId,
                            String.valueOf(trendDetail.customerInfoDto.customerId))
                            .compose(RxUtil.applySchedulers())
                            .compose(RxUtil.handleResult())
                            .subscribeWith(new ApiObserver<Object>(activity) {
                                @Override
                                public void onNext(Object customerFollowResponse) {
                                    followTv.setText(activity.getString(R.string.follow));
                                    RxBus.getDefault().post(new FollowTrendEvent(trendDetail.customerInfoDto.customerId, false));
                                }
                            }));
                }
                break;

            case R.id.trend_tv_send:
                // Blank or whitespace-only input is rejected with a toast before any request.
                String content = mTrendEdit.getText().toString().trim();

                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show("请填写评论");
                    return;
                }
                DynamicReviewDto dynamicReviewDto;
                // The hint, not a flag, decides the mode: only a hint starting with "回复", which
                // onItemChildClick sets, makes this a reply using replyTarget's review id. The
                // fourth argument is 1 here and 2 in the voice path.
                if (mTrendEdit.getHint().toString().startsWith("回复")) {
                    Log.d(TAG, "评论回复");
                    dynamicReviewDto = new DynamicReviewDto(trendDetail.dynamicId, 0, replyTarget.reviewId, 1, content);

                } else {
                    Log.d(TAG, "动态回复");

                    dynamicReviewDto = new DynamicReviewDto(trendDetail.dynamicId, 0, 0, 1, content);
                }
                //发表评论
                Log.d(TAG, "dynamicReviewDto = " + dynamicReviewDto);
                // On success the input is cleared and the detail reloads on the review tab.
                addDisposable(appComponent.sendDynamicReview(dynamicReviewDto).compose(RxUtil.applySchedulers()).compose(RxUtil.handleResult())
                        .subscribeWith(new ApiObserver<Object>(activity) {
                            @Override
                            public void onNext(Object o) {
                                ToastUtils.show("评论审核中!");
                                mTrendEdit.setText("");
                                loadDetail(TYPE_DISCUSS);

                            }
                        }));
                break;

            case R.id.tv_discuss:
                // Sets the default hint, which does not begin with "回复", so the next send becomes
                // a top-level review.
                showReplyHint(getString(R.string.hint_edt_discuss));
                break;
        }
    }

    /**
     * Makes type the current tab. It builds the tab's adapter on first use or replaces its data,
     * seeds the paging cursor from the last cached item, redraws the header, attaches the adapter,
     * and on the first call starts the notice and gift polling.
     */
    public void showTab(int type) {
        currentType = type;
        switch (type) {

            case TYPE_DISCUSS:

                mIvDoMore.setVisibility(View.GONE);
                if (discussAdapter == null) {
                    // Load-more is turned on only when the first batch is non-empty. For example,
                    // three reviews with the last id 88 give a cursor of 88, while an empty first
                    // batch leaves paging off for the life of this adapter.
                    discussAdapter = new TrendDetailDiscussAdapter(R.layout.item_trend_detail, trendDetail.dynamicReviews, mTrendEdit);
                    discussAdapter.setOnItemChildClickListener(this);
                    if (trendDetail.dynamicReviews.size() > 0) {
                        discussCursor = trendDetail.dynamicReviews.get(trendDetail.dynamicReviews.size() - 1).reviewId;
                        discussAdapter.setEnableLoadMore(true);
                        discussAdapter.setOnLoadMoreListener(TrendDetailActivity.this, mTrendDetailRecycler);
                    }
                } else {
                    // On later calls the adapter keeps its listeners, and the cursor is reset to
                    // the end of the freshly cached list so paging restarts from there.
                    discussAdapter.setNewData(trendDetail.dynamicReviews);
                    if (trendDetail.dynamicReviews.size() > 0) {
                        discussCursor = trendDetail.dynamicReviews.get(trendDetail.dynamicReviews.size() - 1).reviewId;
                    }
                }

                currentAdapter = discussAdapter;
                break;
            case TYPE_LIKE:

                // On the like and gift tabs the top-right button becomes a like or gift action;
                // the other tabs hide it.
                mIvDoMore.setVisibility(View.VISIBLE);
                mIvDoMore.setImageResource(R.drawable.ic_trend_big_like);
                if (likeAdapter == null) {
                    likeAdapter = new TrendDetailLikeAdapter(R.layout.item_trend_detail, trendDetail.dynamicLikeItems);
                    likeAdapter.setOnItemChildClickListener(this);
                    if (trendDetail.dynamicLikeItems.size() > 0) {
                        likeCursor = trendDetail.dynamicLikeItems.get(trendDetail.dynamicLikeItems.size() - 1).dynamicLikeId;
                        likeAdapter.setEnableLoadMore(true);
                        likeAdapter.setOnLoadMoreListener(TrendDetailActivity.this, mTrendDetailRecycler);
                    }
                } else {
                    likeAdapter.setNewData(trendDetail.dynamicLikeItems);
                    if (trendDetail.dynamicLikeItems.size() > 0) {
                        likeCursor = trendDetail.dynamicLikeItems.get(trendDetail.dynamicLikeItems.size() - 1).dynamicLikeId;
                    }
                }
                currentAdapter = likeAdapter;
                break;
            case TYPE_GIFT:

                mIvDoMore.setVisibility(View.VISIBLE);
                mIvDoMore.setImageResource(R.drawable.ic_trend_gift_big);
                if (giftAdapter == null) {
                    // Without a gift list, the detail is fetched again; reloadDetail guarantees a
                    // list and calls back into showTab with the gift tab.
                    if (trendDetail == null || trendDetail.dynamicGifts == null) {
                        reloadDetail(currentType);
                        return;
                    }

                    giftAdapter = new TrendDetailGiftAdapter(R.layout.item_trend_detail, trendDetail);
                    giftAdapter.setOnItemChildClickListener(this);
                    if (trendDetail.dynamicGifts.size() > 0) {
                        giftCursor = trendDetail.dynamicGifts.get(trendDetail.dynamicGifts.size() - 1).dynamicGiftId;
                        giftAdapter.setEnableLoadMore(true);
                        giftAdapter.setOnLoadMoreListener(TrendDetailActivity.this, mTrendDetailRecycler);
                    }
                } else {
                    giftAdapter.setNewData(trendDetail.dynamicGifts);
                    if (trendDetail.dynamicGifts.size() > 0) {
                        giftCursor = trendDetail.dynamicGifts.get(trendDetail.dynamicGifts.size() - 1).dynamicGiftId;
                    }
                }
                currentAdapter = giftAdapter;
                break;
            case TYPE_LISTEN:

                mIvDoMore.setVisibility(View.GONE);
                if (listenAdapter == null) {
                    // The listen adapter and the gift adapter take the whole detail rather than a
                    // list, unlike the review and like adapters.
                    listenAdapter = new TrendDetailListenAdapter(this, R.layout.item_trend_detail, trendDetail);
                    listenAdapter.setOnItemChildClickListener(this);
                    if (trendDetail.dynamicVoiceListenList.size() > 0) {
                        listenCursor = trendDetail.dynamicVoiceListenList.get(trendDetail.dynamicVoiceListenList.size() - 1).dynamicVoiceListId;
                        listenAdapter.setEnableLoadMore(true);
                        listenAdapter.setOnLoadMoreListener(TrendDetailActivity.this, mTrendDetailRecycler);

                    }
                } else {
                    listenAdapter.setNewData(trendDetail.dynamicVoiceListenList);
                    if (trendDetail.dynamicVoiceListenList.size() > 0) {
                        listenCursor = trendDetail.dynamicVoiceListenList.get(trendDetail.dynamicVoiceListenList.size() - 1).dynamicVoiceListId;
                    }
                }
                currentAdapter = listenAdapter;
                break;
        }
        // The header is redrawn on every call; the adapter is reattached even if it has not
        // changed.
        bindDetail(trendDetail);
        mTrendDetailRecycler.setAdapter(currentAdapter);
        currentAdapter.notifyDataSetChanged();
        // A DelayHandler is created when none exists and reused on later showTab calls. Only the
        // first call posts the two immediate messages that start the notice and gift polling.
        // Later tab switches leave polling to the delayed messages and to onResume.
        if (handler == null) {
            handler = new DelayHandler(activity);
        }
        if (firstLoad) {
            handler.removeMessages(MSG_GIFT);
            handler.removeMessages(MSG_NOTICE);
            handler.sendEmptyMessage(MSG_NOTICE);
            handler.sendEmptyMessage(MSG_GIFT);
        }
        firstLoad = false;
    }

    /**
     * Own audio plays at once. For other users' audio the server is asked whether it has been paid
     * for: 1 plays it, 2 opens the pay confirmation, and any other result does nothing.
     */
    @Override
    public void onPlayRequest(AudioData audioData, AudioPlayerView view) {
        //自己的音频
        if (audioData.getCustomerId().equals(MsApplication.customerId)) {
            view.checkPermissionAndPlay();
            return;
        }
        addDisposable(appComponent.isDynamicAudioPaid(audioData.getDynamicId()).compose(RxUtil.applySchedulers())
                .compose(RxUtil.handleResult())
                .subscribeWith(new ApiObserver<DynamicAudioIsPay>(activity) {

                    @Override
                    public void onNext(DynamicAudioIsPay dynamicAudioIsPay) {
                        int result = dynamicAudioIsPay.result;
                        //已支付
                        if (result == 1) {
                            view.checkPermissionAndPlay();
                        } else if (result == 2) {
                            confirmListenPay(audioData, view);
                        }

                    }

                }));
    }

    /**
     * A yes/no dialog; yes passes the same dialog to payForAudio so it can be closed only after
     * the purchase succeeds.
     */
    private void confirmListenPay(AudioData data, AudioPlayerView view) {
        DialogUtils.showResConfirmDialog(activity, R.string.listene_audio_tips, R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                payForAudio(dialog, data, view);
            }
        }, R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Scales the gift image from nothing to full size over a third of the gift's showTime.
     * Example: a showTime of 3000 gives 1000 ms.
     */
    private void animateGiftImage() {
        if (mIvGiftAnim != null) {
            mIvGiftAnim.setVisibility(View.VISIBLE);
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(mIvGiftAnim, "scaleX", 0, 1);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(mIvGiftAnim, "scaleY", 0, 1);
            set.setDuration(currentGift.showTime / 3);
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            set.play(animatorX).with(animatorY);
            set.start();
        }
    }

    /**
     * First step of a chain: round1 scales in over showTime / 3 and, when it ends, starts round2.
     */
    private void animateRound1() {

        if (mIvRound1 != null) {
            mIvRound1.setVisibility(View.VISIBLE);
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(mIvRound1, "scaleX", 0, 1);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(mIvRound1, "scaleY", 0, 1);
            set.setDuration(currentGift.showTime / 3);
            set.setInterpolator(new DecelerateInterpolator());
            set.play(animatorX).with(animatorY);
            set.start();
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animateRound2();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * When round2 ends, round4 and the gift image start together.
     */
    private void animateRound2() {

        if (mIvRound2 != null) {
            mIvRound2.setVisibility(View.VISIBLE);
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(mIvRound2, "scaleX", 0, 1);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(mIvRound2, "scaleY", 0, 1);
            set.setDuration(currentGift.showTime / 3);
            set.setInterpolator(new DecelerateInterpolator());
            set.play(animatorX).with(animatorY);
            set.start();
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    animateRound4();

                    animateGiftImage();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Scales round3 in over a fixed ROUND3_DURATION and then starts round4.
     */
    private void animateRound3() {

        if (mIvRound3 != null) {
            mIvRound3.setVisibility(View.VISIBLE);
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(mIvRound3, "scaleX", 0, 1);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(mIvRound3, "scaleY", 0, 1);
            set.setDuration(ROUND3_DURATION);
            set.setInterpolator(new DecelerateInterpolator());
            set.play(animatorX).with(animatorY);
            set.start();
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animateRound4();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Hides the copy of round4 drawn on the banner and scales the standalone round4 in over
     * showTime / 3.
     */
    private void animateRound4() {
        if (mIvRound4 != null && mIvRound4OnRocket != null) {
            LogUtils2.debug(TAG, "giftViewRawX = " + (float) giftViewRawX);
            mIvRound4OnRocket.setVisibility(View.INVISIBLE);
            mIvRound4.setVisibility(View.VISIBLE);
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(mIvRound4, "scaleX", 0, 1);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(mIvRound4, "scaleY", 0, 1);
            set.setDuration(currentGift.showTime / 3);
            set.setInterpolator(new DecelerateInterpolator());
            set.play(animatorX).with(animatorY);
            set.start();
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

    }

    /**
     * Reports a completed share of the given post; the response is ignored. onResult sends the
     * same request.
     */
    @Override
    public void onShareSuccess(int id) {
        addDisposable(appComponent.dynamicShareSuccess(id).compose(RxUtil.applySchedulers()).compose(RxUtil.handleResult())
                .subscribeWith(new ApiObserver<DynamicShareSuccess>() {
                    @Override
                    public void onNext(DynamicShareSuccess dynamicShareSuccess) {

                    }
                }));
    }

    @Override
    public void onResult(int id) {
        addDisposable(appComponent.dynamicShareSuccess(id).compose(RxUtil.applySchedulers()).compose(RxUtil.handleResult())
                .subscribeWith(new ApiObserver<DynamicShareSuccess>() {
                    @Override
                    public void onNext(DynamicShareSuccess dynamicShareSuccess) {

                    }
                }));
    }


    /**
     * Turns the two message codes into notice and gift polls. Its no-argument Handler constructor
     * binds it to the looper of the creating thread, the main thread here, since showTab runs from
     * main-thread callbacks.
     */
    public class DelayHandler extends Handler {
        public WeakReference<Context> contextWeakReference;

        public DelayHandler(Context context) {
            contextWeakReference = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_NOTICE:
                    loadNoticeBoard();
                    break;
                case MSG_GIFT:
                    loadGiftNotice();
                    break;
            }
        }
    }

    /**
     * Fetches the detail, swaps saved remarks into names on the IO thread, stores it and redraws
     * the tab given by type. Unlike reloadDetail, it passes the activity to ApiObserver and keeps
     * a null gift list as it is.
     */
    public void loadDetail(final int type) {
        currentType = type;
        addDisposable(appComponent.getDynamicDetail(dynamicId).compose(RxUtil.applyIoScheduler()).compose(RxUtil.handleResult())
                .map(MarkNameFunctions.mapDetail())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiObserver<TrendDetailData>(activity) {
                    @Override
                    public void onNext(TrendDetailData trendDetail) {
                        TrendDetailActivity.this.trendDetail = trendDetail;

                        showTab(type);
                    }
                }));
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the post id is saved; tab, cursors and input are rebuilt from a fresh detail load.
        super.onSaveInstanceState(outState);
        outState.putInt("dynamicId", dynamicId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        // Restores the id before super.onCreate, so initWidget's default for the extra is the
        // saved value.
        if (savedInstanceState != null) {
            dynamicId = savedInstanceState.getInt("dynamicId");
        }
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * After 300 ms, sets the hint if one is given, focuses the input and opens the keyboard. An
     * empty hint leaves the existing hint.
     */
    public void showReplyHint(final String hint) {
        mTrendEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(hint)) {
                    mTrendEdit.setHint(hint);
                }
                mTrendEdit.requestFocus();
                KeyboardUtils.showKeyboard(activity);


            }
        }, 300);
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, View view, int position) {
        // Every clicked row is cast to DynamicReviewsEntity, whichever tab's adapter sent the
        // click.
        final List data = adapter.getData();
        final DynamicReviewsEntity entity = (DynamicReviewsEntity) data.get(position);
        switch (view.getId()) {
            case R.id.iv_photo:
            case R.id.tv_nickname:

                CustomerInfoActivity.start(activity,
                        entity.customerInfo.customerId + "", false);
                break;
            case R.id.iv_discuss:
            case R.id.tv_discuss:
                if (mTrendDetailRecycler != null) {
                    // Scrolls to the index stored in the entity's position field, not to the
                    // adapter position passed in.
                    mTrendDetailRecycler.smoothScrollToPosition(entity.position);
                }
                // The "回复:" prefix written here is what the text and voice send paths test to
                // decide that the next review is a reply to this entity.
                showReplyHint("回复:" + entity.customerInfo.nickName);

                replyTarget = entity;

                break;
            case R.id.trend_rc_img:

                // Toggles a review's voice clip. Tapping the playing clip stops it; tapping
                // another clip stops the current one and starts the new one; with nothing playing
                // the tapped clip starts. The adapter's playing position marks the row being
                // played.
                boolean isPlaying = AudioPlayManager.getInstance().isPlaying();
                DynamicReviewsEntity item = (DynamicReviewsEntity) discussAdapter.getItem(position);
                final String url = item.reviewVoiceUrl;
                if (isPlaying) {
                    final String playingUrl = AudioPlayManager.getInstance().getPlayingUri().toString();
                    AudioPlayManager.getInstance().stopPlay();
                    if (!url.equals(playingUrl)) {
                        discussAdapter.setPlayingPosition(position);
                        AudioPlayManager.getInstance().startPlay(activity, Uri.parse("" + url), this);
                        discussAdapter.notifyDataSetChanged();
                    }
                } else {
                    discussAdapter.setPlayingPosition(position);
                    AudioPlayManager.getInstance().startPlay(activity, Uri.parse("" + url), this);
                    discussAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayComplete(Uri uri) {
        // Clears the playing marker when a clip ends; onPlayStop does the same when playback is
        // stopped.
        if (discussAdapter != null) {
            discussAdapter.setPlayingPosition(-1);
            discussAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayStart(Uri uri) {
        // Background playback, when the service is bound, is paused whenever a review clip starts.
        if (MsApplication.getPlayerService() != null) {
            MsApplication.getPlayerService().pause();
        }
    }

    @Override
    public void onPlayStop(Uri uri) {
        if (discussAdapter != null) {
            discussAdapter.setPlayingPosition(-1);
            discussAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRecordError(int errorCode) {
    }

    @Override
    public void onPlayError(int errorCode) {
    }


    /**
     * Fills and starts the gift banner. Both names prefer saved remarks and are cut to four
     * characters. The text reads receiver, " 收到 ", sender, " 赠送的", then the gift name, and each
     * name opens that user's profile.
     */
    public void showGiftNotice(NoticeGift gift) {
        MarkName name = DbManager.getInstance().getMarkName(gift.fromCustomerId);
        String fromCustomerNickname = gift.fromCustomerNickname;
        String toCustomerNickname = gift.toCustomerNickname;
        if (name != null) {
            fromCustomerNickname = name.remark;
        }
        // Example: "abcdefg" becomes "abcd..."; names of four characters or fewer are kept whole.
        if (fromCustomerNickname.length() > 4) {
            fromCustomerNickname = fromCustomerNickname.substring(0, 4) + "...";
        }

        MarkName name2 = DbManager.getInstance().getMarkName(gift.toCustomerId);
        if (name2 != null) {
            toCustomerNickname = name2.remark;
        }

        if (toCustomerNickname.length() > 4) {
            toCustomerNickname = toCustomerNickname.substring(0, 4) + "...";
        }

        showRocketLayout();
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CustomerInfoActivity.start(activity, currentGift.fromCustomerId, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CustomerInfoActivity.start(activity, currentGift.toCustomerId, false);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        mTvGiftContent.setMovementMethod(SpanClickMovementMethod.getInstance());
        mTvGiftContent.setHighlightColor(ContextCompat.getColor(activity, android.R.color.transparent));
        SpannableStringBuilder builder = new SpanUtils().append(toCustomerNickname).setForegroundColor(activity.getResources().getColor(R.color.age_boy_tv))
                .setClickSpan(span2)
                .append(" 收到 ").setFontSize(8, true).setForegroundColor(activity.getResources().getColor(R.color.main_text_grey))
                .append(fromCustomerNickname).setForegroundColor(activity.getResources().getColor(R.color.age_boy_tv))
                .setClickSpan(span1)
                .append(" 赠送的").setFontSize(8, true).setForegroundColor(activity.getResources().getColor(R.color.main_text_grey))
                .append(gift.giftName).setForegroundColor(activity.getResources().getColor(R.color.main_blue))
                .create();
        mTvGiftContent.setText(builder);
        // The slide-in lasts the gift's showTime. Its start places the round and gift images, and
        // its end calls slideOutRocket, which later triggers the next gift poll.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_rocket);
        animation.setDuration(currentGift.showTime);
        mLayoutRocket.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                positionGiftViews();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                slideOutRocket();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Shows the banner and gift layer and places both just above the gift counter. Example at
     * density 3 with the counter at screen y 1000 and a 60-pixel status bar: finalY = 1000 - 60 -
     * 129 = 811, and the top margin = 811 + 105 = 916.
     */
    private void showRocketLayout() {
        mLayoutRocket.setVisibility(View.VISIBLE);
        mFlGift.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        mLayoutGift.getLocationOnScreen(location);
        int finalY = (int) (location[1] - DeviceUtils.getStatusBarHeight(activity) - DensityUtil.dp2px(43));

        LogUtils2.debug(TAG, "height = " + finalY);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutRocket.getLayoutParams();
        layoutParams.topMargin = (int) (finalY + DensityUtil.dp2px(35));
        mLayoutRocket.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams giftParams = (RelativeLayout.LayoutParams) mFlGift.getLayoutParams();
        giftParams.topMargin = (int) (finalY + DensityUtil.dp2px(35));
        mFlGift.setLayoutParams(giftParams);
    }

    /**
     * Places the images along the line from giftViewRawX to the right edge of the banner text.
     * Example: x 340 and right edge 740 put round2 at 340 + 400 × 0.3 = 460 and round4 and the
     * gift images at 340 + 400 × 0.8 = 660. Their y values are fixed fractions of the text's
     * centre y.
     */
    private void positionGiftViews() {
        float mRawX = giftViewRawX;
        int mRight = mTvGiftContent.getLeft() + mTvGiftContent.getWidth();
        int mCenterY = mTvGiftContent.getTop() + mTvGiftContent.getHeight() / 2;
        LogUtils2.debug(TAG, "giftViewRawX = " + mRawX);
        mIvRound1.setX(mRawX);
        mIvRound2.setX((float) (mRawX + (mRight - mRawX) * 0.3));
        mIvRound2.setY((float) (mCenterY * 0.17));

        mIvRound4.setX((float) (mRawX + (mRight - mRawX) * 0.8));
        mIvRound4.setY((float) (mCenterY * 0.52));

        mIvRound4OnRocket.setX((float) (mRawX + (mRight - mRawX) * 0.8));
        mIvRound4OnRocket.setY((float) (mCenterY * 0.52));

        mIvGiftAnim.setX((float) (mRawX + (mRight - mRawX) * 0.8));
        mIvGiftAnim.setY((float) (mCenterY * 0.52));

        mIvGiftAnimOnRocket.setX((float) (mRawX + (mRight - mRawX) * 0.8));
        mIvGiftAnimOnRocket.setY((float) (mCenterY * 0.52));
        mIvGiftAnimOnRocket.setVisibility(View.INVISIBLE);
        ImageLoader.load(activity, currentGift.giftImage, R.drawable.ic_load_none, mIvGiftAnim);
        ImageLoader.load(activity, currentGift.giftImage, R.drawable.ic_load_none, mIvGiftAnimOnRocket);
        // A banner click opens the gifted post on its gift tab unless it is the post already
        // shown; slideOutRocket removes this listener.
        mLayoutRocket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynamicId != currentGift.dynamicId) {
                    start(activity, currentGift.dynamicId, TYPE_GIFT);
                }
            }
        });
    }

    /**
     * Slides the banner out over showTime. At its start, the standalone round and gift images give
     * way to their copies drawn on the banner. At its end, the banner hides, the gift's trade id
     * is saved, and the next gift poll is posted at once.
     */
    public void slideOutRocket() {
        if (mLayoutRocket != null) {
            final Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_rocket2);
            mLayoutRocket.startAnimation(animation);
            animation.setDuration(currentGift.showTime);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                    mIvRound1.setVisibility(View.INVISIBLE);
                    mIvRound2.setVisibility(View.INVISIBLE);
                    mIvRound3.setVisibility(View.INVISIBLE);
                    mIvGiftAnimOnRocket.setVisibility(View.VISIBLE);
                    mIvRound4OnRocket.setVisibility(View.VISIBLE);
                    mIvRound4.setVisibility(View.INVISIBLE);
                    mIvGiftAnim.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mLayoutRocket.setVisibility(View.INVISIBLE);
                    mIvRound4.setVisibility(View.INVISIBLE);
                    mIvGiftAnim.setVisibility(View.INVISIBLE);
                    // Saving the id here is what lets loadGiftNotice skip this gift if the server
                    // returns it again.
                    SpHelper.putInt("GIFT_NOTICE", currentGift.giftTradeId);
                    if (handler != null) {
                        handler.removeMessages(MSG_GIFT);
                        handler.sendEmptyMessage(MSG_GIFT);
                    }
                    mLayoutRocket.setOnClickListener(null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Encodes the recorded file to mp3Path and shows a blocking loading dialog; the upload and
     * review post continue in onEncodeFinished. The dialog is shown whatever encodeFile returns.
     */
    @Override
    public void onRecordFinished(String audioPath, int timeLength) {
        recordPath = audioPath;
        recordDuration = timeLength;

        mp3Path = audioPath + ".mp3";
        int result = mp3Encoder.encodeFile(audioPath, mp3Path);
        if (result == 0) {
            LogUtils2.info(mp3Path);

        }
        // This loading dialog is dismissed when onEncodeFinished posts the review or when the
        // upload or the post fails.
        uploadDialog = DialogUtils.showLoadingDialog(activity, "语音正在生成中,不要中断哦!", false);

    }

    @Override
    public void onEncodeFinished() {
        // Uploads the single MP3 file. Every path of the callback dismisses uploadDialog: no
        // successes, the upload error, and both outcomes of the review request.
        List<OssUploadBean> list = new ArrayList<>();
        list.add(new OssUploadBean(mp3Path, 13));
        new ImageUploader().uploadBeans(list, new UploadCallback() {
            @Override
            public void onFinish(List<OssUploadBean> successes, List<OssUploadBean> fails) {
                if (successes == null || successes.size() == 0) {
                    if (uploadDialog != null) {
                        uploadDialog.dismiss();
                    }
                    ToastUtils.show("上传失败,请重试");
                    return;
                }
                // Only the first successful upload's remote path is used as the voice URL.
                String ossAbsPath = successes.get(0).ossAbsPath;
                LogUtils2.info("ossAbsPath   " + successes);
                DynamicReviewDto dynamicReviewDto;
                // Uses the same hint test as the text send: a "回复" hint makes this a reply to
                // replyTarget. Type 2 carries the recorded duration and the uploaded path.
                if (mTrendEdit.getHint().toString().startsWith("回复")) {
                    Log.d(TAG, "评论回复");
                    dynamicReviewDto = new DynamicReviewDto(trendDetail.dynamicId,
                            0, replyTarget.reviewId, 2, recordDuration, ossAbsPath);

                } else {
                    Log.d(TAG, "动态回复");

                    dynamicReviewDto = new DynamicReviewDto(trendDetail.dynamicId, 0,
                            0, 2, recordDuration, ossAbsPath);
                }
                //发表评论
                Log.d(TAG, "dynamicReviewDto = " + dynamicReviewDto);
                addDisposable(appComponent.sendDynamicReview(dynamicReviewDto).compose(RxUtil.applySchedulers()).compose(RxUtil.handleResult())
                        .subscribeWith(new ApiObserver<Object>(activity) {
                            @Override
                            public void onNext(Object o) {
                                if (uploadDialog != null) {
                                    uploadDialog.dismiss();
                                }
                                ToastUtils.show("评论审核中!");
                                mTrendEdit.setText("");
                                loadDetail(TYPE_DISCUSS);

                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                if (uploadDialog != null) {
                                    uploadDialog.dismiss();
                                }
                            }
                        }));

            }

            @Override
            public void onError(ApiException e) {
                if (uploadDialog != null) {
                    uploadDialog.dismiss();
                }
                ToastUtils.show(e.getCode() + e.getDisplayMessage());
            }
        });
    }

    /**
     * Called by the attached adapter near the end of the list; the current tab picks which list to
     * page.
     */
    @Override
    public void onLoadMoreRequested() {

        switch (currentType) {
            case TYPE_DISCUSS:
                loadMoreDiscuss();
                break;
            case TYPE_LIKE:
                loadMoreLike();
                break;
            case TYPE_GIFT:
                loadMoreGift();
                break;

            case TYPE_LISTEN:
                loadMoreListen();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: stop the polls and drop the handler so late responses stop rescheduling,
        // unhook the player view, free the native encoder, then release the recorder and the
        // shared playback listener.
        super.onDestroy();
        LogUtils2.debug(TAG, "onDestroy");
        KeyboardUtils.unregisterKeyboardHeightListener(activity);
        if (handler != null) {
            handler.removeMessages(MSG_NOTICE);
            handler.removeMessages(MSG_GIFT);
            handler = null;
        }

        if (mAudioPlayerView != null) {
            mAudioPlayerView.playerListener = null;
            mAudioPlayerView = null;
        }
        if (mp3Encoder != null) {
            mp3Encoder.destroyEncoder();
            mp3Encoder.destroyGlobalObject();
        }
        AudioRecordManager.getInstance().destroyRecord();
        AudioPlayManager.getInstance().stopPlay();
        AudioPlayManager.getInstance().setPlayListener(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Removes queued polls while the screen is hidden; onResume posts them again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (handler != null) {
            handler.removeMessages(MSG_NOTICE);
            handler.removeMessages(MSG_GIFT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTopAudioView != null) {
            Log.d(TAG, "onResume: ");
            mTopAudioView.initView();
        }
        // The first resume is skipped because no detail has loaded yet. Later resumes redraw the
        // current tab from the cached detail, without a request, and restart both polls at once.
        if (!firstLoad) {
            showTab(currentType);

            if (handler != null) {
                handler.removeMessages(MSG_NOTICE);
                handler.removeMessages(MSG_GIFT);
                handler.sendEmptyMessage(MSG_NOTICE);
                handler.sendEmptyMessage(MSG_GIFT);
            }
        }
    }
}
