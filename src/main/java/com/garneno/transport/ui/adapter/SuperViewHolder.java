/*
 * Holds one row's views and caches each child lookup by id, so repeated getView calls during
 * rebinding avoid searching the view tree again.
 */
package com.garneno.transport.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class SuperViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views;

    public SuperViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<>();
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // An id that is not found stores null and is searched for again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The caller's expected type must match the actual view, or the caller gets a
        // ClassCastException.
        return (T) view;
    }
}
