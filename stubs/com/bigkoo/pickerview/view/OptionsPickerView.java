/*
 * Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview), which is not served here:
 * only the members the app calls. A plain dialog with one NumberPicker over the items' texts; its submit
 * button reports the picked index.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String cancelText;
    private final String submitText;
    private final int cancelColor;
    private final int submitColor;
    private final int subCalSize;
    private final int contentTextSize;
    private List<T> items;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String cancelText, String submitText,
                             int cancelColor, int submitColor, int subCalSize, int contentTextSize) {
        this.context = context;
        this.listener = listener;
        this.cancelText = cancelText;
        this.submitText = submitText;
        this.cancelColor = cancelColor;
        this.submitColor = submitColor;
        this.subCalSize = subCalSize;
        this.contentTextSize = contentTextSize;
    }

    public void setPicker(List<T> items) {
        this.items = items;
    }

    public void show() {
        NumberPicker picker = new NumberPicker(context);
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            // Each item is shown by String.valueOf, while the library's wheel shows
            // getPickerViewText for items that implement IPickerViewData.
            texts[i] = String.valueOf(items.get(i));
        }
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        if (contentTextSize > 0) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentTextSize,
                    context.getResources().getDisplayMetrics()));
        }
        // There is one wheel only, so options2 and options3 always come back 0, while the library
        // can link up to three wheels.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(picker)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(submitText, (d, which) -> listener.onOptionsSelect(picker.getValue(), 0, 0, picker))
                .show();
        if (cancelColor != 0) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(cancelColor);
        }
        if (submitColor != 0) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(submitColor);
        }
        if (subCalSize > 0) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(subCalSize);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(subCalSize);
        }
    }
}
