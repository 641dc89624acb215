package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's TimePickerView (not served here): a dialog with one wheel for
 * each shown field (year, month, day, hour, minute, second) kept within the allowed range, a
 * cancel button, and a confirm button that hands the picked time to the listener.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};

    private final TimePickerBuilder options;
    private final Calendar selected = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Dialog dialog;
    private final TextView submit;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        dialog = new Dialog(options.context);
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(options.context);
        TextView cancel = new TextView(options.context);
        cancel.setText("取消");
        cancel.setPadding(30, 20, 30, 20);
        cancel.setOnClickListener(v -> dismiss());
        submit = new TextView(options.context);
        submit.setText("确定");
        submit.setPadding(30, 20, 30, 20);
        submit.setGravity(Gravity.END);
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(bar);
        LinearLayout row = new LinearLayout(options.context);
        for (int i = 0; i < 6; i++) {
            wheels[i] = new NumberPicker(options.context);
            final int field = FIELDS[i];
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                selected.set(field, field == Calendar.MONTH ? newVal - 1 : newVal);
                clamp();
                refresh();
            });
            if (options.type[i]) {
                row.addView(wheels[i], new LinearLayout.LayoutParams(0, -2, 1));
                TextView unit = new TextView(options.context);
                unit.setText(UNITS[i]);
                row.addView(unit);
            }
        }
        root.addView(row);
        dialog.setContentView(root);
        // Starts on now, or on the start of the range when now is outside it.
        if (!options.type[3]) {
            selected.set(Calendar.HOUR_OF_DAY, 0);
            selected.set(Calendar.MINUTE, 0);
        }
        if (!options.type[5]) {
            selected.set(Calendar.SECOND, 0);
        }
        selected.set(Calendar.MILLISECOND, 0);
        clamp();
        refresh();
    }

    /** Keeps the picked time within the allowed range. */
    private void clamp() {
        if (options.startDate != null && selected.before(options.startDate)) {
            selected.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && selected.after(options.endDate)) {
            selected.setTimeInMillis(options.endDate.getTimeInMillis());
        }
    }

    /** Sets each wheel's bounds and value from the picked time. */
    private void refresh() {
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int min = selected.getActualMinimum(field);
            int max = selected.getActualMaximum(field);
            if (field == Calendar.YEAR) {
                min = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
                max = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
            }
            int shift = field == Calendar.MONTH ? 1 : 0;
            wheels[i].setMinValue(min + shift);
            wheels[i].setMaxValue(max + shift);
            wheels[i].setValue(selected.get(field) + shift);
        }
    }

    /** Moves the wheels to date (kept within the range). */
    public void setDate(Calendar date) {
        selected.setTimeInMillis(date.getTimeInMillis());
        clamp();
        refresh();
    }

    /** Hands the picked time to the listener, as the confirm button does. */
    public void returnData() {
        if (options.listener != null) {
            options.listener.onTimeSelect(selected.getTime(), submit);
        }
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
