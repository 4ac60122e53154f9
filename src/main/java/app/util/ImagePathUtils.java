package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melvovia.douyatang.app.MsApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImagePathUtils {
    private static final int SMALL_SIDE = 480;

    /**
     * Path of a copy of the image scaled down to about 480 px on its longer side, made on the
     * first call. If the image can't be decoded the file at that path doesn't exist.
     */
    public static String getSmallPicPath(String path) {
        File small = new File(MsApplication.getInstance().getCacheDir(), "small_" + Md5Helper.md5(path) + ".jpg");
        if (small.exists()) {
            return small.getAbsolutePath();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= SMALL_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            try (FileOutputStream out = new FileOutputStream(small)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                    small.delete();
                }
            } catch (IOException e) {
                small.delete();
            }
            bitmap.recycle();
        }
        return small.getAbsolutePath();
    }
}
