/*
 * A RecyclerView subclass that always reports itself as focused, whatever its real focus state.
 * Its three constructors only pass their arguments to RecyclerView.
 */
package com.util.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class AlwaysFoucusRecycleView extends RecyclerView {
    public AlwaysFoucusRecycleView(Context context) {
        super(context);
    }

    /**
     * This is the constructor the layout inflater calls when the view is declared in XML.
     */
    public AlwaysFoucusRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysFoucusRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        //始终报告已获取焦点
        return true;
    }
}
