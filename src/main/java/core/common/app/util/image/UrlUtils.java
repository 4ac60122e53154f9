package core.common.app.util.image;

import app.util.image.ImageUrlHelper;

/**
 * Image URLs resized for their use: avatars small, photos medium, full images large.
 */
public class UrlUtils {

    public static String buildAvatarUrl(String url) {
        return ImageUrlHelper.url200(url);
    }

    public static String buildPhotoUrl(String url) {
        return ImageUrlHelper.url480(url);
    }

    public static String buildImageUrl(String url) {
        return ImageUrlHelper.url720(url);
    }
}
