/*
 * Binds a driver's list of child waybills into adapter_driver_childwaybill_order rows. Each row
 * shows the waybill's fields and a set of action buttons chosen from its fblx, childProcess,
 * exception flag and status. There are no per-button callbacks: the single View.OnClickListener
 * passed to the constructor is attached to every button. Each button also carries the row's
 * ChildWaybillVo as a tag under R.id.child_way_bill_item. That listener can therefore read the
 * waybill back from the tapped view and tell the actions apart by the view's id.
 */
package com.garneno.transport.ui.adapter.driver;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garneno.transport.TransportHelper;
import com.garneno.transport.cys.R;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;
import com.util.common.StringUtils;

/**
 * 司机的子运单列表
 */
public class DriverChildWaybillListAdapter extends ListBaseAdapter<ChildWaybillVo> {
	/**
	 * Shared handler for all thirteen action buttons, stored as given; if it is null the buttons
	 * get no click handler.
	 */
	private View.OnClickListener mClickLestener;

	public DriverChildWaybillListAdapter(Context context, View.OnClickListener clickLestener) {
		super(context);
		mClickLestener = clickLestener;
	}

	@Override
	public void onBindItemHolder(SuperViewHolder holder, int position) {

		TextView wayBillCode = (TextView) holder.getView(R.id.way_bill_code_tv);
		TextView order_status_tv = (TextView) holder.getView(R.id.way_bill_status_tv);
		TextView textview_XmName = (TextView) holder.getView(R.id.xm_name_tv);
		TextView sender_item = (TextView) holder.getView(R.id.from_to_addr_tv);
		TextView weight_sender_item = (TextView) holder.getView(R.id.hw_detail_tv);
		TextView deliver_time = (TextView) holder.getView(R.id.fh_time_tv);
		TextView receiver_time = (TextView) holder.getView(R.id.sh_time_tv);
		TextView car_price = (TextView) holder.getView(R.id.my_price_tv);
		TextView add_group_name = (TextView) holder.getView(R.id.bd_comp_tv);

		View aggre_tv = holder.getView(R.id.aggre_tv);
		View reject_tv = holder.getView(R.id.reject_tv);

		View arrive_tv = holder.getView(R.id.arrive_tv);// 到达发货地
		View pick_success_tv = holder.getView(R.id.pick_success_tv);// 揽货成功
		View navi_tv = holder.getView(R.id.navi_tv);// 导航至收货地
		View arrival_reception_tv = holder.getView(R.id.arrival_reception_tv);// 到达收货点
		View upload_sign_tv = holder.getView(R.id.upload_sign_tv);// 上传签收单
		View upload_exception_tv = (View) holder.getView(R.id.upload_exception_tv);// 上传异常
		View look_cancel_tv = (View) holder.getView(R.id.look_cancel_tv);// 查看取消
		View look_exception_tv = holder.getView(R.id.look_exception_tv);// 查看异常
		View check_fee_tv = holder.getView(R.id.check_fee_tv);// 运费确认
		View comment_tv = holder.getView(R.id.comment_tv);// 评价
		View look_comment_tv = holder.getView(R.id.look_comment_tv);// 查看评论

		// A null entry returns before anything is set, leaving the row's views unchanged.
		ChildWaybillVo child_bill_order = getDataList().get(position);
		if (child_bill_order == null) {
			return;
		}

		wayBillCode.setText("订单号：" + child_bill_order.getChild_code());
		order_status_tv.setText(TransportHelper.getInstance().showProcessStr(child_bill_order.getChildProcess()));
		textview_XmName.setText(child_bill_order.getXmName());
		sender_item.setText(child_bill_order.getFhProvince() + " " + child_bill_order.getFhCity() + "  ---- >  " + child_bill_order.getShProvince() + " " + child_bill_order.getShCity());
		weight_sender_item.setText("货物详细：" + child_bill_order.getHwWeight() + "KG / " + child_bill_order.getHwVolume() + "方 / " + child_bill_order.getHwNum() + "件");
		deliver_time.setText("发货时间：" + child_bill_order.getFhTime());
		receiver_time.setText("收货截止时间：" + child_bill_order.getShTime());
		add_group_name.setText("发标企业：" + child_bill_order.getAddGroupName());

		// An fblx of "01" shows the carMoney field as the price; any other value shows selectMoney
		// instead.
		if (StringUtils.equals(child_bill_order.getFblx(), "01")) {
			car_price.setText(child_bill_order.getCarMoney() + "元");
		} else {
			car_price.setText(child_bill_order.getSelectMoney() + "元");
		}

		// Every button is hidden, tagged and given the shared listener on each bind, because a
		// reused row would otherwise keep the previous waybill's visibility and tag. The tag is
		// what the listener reads to know which waybill was tapped.
		aggre_tv.setVisibility(View.GONE);
		reject_tv.setVisibility(View.GONE);
		arrive_tv.setVisibility(View.GONE);
		pick_success_tv.setVisibility(View.GONE);
		navi_tv.setVisibility(View.GONE);
		arrival_reception_tv.setVisibility(View.GONE);
		upload_sign_tv.setVisibility(View.GONE);
		upload_exception_tv.setVisibility(View.GONE);
		look_exception_tv.setVisibility(View.GONE);
		look_cancel_tv.setVisibility(View.GONE);
		check_fee_tv.setVisibility(View.GONE);
		comment_tv.setVisibility(View.GONE);
		look_comment_tv.setVisibility(View.GONE);

		aggre_tv.setTag(R.id.child_way_bill_item, child_bill_order);
		reject_tv.setTag(R.id.child_way_bill_item, child_bill_order);
		arrive_tv.setTag(R.id.child_way_bill_item, child_bill_order);
		pick_success_tv.setTag(R.id.child_way_bill_item, child_bill_order);
		navi_tv.setTag(R.id.child_way_bill_item, child_bill_order);
		upload_exception_tv.setTag(R.id.child_way_bill_item, child_bill_order);
		arrival_reception_tv.setTag(R.id.child_way_bill_item, child_bill_order);
		upload_sign_tv.setTag(R.id.child_way_bill_item, child_bill_order);
		check_fee_tv.setTag(R.id.child_way_bill_item, child_bill_order);
		comment_tv.setTag(R.id.child_way_bill_item, child_bill_order);
		look_cancel_tv.setTag(R.id.child_way_bill_item, child_bill_order);
		look_exception_tv.setTag(R.id.child_way_bill_item, child_bill_order);
		look_comment_tv.setTag(R.id.child_way_bill_item, child_bill_order);

		aggre_tv.setOnClickListener(mClickLestener);
		reject_tv.setOnClickListener(mClickLestener);
		arrive_tv.setOnClickListener(mClickLestener);
		pick_success_tv.setOnClickListener(mClickLestener);
		navi_tv.setOnClickListener(mClickLestener);
		upload_exception_tv.setOnClickListener(mClickLestener);
		arrival_reception_tv.setOnClickListener(mClickLestener);
		upload_sign_tv.setOnClickListener(mClickLestener);
		check_fee_tv.setOnClickListener(mClickLestener);
		comment_tv.setOnClickListener(mClickLestener);
		look_cancel_tv.setOnClickListener(mClickLestener);
		look_exception_tv.setOnClickListener(mClickLestener);
		look_comment_tv.setOnClickListener(mClickLestener);

		//有异常且进度不低于4时显示查看异常
		if (!StringUtils.equals(child_bill_order.getExceptionFlag(), "0"))
		{
			// Here the process code is parsed as an integer, so "4" through "10" pass and "3" does
			// not; a code that is not a number makes Integer.parseInt throw NumberFormatException.
			if (Integer.parseInt(child_bill_order.getChildProcess()) >= 4)
			{
				look_exception_tv.setVisibility(View.VISIBLE);
			}
		}

		//取消订单的进度
		if (StringUtils.equals(child_bill_order.getStatus(), "1"))
		{
			// Look-cancel shows for status "1" whatever the process code is.
			look_cancel_tv.setVisibility(View.VISIBLE);
		}

		// 投标招标过程出现的按钮
		if (StringUtils.equals(child_bill_order.getFblx(), "01") && StringUtils.equals(child_bill_order.getChildProcess(), "3")) {
			aggre_tv.setVisibility(View.VISIBLE);
			reject_tv.setVisibility(View.VISIBLE);
			// Returning here skips the per-process chain below. The exception and cancel checks
			// have already run, so those buttons can still show beside agree and reject.
			return;
		}

		// Each code from "4" to "10" shows a fixed set: "4" arrive and upload-exception, "5"
		// pick-success and upload-exception, "6" navigate, arrival and upload-exception, "7"
		// upload-sign and upload-exception, "8" fee confirmation, "9" comment, "10" look-comment.
		// Other codes add nothing.
		if (StringUtils.equals(child_bill_order.getChildProcess(), "4")) {
			upload_exception_tv.setVisibility(View.VISIBLE);
			arrive_tv.setVisibility(View.VISIBLE);
		} else if (StringUtils.equals(child_bill_order.getChildProcess(), "5")) {
			upload_exception_tv.setVisibility(View.VISIBLE);
			pick_success_tv.setVisibility(View.VISIBLE);
		} else if (StringUtils.equals(child_bill_order.getChildProcess(), "6")) {
			navi_tv.setVisibility(View.VISIBLE);
			upload_exception_tv.setVisibility(View.VISIBLE);
			arrival_reception_tv.setVisibility(View.VISIBLE);
		} else if (StringUtils.equals(child_bill_order.getChildProcess(), "7")) {
			upload_exception_tv.setVisibility(View.VISIBLE);
			upload_sign_tv.setVisibility(View.VISIBLE);
		} else if (StringUtils.equals(child_bill_order.getChildProcess(), "8")) {
			check_fee_tv.setVisibility(View.VISIBLE);
		} else if (StringUtils.equals("9", child_bill_order.getChildProcess())) {
			comment_tv.setVisibility(View.VISIBLE);
		} else if (StringUtils.equals("10", child_bill_order.getChildProcess())) {
			look_comment_tv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.adapter_driver_childwaybill_order;
	}
}
