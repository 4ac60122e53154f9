// Stands in for android-gif-drawable's GifDrawable (the served AAR holds no native decoder): shows the GIF's first frame and keeps the play state.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable implements Animatable {
    private boolean playing;

    /**
     * The library rejects a stream that does not support mark with IllegalArgumentException; this
     * stub does not check.
     */
    public GifDrawable(InputStream stream) throws IOException {
        super(null, decode(stream));
    }

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, decodeResource(res, id));
    }

    private static Bitmap decodeResource(Resources res, int id) throws IOException {
        try (InputStream stream = res.openRawResource(id)) {
            return decode(stream);
        }
    }

    private static Bitmap decode(InputStream stream) throws IOException {
        // BitmapFactory also decodes PNG or JPEG, so non-GIF data passes here, while the library
        // throws GifIOException for it.
        Bitmap frame = BitmapFactory.decodeStream(stream);
        if (frame == null) {
            throw new IOException("not an image");
        }
        return frame;
    }

    public void setLoopCount(int loopCount) {
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void start() {
        playing = true;
    }

    @Override
    public void stop() {
        playing = false;
    }

    @Override
    public boolean isRunning() {
        return playing;
    }
}
