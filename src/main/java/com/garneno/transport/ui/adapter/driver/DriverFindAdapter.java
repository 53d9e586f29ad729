/*
 * Binds the cargo-search list, one ChildWaybillVo per adapter_driver_find_order row, showing its
 * code, route, publishing user and company, cargo figures and times. The status label depends only
 * on whether the waybill already carries a bid code.
 */
package com.garneno.transport.ui.adapter.driver;

import android.content.Context;
import android.widget.TextView;

import com.garneno.transport.cys.R;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;
import com.util.common.StringUtils;

/**
 * 找货适配器
 */
public class DriverFindAdapter extends ListBaseAdapter<ChildWaybillVo> {

	public DriverFindAdapter(Context context) {
		super(context);
	}

	@Override
	public void onBindItemHolder(SuperViewHolder holder, int position) {

		ChildWaybillVo find_order = getDataList().get(position);
		// A null entry returns before any view lookup, so the row keeps its previous content.
		if (find_order == null) return;

		TextView order_code = (TextView) holder.getView(R.id.main_code_tv);
		TextView order_status_tv = (TextView) holder.getView(R.id.way_bill_status_tv);
		TextView textview_XmName = (TextView) holder.getView(R.id.xm_name_tv);
		TextView sender_item = (TextView) holder.getView(R.id.from_to_addr_tv);
		TextView transport_type = (TextView) holder.getView(R.id.add_user_tv);
		TextView add_group_name_item = (TextView) holder.getView(R.id.add_group_name_tv);
		TextView other_info_item = (TextView) holder.getView(R.id.hw_detail_tv);
		TextView deliver_time = (TextView) holder.getView(R.id.fh_time_tv);
		TextView receiver_time = (TextView) holder.getView(R.id.sh_time_tv);

		order_code.setText("运单号：" + find_order.getChild_code());

		// 如果投标号不为空，则为已投标状态
		if (StringUtils.isNotBlank(find_order.getBid_code())) {
			// When isNotBlank holds for the bid code, the waybill is shown as already bid on in
			// the tendered color; otherwise it shows the prompt to quote in the untendered color.
			// Both branches set the color, so a reused row never keeps the other state's color.
			order_status_tv.setText("已投标");
			order_status_tv.setTextColor(mContext.getResources().getColor(R.color.driver_order_tendered_color));
		} else {
			order_status_tv.setText("去报价");
			order_status_tv.setTextColor(mContext.getResources().getColor(R.color.driver_order_untender_color));
		}

		textview_XmName.setText(find_order.getXmName());
		sender_item.setText(find_order.getFhProvince() + " " + find_order.getFhCity() + "  ---- >  " + find_order.getShProvince() + " " + find_order.getShCity());
		transport_type.setText(find_order.getAddUser());
		add_group_name_item.setText(find_order.getAddGroupName());
		// The cargo line joins weight, volume and piece count, e.g. 1200, 3.5 and 20 give "1200KG
		// / 3.5方 / 20件".
		other_info_item.setText(find_order.getHwWeight() + "KG / " + find_order.getHwVolume() + "方 / " + find_order.getHwNum() + "件");
		deliver_time.setText(find_order.getFhTime());
		receiver_time.setText(find_order.getShTime());
	}

	@Override
	public int getLayoutId() {
		return R.layout.adapter_driver_find_order;
	}
}
