/*
 * Lists font names as text views, each set in its own typeface from the asset
 * <directory>/<name>.ttf. The constructor keeps the caller's list itself, so getCount follows
 * names added later, which HorizontalListView.onLayout picks up. The row at EditorState.fontIndex
 * is marked picked: activated, black on yellow instead of white on transparent.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One item per font name, drawn in <directory>/<name>.ttf; the item at EditorState.fontIndex
 * looks picked.
 */
public class FontAdapter extends BaseAdapter {

    ArrayList<String> names;
    Context context;
    String directory;

    public FontAdapter(ArrayList<String> names, Context context, String directory) {
        this.names = names;
        this.context = context;
        this.directory = directory;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView item = new TextView(context);
        item.setText(names.get(position));
        // For example, directory "fonts" and name "DejaVuSansMono" load fonts/DejaVuSansMono.ttf.
        item.setTypeface(Typeface.createFromAsset(context.getAssets(),
                directory + "/" + names.get(position) + ".ttf"));
        item.setPadding(16, 8, 16, 8);
        boolean picked = position == EditorState.fontIndex;
        item.setActivated(picked);
        item.setTextColor(picked ? Color.BLACK : Color.WHITE);
        item.setBackgroundColor(picked ? Color.YELLOW : Color.TRANSPARENT);
        return item;
    }
}
