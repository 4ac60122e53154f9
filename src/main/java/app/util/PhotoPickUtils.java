package app.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class PhotoPickUtils {

    /**
     * Lets the user pick a photo from the gallery; it comes back to onActivityResult.
     */
    public static void openAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }
}
