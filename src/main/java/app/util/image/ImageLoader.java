/*
 * Static helpers that load a URL or a drawable resource into an ImageView with Glide, tied to the
 * given context. Most named variants delegate to either the plain URL load or the load with a
 * placeholder. Avatars get a circle crop and backgrounds a centre crop, and resource ids take
 * their own path.
 */
package app.util.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images into views through Glide; the placeholder also stands in when the load fails.
 */
public class ImageLoader {

    /**
     * The config is accepted but not stored; instances hold no state, and the static methods do
     * not use one.
     */
    public ImageLoader(ImageConfig config) {
    }

    public static void load(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void load(Context context, String url, int placeholder, ImageView view) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(view);
    }

    public static void display(Context context, String url, int placeholder, ImageView view) {
        load(context, url, placeholder, view);
    }

    public static void loadWithPlaceholder(Context context, String url, int placeholder, ImageView view) {
        load(context, url, placeholder, view);
    }

    public static void loadUrlWithPlaceholder(Context context, String url, int placeholder, ImageView view) {
        load(context, url, placeholder, view);
    }

    public static void loadUrl(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    public static void loadImage(Context context, String url, int placeholder, ImageView view) {
        load(context, url, placeholder, view);
    }

    /**
     * Cropped to a circle.
     */
    public static void loadAvatar(Context context, String url, int placeholder, ImageView view) {
        // Builds its options from circleCropTransform() rather than new RequestOptions(), so the
        // crop and the placeholder and error drawable go out in one request.
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(view);
    }

    public static void loadCircle(Context context, String url, int placeholder, ImageView view) {
        loadAvatar(context, url, placeholder, view);
    }

    /**
     * Fills the view, cropping what overflows.
     */
    public static void loadBackground(Context context, String url, ImageView view) {
        // Centre crop scales until the image covers both sides of the view and trims the rest. For
        // example, a 400x200 image in a 100x100 view scales to 200x100, and 50 px are cut from
        // each side.
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform()).into(view);
    }

    public static void loadResource(Context context, int resId, ImageView view) {
        // Passes a drawable resource id as the Glide model instead of a URL, with no options
        // applied.
        Glide.with(context).load(resId).into(view);
    }
}
