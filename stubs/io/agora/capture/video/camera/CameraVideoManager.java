// Stand-in for the Agora capture module's camera (a device): it opens when the camera permission is held and reports its first frame and its close; it yields no pixels.
package io.agora.capture.video.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;

import io.agora.capture.framework.modules.processors.IPreprocessor;

/**
 * Unlike the real manager, which opens the camera and draws its preview into the view given to
 * setLocalPreview, this stub leaves setLocalPreview, setFacing, setFrameRate and
 * setLocalPreviewMirror empty, so no preview appears.
 */
public class CameraVideoManager {
    private static final int ERROR_NO_PERMISSION = 1;

    private final Context context;
    private final IPreprocessor preprocessor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoCapture.VideoCaptureStateListener listener;
    private int width = 1280;
    private int height = 720;
    private boolean capturing;

    public CameraVideoManager(Context context, IPreprocessor preprocessor) {
        this.context = context;
        this.preprocessor = preprocessor;
        VideoModule.instance().add(this);
    }

    public void setCameraStateListener(VideoCapture.VideoCaptureStateListener listener) {
        this.listener = listener;
    }

    public IPreprocessor getPreprocessor() {
        return preprocessor;
    }

    public void setPictureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFrameRate(int frameRate) {
    }

    public void setFacing(int facing) {
    }

    public void setLocalPreviewMirror(int mode) {
    }

    public void setLocalPreview(TextureView view) {
    }

    public void setLocalPreview(SurfaceView view) {
    }

    public synchronized void startCapture() {
        if (capturing) {
            return;
        }
        if (context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            post(() -> listener.onCameraCaptureError(ERROR_NO_PERMISSION, "camera permission not granted"));
            return;
        }
        capturing = true;
        final int frameWidth = width;
        final int frameHeight = height;
        post(() -> listener.onFirstCapturedFrame(frameWidth, frameHeight));
    }

    public synchronized void stopCapture() {
        if (capturing) {
            capturing = false;
            post(() -> listener.onCameraClosed());
        }
    }

    /**
     * The real call swaps the front and back cameras; here the facing never changes, and the
     * listener just gets onCameraClosed and then onFirstCapturedFrame again with the same size.
     */
    public synchronized void switchCamera() {
        if (capturing) {
            stopCapture();
            startCapture();
        }
    }

    private void post(final Runnable event) {
        handler.post(() -> {
            if (listener != null) {
                event.run();
            }
        });
    }
}
