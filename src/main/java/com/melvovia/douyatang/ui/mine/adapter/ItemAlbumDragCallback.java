/*
 * Drives drag-to-reorder for a string list shown by a BaseQuickAdapter once attached to an
 * ItemTouchHelper. getMovementFlags allows four-way dragging under a staggered grid and none for
 * the entry equal to "default". onMove walks the dragged string through the shared list and then
 * reports the move to the adapter. The list must be the one the adapter displays, or the swaps and
 * notifyItemMoved positions disagree. Swiping is never enabled.
 */
package com.melvovia.douyatang.ui.mine.adapter;

import android.util.Log;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Collections;
import java.util.List;

public class ItemAlbumDragCallback extends ItemTouchHelper.Callback {
    public static final String TAG = "ItemAlbumDragCallback";
    //可设定成员变量
    private int dragFlags;
    private int swipeFlags;
    private final BaseQuickAdapter<String, BaseViewHolder> adapter;
    private final List<String> list;

    public ItemAlbumDragCallback(BaseQuickAdapter<String, BaseViewHolder> adapter, List<String> list) {
        //adapter数据集合的引用
        this.adapter = adapter;
        this.list = list;
    }

    /**
     * 定义拖拽的方向
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            //布局为瀑布流的时候，支持四个方向的拖拽
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
            swipeFlags = 0;
        }
        // The "default" entry cannot be picked up: its drag flags are cleared after the direction
        // flags are chosen.
        if (list.get(viewHolder.getAdapterPosition()).equals("default")) {
            dragFlags = 0;
        }
        Log.d(TAG, "getMovementFlags , list = " + list);
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * ItemTouchHelper处理拖拽项
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        // 得到当拖拽的viewHolder的Position
        int draggedPosition = srcHolder.getAdapterPosition();
        // 得到目标的viewHolder的position
        int toPosition = targetHolder.getAdapterPosition();
        int position = recyclerView.getAdapter().getItemCount() - 1;
        // Refuses a drop onto the last position while it holds "default", so other items cannot
        // take that slot.
        if (toPosition == position && this.list.get(position).equals("default")) {
            return false;
        }
        // A "default" source reports success without changing the list.
        if (this.list.get(srcHolder.getAdapterPosition()).equals("default")) {
            return true;
        }
        // Swapping one step at a time moves the dragged item and shifts those between by one; e.g.
        // A,B,C,D dragged from 1 to 3 swaps (1,2) then (2,3), giving A,C,D,B.
        if (draggedPosition < toPosition) {
            for (int i = draggedPosition; i < toPosition; i++) {
                // 底层数据交换
                Collections.swap(this.list, i, i + 1);
            }
        } else {
            for (int i = draggedPosition; i > toPosition; i--) {
                // 底层数据交换
                Collections.swap(this.list, i, i - 1);
            }
        }
        adapter.notifyItemMoved(draggedPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }
}
