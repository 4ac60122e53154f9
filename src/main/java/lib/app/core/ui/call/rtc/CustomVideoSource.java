package lib.app.core.ui.call.rtc;

import io.agora.rtc.mediaio.IVideoSource;

/**
 * Makes the engine send the frames of the app's own camera pipeline instead of opening a camera.
 */
public class CustomVideoSource implements IVideoSource {
}
