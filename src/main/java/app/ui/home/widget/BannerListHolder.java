/*
 * Supplies banner pages that each show one image stretched to fill the page. createView creates
 * the ImageView kept in the field, and UpdateUI loads the item's imageUrl into it, so createView
 * must run first on the same holder.
 */
package app.ui.home.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.melvovia.douyatang.module.bean.BannerListBean;
import com.melvovia.douyatang.widget.convenientbanner.holder.Holder;

import app.util.image.ImageLoader;

public class BannerListHolder implements Holder<BannerListBean.BannerItemsBean> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerListBean.BannerItemsBean data) {
        // The data item must be non-null because its imageUrl is read directly.
        ImageLoader.loadImage(context, data.imageUrl, imageView);
    }

}
