// Stands in for the LAME JNI wrapper com.common.utils.mp3encoder.NativeMp3Encoder: encodes raw 16-bit little-endian PCM files to MP3 through the pure-Java jump3r encoder (de.sciss.jump3r.Main).
package com.common.utils.mp3encoder;

import android.util.Log;

import java.io.IOException;

import de.sciss.jump3r.Main;

public class NativeMp3Encoder {
    private static final String TAG = "NativeMp3Encoder";
    private static final String MODES = "sjdm";

    public interface OnEncodeListener {
        void onEncodeFinished();
    }

    private final OnEncodeListener listener;
    private boolean listening;
    private String[] settings;

    public NativeMp3Encoder(OnEncodeListener listener) {
        this.listener = listener;
    }

    public void initGlobalObject() {
        listening = true;
    }

    public void destroyGlobalObject() {
        listening = false;
    }

    public void initEncoder(int mode, int sampleRate, int bitRate, int channels, int quality) {
        char channelMode = channels == 1 ? 'm' : MODES.charAt(Math.max(0, Math.min(mode, MODES.length() - 1)));
        settings = new String[]{"--silent", "-r", "--signed", "--little-endian", "--bitwidth", "16",
                "-s", String.valueOf(sampleRate / 1000f), "-m", String.valueOf(channelMode),
                "-b", String.valueOf(bitRate), "-q", String.valueOf(quality)};
    }

    public void destroyEncoder() {
        settings = null;
    }

    public int encodeFile(String sourcePath, String mp3Path) {
        if (settings == null) {
            return -1;
        }
        String[] args = new String[settings.length + 2];
        System.arraycopy(settings, 0, args, 0, settings.length);
        args[settings.length] = sourcePath;
        args[settings.length + 1] = mp3Path;
        int result;
        try {
            result = new Main().run(args);
        } catch (IOException e) {
            Log.e(TAG, "encoding " + sourcePath + " failed", e);
            return -1;
        }
        if (result == 0 && listening && listener != null) {
            listener.onEncodeFinished();
        }
        return result;
    }
}
