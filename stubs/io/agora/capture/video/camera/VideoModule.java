// Stand-in for the Agora capture module's registry of capture channels.
package io.agora.capture.video.camera;

import java.util.ArrayList;
import java.util.List;

public class VideoModule {
    private static final VideoModule INSTANCE = new VideoModule();

    private final List<CameraVideoManager> managers = new ArrayList<>();

    public static VideoModule instance() {
        return INSTANCE;
    }

    synchronized void add(CameraVideoManager manager) {
        managers.add(manager);
    }

    public synchronized void stopAllChannels() {
        for (CameraVideoManager manager : managers) {
            manager.stopCapture();
        }
        managers.clear();
    }
}
