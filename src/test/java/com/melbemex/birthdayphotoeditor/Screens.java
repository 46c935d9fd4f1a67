/*
 * Holds the helpers that the screen tests share. `runTasksInPlace` runs before each subclass's own
 * `@Before` methods. It makes `AsyncTask` work run on the calling thread and resets the static
 * editor state. `start`, `click` and `idle` all drain the main looper, so posted work has finished
 * before any assertion.
 */
package com.melbemex.birthdayphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import unnamed.EditorState;

/** What the screen tests share: background tasks run in place, the screens' state starts fresh. */
public abstract class Screens {

    @Before
    public void runTasksInPlace() {
        // With the executor running tasks in place, background work started by a click finishes
        // inside `click`.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // `EditorState` fields are static and survive from one test to the next, so each test
        // resets them here.
        EditorState.cakeImageName = "a.png";
        EditorState.croppedBitmap = null;
    }

    static <T extends Activity> T start(Class<T> screen, android.content.Intent intent) {
        // `setup()` takes the activity through create, start, resume and visible.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static Bitmap shown(Activity activity, int id) {
        // This assumes the view is an `ImageView` holding a `BitmapDrawable`; any other drawable
        // makes the cast throw.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /**
     * Writes an all-black RGB PNG of the given size through desktop `ImageIO`, creating missing
     * parent folders first.
     */
    static void writePng(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
    }
}
