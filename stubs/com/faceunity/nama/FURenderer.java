// Stand-in for the FaceUnity beauty renderer (a licensed native renderer): it draws nothing, and queued events run at once.
package com.faceunity.nama;

import android.content.Context;

public class FURenderer {
    public FURenderer(Context context) {
    }

    public static void setup(Context context) {
    }

    public void queueEvent(Runnable event) {
        event.run();
    }

    public void onSurfaceCreated() {
    }

    public void onSurfaceDestroyed() {
    }

    public void onCameraChanged(int cameraFacing, int cameraOrientation) {
    }
}
