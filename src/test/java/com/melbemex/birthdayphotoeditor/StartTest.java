/*
 * Starts the app the way the launcher would. It asks the package manager for every activity in
 * this package that answers MAIN with the LAUNCHER category, and expects exactly two. Each entry
 * is started with its own intent, then checked by type. The editor must show its default name, and
 * any other entry must be the gallery with its grid on screen.
 */
package com.melbemex.birthdayphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Starts the app the way the launcher does: every MAIN/LAUNCHER entry of the manifest. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Screens {

    @Test
    public void bothLauncherEntriesStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // `setPackage` limits the query to this app's own manifest entries.
        List<ResolveInfo> entries = context.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(2, entries.size());
        for (ResolveInfo entry : entries) {
            // Each entry gets a copy of the MAIN/LAUNCHER intent that is aimed at that activity,
            // as a launcher tap would send.
            Intent intent = new Intent(main).setClassName(context, entry.activityInfo.name);
            Activity screen = start(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), intent);
            if (screen instanceof PhotoEditActivity) {
                assertEquals("Your Name", ((TextView) screen.findViewById(R.id.txt_ed2)).getText().toString());
            } else {
                // Any entry that is not the editor has to be the gallery, so a third kind of
                // screen fails here.
                assertTrue(screen instanceof GallaryActivity);
                assertTrue(((GridView) screen.findViewById(R.id.gallryGridView)).isShown());
            }
        }
    }
}
