/*
 * Draws the wheel centred in its padded area, turned by angle about the centre, with each label on
 * its sector's centre line at 65% of the radius. startRotate runs a ValueAnimator from the current
 * angle to a later one that puts the chosen sector at the top, redrawing on each update. At the
 * end it reduces the angle below one turn and reports the position. Only one spin runs at a time:
 * a new spin, or detaching, first strips the old animator's listeners and cancels it.
 */
package com.y635481979.wiy.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Prize wheel with one sector per string. Sector 0 starts centred under the pointer at the top and
 * the others follow clockwise. startRotate spins the wheel a few turns, slowing down, until the
 * given sector is under the pointer, then reports it to the AnimationEndListener.
 */
public class RotatePan extends View {
    private static final int TURNS = 5;
    private static final long DURATION = 3000;
    /**
     * Sector i takes colour i % 2, so an odd sector count puts two sectors of the same colour side
     * by side: the last and the first.
     */
    private static final int[] SECTOR_COLORS = {0xFFFFD54F, 0xFFFFF8E1};

    /**
     * One label per sector; null or empty means nothing is drawn and startRotate does nothing.
     */
    private String[] strs;
    /**
     * Current clockwise rotation of the wheel in degrees.
     */
    private float angle;
    private ValueAnimator animator;
    private AnimationEndListener animationEndListener;

    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public interface AnimationEndListener {
        void endAnimation(int position);
    }

    public RotatePan(Context context) {
        this(context, null);
    }

    public RotatePan(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xFFD32F2F);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setAnimationEndListener(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    public void setStr(String[] strs) {
        this.strs = strs;
        invalidate();
    }

    /**
     * Spins for about 3 seconds and stops with sector position under the pointer.
     */
    public void startRotate(final int position) {
        if (strs == null || strs.length == 0) {
            return;
        }
        float sweep = 360f / strs.length;
        // Turning the wheel by -position * sweep brings that sector's centre to the top.
        float target = (360f - position * sweep) % 360f;
        // Rounds angle down to a whole turn, then adds five turns and the target, so the wheel
        // always moves forward. E.g. 6 sectors (sweep 60), angle 100, position 2: target 240, and
        // end is 0 + 1800 + 240 = 2040.
        final float end = angle - angle % 360f + TURNS * 360f + target;
        // Cancels a spin in progress without its end callback, so only this spin reports.
        stopAnimator();
        animator = ValueAnimator.ofFloat(angle, end);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Keeps angle below 360 between spins; 2040 becomes 240, which draws the same
                // picture.
                angle = end % 360f;
                invalidate();
                if (animationEndListener != null) {
                    animationEndListener.endAnimation(position);
                }
            }
        });
        animator.start();
    }

    /**
     * Stops a running spin without reporting an end.
     */
    private void stopAnimator() {
        if (animator != null) {
            // Listeners go first, because cancel also ends the animator, which would otherwise run
            // onAnimationEnd and report a position.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strs == null || strs.length == 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The radius fits the smaller padded side, so a non-square view gets a circle centred in
        // it.
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float sweep = 360f / strs.length;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Text scales with the wheel: a radius of 180 px gives 20 px text.
        textPaint.setTextSize(radius / 9f);

        canvas.save();
        // Everything up to the matching restore is drawn in wheel coordinates, so this one
        // rotation turns sectors and labels together.
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < strs.length; i++) {
            sectorPaint.setColor(SECTOR_COLORS[i % SECTOR_COLORS.length]);
            // drawArc angles start at 3 o'clock and grow clockwise, so -90 is the top. Sector i
            // starts at -90 - sweep/2 + i*sweep, which centres sector 0 on the top and places the
            // rest clockwise.
            canvas.drawArc(oval, -90f - sweep / 2f + i * sweep, sweep, true, sectorPaint);
        }
        for (int i = 0; i < strs.length; i++) {
            canvas.save();
            // Turning by i*sweep moves the top point onto sector i's centre line, so each label is
            // written at the top and lands in its own sector, facing outward.
            canvas.rotate(i * sweep, cx, cy);
            canvas.drawText(strs[i], cx, cy - radius * 0.65f, textPaint);
            canvas.restore();
        }
        canvas.restore();
    }
}
