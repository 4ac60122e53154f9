/*
 * The constructor builds one clickable cell per title with a centred label, adds the two badges to
 * the trend and message cells, and paints the selection. Clicks go through selectedTable. It moves
 * the selection and tells the table listener, or calls the top listener when the tab is already
 * selected. Both badge setters share one display rule for counts.
 */
package com.melvovia.douyatang.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.widget.magicindicator.buildins.UIUtil;
import com.melvovia.douyatang.widget.qqdrag.DragIndicatorView;

/**
 * The bottom bar of the main screen with the tabs trend, rank, message, mine and video (the home
 * grid). The trend tab shows the number of new trend messages, the message tab the unread count as
 * a badge that can be dragged away.
 */
public class BottomTableView extends LinearLayout {

    public interface OnTableSelectedListener {
        void selectedTable(int old, int selected);
    }

    public interface OnTopClickListener {
        void top();
    }

    /**
     * Tab indices follow this order: 0 trend, 1 rank, 2 message, 3 mine, 4 video; TAB_TREND and
     * TAB_MESSAGE must match it.
     */
    private static final String[] TITLES = {"动态", "排行", "消息", "我的", "视频"};
    private static final int TAB_TREND = 0;
    private static final int TAB_MESSAGE = 2;

    private final TextView[] tabs = new TextView[TITLES.length];
    private final TextView dynamicBadge;
    private final DragIndicatorView unreadBadge;
    /**
     * Starts at 0, so the trend tab is highlighted first, and tapping it before any other tab
     * counts as a top click.
     */
    private int selected;
    private OnTableSelectedListener onTableSelectedListener;
    private OnTopClickListener onTopClickListener;

    public BottomTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Clipping is off here and on each cell, so a badge drawn past its cell's bounds is not
        // cut off.
        setClipChildren(false);
        FrameLayout[] cells = new FrameLayout[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            final int index = i;
            cells[i] = new FrameLayout(context);
            cells[i].setClipChildren(false);
            cells[i].setOnClickListener(v -> selectedTable(index));
            tabs[i] = new TextView(context);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tabs[i].setText(TITLES[i]);
            cells[i].addView(tabs[i], new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Zero width with weight 1 splits the bar into five equal cells.
            addView(cells[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        dynamicBadge = new TextView(context);
        addBadge(cells[TAB_TREND], dynamicBadge);
        unreadBadge = new DragIndicatorView(context);
        addBadge(cells[TAB_MESSAGE], unreadBadge);
        // Needed once so the initial selection is coloured before any click.
        refreshTabs();
    }

    private void addBadge(FrameLayout cell, TextView badge) {
        Context context = getContext();
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(context, R.color.main_red));
        background.setCornerRadius(UIUtil.dip2px(context, 8));
        badge.setBackground(background);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(UIUtil.dip2px(context, 16));
        badge.setPadding(UIUtil.dip2px(context, 4), 0, UIUtil.dip2px(context, 4), 0);
        badge.setVisibility(GONE);
        // The badge is 16dp tall at the cell's top centre; the 36dp left margin shifts it right of
        // the label's middle.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, UIUtil.dip2px(context, 16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.leftMargin = UIUtil.dip2px(context, 36);
        params.topMargin = UIUtil.dip2px(context, 4);
        cell.addView(badge, params);
    }

    public void setOnTableSelectedListener(OnTableSelectedListener onTableSelectedListener) {
        this.onTableSelectedListener = onTableSelectedListener;
    }

    public void setOnTopClickListener(OnTopClickListener onTopClickListener) {
        this.onTopClickListener = onTopClickListener;
    }

    public void setDragUpListener(DragIndicatorView.OnIndicatorDismiss listener) {
        // The listener goes to the message-tab badge only; the trend badge is a plain TextView.
        unreadBadge.setOnDismissListener(listener);
    }

    /**
     * Selects a tab and tells the listener; selecting the current tab again is reported as a top
     * click instead.
     */
    public void selectedTable(int index) {
        if (index == selected) {
            if (onTopClickListener != null) {
                onTopClickListener.top();
            }
            return;
        }
        // The old index is kept so the listener receives both the previous and the new tab.
        int old = selected;
        selected = index;
        // Styles are refreshed before the listener runs, so the bar already shows the new tab when
        // the listener is called.
        refreshTabs();
        if (onTableSelectedListener != null) {
            onTableSelectedListener.selectedTable(old, index);
        }
    }

    public void setTvUnredCnt(int count) {
        showCount(unreadBadge, count);
    }

    public void setDynamicNewsNum(int count) {
        showCount(dynamicBadge, count);
    }

    private void showCount(TextView badge, int count) {
        // Counts above 99 read "99+", so 120 shows "99+"; zero or negative counts hide the badge
        // but still set its text.
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    private void refreshTabs() {
        for (int i = 0; i < tabs.length; i++) {
            // Only the selected tab is black and fake-bold; all others turn grey and plain.
            tabs[i].setTextColor(ContextCompat.getColor(getContext(), i == selected ? R.color.main_text_black : R.color.main_text_grey));
            tabs[i].getPaint().setFakeBoldText(i == selected);
        }
    }
}
