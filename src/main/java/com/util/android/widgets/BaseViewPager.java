/*
 * ViewPager subclass with just the two standard constructors, so it can be created in code or
 * inflated from layout XML with the parent's behaviour unchanged.
 */
package com.util.android.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 布局里用的 ViewPager
 */
public class BaseViewPager extends ViewPager {

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
