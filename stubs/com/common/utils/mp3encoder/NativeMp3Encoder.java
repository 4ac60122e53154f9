// Stands in for the LAME JNI wrapper com.common.utils.mp3encoder.NativeMp3Encoder: encodes raw 16-bit little-endian PCM files to MP3 through the pure-Java jump3r encoder (de.sciss.jump3r.Main), which reads the PCM behind a WAV header.
package com.common.utils.mp3encoder;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
    private int sampleRate;
    private int channels;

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
        this.sampleRate = sampleRate;
        this.channels = channels;
        settings = new String[]{"--silent", "--noreplaygain", "-m", String.valueOf(channelMode),
                "-b", String.valueOf(bitRate), "-q", String.valueOf(quality)};
    }

    public void destroyEncoder() {
        settings = null;
    }

    public int encodeFile(String sourcePath, String mp3Path) {
        if (settings == null) {
            return -1;
        }
        File wav = new File(mp3Path + ".wav");
        String[] args = new String[settings.length + 2];
        System.arraycopy(settings, 0, args, 0, settings.length);
        args[settings.length] = wav.getPath();
        args[settings.length + 1] = mp3Path;
        int result;
        try {
            writeWav(new File(sourcePath), wav);
            result = new Main().run(args);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "encoding " + sourcePath + " failed", e);
            return -1;
        } finally {
            wav.delete();
        }
        if (result == 0 && listening && listener != null) {
            listener.onEncodeFinished();
        }
        return result;
    }

    private void writeWav(File pcm, File wav) throws IOException {
        byte[] data = Files.readAllBytes(pcm.toPath());
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data.length).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) channels).putInt(sampleRate).putInt(sampleRate * channels * 2)
                .putShort((short) (channels * 2)).putShort((short) 16).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data.length);
        try (OutputStream out = new FileOutputStream(wav)) {
            out.write(header.array());
            out.write(data);
        }
    }
}
