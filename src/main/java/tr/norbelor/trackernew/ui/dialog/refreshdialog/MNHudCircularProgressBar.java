/*
 * Draws a progress ring: a full oval in the track paint, then an arc in the progress paint that
 * starts at twelve o'clock and sweeps clockwise by progress out of STEPS. Every setter changes one
 * paint or the progress and then calls invalidate, so onDraw reads the new state on the next
 * frame. Both paints stroke only, so the ring's thickness comes from the two width setters.
 */
package tr.norbelor.trackernew.ui.dialog.refreshdialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with RefreshDialog's steps; step 7, shown with
 * "Finish", closes it.
 */
public class MNHudCircularProgressBar extends View {

    /**
     * The progress value that fills the whole ring: 7 sweeps 360 degrees.
     */
    private static final float STEPS = 7f;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public MNHudCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    /** Colours the ring's track, not the view's background. */
    @Override
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setProgressBarWidth(float width) {
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBackgroundProgressBarWidth(float width) {
        backgroundPaint.setStrokeWidth(width);
        invalidate();
    }

    /** Moves to progress, over 300 ms when animated. */
    public void updateProgress(int progress, boolean animate) {
        if (!animate) {
            setProgress(progress);
            return;
        }
        // Starts from the value drawn now, so a call made mid-animation continues from the
        // in-between value instead of jumping back.
        ValueAnimator animator = ValueAnimator.ofFloat(this.progress, progress);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Strokes are centred on the oval's edge, so insetting by half the wider stroke keeps the
        // whole ring inside the view; a width of 10 puts the oval from 5 to the width minus 5.
        float inset = Math.max(progressPaint.getStrokeWidth(), backgroundPaint.getStrokeWidth()) / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(oval, backgroundPaint);
        // -90 degrees is twelve o'clock; progress 2 sweeps 360 * 2 / 7, about 103 degrees.
        canvas.drawArc(oval, -90, 360 * progress / STEPS, false, progressPaint);
    }
}
