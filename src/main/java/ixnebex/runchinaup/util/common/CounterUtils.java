package ixnebex.runchinaup.util.common;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a button-like TextView: it shows the seconds left and takes no clicks until the
 * time is up, then shows endText again.
 */
public class CounterUtils {

    private final int seconds;
    private final TextView textView;
    private final String endText;

    public CounterUtils(int seconds, TextView textView, String endText) {
        this.seconds = seconds;
        this.textView = textView;
        this.endText = endText;
    }

    public void startCounter() {
        textView.setEnabled(false);
        textView.setText(seconds + "s");
        new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                textView.setText(endText);
                textView.setEnabled(true);
            }
        }.start();
    }
}
