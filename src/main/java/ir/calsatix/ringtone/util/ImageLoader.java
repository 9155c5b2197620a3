/*
 * Passes image loading to AQuery. Each call wraps the context in a new AQuery, selects the view
 * and requests the url.
 */
package ir.calsatix.ringtone.util;

import android.content.Context;
import android.widget.ImageView;

import com.androidquery.AQuery;

public class ImageLoader {

    /**
     * Loads the image at url into the view through AQuery, with its memory and file caches.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        new AQuery(context).id(imageView).image(url, true, true);
    }
}
