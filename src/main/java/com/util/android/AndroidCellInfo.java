/*
 * Stores the Context given at construction in a protected field.
 */
package com.util.android;

import android.content.Context;

public class AndroidCellInfo
{
    protected Context mContext;

    public AndroidCellInfo(Context context)
    {
        mContext = context;
    }
}
