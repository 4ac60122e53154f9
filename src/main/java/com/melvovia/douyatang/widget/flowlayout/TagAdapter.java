/*
 * Adapter base that holds the tag data list and a set of preselected positions; subclasses build
 * each tag view in getView.
 */
package com.melvovia.douyatang.widget.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies the tag views of a TagFlowLayout and the positions selected when it is set.
 */
public abstract class TagAdapter<T> {

    private final List<T> data;
    /**
     * Filled by copying, so the caller's set can change later without affecting this one.
     */
    private final Set<Integer> checkedList = new HashSet<>();

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void setSelectedList(Set<Integer> selected) {
        checkedList.clear();
        if (selected != null) {
            checkedList.addAll(selected);
        }
    }

    /**
     * Varargs form; duplicate positions collapse into one entry in the set.
     */
    public void setSelectedList(int... poses) {
        Set<Integer> selected = new HashSet<>();
        for (int pos : poses) {
            selected.add(pos);
        }
        setSelectedList(selected);
    }

    /**
     * Null data counts as zero tags; getItem does not make this check.
     */
    int getCount() {
        return data == null ? 0 : data.size();
    }

    T getItem(int position) {
        return data.get(position);
    }

    Set<Integer> getPreCheckedList() {
        return checkedList;
    }
}
