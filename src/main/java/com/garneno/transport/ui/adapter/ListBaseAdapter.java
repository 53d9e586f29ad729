/*
 * Base RecyclerView adapter that keeps its own list of rows and inflates one layout for every row.
 * Binding is left to subclasses through onBindItemHolder. setDataList and addAll are the two ways
 * to change the contents, for a first page and for later pages.
 */
package com.garneno.transport.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表适配器基类：子类给出条目布局 getLayoutId 并在 onBindItemHolder 里绑定 mDataList 的第 position 项。
 * 适配器持有自己的列表副本，setDataList 替换内容、addAll 追加（分页），调用方自己的列表不会被共用。
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Owned by the adapter. getDataList exposes it directly, so changes made through that
     * reference skip the notify calls below.
     */
    protected List<T> mDataList = new ArrayList<>();

    public ListBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public abstract int getLayoutId();

    public abstract void onBindItemHolder(SuperViewHolder holder, int position);

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(getLayoutId(), parent, false);
        return new SuperViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * 用 list 的内容替换当前数据；null 清空列表。
     */
    public void setDataList(Collection<T> list) {
        // Without this check, passing getDataList() back in would clear the list before copying
        // it, leaving it empty; instead the contents are kept and only the refresh below runs.
        if (list != mDataList) {
            mDataList.clear();
            if (list != null) {
                mDataList.addAll(list);
            }
        }
        // Runs even when the list is the same object, so the view always redraws.
        notifyDataSetChanged();
    }

    /**
     * 把下一页追加到末尾。
     */
    public void addAll(Collection<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Example: with 20 rows and a page of 10, rows 20 to 29 are reported as inserted, so
        // existing rows are not rebound. A null or empty page returns before any notify call.
        int start = mDataList.size();
        mDataList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }
}
