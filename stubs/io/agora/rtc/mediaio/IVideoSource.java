// Stand-in for the Agora RTC SDK custom video source; the stand-in engine sends no media, so it asks nothing of it.
package io.agora.rtc.mediaio;

public interface IVideoSource {
}
