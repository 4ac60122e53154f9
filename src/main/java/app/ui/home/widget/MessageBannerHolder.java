/*
 * Supplies message banner pages that each show one stretched image. createView creates and stores
 * the ImageView, and UpdateUI loads the item's imageUrl into it, so each holder must create its
 * view before it is updated.
 */
package app.ui.home.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.melvovia.douyatang.module.bean.MessageBannerBean;
import com.melvovia.douyatang.widget.convenientbanner.holder.Holder;

import app.util.image.ImageLoader;

public class MessageBannerHolder implements Holder<MessageBannerBean.BannerItemsBean> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // FIT_XY fills the view exactly and ignores the image's aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, MessageBannerBean.BannerItemsBean data) {
        // Reads imageUrl directly, so the data item must be non-null.
        ImageLoader.loadImage(context, data.imageUrl, imageView);
    }
}
