/*
 * Checks the saved-pictures screens. PNGs are written into a folder named after the app in
 * external storage, GallaryActivity must list each of them in its grid, and a tap must open
 * MyimageActivity on that picture and close the grid.
 */
package com.melbemex.birthdayphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** My creations: the saved pictures in a grid, and one of them. */
@RunWith(RobolectricTestRunner.class)
public class GallaryTest extends Screens {

    static GridView grid(GallaryActivity gallery) {
        return (GridView) gallery.findViewById(R.id.gallryGridView);
    }

    static void saveTwoPictures() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        writePng(new File(folder, "Image-1.png"), 30, 20);
        writePng(new File(folder, "Image-2.png"), 50, 40);
    }

    @Test
    public void gridHoldsSavedPictures() throws Exception {
        // With nothing written to the folder, the grid must be empty.
        assertEquals(0, grid(start(GallaryActivity.class, new Intent())).getCount());

        saveTwoPictures();
        assertEquals(2, grid(start(GallaryActivity.class, new Intent())).getCount());
    }

    @Test
    public void tapShowsThatPicture() throws Exception {
        saveTwoPictures();
        GallaryActivity gallery = start(GallaryActivity.class, new Intent());
        // The test does not assume the grid's file order. It reads the second item's path and
        // picks the expected width from its name: Image-2.png is 50 wide, Image-1.png 30.
        String second = (String) grid(gallery).getItemAtPosition(1);
        grid(gallery).performItemClick(null, 1, 1);
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MyimageActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(gallery.isFinishing());

        // MyimageActivity decodes the whole file with no sampling, so the width shown is the width
        // written.
        Bitmap shown = shown(start(MyimageActivity.class, started), R.id.myImage);
        assertEquals(second.endsWith("Image-2.png") ? 50 : 30, shown.getWidth());
    }
}
