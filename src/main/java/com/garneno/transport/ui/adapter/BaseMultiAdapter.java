/*
 * Adapter for lists with more than one row layout. Subclasses register a type-to-layout mapping in
 * their constructor. Each row's entity reports its type, which picks the layout when holders are
 * created; binding still goes through onBindItemHolder.
 */
package com.garneno.transport.ui.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 多种条目的列表：构造时用 addItemType 登记每种类型的布局，条目的 getItemType 决定用哪一种。
 */
public abstract class BaseMultiAdapter<T extends MultiItemEntity> extends ListBaseAdapter<T> {

    /**
     * Maps item type to layout resource; it is filled only by addItemType, and a later call for
     * the same type replaces the earlier layout.
     */
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiAdapter(Context context) {
        super(context);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    /**
     * 不使用：布局按类型来自 addItemType。
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position).getItemType();
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -1 is the default for an unregistered type. An entity whose type was never added fails
        // here, while the row is being created.
        int layoutId = layouts.get(viewType, -1);
        if (layoutId == -1) {
            throw new IllegalStateException("no layout added for item type " + viewType);
        }
        View itemView = mInflater.inflate(layoutId, parent, false);
        return new SuperViewHolder(itemView);
    }
}
