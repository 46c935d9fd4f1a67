/*
 * Exercises both ways a photo reaches the editor. The gallary button opens a dialog whose options
 * start a gallery pick (request 222) or a camera capture (request 333). Either result must lead to
 * MyCropActivity under request 1252. MediaProvider answers the media store's queries so that a
 * picked content URI resolves to a real file. cropAndReturn runs the crop screen, presses done and
 * feeds the result back.
 */
package com.melbemex.birthdayphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import unnamed.EditorState;

/** A photo from the gallery app or the camera, framed on the crop screen. */
@RunWith(RobolectricTestRunner.class)
public class PhotoInTest extends Screens {

    /** Stands in for the media provider: every image URI names the file in DATA; a scanned file gets a URI. */
    public static class MediaProvider extends ContentProvider {
        /**
         * The file every query reports; it must be set before a pick is delivered.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets one row holding path, whatever the URI or selection. The row has a
            // single value, so it fits a projection of exactly one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Any provider call answers with the same image URI, id 8, under EXTRA_STREAM.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "8"));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void registerMediaProvider() {
        // Registers MediaProvider under MediaStore.AUTHORITY before each test, so the editor's
        // media queries land here.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    static IntentForResult choose(PhotoEditActivity editor, int option) {
        click(editor, R.id.gallary);
        // The option is clicked in the latest dialog, the one the gallary button opened. The next
        // started-for-result intent is the one that option launched.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    static void cropAndReturn(PhotoEditActivity editor, String camera, File source) {
        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        // Both sources must reach the crop screen with code 1252, the camera extra telling it
        // which path to load.
        assertEquals(1252, crop.requestCode);
        assertEquals(camera, crop.intent.getStringExtra("camera"));
        MyCropActivity cropScreen = start(MyCropActivity.class, crop.intent);
        // Both test images are 40 pixels wide, so a width of 40 shows the crop screen decoded the
        // expected file.
        assertEquals(40, shown(cropScreen, R.id.cropImage).getWidth());
        click(cropScreen, R.id.cropDone);
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        assertEquals(source.getAbsolutePath(), shadowOf(cropScreen).getResultIntent().getStringExtra("dirPath"));
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
        idle();
        // The editor must show the very Bitmap object the crop screen left in
        // EditorState.croppedBitmap.
        assertSame(EditorState.croppedBitmap, shown(editor, R.id.imageView2));
    }

    @Test
    public void photoFromGallery() throws Exception {
        PhotoEditActivity editor = EditorTest.startEditor();
        IntentForResult pick = choose(editor, R.id.boy_mask);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(222, pick.requestCode);
        // A cancelled pick must not open the crop screen.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(editor).getNextStartedActivityForResult());

        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/party.png");
        writePng(picked, 40, 30);
        MediaProvider.path = picked.getAbsolutePath();
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        cropAndReturn(editor, "gallery", picked);
    }

    @Test
    public void photoFromCamera() throws Exception {
        PhotoEditActivity editor = EditorTest.startEditor();
        IntentForResult capture = choose(editor, R.id.girls_mask);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(333, capture.requestCode);

        // cameraFile is set once the capture has been chosen, so the test writes the camera's
        // picture there.
        writePng(EditorState.cameraFile, 40, 60);
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        MyCropActivity cropScreen = start(MyCropActivity.class, crop.intent);
        // Backing out of the crop cancels it, and the editor's photo stays empty.
        cropScreen.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropScreen).getResultCode());
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertNull(shown(editor, R.id.imageView2));

        // Delivering the capture result again starts a new crop, which this time is confirmed,
        // loading from cameraFile.
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null);
        cropAndReturn(editor, "cameraimage", EditorState.cameraFile);
    }
}
