/*
 * Checks DotsProgressBar's timing through Robolectric's main looper. darkDot draws the bar onto a
 * Canvas that only counts drawCircle calls and notes which one used black paint. tick advances the
 * looper clock by 300 ms so the bar's posted steps run.
 */
package com.melbemex.birthdayphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The dark dot moves back and forth every 300 ms. */
@RunWith(RobolectricTestRunner.class)
public class DotsProgressBarTest {

    /** Draws the bar and tells which dot is drawn dark. */
    static int darkDot(DotsProgressBar bar) {
        // dark[0] is the index of the last black circle (-1 if none) and dark[1] counts the
        // circles drawn so far. Arrays let the anonymous Canvas change them.
        int[] dark = {-1, 0};
        bar.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                if (paint.getColor() == Color.BLACK) {
                    dark[0] = dark[1];
                }
                dark[1]++;
            }
        });
        return dark[0];
    }

    static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void dotMovesBackAndForth() {
        DotsProgressBar bar = new DotsProgressBar(RuntimeEnvironment.getApplication());
        bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), 0);
        bar.layout(0, 0, 200, bar.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
        // With six dots the dark one runs 0 to 5 and back, turning at each end without repeating
        // the end dot.
        for (int expected : new int[] {0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0, 1}) {
            assertEquals(expected, darkDot(bar));
            tick();
        }

        // With one dot the dark index must stay 0 across ticks.
        bar.setDotsCount(1);
        tick();
        assertEquals(0, darkDot(bar));
        tick();
        assertEquals(0, darkDot(bar));
    }

    @Test
    public void dotStopsOnceOffScreen() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DotsProgressBar bar = new DotsProgressBar(screen);
        screen.setContentView(bar);
        shadowOf(Looper.getMainLooper()).idle();
        // Replacing the content view detaches the bar; after that a tick must leave the dark dot
        // where it was.
        screen.setContentView(new View(screen));
        int dark = darkDot(bar);
        tick();
        assertEquals(dark, darkDot(bar));
    }
}
