// Stand-in for the LRecyclerView library (com.github.jdsjlzx), written for this project.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {

    /**
     * position is the row's position in the wrapped (app) adapter.
     */
    void onItemClick(View view, int position);
}
