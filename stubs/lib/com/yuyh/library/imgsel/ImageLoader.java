// Stand-in for the yuyh image selector's ImageLoader: the app's way of showing a picked image.
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Context context, String path, ImageView imageView);
}
