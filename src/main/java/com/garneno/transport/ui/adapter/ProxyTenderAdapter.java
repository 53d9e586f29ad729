/*
 * Returns the order-page item layout to the list base adapter. Both binding hooks are empty, so
 * rows get no data from the list here.
 */
package com.garneno.transport.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.garneno.transport.cys.R;

public class ProxyTenderAdapter extends ListBaseAdapter {

	public ProxyTenderAdapter(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.adapter_driver_pager_order;
	}

	@Override
	public void onBindItemHolder(SuperViewHolder holder, int position) {

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

	}
}
