// Stands in for the marquee library's item click listener (com.gongwen.marqueen.util.OnItemClickListener).
package com.gongwen.marqueen.util;

import android.view.View;

public interface OnItemClickListener<V extends View, E> {
    void onItemClickListener(V mView, E mData, int mPosition);
}
