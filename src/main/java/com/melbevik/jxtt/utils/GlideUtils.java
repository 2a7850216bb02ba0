package com.melbevik.jxtt.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture, a local path or a URL, into an ImageView.
 */
public class GlideUtils {

    public static void openImage(Context context, String path, ImageView iv) {
        Glide.with(context).load(path).into(iv);
    }
}
