/*
 * Draws a horizontal row of filled circles and moves the single dark one back and forth to show
 * that work is going on. A Runnable posted on the view's Handler changes currentDot, calls
 * invalidate so that onDraw repaints, and then posts itself again. start resets the position and
 * restarts that chain, onAttachedToWindow calls start, and onDetachedFromWindow removes the chain.
 * onMeasure stores the width, which onDraw uses to centre the row, and sets the height from the
 * dot diameter plus vertical padding.
 */
package com.melbemex.birthdayphotoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class DotsProgressBar extends View {

    /**
     * Set by onMeasure and read by onDraw to place the row; both stay 0 until the first measure
     * pass.
     */
    private int measuredWidth;
    private int measuredHeight;

    private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Handler handler = new Handler();

    private int currentDot = 0;
    /**
     * Gap in pixels between the edges of neighbouring dots.
     */
    private int dotSpacing = 7;
    /**
     * setDotsCount changes this without calling invalidate, so the new count appears on the next
     * tick.
     */
    private int dotsCount = 6;

    private float dotRadius;

    /**
     * Either +1 or -1; it is added to currentDot on each tick.
     */
    private int direction = 1;

    // Moves the highlighted dot back and forth across the row every 300 ms
    private Runnable animationTask = new Runnable() {
        @Override
        public void run() {
            currentDot = currentDot + direction;
            // Bounces at both ends without showing an end dot twice: with 6 dots, going from 5
            // gives 6, which becomes 4 with direction -1; going from 0 gives -1, which becomes 1
            // with direction +1.
            if (currentDot < 0) {
                currentDot = 1;
                direction = 1;
            } else if (currentDot > dotsCount - 1) {
                // With only one dot, dotsCount - 2 is negative, so the highlight stays on dot 0.
                if (dotsCount - 2 >= 0) {
                    currentDot = dotsCount - 2;
                    direction = -1;
                } else {
                    currentDot = 0;
                    direction = 1;
                }
            }
            invalidate();
            handler.postDelayed(animationTask, 300);
        }
    };

    public DotsProgressBar(Context context) {
        super(context);
        init(context);
    }

    public DotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DotsProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        dotRadius = 8.0F;

        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(Color.parseColor("#000000"));

        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setColor(Color.parseColor("#F0E8D0"));

        // The animation starts at construction and reposts itself every 300 ms until detached.
        start();
    }

    public void setDotsCount(int count) {
        this.dotsCount = count;
    }

    public void start() {
        // With direction +1 the first tick lands on dot 0; if a bounce had left direction at -1,
        // the tick gives -2 and the bounce shows dot 1.
        currentDot = -1;
        // Without this removal, the constructor call and onAttachedToWindow would leave two chains
        // running, and the dot would move twice every 300 ms.
        handler.removeCallbacks(animationTask);
        handler.post(animationTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Off screen the task would keep reposting itself and hold the view and its activity.
        handler.removeCallbacks(animationTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

        // The cast applies to dotRadius before doubling, so (int) 8.0 * 2 gives 16 plus the top
        // and bottom padding; the width is taken from the spec size whatever its mode.
        measuredHeight = (int) dotRadius * 2 + getPaddingBottom() + getPaddingTop();

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: width 200, 6 dots of radius 8 and spacing 7 give (200 - 96 - 35) / 2 = 34.5,
        // which is used as the first circle's centre.
        float startX = (measuredWidth - (dotsCount * dotRadius * 2) - (dotsCount - 1) * dotSpacing) / 2;
        float startY = measuredHeight / 2;

        for (int n = 0; n < dotsCount; n++) {
            if (n == currentDot) {
                canvas.drawCircle(startX, startY, dotRadius, activePaint);
            } else {
                canvas.drawCircle(startX, startY, dotRadius, inactivePaint);
            }

            // Steps one diameter plus the gap, 16 + 7 = 23 pixels, to the next centre.
            startX += dotRadius * 2 + dotSpacing;
        }
    }
}
