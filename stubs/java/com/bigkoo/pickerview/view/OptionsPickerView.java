// Stand-in for the PickerView library (com.bigkoo.pickerview), written for this project.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * One to three linked columns: the second lists options2Items.get(first choice), the third
 * options3Items.get(first choice).get(second choice).
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private NumberPicker column1;
    private NumberPicker column2;
    private NumberPicker column3;

    /**
     * Columns here are Android NumberPicker views built straight from this constructor. The
     * library instead draws its own wheel views and sets title, text size and colours through its
     * OptionsPickerBuilder.
     */
    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             int textSizeSp, int dividerColor, int textColor) {
        super(context, false, title, textSizeSp, dividerColor, textColor);
        this.listener = listener;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items,
                          List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        columns.removeAllViews();
        column1 = addColumn();
        column2 = options2Items != null ? addColumn() : null;
        column3 = options2Items != null && options3Items != null ? addColumn() : null;
        setValues(column1, 0, texts(options1Items));
        NumberPicker.OnValueChangeListener linker = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == column1 && column2 != null) {
                    setValues(column2, 0, texts(level2(newVal)));
                }
                if (column3 != null) {
                    int i1 = column1.getValue();
                    setValues(column3, 0, texts(level3(i1, index(column2, level2(i1)))));
                }
            }
        };
        column1.setOnValueChangedListener(linker);
        if (column2 != null) {
            column2.setOnValueChangedListener(linker);
            linker.onValueChange(column1, 0, column1.getValue());
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (options1Items == null || options1Items.isEmpty()) {
            return;
        }
        // Indexes are clamped to the lists of the chosen parents, so a column whose value was set
        // without a change event still gives a valid choice.
        int i1 = index(column1, options1Items);
        int i2 = column2 != null ? index(column2, level2(i1)) : 0;
        int i3 = column3 != null ? index(column3, level3(i1, i2)) : 0;
        listener.onOptionsSelect(i1, i2, i3, v);
    }

    private List<T> level2(int i1) {
        return i1 < options2Items.size() && options2Items.get(i1) != null
                ? options2Items.get(i1) : Collections.<T>emptyList();
    }

    private List<T> level3(int i1, int i2) {
        if (i1 >= options3Items.size() || options3Items.get(i1) == null
                || i2 >= options3Items.get(i1).size() || options3Items.get(i1).get(i2) == null) {
            return Collections.emptyList();
        }
        return options3Items.get(i1).get(i2);
    }

    private static int index(NumberPicker column, List<?> items) {
        return Math.max(0, Math.min(column.getValue(), items.size() - 1));
    }

    private static String[] texts(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData
                    ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return texts;
    }
}
