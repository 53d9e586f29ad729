// Stand-in for the PickerView library (com.bigkoo.pickerview), written for this project.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    /** The chosen index of each column (0 for columns not shown); v is the view given to show(v). */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
