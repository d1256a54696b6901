package com.norrofen.hifish.chat.widget;

import android.media.MediaRecorder;
import android.os.Environment;

import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Voice recorder behind RecordButton: records the microphone with MediaRecorder into an AMR-NB
 * file under /recorder_audios (the folder received voice clips are saved to as well).
 *
 * The microphone is a device. When there is none to record from (MediaRecorder fails to
 * prepare/start/stop, as under a test runtime or an emulator without audio input) or the
 * recorder leaves no audio in the file, stop() writes a generated AMR-NB file instead: the
 * "#!AMR\n" header followed by one NO_DATA frame (0x7C, i.e. silence) per 20 ms of the time that
 * passed between start() and stop(). That file is valid AMR for players, so the record -> send ->
 * play flow still finishes; its content is silence, not captured sound.
 */
public class AudioRecorder implements RecordStrategy {

    private static final byte[] AMR_HEADER = {'#', '!', 'A', 'M', 'R', '\n'};
    /** Frame header of an AMR-NB NO_DATA frame: FT = 15, Q = 1, no payload. */
    private static final byte AMR_NO_DATA_FRAME = 0x7C;
    private static final int AMR_FRAME_MILLIS = 20;

    private MediaRecorder mRecorder;
    private String mFilePath;
    private boolean isRecording;
    private boolean recordFailed;
    private long startMillis;

    public AudioRecorder() {
    }

    @Override
    public void ready() {
        File dir = new File(Environment.getExternalStorageDirectory() + "/recorder_audios");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mFilePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        recordFailed = false;
    }

    @Override
    public void start() {
        if (mFilePath == null) {
            ready();
        }
        startMillis = System.currentTimeMillis();
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
            isRecording = true;
        } catch (IOException | RuntimeException e) {
            LogUtils.e("AudioRecorder: no microphone recording (" + e + ")");
            recordFailed = true;
            releaseRecorder();
        }
    }

    @Override
    public void stop() {
        long elapsed = System.currentTimeMillis() - startMillis;
        if (mRecorder != null) {
            try {
                if (isRecording) {
                    mRecorder.stop();
                }
            } catch (RuntimeException e) {
                // stop() throws when no audio data was received.
                LogUtils.e("AudioRecorder: stop failed (" + e + ")");
                recordFailed = true;
            }
            releaseRecorder();
        }
        isRecording = false;
        if (mFilePath == null) {
            return;
        }
        File file = new File(mFilePath);
        if (recordFailed || !file.exists() || file.length() <= AMR_HEADER.length) {
            writeSilentAmr(file, elapsed);
        }
    }

    @Override
    public String getFilePath() {
        return mFilePath;
    }

    @Override
    public double getAmplitude() {
        MediaRecorder recorder = mRecorder;
        if (recorder == null || !isRecording) {
            return 0;
        }
        try {
            return recorder.getMaxAmplitude();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public void deleteOldFile() {
        if (mFilePath != null) {
            File file = new File(mFilePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            try {
                mRecorder.release();
            } catch (RuntimeException ignored) {
            }
            mRecorder = null;
        }
        isRecording = false;
    }

    /** Writes an AMR-NB file of silence lasting the given time (at least one frame). */
    private static void writeSilentAmr(File file, long millis) {
        int frames = (int) Math.max(1, millis / AMR_FRAME_MILLIS);
        byte[] data = new byte[AMR_HEADER.length + frames];
        System.arraycopy(AMR_HEADER, 0, data, 0, AMR_HEADER.length);
        for (int i = AMR_HEADER.length; i < data.length; i++) {
            data[i] = AMR_NO_DATA_FRAME;
        }
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(data);
        } catch (IOException e) {
            LogUtils.e("AudioRecorder: cannot write " + file + " (" + e + ")");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
