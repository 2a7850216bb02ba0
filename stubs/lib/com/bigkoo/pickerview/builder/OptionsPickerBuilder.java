// Stand-in for Android-PickerView's OptionsPickerBuilder: collects the look of the picker and builds it.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private String title = "";
    private int dividerColor = Color.LTGRAY;
    private int textColorCenter = Color.BLACK;
    private int contentTextSize = 18;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(context, listener, title, dividerColor, textColorCenter, contentTextSize);
    }
}
