/*
 * Edits a profile album of up to eight photos and returns it to the caller as one comma-separated
 * string. The incoming "album" extra is parsed into albumList. That list holds photo paths plus a
 * trailing "default" placeholder, which renders as the add button while fewer than eight photos
 * exist. The grid adapter, drag callback, pick handler and remove handler all work on that same
 * list and re-post it to the adapter after changes. Picked images that decode as a QR code are
 * rejected. Save, the return arrow and the back key each end through finishWithResult.
 */
package com.melvovia.douyatang.ui.mine.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.ui.base.SimpleActivity;
import com.melvovia.douyatang.ui.mine.adapter.ItemAlbumDragCallback;
import com.google.zxing.Result;
import com.luck.picture.lib.entity.LocalMedia;

import app.util.DateUtils;
import app.util.DialogUtils;
import app.util.ToastUtils;
import app.util.image.ImageLoader;
import app.util.image.ImageUrlHelper;
import app.util.PhotoPickUtils;
import app.util.LogUtils2;
import app.util.QrCodeDecoder;
import com.luck.picture.lib.PictureSelector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 个人中心相册
 */
public class AlbumActivity extends SimpleActivity {

    public static final String TAG = "AlbumActivity";

    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.notice_recycler)
    public RecyclerView mNoticeRecycler;
    @BindView(R.id.pic_recycler)
    public RecyclerView mPicRecycler;
    @BindView(R.id.tv_right)
    public TextView mTvRight;
    /**
     * Photo paths in display order, with at most one "default" placeholder kept at the end; the
     * adapter and dragCallback work on this same instance.
     */
    private ArrayList<String> albumList;
    private AlbumAdapter adapter;
    private static final int REQUEST_CODE_PICK_IMAGE = 1000;
    /**
     * The album string as received; confirmExit compares the current joined list against it to
     * detect changes.
     */
    private String originalAlbum;
    private ItemTouchHelper itemTouchHelper;
    private ItemAlbumDragCallback dragCallback;
    @BindView(R.id.iv_return)
    public ImageView mIvReturn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_pic;
    }

    @Override
    public void initWidget() {
        mTvTitle.setText(getString(R.string.my_album));
        mTvRight.setText(getString(R.string.save));
        originalAlbum = getIntent().getStringExtra("album");
        List<String> strings = new ArrayList<>();
        strings.add("1.请上传本人照片,勿上传色情图片；");
        strings.add("2.禁止上传色情、性感暴露照片（包含但不限于：禁止上传睡衣/内衣/背心/抹胸/丝袜/露乳沟等暴露照片）；");

        mNoticeRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        BaseQuickAdapter noticeAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tv, strings) {
            @Override
            public void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.item_tv, item);
            }
        };
        mNoticeRecycler.setAdapter(noticeAdapter);
        // A null result from parseAlbumList becomes an empty list, so the add button still
        // appears.
        albumList = DateUtils.parseAlbumList(originalAlbum);
        if (albumList == null) {
            albumList = new ArrayList<>();
        }
        if (albumList.size() < 8) {
            // 未满8张时在末尾追加添加按钮占位
            albumList.add("default");
        }
        LogUtils2.logDebug(TAG, "mAlbumList = " + albumList);
        // Four columns; with the eight-item cap the grid never exceeds two rows.
        mPicRecycler.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        adapter = new AlbumAdapter(R.layout.item_album, albumList);
        mPicRecycler.setAdapter(adapter);
        // The drag callback receives both the adapter and the very list it displays.
        dragCallback = new ItemAlbumDragCallback(adapter, albumList);
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(mPicRecycler);
    }

    public class AlbumAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public AlbumAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        /**
         * Maps the chosen option by index: 0 removes the photo at position, 1 opens it in the
         * viewer, and any other index does nothing.
         */
        private void showPhotoOptions(final int position) {
            String[] options = AlbumActivity.this.getResources().getStringArray(R.array.radio);
            DialogUtils.showListDialog(mContext, Arrays.asList(options), new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int which) {
                    if (which != 0) {
                        if (which == 1) {
                            replaceAlbumPhoto(position);
                        }
                    } else {
                        removeAlbumAt(position);
                    }
                }
            }, "取消", null);
        }

        @Override
        public void convert(BaseViewHolder helper, final String item) {
            ImageView iv = helper.getView(R.id.item_album_iv);
            ImageView delete = helper.getView(R.id.item_album_delete);
            // The placeholder shows the add icon and hides the delete badge, so it can be neither
            // removed nor viewed.
            if (item.equals("default")) {
                iv.setImageResource(R.drawable.ic_add_iv);
                delete.setVisibility(View.GONE);
            } else {
                delete.setVisibility(View.VISIBLE);
                String s = ImageUrlHelper.nonNullUrlOrEmpty(item);
                ImageLoader.load(mContext, s, iv);
            }
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up by value at click time rather than by the bound
                    // position; with equal paths, indexOf returns the earliest one.
                    String s = albumList.get(albumList.indexOf(item));
                    if (s.equals("default")) {
                        PhotoPickUtils.openAlbum((Activity) mContext, REQUEST_CODE_PICK_IMAGE);
                    } else {
                        replaceAlbumPhoto( albumList.indexOf(item));
                    }
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guard for the placeholder, whose delete badge is already hidden.
                    if (item.equals("default")) {
                        return;
                    }
                    removeAlbumAt( albumList.indexOf(item));
                }
            });
        }
    }

    private void confirmExit() {
        // Joins the photos the same way finishWithResult does, e.g. ["a","b","default"] gives
        // "a,b"; the user is asked about saving only when this differs from originalAlbum.
        StringBuffer keys = new StringBuffer();
        ArrayList<String> copy = new ArrayList<>(albumList);
        // remove(Object) drops only the first match, which is enough because the list holds at
        // most one placeholder.
        copy.remove("default");
        for (int i = 0; i < copy.size(); i++) {
            if (i != copy.size() - 1) {
                keys.append(copy.get(i)).append(",");
            } else {
                keys.append(copy.get(i));
            }
        }
        if (keys.toString().equals(originalAlbum)) {
            finish();
        } else {
            DialogUtils.showConfirmDialog(activity, "是否保存修改内容", getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishWithResult();
                }
            }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }

    @OnClick({R.id.tv_right, R.id.iv_return})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right://保存
                finishWithResult();
                break;
            case R.id.iv_return://返回
                finishWithResult();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results for other request codes.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PICK_IMAGE) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first selected image is used.
            String path = selectList.get(0).getPath();
            LogUtils2.logDebug(TAG, "path = " + path);
            Result result = QrCodeDecoder.decode(path);
            // An image whose decoded QR text is non-empty is rejected with a toast, and the list
            // stays unchanged.
            if (result != null && !TextUtils.isEmpty(result.getText())) {
                ToastUtils.showToast(getString(R.string.contain_qr_code));
            } else {
                // Picking is only reachable through the placeholder, which sits last, so this
                // drops it before appending the new path. For example, 3 photos plus the
                // placeholder become 4 photos plus a new placeholder, while adding an eighth photo
                // leaves no placeholder.
                albumList.remove(albumList.size() - 1);
                albumList.add(path);
                LogUtils2.logInfo(TAG, "size = " + albumList.size());
                if (albumList.size() < 8) {
                    albumList.add("default");
                }
                adapter.setNewData(albumList);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key hands the current album back as the result before the default key handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void removeAlbumAt(int index) {
        albumList.remove(index);
        // Restores the add button when the list drops from eight photos. With 8 photos, removing
        // one leaves 7 with a photo at index 6, so "default" is appended. With 7 photos plus the
        // placeholder, removing a photo leaves "default" at index 6, so nothing is added.
        if (albumList.size() == 7) {
            if (!albumList.get(6).equals("default")) {
                albumList.add("default");
            }
        }
        adapter.setNewData(albumList);
    }

    /**
     * Puts the comma-joined photos, without the placeholder, into the "album" extra; an empty
     * album yields an empty string, and the result code is always RESULT_OK.
     */
    private void finishWithResult() {
        StringBuffer keys = new StringBuffer();
        ArrayList<String> copy = new ArrayList<>(albumList);
        copy.remove("default");
        for (int i = 0; i < copy.size(); i++) {
            if (i != copy.size() - 1) {
                keys.append(copy.get(i)).append(",");
            } else {
                keys.append(copy.get(i));
            }
        }
        LogUtils2.logDebug(TAG, "keys = " + keys);
        Intent intent = new Intent();
        intent.putExtra("album", keys.toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void replaceAlbumPhoto(int index) {
        // The copy leaves out the placeholder so the viewer sees only photos; because the
        // placeholder is last, index still points at the same photo.
        ArrayList<String> copy = new ArrayList<>(albumList);
        copy.remove("default");
        PhotoActivity.Builder builder = new PhotoActivity.Builder();
        builder.setPhotos(copy)
                .setEditable(false)
                .setPosition(index).setDownloadable(false);
        PhotoActivity.start(activity,builder);
    }
}
