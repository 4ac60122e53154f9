/*
 * Supplies banner pages for a banner widget. createView builds one full-stretch ImageView per
 * holder, and UpdateUI loads the item's image URL into that view.
 */
package app.trend.binding.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.melvovia.douyatang.module.bean.TopicListBannerBean;
import com.melvovia.douyatang.widget.convenientbanner.holder.Holder;

import app.util.image.ImageLoader;

public class TopicListBannerHolder implements Holder<TopicListBannerBean.ListBean> {
    /**
     * Set by createView and reused by UpdateUI, so createView must run first on each holder
     * instance.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, TopicListBannerBean.ListBean listBean) {
        ImageLoader.loadImage(context, listBean.imgUrl,imageView);
    }
}
