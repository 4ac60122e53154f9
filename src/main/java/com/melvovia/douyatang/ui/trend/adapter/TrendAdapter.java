/*
 * Binds social feed posts to a RecyclerView list that has two layouts, and handles taps inside
 * each post row. Data entering the adapter first passes through DynamicTypeNormalizer. convert
 * then picks a text-and-photo binder or an audio binder by view type, and both binders start with
 * bindCommonFields, which fills the author, counters and comment preview and attaches one
 * ItemClickListener per row. Like, follow, delete and share taps call the activity's appComponent
 * through RxJava and register the subscription with the activity. On success they update the row
 * or post RxBus events. Audio playback goes through onPlayRequest, which checks paid status before
 * letting the player start.
 */
package com.melvovia.douyatang.ui.trend.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.app.MsApplication;
import com.melvovia.douyatang.module.bean.AudioData;
import com.melvovia.douyatang.module.bean.DynamicAudioIsPay;
import com.melvovia.douyatang.module.bean.DynamicListenerBean;
import com.melvovia.douyatang.module.bean.DynamicReviewsEntity;
import com.melvovia.douyatang.module.bean.DynamicShareBean;
import com.melvovia.douyatang.module.bean.DynamicShareSuccess;
import com.melvovia.douyatang.module.bean.DynamicsEntity;
import com.melvovia.douyatang.module.bean.TrendCustomerInfoBean;
import com.melvovia.douyatang.module.event.FollowTrendEvent;
import com.melvovia.douyatang.module.http.exception.ApiException;
import com.melvovia.douyatang.ui.base.SkinActivity;
import com.melvovia.douyatang.ui.main.activity.CustomerInfoActivity;
import com.melvovia.douyatang.ui.main.activity.GiftShopActivity;
import com.melvovia.douyatang.ui.trend.activity.AudioDynamicActivity;
import com.melvovia.douyatang.ui.trend.activity.KeyWordListActivity;
import com.melvovia.douyatang.ui.trend.activity.TopicDetailActivity;
import com.melvovia.douyatang.ui.trend.activity.TrendDetailActivity;
import com.melvovia.douyatang.ui.trend.module.DeleteTrendEvent;
import com.melvovia.douyatang.ui.trend.module.TrendLikeResponse;
import com.melvovia.douyatang.ui.trend.widget.DynamicPhotosView;
import com.melvovia.douyatang.ui.trend.widget.audio_play_view.AudioPlayerView;
import com.melvovia.douyatang.util.SpanUtils;

import app.network.api.observer.ApiObserver;
import app.trend.link.DynamicTypeNormalizer;
import app.trend.link.SpanClickMovementMethod;
import app.util.DateUtils;
import app.util.DeviceUtils;
import app.util.DialogUtils;
import app.util.LogHelper;
import app.util.ShareHelper;
import app.util.ToastUtils;
import app.util.image.ImageLoader;
import app.util.image.ImageUrlHelper;
import app.util.RxBus;
import app.util.RxSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Also acts as the audio player's play-request callback and as the share listener handed to
 * ShareHelper, so both flows report back to this class.
 */
public class TrendAdapter extends BaseMultiItemQuickAdapter<DynamicsEntity, BaseViewHolder> implements AudioPlayerView.OnPlayClickListener, ShareHelper.ShareListener {

    public static final String TAG = "TrendAdapter";

    /**
     * View-type values. Values 1 and 2 get layouts in the constructor and binders in convert; 3
     * gets no layout, and convert's default branch leaves it unbound.
     */
    public final static int TYPE_NORMAL = 1;
    public final static int TYPE_AUDIO = 2;
    public final static int TYPE_THIRD = 3;

    private List<DynamicsEntity> dynamicsList;

    /**
     * Host activity, used for resources, for starting screens and showing dialogs, and as the
     * owner of the network subscriptions through addDisposable.
     */
    private SkinActivity activity;
    /**
     * Read once from the kefu_list string array in the constructor; Arrays.asList returns a
     * fixed-size list backed by that array.
     */
    private final List<String> kefuList;

    /**
     * When selfFlag is true, tapping the avatar of a post whose poster id equals selfId does
     * nothing instead of opening that profile.
     */
    private boolean selfFlag;
    private String selfId;
    private int position;

