/*
 * Callers chain setPhotos or setImageUrls with setActivity, then call show. show sets the
 * visibility and column count and attaches a new PhotoAdapter; the setters alone redraw nothing.
 * The adapter reads the view's photos and activity fields directly.
 */
package com.melvovia.douyatang.ui.trend.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melvovia.douyatang.ui.mine.activity.PhotoActivity;
import com.melvovia.douyatang.widget.magicindicator.buildins.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of a post as a grid of square images: two columns for up to two or for four photos,
 * three otherwise. A tap opens the photo preview at that photo.
 */
public class DynamicPhotosView extends RecyclerView {

    /**
     * Never null: setPhotos replaces null with an empty list and keeps any other list by
     * reference.
     */
    private List<String> photos = new ArrayList<>();
    /**
     * While null, taps do nothing.
     */
    private Activity activity;

    public DynamicPhotosView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    public DynamicPhotosView setPhotos(List<String> photos) {
        this.photos = photos == null ? new ArrayList<String>() : photos;
        return this;
    }

    public DynamicPhotosView setImageUrls(List<String> photos) {
        return setPhotos(photos);
    }

    public DynamicPhotosView setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void show() {
        int size = photos.size();
        setVisibility(size == 0 ? GONE : VISIBLE);
        // One or two photos give two columns and three give three. Four give a 2 by 2 grid, and
        // five or more give three columns. With none, the view is hidden.
        setLayoutManager(new GridLayoutManager(getContext(), size <= 2 || size == 4 ? 2 : 3));
        setAdapter(new PhotoAdapter());
    }

    private class PhotoAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Measuring the height with the width spec makes each cell square, as wide as
                    // its column.
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 2dp on every side leaves a gap between neighbouring photos.
            int padding = UIUtil.dip2px(parent.getContext(), 2);
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ImageView imageView = (ImageView) holder.itemView;
            Glide.with(imageView).load(photos.get(position)).into(imageView);
            imageView.setOnClickListener(v -> {
                if (activity != null) {
                    PhotoActivity.Builder builder = new PhotoActivity.Builder();
                    // getAdapterPosition is read at tap time and the preview gets the whole list,
                    // so it opens on the tapped photo with delete and download turned off.
                    builder.setPhotoUrls(photos).setShowDelete(false).setCurrentPosition(holder.getAdapterPosition()).setShowDownload(false);
                    PhotoActivity.start(activity, builder);
                }
            });
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }
}
