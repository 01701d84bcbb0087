/*
 * A CountDownTimer tied to one TextView: each tick disables it and shows the whole seconds left,
 * truncated, so 59500 ms shows "59s". When the count ends, the view is enabled again with the
 * retry text; the caller starts it.
 */
package utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a get-code button: while it runs the button is disabled and shows the seconds
 * left; at the end it is enabled again and offers a new code.
 */
public class CodeCountDownTimer extends CountDownTimer {
    private TextView button;

    /**
     * Both durations are in milliseconds, as CountDownTimer takes them.
     */
    public CodeCountDownTimer(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("重新获取");
    }
}
