/*
 * Supplies a Gallery with one 160 by 160 ImageView per entry of an array of drawable resource ids;
 * the item is the array entry itself and the item id is its position.
 */
package fail.labs.juegos_de_chinos;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * AvatarActivity's Gallery: position i shows the i-th drawable of the given array.
 */
public class GalleryAdapter extends BaseAdapter
{
    private Context context;
    private Integer[] images;

    public GalleryAdapter(Context context, Integer[] images)
    {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount()
    {
        return images.length;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the boxed resource id, not a Drawable.
        return images[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ImageView image = new ImageView(context);
        image.setImageResource(images[position]);
        // Gallery.LayoutParams takes pixels, so each tile is 160 pixels square whatever the screen
        // density.
        image.setLayoutParams(new Gallery.LayoutParams(160, 160));
        return image;
    }
}
