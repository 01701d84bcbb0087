/*
 * Drives a voice recorder popup through three string states. record_init waits for a first tap,
 * record_ing captures audio through VoiceRecorder while a wave animation runs, and record_finish
 * lets the record button replay the file with MediaPlayer. Every button funnels into handleClick,
 * which switches on the view id and updates state, visibility, timer, recorder and player
 * together. A non-empty filePath opens the popup directly in record_finish, so an existing
 * recording can be replayed or replaced. Confirm reports filePath to RecordListener; any dismissal
 * cancels the timer, stops the recorder and releases the player, which show recreates.
 */
package app.popup2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellevio.kindergarten.teacher.R;

import java.io.IOException;

import base.BasePopup;
import density.DensityUtils;
import util.VoiceRecorder;

public class RecordPopup extends BasePopup {

    private Activity activity;
    private View view;

    /**
     * Holds one of record_init, record_ing or record_finish; handleClick compares it with equals,
     * so a misspelt value matches no branch and record taps do nothing.
     */
    private String state = "record_init";

    private ImageView waveView;
    private ImageView micIcon;
    private TextView hintText;
    private FrameLayout recordButton;
    private TextView finishButton;
    private LinearLayout actionLayout;

    private VoiceRecorder recorder;
    private RecordTimer timer;
    /**
     * Empty while nothing is recorded; set from the recorder on finish, cleared on re-record, and
     * played back or confirmed in record_finish.
     */
    private String filePath;
    private RecordListener listener;

    private View cancelView;
    private View recordView;
    private View finishView;
    private View reRecordView;
    private View confirmView;

    private MediaPlayer player;

    private AnimationDrawable waveAnimation;

    public RecordPopup(Activity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.layout_voice_record, null);
        bindViews(view);

        hintText.setText("点击开始录音");

        recorder = new VoiceRecorder(activity);
        player = new MediaPlayer();
        // recording stops on its own after five minutes
        timer = new RecordTimer(5 * 60 * 1000, 1000);

        // The drawable of view_wave must be an AnimationDrawable or this cast throws;
        // selectDrawable(0) followed by stop is used throughout to park it on its first frame.
        waveAnimation = (AnimationDrawable)waveView.getDrawable();

