// Stand-in for the yuyh image selector's ImgSelConfig: how ImgSelActivity picks, looks and crops.
package com.yuyh.library.imgsel;

import android.content.Context;
import android.graphics.Color;

public class ImgSelConfig {

    ImageLoader loader;
    boolean multiSelect;
    boolean rememberSelected;
    int btnBgColor = Color.GRAY;
    int btnTextColor = Color.WHITE;
    int statusBarColor = Color.BLACK;
    int backResId;
    String title = "";
    int titleColor = Color.WHITE;
    int titleBgColor = Color.BLACK;
    boolean needCrop;
    int aspectX = 1;
    int aspectY = 1;
    int outputX = 400;
    int outputY = 400;
    int maxNum = 9;

    public static class Builder {

        private final ImgSelConfig config = new ImgSelConfig();

        public Builder(Context context, ImageLoader loader) {
            config.loader = loader;
        }

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            config.rememberSelected = rememberSelected;
            return this;
        }

        public Builder btnBgColor(int color) {
            config.btnBgColor = color;
            return this;
        }

        public Builder btnTextColor(int color) {
            config.btnTextColor = color;
            return this;
        }

        public Builder statusBarColor(int color) {
            config.statusBarColor = color;
            return this;
        }

        public Builder backResId(int resId) {
            config.backResId = resId;
            return this;
        }

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            config.titleColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            config.titleBgColor = color;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            config.aspectX = aspectX;
            config.aspectY = aspectY;
            config.outputX = outputX;
            config.outputY = outputY;
            return this;
        }

        /** This stand-in picks from the device's images only and shows no camera tile. */
        public Builder needCamera(boolean needCamera) {
            return this;
        }

        public Builder maxNum(int maxNum) {
            config.maxNum = maxNum;
            return this;
        }

        public ImgSelConfig build() {
            return config;
        }
    }
}
