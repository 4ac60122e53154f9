// Stand-in for the Agora capture module's camera callbacks.
package io.agora.capture.video.camera;

public interface VideoCapture {
    interface VideoCaptureStateListener {
        void onFirstCapturedFrame(int width, int height);

        void onCameraCaptureError(int error, String message);

        void onCameraClosed();
    }
}
