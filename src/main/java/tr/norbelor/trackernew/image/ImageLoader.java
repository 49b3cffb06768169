/*
 * Loads an image into an ImageView with Picasso and shows defaultImage while the URL loads.
 */
package tr.norbelor.trackernew.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ImageLoader {

    public static void loadImage(Context context, ImageView imageView, String imageUrl, int defaultImage) {
        RequestCreator requestCreator;
        if (!TextUtils.isEmpty(imageUrl)) {
            requestCreator = Picasso.with(context).load(imageUrl).placeholder(defaultImage);
        } else {
            // With a null or empty URL, the default resource itself is loaded, so the view still
            // shows an image.
            requestCreator = Picasso.with(context).load(defaultImage);
        }
        requestCreator.into(imageView);
    }
}
