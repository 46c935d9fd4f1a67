/*
 * Drives PhotoEditActivity under Robolectric with the start, click and idle helpers of Screens,
 * reading back the preview TextView txt_ed2 and the cake behind ivPhotoImage after each action.
 * Sizes are checked against the templates' 720x1280 layout scaled to the editor's screenWidth and
 * screenHeight. The cake pick runs GridViewActivity and replays its result into the editor.
 */
package com.melbemex.birthdayphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.EditorState;

/** The editor screen: template, name text, font, colour, moving and the cake pick. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest extends Screens {

    static PhotoEditActivity startEditor() {
        return start(PhotoEditActivity.class, new Intent());
    }

    static TextView preview(Activity editor) {
        return (TextView) editor.findViewById(R.id.txt_ed2);
    }

    static Bitmap cake(Activity editor) {
        // Reads the cake as the bitmap of ivPhotoImage's background; the cast fails if that
        // background is not a BitmapDrawable.
        return ((BitmapDrawable) editor.findViewById(R.id.ivPhotoImage).getBackground()).getBitmap();
    }

    @Test
    public void startShowsFirstCakeAndTemplate() {
        PhotoEditActivity editor = startEditor();
        // Cakeimg/a.png is 720x640, scaled against 720x1280
        assertEquals(editor.screenWidth, cake(editor).getWidth());
        // Height scales by screenHeight over 1280: on a 640-high screen the 640-pixel cake becomes
        // 640*640/1280 = 320.
        assertEquals(editor.screenHeight * 640 / 1280, cake(editor).getHeight());
        assertEquals("Your Name", preview(editor).getText().toString());
        assertEquals(Color.WHITE, preview(editor).getCurrentTextColor());
        // The template's text size of 40 scales by width over 720, so a 1080-wide screen gives 60.
        assertEquals(editor.screenWidth * 40 / 720, PhotoEditActivity.textSize);
    }

    @Test
    public void typedNameReachesPreview() {
        PhotoEditActivity editor = startEditor();
        EditText input = (EditText) editor.findViewById(R.id.edtTxt);
        // Tapping the field must clear it and show the textRight tick. Confirming copies the text
        // to the preview and puts "Your Name" back in the field.
        click(editor, R.id.edtTxt);
        assertEquals("", input.getText().toString());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.textRight).getVisibility());
        input.setText("Anna");
        click(editor, R.id.textRight);
        assertEquals("Anna", preview(editor).getText().toString());
        assertEquals("Your Name", input.getText().toString());

        // Confirming an empty field leaves the preview as it was and shows a toast instead.
        click(editor, R.id.edtTxt);
        click(editor, R.id.textRight);
        assertEquals("Your Name", preview(editor).getText().toString());
        assertEquals("Enter Any Text", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fontPickChangesTypeface() {
        PhotoEditActivity editor = startEditor();
        click(editor, R.id.font);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.include1).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.ll).getVisibility());
        HorizontalListView fonts = (HorizontalListView) editor.findViewById(R.id.font_list1);
        // getCount is the Gallery's own count, which HorizontalListView.onLayout refreshes from
        // the adapter whenever the two differ.
        assertEquals(2, fonts.getCount());
        assertEquals("DejaVuSansMono", fonts.getItemAtPosition(1));
        Typeface before = preview(editor).getTypeface();
        // A null view still fires the item-click listener for position 1; idle then runs whatever
        // the click posted.
        fonts.performItemClick(null, 1, 1);
        idle();
        assertNotSame(before, preview(editor).getTypeface());
        assertEquals("DejaVuSansMono", EditorState.fontName);
        // Fresh getView calls show which row FontAdapter now marks, since it reads
        // EditorState.fontIndex as each row is built.
        assertTrue(fonts.getAdapter().getView(1, null, fonts).isActivated());
        assertFalse(fonts.getAdapter().getView(0, null, fonts).isActivated());

        click(editor, R.id.font_ok);
        assertEquals(View.GONE, editor.findViewById(R.id.include1).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll).getVisibility());
    }

    @Test
    public void colourPickColoursPreview() {
        PhotoEditActivity editor = startEditor();
        click(editor, R.id.clor);
        HorizontalListView colours = (HorizontalListView) editor.findViewById(R.id.color_list);
        // The list holds 36 colours. Picking position 5 must colour the preview with
        // array_color[5] and mark that swatch.
        assertEquals(36, colours.getCount());
        colours.performItemClick(null, 5, 5);
        idle();
        assertEquals(editor.array_color[5], preview(editor).getCurrentTextColor());
        assertTrue(colours.getAdapter().getView(5, null, colours).isActivated());
        click(editor, R.id.color_ok);
        assertEquals(View.GONE, editor.findViewById(R.id.includ2).getVisibility());
    }

    @Test
    public void dragMovesAndPinchScales() {
        PhotoEditActivity editor = startEditor();
        View text = preview(editor);
        long now = SystemClock.uptimeMillis();
        // A drag from (10,10) to (40,60) must move the text by 30 and 50.
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 40, 60, 0));
        assertEquals(30f, text.getTranslationX(), 0.01);
        assertEquals(50f, text.getTranslationY(), 0.01);

        View photo = editor.findViewById(R.id.imageView2);
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The pointer-down action carries pointer index 1 in its index bits. Fingers 100 and then
        // 200 apart must double the scale from 1 to 2 and leave the translation at 0.
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 200));
        assertEquals(2f, photo.getScaleX(), 0.01);
        assertEquals(0f, photo.getTranslationX(), 0.01);
    }

    /**
     * Builds a two-pointer event with pointer 0 at x 0 and pointer 1 at x apart, both at y 0, so
     * their distance equals apart.
     */
    static MotionEvent twoFingers(int action, float apart) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i * apart;
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void cakePickLoadsThatCakeAndTemplate() {
        PhotoEditActivity editor = startEditor();
        click(editor, R.id.cacke);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The cake grid is requested with code 7; the test starts the grid itself with the
        // requested intent.
        assertEquals(7, request.requestCode);

        GridViewActivity grid = start(GridViewActivity.class, request.intent);
        // Backing out must finish the grid with RESULT_CANCELED, and the editor keeps the first
        // cake, 640 high.
        click(grid, R.id.backCake);
        assertTrue(grid.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(grid).getResultCode());
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(editor.screenHeight * 640 / 1280, cake(editor).getHeight());

        grid = start(GridViewActivity.class, request.intent);
        GridView cakes = (GridView) grid.findViewById(R.id.PipGrid);
        assertEquals(2, cakes.getCount());
        // Tapping the second cake finishes the grid at once; its result code and intent are handed
        // to the editor as the system would hand them.
        cakes.performItemClick(null, 1, 1);
        assertTrue(grid.isFinishing());
        shadowOf(editor).receiveResult(request.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        idle();
        // Cakeimg/b.png is 720x800, template 1 draws yellow text at size 32
        assertEquals(editor.screenHeight * 800 / 1280, cake(editor).getHeight());
        assertEquals(Color.parseColor("#FFEB3B"), preview(editor).getCurrentTextColor());
        assertEquals(editor.screenWidth * 32 / 720, PhotoEditActivity.textSize);
        // and places the text at 180,700 and the photo at 240,160
        RelativeLayout.LayoutParams text = (RelativeLayout.LayoutParams) preview(editor).getLayoutParams();
        // Margins come from the template's 720x1280 coordinates: 180 across becomes
        // screenWidth*180/720, which is 270 on a 1080-wide screen.
        assertEquals(editor.screenWidth * 180 / 720, text.leftMargin);
        assertEquals(editor.screenHeight * 700 / 1280, text.topMargin);
        RelativeLayout.LayoutParams photo = (RelativeLayout.LayoutParams) editor.findViewById(R.id.imageView2).getLayoutParams();
        assertEquals(editor.screenWidth * 240 / 720, photo.leftMargin);
        assertEquals(editor.screenHeight * 160 / 1280, photo.topMargin);
    }
}