    /**
     * The context must be a SkinActivity, or the cast below throws ClassCastException. The initial
     * list may be null.
     */
    public TrendAdapter(Activity context, @Nullable List<DynamicsEntity> dynamicsList) {
        super(dynamicsList);
        activity = (SkinActivity) context;
        this.kefuList = Arrays.asList(context.getResources().getStringArray(R.array.kefu_list));
        // Each row's view type comes from the entity itself, since BaseMultiItemQuickAdapter
        // requires items to be MultiItemEntity; only these two types have layouts.
        addItemType(TYPE_NORMAL, R.layout.item_trend_normal);
        addItemType(TYPE_AUDIO, R.layout.item_trend_audio);
    }

    /**
     * Read only by the avatar tap in ItemClickListener, so it must be called before the user can
     * tap avatars for the self check to apply.
     */
    public void setSelfInfo(boolean selfFlag, String selfId) {
        this.selfFlag = selfFlag;
        this.selfId = selfId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Replacing the data goes through DynamicTypeNormalizer first, as appending does below, so
     * items reach convert in the same normalized form whichever entry point supplied them.
     */
    @Override
    public void setNewData(@Nullable List<DynamicsEntity> data) {
        super.setNewData(DynamicTypeNormalizer.normalizeList(data));
    }

    /**
     * Appended batches get the same normalization as full replacements before the base adapter
     * stores them.
     */
    @Override
    public void addData(@NonNull Collection<? extends DynamicsEntity> newData) {
        super.addData(DynamicTypeNormalizer.normalizeCollection(newData));
    }

    /**
     * Dispatches on the holder's view type; a type with no case here is left unbound.
     */
    @Override
    public void convert(BaseViewHolder helper, DynamicsEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_NORMAL:
                convertNormalItem(helper, item);
                break;
            case TYPE_AUDIO:
                convertAudioItem(helper, item);
                break;
            default:
                break;
        }
    }

    /**
     * Text-and-photo post. Common fields are bound first, then the photo grid, then a clickable
     * label is put before the body when the post has a topic or a keyword.
     */
    private void convertNormalItem(BaseViewHolder helper, DynamicsEntity item) {
        bindCommonFields(helper, item);

        // 初始化图片列表
        DynamicPhotosView recyclerPic = helper.getView(R.id.item_trend_recycler_pic);
        // item.imgUrl is dereferenced directly, so normal posts must carry a non-null imgUrl or
        // binding throws NullPointerException.
        recyclerPic.setPhotos(item.imgUrl.imgUrls).setActivity(activity).show();

        // bindCommonFields already set the plain body. Each branch below replaces it with a
        // spannable made of a blue clickable label, two spaces and the body.
        TextView textContent = (TextView) helper.getView(R.id.item_trend_tv_content);
        // SpanClickMovementMethod lets the label span receive taps, and the transparent highlight
        // color means a press on it shows no highlight block.
        if (item.topicId > 0) {
            textContent.setMovementMethod(SpanClickMovementMethod.getInstance());
            textContent.setHighlightColor(ContextCompat.getColor(activity, android.R.color.transparent));

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    TopicDetailActivity.start(activity, item.topicId);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };

            SpannableStringBuilder spannableStringBuilder = new SpanUtils()
                    .append(activity.getString(R.string.topic_area, item.topicTitle))
                    .setClickSpan(clickableSpan)
                    .setForegroundColor(activity.getResources().getColor(R.color.main_blue))
                    .append("  " + item.dynamicText)
                    .create();

            textContent.setText(spannableStringBuilder);
        }

        // Checked independently of the topic branch. When both topicId and keyWordId are positive,
        // say 5 and 9, this keyword text is set last and is the one shown.
        if (item.keyWordId > 0) {
            textContent.setMovementMethod(SpanClickMovementMethod.getInstance());
            textContent.setHighlightColor(ContextCompat.getColor(activity, android.R.color.transparent));

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    KeyWordListActivity.start(activity, item.keyWordId, item.keyWord);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };

            SpannableStringBuilder spannableStringBuilder = new SpanUtils()
                    .append(activity.getString(R.string.key_word_area, item.keyWord))
                    .setClickSpan(clickableSpan)
                    .setForegroundColor(activity.getResources().getColor(R.color.main_blue))
                    .append("  " + item.dynamicText)
                    .create();

