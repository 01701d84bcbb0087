/*
 * Holds at most one MediaRecorder at a time: prepare releases any previous one, points a new
 * recorder at a fresh file and prepares it. stop and reset both release the recorder; only reset
 * also deletes the file and clears the path. The expected order is prepare, start, then stop or
 * reset, with getFilePath read after stop.
 */
package util;

import android.app.Activity;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone to an AAC file in the app's cache folder. prepare() opens a new file,
 * start() starts recording, stop() ends it and keeps the file, reset() drops it.
 */
public class VoiceRecorder {

    private Activity activity;

    private MediaRecorder recorder;

    private String filePath;

    public VoiceRecorder(Activity activity) {
        this.activity = activity;
    }

    public void prepare() {
        // Releasing first means a second prepare frees the earlier recorder and its hold on the
        // microphone before a new one is made.
        release();
        // A timestamp in the name gives each take its own file under the app's cache folder.
        filePath = new File(activity.getCacheDir(), "voice_" + System.currentTimeMillis() + ".aac").getAbsolutePath();
        recorder = new MediaRecorder();
        // Source, format, encoder and output file are set in the order MediaRecorder requires
        // before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(filePath);
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void start() {
        // Needs a prepared recorder; after stop or reset the field is null, so calling start
        // without a new prepare throws NullPointerException.
        recorder.start();
    }

    /**
     * Also called when nothing is recording (the popup calls it on every dismissal).
     */
    public void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop right after start has no data to write
                e.printStackTrace();
            }
            // Released even when stop threw, so the next prepare starts from no recorder; the file
            // path is kept for getFilePath.
            release();
        }
    }

    public void reset() {
        release();
        // Deletes the last take whether or not it was stopped; getFilePath returns null
        // afterwards.
        if (filePath != null) {
            new File(filePath).delete();
            filePath = null;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

}
