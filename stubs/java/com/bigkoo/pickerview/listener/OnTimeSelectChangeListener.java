// Stand-in for the PickerView library (com.bigkoo.pickerview), written for this project.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {

    /** Called each time a column of the picker is turned. */
    void onTimeSelectChanged(Date date);
}
