package com.y635481979.wiy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Red disc with a ring of small lights, drawn behind its children (the wheel may sit inside it or
 * on top of it). startLuckLight makes neighbouring lights swap colours every delay time.
 */
public class LuckPanLayout extends RelativeLayout {
    private static final int LIGHT_COUNT = 18;
    private static final int RING_COLOR = 0xFFE53935;
    private static final int LIGHT_COLOR_ON = 0xFFFFEB3B;
    private static final int LIGHT_COLOR_OFF = 0xFFFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Flipped on each blink; decides which half of the lights is lit.
     */
    private boolean evenLit = true;
    private int delayTime = 500;

    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            evenLit = !evenLit;
            invalidate();
            postDelayed(this, delayTime);
        }
    };

    public LuckPanLayout(Context context) {
        this(context, null);
    }

    public LuckPanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void startLuckLight() {
        removeCallbacks(blink);
        postDelayed(blink, delayTime);
    }

    /**
     * Milliseconds between blinks, used from the next blink on.
     */
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(blink);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(RING_COLOR);
        canvas.drawCircle(cx, cy, radius, paint);

        float lightRadius = radius / 24f;
        float ringRadius = radius - lightRadius * 2.5f;
        for (int i = 0; i < LIGHT_COUNT; i++) {
            double rad = 2 * Math.PI * i / LIGHT_COUNT;
            paint.setColor((i % 2 == 0) == evenLit ? LIGHT_COLOR_ON : LIGHT_COLOR_OFF);
            canvas.drawCircle(cx + (float) (ringRadius * Math.sin(rad)),
                    cy - (float) (ringRadius * Math.cos(rad)), lightRadius, paint);
        }
    }
}