        // With an existing file the popup opens in the finished layout: wave and action buttons
        // shown, mic, hint and finish button hidden.
        if (!TextUtils.isEmpty(filePath)) {
            state = "record_finish";
            waveView.setVisibility(View.VISIBLE);
            micIcon.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            actionLayout.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.GONE);
        } else {
            waveView.setVisibility(View.GONE);
            micIcon.setVisibility(View.VISIBLE);
        }

        setContentView(view);
        setWidth(DensityUtils.dp2px(300));
        setHeight(DensityUtils.dp2px(200));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupBottomWindowAnim);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new RecordPopup.DismissListener());
    }

    /**
     * Dims the whole activity window while the popup is up; DismissListener sets it back to 1.0.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().setAttributes(layoutParams);
    }

    private void bindViews(View view) {
        waveView = view.findViewById(R.id.view_wave);
        hintText = view.findViewById(R.id.view_hint);

        finishButton = view.findViewById(R.id.button_finish);

        actionLayout = view.findViewById(R.id.layout_action);
        this.recordButton = view.findViewById(R.id.button_record);
        micIcon = view.findViewById(R.id.mic_icon);

        cancelView = view.findViewById(R.id.button_cancel);
        // recordView and recordButton are the same view, as are finishView and finishButton; one
        // field of each pair gets the click listener and the other toggles enabled state and
        // visibility.
        recordView = view.findViewById(R.id.button_record);
        finishView = view.findViewById(R.id.button_finish);
        reRecordView = view.findViewById(R.id.leftText);
        confirmView = view.findViewById(R.id.button_confirm);

        cancelView.setOnClickListener(this::onCancelClick);
        recordView.setOnClickListener(this::onRecordClick);
        finishView.setOnClickListener(this::onFinishClick);
        reRecordView.setOnClickListener(this::onReRecordClick);
        confirmView.setOnClickListener(this::onConfirmClick);
    }

    private void onCancelClick(View view) {
        handleClick(view);
    }

    private void onRecordClick(View view) {
        handleClick(view);
    }

    private void onFinishClick(View view) {
        handleClick(view);
    }

    private void onReRecordClick(View view) {
        handleClick(view);
    }

    private void onConfirmClick(View view) {
        handleClick(view);
    }

    /**
     * Called from prepareAsync's callback, so playback begins only once the data source is ready.
     */
    private void onPrepared(MediaPlayer mediaPlayer){
        player.start();
    }

    /**
     * Called when playback reaches the end, so the wave stops together with the sound.
     */
    private void onCompletion(MediaPlayer mediaPlayer) {
        waveAnimation.selectDrawable(0);
        waveAnimation.stop();
    }

    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.button_cancel:
                // Cancel stops any playback and the countdown; the dismissal that follows also
                // stops the recorder and releases the player.
                timer.cancel();
                if (player.isPlaying()) {
                    player.pause();
                    player.stop();
                }

                dismiss();
                break;

            case R.id.button_record:
                if ("record_init".equals(state)) {
                    timer.start();
                    state = "record_ing";
                    // Disabling the button blocks repeat taps while recording, so record_ing needs
                    // no branch of its own here.
                    recordButton.setEnabled(false);
                    waveAnimation.start();
                    waveView.setVisibility(View.VISIBLE);
                    micIcon.setVisibility(View.GONE);
                    hintText.setVisibility(View.GONE);
                    actionLayout.setVisibility(View.GONE);
                    finishButton.setVisibility(View.VISIBLE);

                    // The recorder is prepared anew before each start, since a finish leaves it
                    // stopped and a re-record leaves it reset.
                    if (recorder != null) {
                        recorder.prepare();
                        recorder.start();
                    }
                } else if ("record_finish".equals(state)) {
                    try {
                        if (player.isPlaying()) {
                            waveAnimation.selectDrawable(0);
                            waveAnimation.stop();
                            player.pause();
                            player.stop();
                        } else {
                            waveAnimation.start();
                            player.reset();

                            player.setDataSource(filePath);
                            player.setLooping(false);
                            player.prepareAsync();
                            player.setOnPreparedListener(mediaPlayer -> onPrepared(mediaPlayer));
                            player.setOnCompletionListener(mediaPlayer -> onCompletion(mediaPlayer));
                        }
                    } catch (IOException e) {
                        // An unreadable filePath is logged, the wave goes back to rest, and the
                        // popup stays in record_finish.
                        waveAnimation.selectDrawable(0);
                        waveAnimation.stop();
                        e.printStackTrace();
                    }
                }

                break;

            case R.id.button_finish:
                // Reached by a tap or by the timer when the countdown ends; the recorder's path
                // replaces filePath, so a path passed to the constructor is overwritten by a new
                // take.
                timer.cancel();
                state = "record_finish";
                recordButton.setEnabled(true);
                waveAnimation.selectDrawable(0);
                waveAnimation.stop();
                waveView.setVisibility(View.VISIBLE);
                micIcon.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
                actionLayout.setVisibility(View.VISIBLE);
                finishButton.setVisibility(View.GONE);
                if (recorder != null) {
                    recorder.stop();
                    filePath = recorder.getFilePath();
                }
                break;

            case R.id.leftText:
                timer.cancel();
                // Returns to the initial layout and empties filePath, so the next record tap
                // starts a fresh capture through the reset recorder.
                state = "record_init";
                if (player.isPlaying()) {
                    player.pause();
                    player.stop();
                }
                filePath = "";
                recordButton.setEnabled(true);
                waveAnimation.selectDrawable(0);
                waveAnimation.stop();
                waveView.setVisibility(View.GONE);
                micIcon.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);

                actionLayout.setVisibility(View.GONE);
                finishButton.setVisibility(View.GONE);
                if (recorder != null) {
                    recorder.reset();
                }
                break;

            case R.id.button_confirm:
                timer.cancel();
                if (player.isPlaying()) {
                    player.pause();
                    player.stop();
                }
                // Requires setListener to have been called; filePath is whatever the last finish
                // left, or the constructor's path if nothing was re-recorded.
                listener.onConfirmed(filePath);
                dismiss();
                break;
        }
    }

    public void setListener(RecordPopup.RecordListener listener) {
        this.listener = listener;
    }

    public void show() {
        // A dismissal released the player.
        if (player == null) {
            player = new MediaPlayer();
        }
        View parentLayout = activity.findViewById(R.id.popupLayout);
        showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
        setWindowAlpha(0.5f);
    }

    public interface RecordListener {
        void onConfirmed(String filePath);
    }

    class DismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Runs on every dismissal, including outside taps and back. A recording in progress is
            // stopped even without a finish tap, the timer can no longer finish it, and playback
            // ends with the player's release.
            timer.cancel();
            player.release();
            player = null;
            if (recorder != null) {
                recorder.stop();
            }
            setWindowAlpha(1.0f);
        }
    }

    /**
     * Ticks are ignored; only the end of the countdown matters.
     */
    private class RecordTimer extends CountDownTimer {

        public RecordTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // time is up: finish the recording as if the user tapped the finish button
            finishButton.performClick();
        }
    }
}
