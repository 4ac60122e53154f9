/*
 * Builds resized image URLs by appending a query string to the input. Each urlN method uses
 * imageView2 parameters when the URL contains "icon" anywhere, and OSS resize parameters
 * otherwise. Null or empty input returns an empty string. url480Thumb and url480Preview build the
 * same strings as url480, and url720Alt the same as url720.
 */
package app.util.image;

import android.text.TextUtils;

public class ImageUrlHelper {
    public static final String TAG = "ImageLoaderHelper";

    /**
     * Null or empty input becomes "", and anything else is returned unchanged; nonNullUrl behaves
     * the same way.
     */
    public static String nonNullUrlOrEmpty(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        }
        return "";
    }

    public static String nonNullUrl(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        }
        return "";
    }

    // 含 icon 的地址用 imageView2 参数，其余用 OSS 缩放参数
    public static String url720(String imageUrl) {
        // Example: "a/b.jpg" becomes "a/b.jpg?x-oss-process=image/resize,m_mfit,h_720,w_720",
        // while "a/icon.png" becomes "a/icon.png?imageView2/0/w/720/h/720". The check is a plain
        // substring match, so "icon" anywhere in the path or host picks the imageView2 form.
        String url = "";
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.contains("icon")) {
                url = imageUrl + "?imageView2/0/w/720/h/720";
            } else {
                url = imageUrl + "?x-oss-process=image/resize,m_mfit,h_720,w_720";
            }
        }
        return url;
    }

    public static String url480(String imageUrl) {
        String url = "";
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.contains("icon")) {
                url = imageUrl + "?imageView2/0/w/480/h/480";
            } else {
                url = imageUrl + "?x-oss-process=image/resize,m_mfit,h_480,w_480";
            }
        }
        return url;
    }

    public static String url200(String imageUrl) {
        String url = "";
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.contains("icon")) {
                url = imageUrl + "?imageView2/0/w/200/h/200";
            } else {
                url = imageUrl + "?x-oss-process=image/resize,m_mfit,h_200,w_200";
            }
        }
        return url;
    }

    /**
     * Same pattern at 50; the one size is used for both width and height in both forms.
     */
    public static String url50(String imageUrl) {
        String url = "";
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.contains("icon")) {
                url = imageUrl + "?imageView2/0/w/50/h/50";
            } else {
                url = imageUrl + "?x-oss-process=image/resize,m_mfit,h_50,w_50";
            }
        }
        return url;
    }

    public static String url480Thumb(String imageUrl) {
        String url = "";
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.contains("icon")) {
                url = imageUrl + "?imageView2/0/w/480/h/480";
            } else {
                url = imageUrl + "?x-oss-process=image/resize,m_mfit,h_480,w_480";
            }
        }
        return url;
    }

    public static String url480Preview(String imageUrl) {
        String url = "";
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.contains("icon")) {
                url = imageUrl + "?imageView2/0/w/480/h/480";
            } else {
                url = imageUrl + "?x-oss-process=image/resize,m_mfit,h_480,w_480";
            }
        }
        return url;
    }

    public static String url720Alt(String imageUrl) {
        String url = "";
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.contains("icon")) {
                url = imageUrl + "?imageView2/0/w/720/h/720";
            } else {
                url = imageUrl + "?x-oss-process=image/resize,m_mfit,h_720,w_720";
            }
        }
        return url;
    }

    /**
     * Empty or null input returns "" without reaching the contains check.
     */
    public static String url360(String imageUrl) {
        String url = "";
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.contains("icon")) {
                url = imageUrl + "?imageView2/0/w/360/h/360";
            } else {
                url = imageUrl + "?x-oss-process=image/resize,m_mfit,h_360,w_360";
            }
        }
        return url;
    }

}
