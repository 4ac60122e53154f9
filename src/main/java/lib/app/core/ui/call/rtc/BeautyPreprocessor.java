package lib.app.core.ui.call.rtc;

import android.content.Context;

import com.faceunity.nama.FURenderer;

import io.agora.capture.framework.modules.processors.IPreprocessor;

/**
 * The camera's beauty stage: it owns the FaceUnity renderer that the beauty panels drive.
 */
public class BeautyPreprocessor implements IPreprocessor {
    private final FURenderer renderer;

    public BeautyPreprocessor(Context context) {
        renderer = new FURenderer(context);
    }

    public FURenderer getRenderer() {
        return renderer;
    }
}
