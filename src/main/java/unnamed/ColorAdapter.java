/*
 * Serves one 60-pixel swatch per colour int, a GradientDrawable filled with that colour. getView
 * reads the shared EditorState.colorIndex as each swatch is built, so the list has to be redrawn
 * after colorIndex changes before the ring moves.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One swatch per colour; the swatch at EditorState.colorIndex looks picked (a white ring).
 */
public class ColorAdapter extends BaseAdapter {

    Context context;
    int[] colors;

    public ColorAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView swatch = new TextView(context);
        swatch.setMinWidth(60);
        swatch.setMinHeight(60);
        // With the default colorIndex of 100 and, say, 36 colours, no position matches, so no
        // swatch is ringed; a match gets a 6-pixel white stroke and the activated state.
        boolean picked = position == EditorState.colorIndex;
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(colors[position]);
        shape.setStroke(picked ? 6 : 0, Color.WHITE);
        swatch.setBackground(shape);
        swatch.setActivated(picked);
        return swatch;
    }
}
