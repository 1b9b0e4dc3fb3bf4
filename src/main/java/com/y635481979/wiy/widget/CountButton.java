package com.y635481979.wiy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button for asking a verification code: start() disables it and counts 60 seconds down on its
 * face ("60s", "59s", ... "1s"), then puts the original text back and enables it again.
 */
public class CountButton extends Button {
    private static final int TOTAL_SECONDS = 60;

    private CharSequence originalText;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                setText(secondsLeft + "s");
                postDelayed(this, 1000);
            } else {
                stop();
            }
        }
    };

    public CountButton(Context context) {
        super(context);
    }

    public CountButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        // A second start while counting begins again from 60 but keeps the text from before the first.
        if (secondsLeft > 0) {
            removeCallbacks(tick);
        } else {
            originalText = getText();
        }
        secondsLeft = TOTAL_SECONDS;
        setEnabled(false);
        setText(secondsLeft + "s");
        postDelayed(tick, 1000);
    }

    private void stop() {
        removeCallbacks(tick);
        secondsLeft = 0;
        setText(originalText);
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (secondsLeft > 0) {
            stop();
        }
        super.onDetachedFromWindow();
    }
}
