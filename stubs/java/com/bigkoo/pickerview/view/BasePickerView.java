// Stand-in for the PickerView library (com.bigkoo.pickerview), written for this project.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * A dialog with a bar (cancel, title, submit) over a row of NumberPicker columns. The views
 * carry the tags "picker_cancel", "picker_title", "picker_submit" and "picker_columns".
 */
public abstract class BasePickerView {

    protected final Context context;
    private final Dialog dialog;
    private final boolean isDialog;
    private final LinearLayout container;
    protected final LinearLayout columns;
    private final float textSizePx;
    private final int textColor;
    private View clickView;

    protected BasePickerView(Context context, boolean isDialog, String title, int textSizeSp,
                             int dividerColor, int textColor) {
        this.context = context;
        this.isDialog = isDialog;
        this.textColor = textColor;
        this.textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                context.getResources().getDisplayMetrics());
        int padding = (int) (textSizePx / 2);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setTag("picker_cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTag("picker_title");
        titleView.setGravity(Gravity.CENTER);
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setTag("picker_submit");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit(clickView);
            }
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        container.addView(bar);

        View divider = new View(context);
        divider.setBackgroundColor(dividerColor);
        container.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        columns = new LinearLayout(context);
        columns.setTag("picker_columns");
        columns.setPadding(padding, padding, padding, padding);
        container.addView(columns);

        FrameLayout root = new FrameLayout(context);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (!isDialog && window != null) {
            // Not a dialog: the picker spans the bottom of the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Called when submit is pressed, after the dialog is closed; v is the view given to show(v). */
    protected abstract void onSubmit(View v);

    /** The dialog in dialog mode (isDialog(true)), else null. */
    public Dialog getDialog() {
        return isDialog ? dialog : null;
    }

    /** The picker's content: bar, divider and columns. */
    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public void show() {
        show(null);
    }

    public void show(View v) {
        clickView = v;
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    protected NumberPicker addColumn() {
        NumberPicker column = new Column(context);
        column.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Values beyond the range are clamped, not wrapped around.
        column.setWrapSelectorWheel(false);
        if (Build.VERSION.SDK_INT >= 29) {
            column.setTextSize(textSizePx);
            column.setTextColor(textColor);
        }
        columns.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return column;
    }

    /** A value set from code notifies the change listener too, so linked columns follow it. */
    private static class Column extends NumberPicker {

        private OnValueChangeListener listener;

        Column(Context context) {
            super(context);
        }

        @Override
        public void setOnValueChangedListener(OnValueChangeListener listener) {
            this.listener = listener;
            super.setOnValueChangedListener(listener);
        }

        @Override
        public void setValue(int value) {
            int old = getValue();
            super.setValue(value);
            if (listener != null && getValue() != old) {
                listener.onValueChange(this, old, getValue());
            }
        }
    }

    /** Shows values[0..] for the values min..; an empty array shows one empty entry. */
    protected static void setValues(NumberPicker column, int min, String[] values) {
        if (values.length == 0) {
            values = new String[]{""};
        }
        column.setDisplayedValues(null);
        column.setMaxValue(min + values.length - 1);
        column.setMinValue(min);
        column.setDisplayedValues(values);
    }
}
