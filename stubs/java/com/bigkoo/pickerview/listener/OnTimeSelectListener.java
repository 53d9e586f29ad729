// Stand-in for the PickerView library (com.bigkoo.pickerview), written for this project.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    /** v is the view given to show(v), or null. */
    void onTimeSelect(Date date, View v);
}
