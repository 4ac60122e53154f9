/*
 * RecyclerView subclass that only forwards the XML inflation constructor and adds no behaviour of
 * its own.
 */
package com.melvovia.douyatang.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class WindowChangedRecyclerView extends RecyclerView {

    public WindowChangedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