            textContent.setText(spannableStringBuilder);
        }
    }

    /**
     * Audio post: common fields, the listen counter, the spannable body, and a player fed an
     * AudioData built from the voice fields plus the poster id, which onPlayRequest later compares
     * with the signed-in user.
     */
    private void convertAudioItem(BaseViewHolder helper, DynamicsEntity item) {
        bindCommonFields(helper, item);
        final TextView listenNumView = helper.getView(R.id.item_trend_listen_num);
        // The listen count gets the same formatting and font shrink as the other counters.
        setTextAdjusted(listenNumView, DateUtils.formatCount(item.listenVoiceCount));
        bindAudioContent(helper, item);

        // The adapter is the play listener, so pressing play calls onPlayRequest with this player
        // view.
        final AudioPlayerView audioPlayerView = (AudioPlayerView) helper.getView(R.id.audio_view);
        audioPlayerView
                .setAudioData(new AudioData(item.voiceUrl, item.voiceBackgroudImageUrl, item.voiceTime, item.dynamicId, item.customerInfoDto.customerId))
                .setPlayClickListener(this)
                .setActivity(activity);
    }

    /**
     * Fills the fields that both layouts share, builds the comment preview and wires clicks.
     * customerInfoDto and createdDate must be non-null, and createdDate must parse as a long, or
     * binding throws.
     */
    private void bindCommonFields(BaseViewHolder helper, DynamicsEntity dynamicsEntity) {
        final TrendCustomerInfoBean customerInfoDto = dynamicsEntity.customerInfoDto;
        // Sex value 1 selects the male background and icon; any other value gets the female ones.
        // Ages above 18 are shown as they are and anything else shows 18, so age 25 shows 25 while
        // 16 or 0 shows 18.
        boolean isMale = 1 == customerInfoDto.sex;
        int age = customerInfoDto.age;
        helper.setText(R.id.item_trend_tv_nickname, customerInfoDto.nickName)
                .setText(R.id.item_trend_tv_time, DateUtils.formatTime(Long.parseLong(dynamicsEntity.createdDate)))
                .setText(R.id.item_trend_watch_num, DateUtils.formatCount(dynamicsEntity.pageViewCount))
                .setText(R.id.item_trend_share_num, DateUtils.formatCount(dynamicsEntity.shareCount))
                .setText(R.id.item_trend_tv_content, dynamicsEntity.dynamicText)
                .setText(R.id.item_trend_discuss_num, String.valueOf(dynamicsEntity.reviewCount))
                .setText(R.id.item_trend_like_num, String.valueOf(dynamicsEntity.likeCount))
                .setText(R.id.item_trend_gift_num, String.valueOf(dynamicsEntity.giftCount))
                .setText(R.id.tv_age, age > 18 ? String.valueOf(dynamicsEntity.customerInfoDto.age) : "18")
                .setBackgroundRes(R.id.layout_age_sex, isMale ? R.drawable.sp_tv_age_bg_boy : R.drawable.sp_tv_age_bg)
                .setImageResource(R.id.iv_sex, isMale ? R.drawable.ic_mine_male : R.drawable.ic_mine_female);

        final TextView discussNumView = helper.getView(R.id.item_trend_discuss_num);
        final TextView watchNumView = helper.getView(R.id.item_trend_watch_num);
        final TextView shareNumView = helper.getView(R.id.item_trend_share_num);
        final TextView likeNumView = helper.getView(R.id.item_trend_like_num);
        final TextView giftNumView = helper.getView(R.id.item_trend_gift_num);
        // These calls overwrite the raw counts set above with formatted text, and shrink the font
        // when the formatted text is longer than three characters.
        setTextAdjusted(discussNumView, DateUtils.formatCount(dynamicsEntity.reviewCount));
        setTextAdjusted(watchNumView, DateUtils.formatCount(dynamicsEntity.pageViewCount));
        setTextAdjusted(shareNumView, DateUtils.formatCount(dynamicsEntity.shareCount));
        setTextAdjusted(likeNumView, DateUtils.formatCount(dynamicsEntity.likeCount));
        setTextAdjusted(giftNumView, DateUtils.formatCount(dynamicsEntity.giftCount));

        // A missing address or an empty city shows the fallback label, so a recycled row does not
        // keep the previous post's city.
        if (dynamicsEntity.address != null && !TextUtils.isEmpty(dynamicsEntity.address.city)) {
            helper.setText(R.id.item_trend_tv_city, dynamicsEntity.address.city);
        } else {
            helper.setText(R.id.item_trend_tv_city, "未知");
        }

        final ImageView ivPhoto = helper.getView(R.id.item_trend_iv_photo);
        final ImageView ivLike = helper.getView(R.id.iv_like);
        final ImageView iv_shenhe = helper.getView(R.id.iv_shenhe);
        final TextView tvFollow = helper.getView(R.id.item_trend_tv_follow);
        final TextView tvNickname = helper.getView(R.id.item_trend_tv_nickname);
        final TextView tvMore = helper.getView(R.id.item_trend_tv_more);
        final TextView tvContent = helper.getView(R.id.item_trend_tv_content);
        final RecyclerView recyclerDiscuss = helper.getView(R.id.item_trend_recycler_discuss);
        final ImageView ivArrow = helper.getView(R.id.iv_arrow);

        // dynamicStatus 1 shows iv_shenhe. Every other value hides it explicitly, because the view
        // may be recycled from a row where it was visible.
        if (1 == dynamicsEntity.dynamicStatus) {
            iv_shenhe.setVisibility(View.VISIBLE);
        } else {
            iv_shenhe.setVisibility(View.GONE);
        }

        // A TextView has no line layout until it is measured, so the ellipsis check waits for the
        // next pre-draw. The listener removes itself on its first call, so it runs once per bind,
        // and it shows tvMore only when the last line has ellipsized characters.
        tvContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                tvContent.getViewTreeObserver().removeOnPreDrawListener(this);
                Layout layout = tvContent.getLayout();
                if (layout != null) {
                    int lines = layout.getLineCount();
                    if (lines > 0) {
                        int ellipsisCount = layout.getEllipsisCount(lines - 1);
                        if (ellipsisCount > 0) {
                            // Text is ellipsized
                            LogHelper.log(TAG, "Text is ellipsized");
                            tvMore.setVisibility(View.VISIBLE);
                        } else {
                            tvMore.setVisibility(View.GONE);
                        }
                    }
                } else {
                    LogHelper.log(TAG, "Layout is null");
                }
                // Returning false cancels this draw pass. The frame is then drawn again with
                // tvMore's new visibility instead of briefly showing the old state.
                return false;
            }
        });

        List<DynamicReviewsEntity> dynamicReviews = dynamicsEntity.dynamicReviews;
        if (dynamicReviews == null || dynamicReviews.size() == 0) {
            recyclerDiscuss.setVisibility(View.GONE);
        } else {
            recyclerDiscuss.setVisibility(View.VISIBLE);
        }

        // Own posts show the delete label; other posts show follow or unfollow. onFollowClick
        // picks its action by comparing this exact text, so the labels here and there must stay in
        // step.
        if (String.valueOf(dynamicsEntity.customerInfoDto.customerId).equals(MsApplication.customerId)) {
            tvFollow.setText(activity.getString(R.string.mine_trend_delete));
        } else {
            tvFollow.setText(dynamicsEntity.followMySelf ? activity.getString(R.string.tx_cancel_focus) : activity.getString(R.string.follow));
        }

        // 设置用户头像
        ImageLoader.load(
                activity,
                ImageUrlHelper.url200(dynamicsEntity.customerInfoDto.photo),
                R.drawable.ic_girl,
                ivPhoto
        );

        tvNickname.setTextColor(activity.getResources().getColor(R.color.main_text_black));

        // 判断我是否点过赞
        ivLike.setImageResource(dynamicsEntity.likeMySelf ? R.drawable.ic_trend_like : R.drawable.ic_like_not);

        // One listener per bind captures the entity and the adapter position at bind time; a later
        // delete reports that captured position.
        final ItemClickListener listener = new ItemClickListener(dynamicsEntity, helper.getAdapterPosition());
        // 设置评论列表adapter
        if (dynamicsEntity.reviewCount > 0) {
            // reviewCount overrides the visibility set above from dynamicReviews. With reviewCount
            // 0 the list hides even when dynamicReviews has entries.
            ivArrow.setVisibility(View.VISIBLE);
            recyclerDiscuss.setVisibility(View.VISIBLE);
            recyclerDiscuss.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            BaseQuickAdapter<DynamicReviewsEntity, BaseViewHolder> discussAdapter;
            // With more than three comments, the preview shows the first three non-null entries
            // plus a look-more footer. For example, reviewCount 7 gives three rows and a footer,
            // while reviewCount 3 gives the whole list and no footer. The loop reads indices 0 to
            // 2, so dynamicReviews must then hold at least three entries.
            if (dynamicsEntity.reviewCount > 3) {
                final ArrayList<DynamicReviewsEntity> data = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    if (dynamicsEntity.dynamicReviews.get(i) != null) {
                        data.add(dynamicsEntity.dynamicReviews.get(i));
                    }
                }
                discussAdapter = new TrendItemDiscussAdapter(R.layout.item_trend_discuss, data);
                // The footer's look-more link shares the row listener, whose footer_tv_look_more
                // case opens the post detail.
                final View footerView = View.inflate(activity, R.layout.layout_footer_discuss, null);
                final TextView textLookMore = footerView.findViewById(R.id.footer_tv_look_more);
                textLookMore.setOnClickListener(listener);
                discussAdapter.addFooterView(footerView);
            } else {
                discussAdapter = new TrendItemDiscussAdapter(R.layout.item_trend_discuss, dynamicsEntity.dynamicReviews);
            }

            // Tapping any preview row opens the post detail at the comments section, whichever row
            // was tapped.
            discussAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    TrendDetailActivity.start(activity, dynamicsEntity.dynamicId, TrendDetailActivity.TYPE_DISCUSS);
                }
            });

            // A new layout manager and a new adapter are set on each bind, so a recycled row never
            // keeps another post's comments.
            recyclerDiscuss.setAdapter(discussAdapter);
        } else {
            ivArrow.setVisibility(View.GONE);
            recyclerDiscuss.setVisibility(View.GONE);
        }

        // 评论
        helper.getView(R.id.layout_discuss).setOnClickListener(listener);
        // 点赞
        helper.getView(R.id.layout_like).setOnClickListener(listener);
        // 送礼
        helper.getView(R.id.layout_gift).setOnClickListener(listener);
        // 分享
        helper.getView(R.id.layout_share).setOnClickListener(listener);
        // The same listener serves all these views and the footer link; ItemClickListener.onClick
        // tells them apart by view id.
        tvContent.setOnClickListener(listener);
        tvFollow.setOnClickListener(listener);
        recyclerDiscuss.setOnClickListener(listener);
        helper.getView(R.id.item_trend_iv_photo).setOnClickListener(listener);
    }

    /**
     * Called from the Yes button of the listen prompt. On success the prompt closes and the player
     * starts. On failure, code 0 shows a toast, 5001 shows a confirm dialog whose first button
     * calls DeviceUtils.startPay, and any other code shows the message with a single confirm
     * button.
     */
    private void payForAudio(final DialogInterface dialog, final AudioData data, final AudioPlayerView audioView) {
        activity.addDisposable(activity.appComponent.payListenAudio(data.getDynamicId())
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<DynamicListenerBean>() {
                    @Override
                    public void onNext(DynamicListenerBean dynamicPayState) {
                        dialog.dismiss();
                        audioView.checkPermissionAndPlay();
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        int code = e.getCode();
                        String msg = e.getDisplayMessage();
                        if (code == 0) {
                            ToastUtils.show(msg);
                        } else if (code == 5001) {
                            DialogUtils.showConfirmDialog(
                                    activity,
                                    msg,
                                    activity.getString(R.string.txt_to_pay),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            DeviceUtils.startPay(activity);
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
                            DialogUtils.showMessageDialog(activity, msg, activity.getText(R.string.ensure), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                })
        );
    }

    /**
     * Builds the audio body: a blue audio label that opens AudioDynamicActivity, an optional
     * keyword label that opens the keyword list, then the body text that opens the post detail.
     * Each styling call follows the append it applies to.
     */
    private void bindAudioContent(BaseViewHolder helper, DynamicsEntity item) {
        final TextView textView = helper.getView(R.id.item_trend_tv_content);
        textView.setMovementMethod(SpanClickMovementMethod.getInstance());
        textView.setHighlightColor(ContextCompat.getColor(activity, android.R.color.transparent));

        ClickableSpan audioSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                activity.startActivity(new Intent(activity, AudioDynamicActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan dynamicSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                TrendDetailActivity.start(activity, item.dynamicId, TrendDetailActivity.TYPE_DISCUSS);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        SpannableStringBuilder spannableStringBuilder;

        // Only the keyword is checked here; audio posts get no topic label even when topicId is
        // set.
        if (item.keyWordId > 0) {
            ClickableSpan keyWordSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    KeyWordListActivity.start(activity, item.keyWordId, item.keyWord);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };

            spannableStringBuilder = new SpanUtils()
                    .append(activity.getString(R.string.audio_area))
                    .setForegroundColor(activity.getResources().getColor(R.color.main_blue))
                    .setClickSpan(audioSpan)
                    .append(activity.getString(R.string.key_word_area, item.keyWord))
                    .setClickSpan(keyWordSpan)
                    .setForegroundColor(activity.getResources().getColor(R.color.main_blue))
                    .append("  " + item.dynamicText)
                    .setClickSpan(dynamicSpan)
                    .create();
        } else {
            spannableStringBuilder = new SpanUtils()
                    .append(activity.getString(R.string.audio_area))
                    .setForegroundColor(activity.getResources().getColor(R.color.main_blue))
                    .setClickSpan(audioSpan)
                    .append("  " + item.dynamicText)
                    .setClickSpan(dynamicSpan)
                    .create();
        }

        textView.setText(spannableStringBuilder);
    }

    /**
     * Yes runs payForAudio and passes this dialog along so it closes on success; No only dismisses
     * the dialog.
     */
    private void showListenAudioDialog(final AudioData data, final AudioPlayerView audioView) {
        DialogUtils.showConfirmDialog(
                activity,
                R.string.listene_audio_tips,
                R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        payForAudio(dialog, data, audioView);
                    }
                },
                R.string.no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * 文字过长，字体减小
     */
    private void setTextAdjusted(TextView view, String text) {
        // Texts longer than three characters drop to 9sp so they fit the count slot. For example,
        // "999" keeps its size and "1234" is shrunk. Shorter texts get the view's original size
        // back.
        if (!(view.getTag() instanceof Float)) {
            // The tag caches the view's text size in pixels the first time the view passes
            // through, so later binds of the recycled view can restore it after a shrink.
            view.setTag(view.getTextSize());
        }
        if (text.length() > 3) {
            view.setTextSize(9);
        } else {
            // The restore uses COMPLEX_UNIT_PX because getTextSize returned pixels; the 9 above
            // uses the default sp unit.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) view.getTag());
        }
        view.setText(text);
    }

    /**
     * The poster playing their own audio skips the server check and plays at once. For anyone
     * else, checkAudioPay decides: result 1 plays, result 2 opens the listen prompt, and any other
     * result does nothing. audioData.getCustomerId() must be non-null.
     */
    @Override
    public void onPlayRequest(final AudioData audioData, final AudioPlayerView audioPlayerView) {

        final String customerId = audioData.getCustomerId();

        if (customerId.equals(MsApplication.customerId)) {
            audioPlayerView.checkPermissionAndPlay();
            return;
        }

        activity.addDisposable(
                activity.appComponent
                        .checkAudioPay(audioData.getDynamicId())
                        .compose(RxSchedulers.applySchedulers())
                        .compose(RxSchedulers.handleResult())
                        .subscribeWith(new ApiObserver<DynamicAudioIsPay>(activity) {
                            @Override
                            public void onNext(DynamicAudioIsPay dynamicAudioPayState) {
                                // Results other than 1 and 2 fall through with no action, so the
                                // player simply does not start.
                                int result = dynamicAudioPayState.result;
                                if (result == 1) { // 不需要付费
                                    audioPlayerView.checkPermissionAndPlay();
                                } else if (result == 2) { // 付费主播
                                    showListenAudioDialog(audioData, audioPlayerView);
                                }
                            }

                            @Override
                            public void onError(ApiException e) {
                                super.onError(e);
                            }
                        })
        );
    }

    /**
     * Sends the share type to the server through shareSuccess; the response is ignored.
     */
    @Override
    public void onResult(int shareType) {
        activity.addDisposable(activity.appComponent.shareSuccess(shareType)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<DynamicShareSuccess>() {
                    @Override
                    public void onNext(DynamicShareSuccess dynamicShareSuccess) {

                    }
                }));
    }

    /**
     * Sends the same shareSuccess request as onResult, so a share that triggers both callbacks
     * reports twice.
     */
    @Override
    public void onShareSuccess(int shareType) {
        activity.addDisposable(activity.appComponent.shareSuccess(shareType)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult())
                .subscribeWith(new ApiObserver<DynamicShareSuccess>() {
                    @Override
                    public void onNext(DynamicShareSuccess dynamicShareSuccess) {

                    }
                }));
    }

    /**
     * A cancelled share sends nothing to the server.
     */
    @Override
    public void onShareCancel(int shareType) {

    }

    /**
     * A failed share sends nothing to the server either.
     */
    @Override
    public void onShareError(int shareType) {

    }

    /**
     * Row click handler holding the entity and its bind-time position. One instance is shared by
     * all the clickable views of a row, and the clicked view's id selects the action.
     */
    public class ItemClickListener implements View.OnClickListener {
        private DynamicsEntity entity;
        private int position;

        public ItemClickListener(DynamicsEntity entity, int position) {
            this.entity = entity;
            this.position = position;
        }

        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.item_trend_tv_follow:
                    onFollowClick(v, position);
                    break;
                case R.id.item_trend_iv_photo:
                    // The avatar tap is ignored only when selfFlag is set and the poster id
                    // matches selfId; in every other case it opens the poster's profile.
                    if (selfFlag) {
                        if (String.valueOf(entity.customerInfoDto.customerId).equals(selfId)) {
                            return;
                        }
                    }
                    CustomerInfoActivity.start(
                            activity,
                            entity.customerInfoDto.customerId,
                            false);
                    break;
                // The comment area, body text, preview list and look-more footer all open the post
                // detail at the comments section.
                case R.id.layout_discuss:
                case R.id.item_trend_tv_content:
                case R.id.item_trend_recycler_discuss:
                case R.id.footer_tv_look_more:
                    TrendDetailActivity.start(activity, entity.dynamicId, TrendDetailActivity.TYPE_DISCUSS);
                    break;
                case R.id.layout_like:
                    // On success likeMySelf flips and likeCount takes the count returned by the
                    // server, then the number and icon update. v is the like layout here, so
                    // findViewById searches that layout's children.
                    activity.addDisposable(activity.appComponent.likeTrend(entity.dynamicId)
                            .compose(RxSchedulers.applySchedulers())
                            .compose(RxSchedulers.handleResult())
                            .subscribeWith(new ApiObserver<TrendLikeResponse>(activity) {
                                @Override
                                public void onNext(TrendLikeResponse o) {
                                    Log.d("TrendAdapter", "点赞");
                                    entity.likeMySelf = !entity.likeMySelf;
                                    final TextView tvLikeNum = v.findViewById(R.id.item_trend_like_num);
                                    final ImageView ivLike = v.findViewById(R.id.iv_like);
                                    entity.likeCount = o.likeCountCount;
                                    tvLikeNum.setText(String.valueOf(entity.likeCount));
                                    ivLike.setImageResource(entity.likeMySelf ? R.drawable.ic_trend_like : R.drawable.ic_like_not);
                                }
                            }));
                    break;
                case R.id.layout_gift:
                    GiftShopActivity.start(activity, entity.dynamicId);
                    break;
                case R.id.layout_share:
                    // Type 2 equals TYPE_AUDIO. Audio shares use the background image and a title
                    // built from the poster's nickname, and that title also serves as the text
                    // when the body is empty.
                    if (entity.dynamicType == 2) {
                        String title = activity.getString(R.string.audio_share_title, entity.customerInfoDto.nickName);
                        activity.addDisposable(
                                activity.appComponent
                                        .getTrendShareInfo(entity.dynamicId)
                                        .compose(RxSchedulers.applySchedulers())
                                        .compose(RxSchedulers.handleResult())
                                        .subscribeWith(new ApiObserver<DynamicShareBean>(activity) {
                                            @Override
                                            public void onNext(DynamicShareBean o) {
                                                // The share link comes from getTrendShareInfo, and
                                                // ShareHelper reports the outcome back to this
                                                // adapter's share callbacks.
                                                new ShareHelper(activity, o.url, entity.voiceBackgroudImageUrl, title,
                                                        TextUtils.isEmpty(entity.dynamicText) ? title : entity.dynamicText, false, false)
                                                        .share(o.url, entity.dynamicId, TrendAdapter.this);
                                            }
                                        }));

                    } else {
                        // The image is the first photo of the post, or the poster's photo when
                        // imgUrl is null or holds no URLs.
                        String url;
                        if (entity.imgUrl != null) {
                            if (entity.imgUrl.imgUrls != null && !entity.imgUrl.imgUrls.isEmpty()) {
                                url = entity.imgUrl.imgUrls.get(0);
                            } else {
                                url = entity.customerInfoDto.photo;
                            }
                        } else {
                            url = entity.customerInfoDto.photo;
                        }
                        activity.addDisposable(
                                activity.appComponent
                                        .getTrendShareInfo(entity.dynamicId)
                                        .compose(RxSchedulers.applySchedulers())
                                        .compose(RxSchedulers.handleResult())
                                        .subscribeWith(new ApiObserver<DynamicShareBean>(activity) {
                                            @Override
                                            public void onNext(DynamicShareBean o) {
                                                new ShareHelper(activity, o.url, url, entity.customerInfoDto.nickName + "的生活", entity.dynamicText,
                                                        false, false).share(o.url, entity.dynamicId, TrendAdapter.this);
                                            }
                                        }));
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Chooses delete, follow or unfollow by the button's current text, which bindCommonFields
         * set and the follow callbacks below change.
         */
        private void onFollowClick(View v, final int position) {
            final TextView tvFollow = v.findViewById(R.id.item_trend_tv_follow);
            if (tvFollow.getText().equals(activity.getString(R.string.mine_trend_delete))) {
                DialogUtils.showConfirmDialog(
                        activity,
                        activity.getString(R.string.delete_trend_tips),
                        activity.getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The delete request runs only after the confirm button is
                                // pressed. On success a DeleteTrendEvent with the bind-time
                                // position is posted, and this adapter does not remove the row
                                // itself.
                                activity.addDisposable(
                                        activity
                                                .appComponent
                                                .deleteTrend(entity.dynamicId)
                                                .compose(RxSchedulers.applySchedulers())
                                                .compose(RxSchedulers.handleResult())
                                                .subscribeWith(new ApiObserver<Object>(activity) {
                                                    @Override
                                                    public void onNext(Object o) {
                                                        Log.d(TAG, "position = " + position);
                                                        RxBus.getDefault().post(new DeleteTrendEvent(position));
                                                        dialog.dismiss();
                                                    }
                                                })
                                );
                            }
                        },
                        activity.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
            } else if (tvFollow.getText().equals(activity.getString(R.string.follow))) {
                // A successful follow changes the label to unfollow and posts a FollowTrendEvent
                // with the poster id and true.
                Log.d(TAG, activity.getString(R.string.follow));
                activity.addDisposable(
                        activity.appComponent
                                .follow(MsApplication.customerId, entity.customerInfoDto.customerId)
                                .compose(RxSchedulers.applySchedulers())
                                .compose(RxSchedulers.handleResult())
                                .subscribeWith(new ApiObserver<Object>(activity) {
                                    @Override
                                    public void onNext(Object o) {
                                        tvFollow.setText(activity.getString(R.string.tx_cancel_focus));
                                        RxBus.getDefault().post(new FollowTrendEvent(entity.customerInfoDto.customerId, true));
                                    }
                                })
                );
            } else {
                // Any other label is treated as unfollow. Success restores the follow label and
                // posts the event with false.
                Log.d(TAG, activity.getString(R.string.tx_cancel_focus));
                activity.addDisposable(
                        activity
                                .appComponent
                                .cancelFollow(MsApplication.customerId, entity.customerInfoDto.customerId)
                                .compose(RxSchedulers.applySchedulers())
                                .compose(RxSchedulers.handleResult())
                                .subscribeWith(new ApiObserver<Object>(activity) {
                                    @Override
                                    public void onNext(Object o) {
                                        tvFollow.setText(activity.getString(R.string.follow));
                                        RxBus.getDefault().post(new FollowTrendEvent(entity.customerInfoDto.customerId, false));
                                    }
                                }));
            }
        }
    }
}
