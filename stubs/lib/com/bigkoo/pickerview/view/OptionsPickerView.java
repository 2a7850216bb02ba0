// Stand-in for Android-PickerView's OptionsPickerView: a dialog with a wheel of first-level items and one of the chosen item's second-level items.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, which draws its own wheels under its own title bar, this stub shows two
 * NumberPickers in an AlertDialog, so the listener's third index is always 0.
 */
public class OptionsPickerView {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final int dividerColor;
    private final int textColorCenter;
    private final int contentTextSize;
    private List<?> options1 = new ArrayList<>();
    private List<? extends List<?>> options2 = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             int dividerColor, int textColorCenter, int contentTextSize) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.dividerColor = dividerColor;
        this.textColorCenter = textColorCenter;
        this.contentTextSize = contentTextSize;
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        options1 = options1Items;
        options2 = options2Items;
    }

    public void show() {
        final LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        View divider = new View(context);
        divider.setBackgroundColor(dividerColor);
        content.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        LinearLayout wheels = new LinearLayout(context);
        final NumberPicker wheel1 = wheel(options1);
        final NumberPicker wheel2 = wheel(secondLevel(0));
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(wheel2, secondLevel(newVal));
            }
        });
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(wheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(wheels);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!options1.isEmpty()) {
                            listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0, content);
                        }
                    }
                })
                .show();
    }

    private List<?> secondLevel(int index) {
        return index < options2.size() ? options2.get(index) : new ArrayList<>();
    }

    private NumberPicker wheel(List<?> items) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        // Colour and size apply here only from Android 10, and the colour goes to every row; the
        // library's own wheel applies them on any version and gives the colour to the centre item
        // only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(textColorCenter);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentTextSize,
                    context.getResources().getDisplayMetrics()));
        }
        fill(picker, items);
        return picker;
    }

    // Shows the items' texts; an empty list leaves one blank row.
    private void fill(NumberPicker picker, List<?> items) {
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(0);
    }
}
