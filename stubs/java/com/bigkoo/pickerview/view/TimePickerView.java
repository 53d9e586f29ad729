// Stand-in for the PickerView library (com.bigkoo.pickerview), written for this project.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Year, month, day, hour, minute and second columns (those set in type), starting at the time
 * the picker was built.
 */
public class TimePickerView extends BasePickerView {

    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};

    private final OnTimeSelectListener listener;
    private final OnTimeSelectChangeListener changeListener;
    private final NumberPicker[] pickers = new NumberPicker[6];

    /**
     * This stub fixes the text size at 18 and the colours at light grey and black, and always
     * starts at the current time. Unlike the library's TimePickerBuilder, it offers no way to set
     * a date range, a start date or labels.
     */
    public TimePickerView(Context context, OnTimeSelectListener listener,
                          OnTimeSelectChangeListener changeListener, boolean[] type, boolean isDialog) {
        super(context, isDialog, null, 18, Color.LTGRAY, Color.BLACK);
        this.listener = listener;
        this.changeListener = changeListener;
        Calendar now = Calendar.getInstance();
        int[] values = {now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND)};
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == pickers[0] || picker == pickers[1]) {
                    updateDays();
                }
                if (TimePickerView.this.changeListener != null) {
                    TimePickerView.this.changeListener.onTimeSelectChanged(getSelectedDate());
                }
            }
        };
        for (int i = 0; i < 6; i++) {
            pickers[i] = addColumn();
            setRange(pickers[i], RANGES[i][0], RANGES[i][1], LABELS[i]);
            pickers[i].setValue(values[i]);
            pickers[i].setOnValueChangedListener(onChange);
            if (type != null && i < type.length && !type[i]) {
                pickers[i].setVisibility(View.GONE);
            }
        }
        updateDays();
    }

    private static void setRange(NumberPicker picker, int min, int max, String label) {
        String[] texts = new String[max - min + 1];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = (min + i) + label;
        }
        setValues(picker, min, texts);
    }

    /** The day column lists the days of the chosen month. */
    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1);
        int day = pickers[2].getValue();
        setRange(pickers[2], 1, month.getActualMaximum(Calendar.DAY_OF_MONTH), LABELS[2]);
        pickers[2].setValue(day);
    }

    private Date getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1,
                pickers[3].getValue(), pickers[4].getValue(), pickers[5].getValue());
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(pickers[2].getValue(),
                calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar.getTime();
    }

    @Override
    protected void onSubmit(View v) {
        listener.onTimeSelect(getSelectedDate(), v);
    }
}
