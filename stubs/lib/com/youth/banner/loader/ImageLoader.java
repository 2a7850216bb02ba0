// Stand-in for the youth banner library's image loader base: the app's loader shows one page's image.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
