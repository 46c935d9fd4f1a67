/*
 * Turns a list of image file paths into thumbnails for a grid or list. Each getView call builds a
 * new ImageView, sizes it to full width with a fixed or content-based height, and decodes the file
 * at reduced resolution.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * A thumbnail per image file path, decoded from the file at a quarter of its size.
 */
public class ImagePathAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> paths;
    int imageHeight;

    /**
     * @param imageHeight the thumbnails' height in pixels; 0 lets each take its picture's shape
     */
    public ImagePathAdapter(Context context, ArrayList<String> paths, int imageHeight) {
        this.context = context;
        this.paths = paths;
        this.imageHeight = imageHeight;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView thumbnail = new ImageView(context);
        thumbnail.setAdjustViewBounds(true);
        // AbsListView.LayoutParams is the type GridView and ListView children take. A positive
        // imageHeight fixes every row's height; otherwise WRAP_CONTENT together with
        // adjustViewBounds keeps each picture's aspect.
        thumbnail.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                imageHeight > 0 ? imageHeight : AbsListView.LayoutParams.WRAP_CONTENT));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 keeps every fourth pixel each way, so a 4000x3000 photo decodes as
        // 1000x750 and uses a sixteenth of the memory.
        options.inSampleSize = 4;
        thumbnail.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));
        return thumbnail;
    }
}
