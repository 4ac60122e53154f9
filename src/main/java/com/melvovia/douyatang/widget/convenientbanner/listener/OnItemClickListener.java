/*
 * Receives the data index of a tapped banner page, not the pager position.
 */
package com.melvovia.douyatang.widget.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
