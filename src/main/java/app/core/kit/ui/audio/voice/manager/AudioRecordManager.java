/*
 * Keeps one recorder behind a shared instance: startRecord opens AudioRecord on the microphone, a
 * background thread copies its bytes into a .pcm file in the cache folder, a centred popup shows
 * the hint and a main-thread timer ends the take after MAX_MILLIS. stopRecord, the timer and
 * destroyRecord all go through finishRecording, which ends the loop, waits for the thread,
 * releases the recorder and dismisses the popup. Results reach the listener as a file path with
 * whole seconds, or as error code 1 for too short or 2 for a device or write failure.
 */
package app.core.kit.ui.audio.voice.manager;

import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records a voice message as raw 16-bit mono PCM at 16000 Hz, showing a hint over the screen while
 * it runs. Sliding up arms the cancel; a recording shorter than a second or cancelled is dropped,
 * one reaching 60 seconds is finished.
 */
public class AudioRecordManager {
    private static final int ERROR_TOO_SHORT = 1;
    private static final int ERROR_DEVICE = 2;
    private static final int SAMPLE_RATE = 16000;
    private static final long MIN_MILLIS = 1000;
    private static final long MAX_MILLIS = 60 * 1000;
    private static final AudioRecordManager INSTANCE = new AudioRecordManager();

    public interface OnRecordListener {
        void onRecordFinished(String audioPath, int timeLength);

        void onRecordError(int errorCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so finishRecording can remove the same callback that postDelayed
     * scheduled.
     */
    private final Runnable maxReached = this::stopRecord;
    private OnRecordListener listener;
    private AudioRecord recorder;
    private Thread writer;
    /**
     * Written on the main thread and read by the writer's loop, hence volatile; clearing it ends
     * that loop.
     */
    private volatile boolean recording;
    private boolean cancelArmed;
    private File file;
    private long startTime;
    private PopupWindow hint;
    private TextView hintText;

    public static AudioRecordManager getInstance() {
        return INSTANCE;
    }

    public void setRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    /**
     * Starts recording into the cache folder, as fileName.pcm or, without a name, under the time.
     */
    public void startRecord(View rootView, String fileName) {
        // A second start while recording is ignored and the current take goes on.
        if (recording) {
            return;
        }
        String name = TextUtils.isEmpty(fileName) ? "voice_" + System.currentTimeMillis() : fileName;
        file = new File(rootView.getContext().getCacheDir(), name + ".pcm");
        // Never below 2048 bytes; at 16000 samples of 2 bytes a second, 2048 bytes hold 64 ms of
        // audio.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 2048);
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            recorder.startRecording();
        } catch (RuntimeException e) {
            releaseRecorder();
            notifyError(ERROR_DEVICE);
            return;
        }
        recording = true;
        cancelArmed = false;
        startTime = System.currentTimeMillis();
        // The thread gets this take's recorder and file directly, so later changes to the fields
        // don't reach it.
        final AudioRecord source = recorder;
        final File target = file;
        writer = new Thread(() -> writePcm(source, target, bufferSize), "voice-record");
        writer.start();
        showHint(rootView);
        handler.postDelayed(maxReached, MAX_MILLIS);
    }

    private void writePcm(AudioRecord source, File target, int bufferSize) {
        byte[] buffer = new byte[bufferSize];
        try (FileOutputStream out = new FileOutputStream(target)) {
            // Loops until recording is cleared; a read of 0 or a negative error value writes
            // nothing and the loop reads again.
            while (recording) {
                int read = source.read(buffer, 0, buffer.length);
                if (read > 0) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            // Opening or writing failed: handling moves to the main thread and runs only if this
            // same thread's take is still going, so a stale failure can't end a newer recording.
            final Thread failed = Thread.currentThread();
            handler.post(() -> {
                if (recording && writer == failed) {
                    finishRecording();
                    file.delete();
                    notifyError(ERROR_DEVICE);
                }
            });
        }
    }

    public void willCancelRecord() {
        cancelArmed = true;
        setHint("松开手指，取消发送", Color.RED);
    }

    public void continueRecord() {
        cancelArmed = false;
        setHint("手指上滑，取消发送", Color.WHITE);
    }

    public void stopRecord() {
        if (!recording) {
            return;
        }
        // Measured before finishing: 999 ms is too short and deleted; 2500 ms reports 2 seconds,
        // the division truncating; a take ended by the timer reports at most 60.
        long length = System.currentTimeMillis() - startTime;
        finishRecording();
        // A take released with cancel armed is deleted with no callback.
        if (cancelArmed) {
            file.delete();
        } else if (length < MIN_MILLIS) {
            file.delete();
            notifyError(ERROR_TOO_SHORT);
        } else if (listener != null) {
            listener.onRecordFinished(file.getAbsolutePath(), (int) (Math.min(length, MAX_MILLIS) / 1000));
        }
    }

    /**
     * Drops a running take without a callback and detaches the listener, so later results go
     * nowhere until setRecordListener is called again.
     */
    public void destroyRecord() {
        if (recording) {
            finishRecording();
            file.delete();
        }
        listener = null;
    }

    private void finishRecording() {
        // Removing the timer first keeps it from calling stopRecord again after a manual stop.
        handler.removeCallbacks(maxReached);
        recording = false;
        try {
            // Waits for the writer to leave its loop before the recorder it reads from is
            // released; its file stream is closed by then.
            writer.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        releaseRecorder();
        if (hint != null) {
            hint.dismiss();
            hint = null;
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void notifyError(int errorCode) {
        if (listener != null) {
            listener.onRecordError(errorCode);
        }
    }

    private void showHint(View rootView) {
        hintText = new TextView(rootView.getContext());
        hintText.setBackgroundColor(0xCC000000);
        hintText.setPadding(40, 40, 40, 40);
        hint = new PopupWindow(hintText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sets the first hint text and colour before the popup is shown.
        continueRecord();
        hint.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    private void setHint(String text, int color) {
        if (hintText != null) {
            hintText.setText(text);
            hintText.setTextColor(color);
        }
    }
}
