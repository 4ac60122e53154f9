/*
 * Builds one child per adapter item, in adapter order, so a child's index is also its position
 * number in the selected set. Taps go to onTagClick, which selects, deselects, moves the selection
 * or refuses the tap. setTagSelected keeps each child's selected state and the set in step. The
 * listener gets a copy of the set after each accepted tap; refused taps and preselection in
 * setAdapter do not call it.
 */
package com.melvovia.douyatang.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melvovia.douyatang.widget.magicindicator.buildins.UIUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout of selectable tags. A tapped tag toggles its selected state; with a maximum of one
 * the selection moves to the tapped tag, with a larger maximum further tags are refused once it is
 * reached.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private final Set<Integer> selected = new HashSet<>();
    /**
     * Any value below 1 means no limit, because both limit checks in onTagClick need a positive
     * value.
     */
    private int maxSelectCount = -1;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Returns a copy, so changing it does not change the views' selection.
     */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        // Cleared together with the views because the set holds child indexes.
        selected.clear();
        int margin = UIUtil.dip2px(getContext(), 5);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View view = adapter.getView(this, i, adapter.getItem(i));
            LayoutParams params = view.getLayoutParams();
            // Views that bring their own layout params keep them; others get wrap_content with a 5
            // dp margin on every side.
            if (params == null) {
                MarginLayoutParams marginParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                marginParams.setMargins(margin, margin, margin, margin);
                params = marginParams;
            }
            addView(view, params);
            view.setOnClickListener(v -> onTagClick(position));
            // Preselected positions are marked without calling the listener.
            if (adapter.getPreCheckedList().contains(i)) {
                setTagSelected(i, true);
            }
        }
    }

    private void onTagClick(int position) {
        if (selected.contains(position)) {
            setTagSelected(position, false);
        } else if (maxSelectCount == 1 && selected.size() == 1) {
            setTagSelected(selected.iterator().next(), false);
            setTagSelected(position, true);
        } else if (maxSelectCount > 0 && selected.size() >= maxSelectCount) {
            return;
        } else {
            setTagSelected(position, true);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selected));
        }
    }

    private void setTagSelected(int position, boolean isSelected) {
        // position must be a child index as laid out by setAdapter.
        getChildAt(position).setSelected(isSelected);
        if (isSelected) {
            selected.add(position);
        } else {
            selected.remove(position);
        }
    }
}
