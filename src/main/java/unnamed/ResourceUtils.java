/*
 * Static getters that fetch a colour, a drawable or a decoded bitmap by resource id through the
 * given context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Colour, drawable and bitmap getters over the support library's ContextCompat.
 */
public class ResourceUtils {

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public static Bitmap loadBitmap(Context context, int id) {
        // Decodes a new Bitmap on each call; the result is null if the resource cannot be decoded
        // as an image.
        return BitmapFactory.decodeResource(context.getResources(), id);
    }
}
