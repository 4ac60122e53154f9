/*
 * Queues gift models and shows each one in one of a fixed set of rows that init() builds. addGift
 * appends to the queue, and showNext hands queued models to idle rows from the top down. A row
 * stays busy from show() until its fade-out ends, then frees itself and calls showNext again, so
 * the queue drains as rows free up. Detaching cancels the animations and hide timers; reattaching
 * shows busy rows fully and gives each a fresh SHOW_TIME.
 */
package com.melvovia.douyatang.widget.giftanimation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvovia.douyatang.widget.magicindicator.buildins.UIUtil;

import java.util.LinkedList;

/**
 * Shows sent gifts as rows that slide in from the left, stay for SHOW_TIME and fade out. init()
 * builds setViewCount rows; gifts wait in a queue while all rows are busy.
 */
public class GiftView extends LinearLayout {

    private static final long SHOW_TIME = 3000;
    private static final long ANIMATION_TIME = 300;

    private final LinkedList<GiftSendModel> queue = new LinkedList<>();
    /**
     * Takes effect only on the next init(), which builds this many rows.
     */
    private int viewCount = 1;

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void init() {
        removeAllViews();
        // Queued models are dropped, since the rows they were waiting for are replaced.
        queue.clear();
        for (int i = 0; i < viewCount; i++) {
            GiftItem item = new GiftItem(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = UIUtil.dip2px(getContext(), 8);
            addView(item, params);
        }
    }

    public void addGift(GiftSendModel model) {
        queue.add(model);
        showNext();
    }

    private void showNext() {
        // Stops once the queue is empty. With two idle rows and three queued models, rows 0 and 1
        // take the first two and the third waits until a hideTask frees a row.
        for (int i = 0; i < getChildCount() && !queue.isEmpty(); i++) {
            GiftItem item = (GiftItem) getChildAt(i);
            if (!item.busy) {
                item.show(queue.poll());
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Busy rows lost their animation and hide timer on detach. They are put fully in place and
        // given a new SHOW_TIME; otherwise they would stay busy and never take queued models
        // again.
        for (int i = 0; i < getChildCount(); i++) {
            GiftItem item = (GiftItem) getChildAt(i);
            if (item.busy) {
                item.setAlpha(1f);
                item.setTranslationX(0f);
                item.removeCallbacks(item.hideTask);
                item.postDelayed(item.hideTask, SHOW_TIME);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (int i = 0; i < getChildCount(); i++) {
            GiftItem item = (GiftItem) getChildAt(i);
            // Cancelling also drops a pending withEndAction, so busy stays true until
            // onAttachedToWindow restarts the timer.
            item.animate().cancel();
            item.removeCallbacks(item.hideTask);
        }
    }

    private class GiftItem extends LinearLayout {

        private final ImageView avatar;
        private final TextView nickname;
        private final TextView sig;
        private final ImageView gift;
        private final TextView count;
        /**
         * True from show() until the fade-out ends; showNext fills only rows where it is false.
         */
        private boolean busy;

        /**
         * Fades the row out over ANIMATION_TIME, then hides it, marks it idle and lets showNext
         * pull the next queued model into an idle row.
         */
        private final Runnable hideTask = new Runnable() {
            @Override
            public void run() {
                animate().alpha(0f).setDuration(ANIMATION_TIME).withEndAction(() -> {
                    setVisibility(INVISIBLE);
                    busy = false;
                    showNext();
                }).start();
            }
        };

        GiftItem(Context context) {
            super(context);
            setGravity(Gravity.CENTER_VERTICAL);
            int padding = UIUtil.dip2px(context, 4);
            setPadding(padding, padding, padding * 3, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0x66000000);
            background.setCornerRadius(UIUtil.dip2px(context, 24));
            setBackground(background);
            setVisibility(INVISIBLE);
            int avatarSize = UIUtil.dip2px(context, 36);
            avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(avatar, new LayoutParams(avatarSize, avatarSize));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setPadding(padding * 2, 0, padding * 2, 0);
            nickname = text(context, 13, Color.WHITE);
            nickname.setTypeface(Typeface.DEFAULT_BOLD);
            sig = text(context, 11, 0xFFFFE066);
            texts.addView(nickname);
            texts.addView(sig);
            addView(texts);
            int giftSize = UIUtil.dip2px(context, 44);
            gift = new ImageView(context);
            addView(gift, new LayoutParams(giftSize, giftSize));
            count = text(context, 22, 0xFFFFE066);
            count.setTypeface(Typeface.DEFAULT_BOLD);
            addView(count);
        }

        /**
         * Builds a single-line text view whose size is in sp.
         */
        private TextView text(Context context, int sizeSp, int color) {
            TextView view = new TextView(context);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            view.setTextColor(color);
            view.setSingleLine();
            return view;
        }

        /**
         * Called from showNext only, on an idle row.
         */
        void show(GiftSendModel model) {
            busy = true;
            nickname.setText(model.getNickname());
            sig.setText(model.getSig());
            count.setText("x" + model.getGiftCount());
            Glide.with(getContext()).load(model.getUserAvatarRes()).circleCrop().into(avatar);
            Glide.with(getContext()).load(model.getGiftUrl()).into(gift);
            setAlpha(1f);
            // Starts 300 dp to the left and slides to its place; alpha is reset because the last
            // fade-out left it at 0.
            setTranslationX(-UIUtil.dip2px(getContext(), 300));
            setVisibility(VISIBLE);
            animate().translationX(0f).setDuration(ANIMATION_TIME).start();
            // Any earlier hide timer is cleared, so the row gets exactly one full SHOW_TIME.
            removeCallbacks(hideTask);
            postDelayed(hideTask, SHOW_TIME);
        }
    }
}
