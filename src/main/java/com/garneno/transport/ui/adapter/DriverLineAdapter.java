/*
 * Binds each line record to a swipeable row that shows the record's display text. Swiping left
 * reveals a delete button. Tapping it passes the row's bound position to the listener given
 * through setOnDelListener, and does nothing while no listener is set.
 */
package com.garneno.transport.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garneno.transport.cys.R;
import com.garneno.transport.model.entity.YyLineVo;
import com.util.widgets.SwipeMenuView;

public class DriverLineAdapter extends ListBaseAdapter<YyLineVo> {

	/**
	 * Receives delete taps; it stays null until setOnDelListener is called.
	 */
	private onSwipeListener mOnSwipeListener;

	public interface onSwipeListener {
		void onDel(int pos);
	}

	public DriverLineAdapter(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.adapter_driver_line;
	}

	@Override
	public void onBindItemHolder(final SuperViewHolder holder, final int position) {
		YyLineVo model = mDataList.get(position);
		TextView tv = holder.getView(R.id.content_name_tv);
		tv.setText(model.showLine());
		Button mDelBtn = holder.getView(R.id.btnDelete);
		// The row's root view is cast to the swipe menu view, so the item layout's root must be
		// one or the cast throws.
		SwipeMenuView itemView = (SwipeMenuView) holder.itemView;
		itemView.setIos(false)// 这句话关掉IOS阻塞式交互效果
				.setLeftSwipe(true);
		mDelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onDel(position);
				}
			}
		});
	}

	public void setOnDelListener(onSwipeListener mOnSwipeListener) {
		this.mOnSwipeListener = mOnSwipeListener;
	}
}
