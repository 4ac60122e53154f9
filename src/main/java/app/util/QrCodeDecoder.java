/*
 * Decodes a QR code from an image file with ZXing. The file is first read at a power-of-two
 * downsample so its longer side is at most 1024 px. Its pixels are then copied out, and a reader
 * limited to QR codes runs on them.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class QrCodeDecoder {
    private static final int MAX_SIDE = 1024;

    public static Result decodeQrCode(String path) {
        return decode(path);
    }

    /**
     * The QR code found in the image file, or null if there is none or the file isn't an image.
     */
    public static Result decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight; for an unreadable file they are -1, so the
        // loop leaves sample at 1 and the real decode returns null.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // For a 4000x3000 photo, 4000 > 1024 gives 2, 2000 > 1024 gives 4, and 1000 stops the
        // loop, so about 1000x750 is decoded.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The pixels are already copied, so the bitmap's memory can be freed before the slower
        // decode.
        bitmap.recycle();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (ReaderException e) {
            return null;
        }
    }
}
