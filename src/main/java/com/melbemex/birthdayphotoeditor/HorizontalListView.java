package com.melbemex.birthdayphotoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.Gallery;

/**
 * A horizontally scrolling list for layouts, on the framework's Gallery.
 */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The editor fills the font list after setAdapter without telling the adapter: take the
        // list's count as it is now.
        if (getAdapter() != null && getAdapter().getCount() != getCount()) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
        super.onLayout(changed, l, t, r, b);
    }
}
