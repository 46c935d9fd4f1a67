/*
 * Checks the screen that shows, saves and shares the composed picture, and that it leads back to
 * the editor. Before each test, `composeFromEditor` opens the editor, taps its save button and
 * starts `SaveActivity` with the intent the editor sent. The editor's snapshot reaches the save
 * screen through the static `EditorState.finalBitmap`. The tests then inspect the files in the
 * app-named folder on external storage, the content resolver's recorded inserts and updates, the
 * latest toast and the intents started by the save screen.
 */
package com.melbemex.birthdayphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import unnamed.EditorState;

/** The composed picture: shown, saved, shared, and back to a fresh editor. */
@RunWith(RobolectricTestRunner.class)
public class SaveTest extends Screens {

    PhotoEditActivity editor;
    SaveActivity save;

    @Before
    public void composeFromEditor() {
        // The editor starts fresh in each test, so `finalBitmap` is always a snapshot taken in
        // this test.
        editor = EditorTest.startEditor();
        click(editor, R.id.saveimageView2);
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), started.getComponent().getClassName());
        // The editor must finish as it hands over, so back from the save screen does not return to
        // it.
        assertTrue(editor.isFinishing());
        save = start(SaveActivity.class, started);
    }

    @Test
    public void showsEditorSnapshot() {
        // The snapshot is as wide as the editor frame `flEditor`, so it is taken of that frame.
        assertEquals(editor.findViewById(R.id.flEditor).getWidth(), EditorState.finalBitmap.getWidth());
        // `assertSame` requires the very same `Bitmap` object to be displayed, not an equal copy.
        assertSame(EditorState.finalBitmap, shown(save, R.id.iv_img));
    }

    @Test
    public void saveWritesPngAndRegistersIt() {
        click(save, R.id.iv_save);
        File folder = new File(Environment.getExternalStorageDirectory(), save.getString(R.string.app_name));
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The name must be "Image-", digits, then ".png", for example "Image-4821.png".
        assertTrue(saved[0].getName().matches("Image-\\d+\\.png"));
        List<ContentValues> inserted = shadowOf(save.getContentResolver()).getInsertStatements()
                .stream().map(s -> s.getContentValues()).toList();
        // Only the last insert is compared, so earlier inserts on the resolver do not affect the
        // check; its DATA column must hold the new file's absolute path.
        assertEquals(saved[0].getAbsolutePath(), inserted.get(inserted.size() - 1).getAsString(MediaStore.Images.Media.DATA));
        assertEquals("Your Image Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(save.isFinishing());
    }

    @Test
    public void saveKeepsEarlierPictures() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), save.getString(R.string.app_name));
        folder.mkdirs();
        // Every name from Image-0.png to Image-9999.png is taken, each by a one-byte file, so a
        // new picture that reused one of these names would show up below.
        for (int n = 0; n < 10000; n++) {
            Files.write(new File(folder, "Image-" + n + ".png").toPath(), new byte[] {1});
        }
        click(save, R.id.iv_save);
        // One new file on top of the 10000 means the save added a picture rather than replacing
        // one.
        assertEquals(10001, folder.listFiles().length);
        for (int n = 0; n < 10000; n++) {
            // Each earlier file still being one byte long shows that none was overwritten.
            assertEquals(1, new File(folder, "Image-" + n + ".png").length());
        }
    }

    @Test
    public void failedSaveIsNotReported() throws Exception {
        // A plain file is put where the app's folder belongs, so the folder cannot be created and
        // the save has to fail.
        Files.write(new File(Environment.getExternalStorageDirectory(), save.getString(R.string.app_name)).toPath(), new byte[] {1});
        click(save, R.id.iv_save);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(save.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void shareSendsMediaStoreUri() {
        click(save, R.id.shareImageview);
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is the URI of the first update the save screen made through the
        // resolver.
        assertEquals(shadowOf(save.getContentResolver()).getUpdateStatements().get(0).getUri().toString(),
                stream.toString());
    }

    @Test
    public void backOpensFreshEditor() {
        click(save, R.id.backpress);
        assertEquals(PhotoEditActivity.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
        assertTrue(save.isFinishing());

        // A second screen is started with an empty intent, so the system back key is also checked
        // without any picture.
        save = start(SaveActivity.class, new Intent());
        save.onBackPressed();
        assertEquals(PhotoEditActivity.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
        assertTrue(save.isFinishing());
    }
}
