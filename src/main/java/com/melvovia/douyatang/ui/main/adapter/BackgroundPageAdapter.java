/*
 * Pager adapter that shows one image per URL. Each page gets a fresh ImageView, which is added to
 * the container and returned as the page key; destroyItem removes it again.
 */
package com.melvovia.douyatang.ui.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.melvovia.douyatang.R;

import app.util.image.ImageLoader;

import java.util.List;

public class BackgroundPageAdapter extends PagerAdapter {
    public Context context;
    public List<String> imageUrls;

    public BackgroundPageAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // The page count follows the caller's list, which is held by reference, so changing that
        // list changes the count.
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because instantiateItem returns the view itself as the key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        container.addView(imageView);
        // The load-none drawable is shown while the image loads or when it cannot be loaded.
        ImageLoader.load(context, imageUrls.get(position), R.drawable.ic_load_none, imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
