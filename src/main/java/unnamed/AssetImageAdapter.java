/*
 * Serves one thumbnail per name from assets Cake/<name>: getCount and getItem read the names
 * array, and getView opens and decodes that asset into a new ImageView on every call, never
 * reusing convertView.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * A thumbnail per name, from assets Cake/<name>.
 */
public class AssetImageAdapter extends BaseAdapter {

    Context context;
    String[] names;

    public AssetImageAdapter(Context context, String[] names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A failed open or read only prints the stack trace, and the view is still returned,
        // empty; the stream is closed only when decoding gets that far.
        ImageView thumbnail = new ImageView(context);
        thumbnail.setAdjustViewBounds(true);
        try {
            InputStream stream = context.getAssets().open("Cake/" + names[position]);
            thumbnail.setImageBitmap(BitmapFactory.decodeStream(stream));
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return thumbnail;
    }
}
