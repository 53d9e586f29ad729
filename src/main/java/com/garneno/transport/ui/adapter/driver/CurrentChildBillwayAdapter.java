/*
 * Renders a waybill screen as a mixed list: item type 0 is a top card with the waybill's fields
 * and action buttons, and item type 1 is one row of its process timeline. onBindItemHolder
 * dispatches on each item's type to bindTopContentItem or bindProcessItem. Both read the shared
 * data list and stop early when the item's payload is null. Button taps in the top card go to a
 * StatusClickListener set through setStatusClickListener. Each tap reads the field at that moment,
 * so the listener can be set before or after binding.
 */
package com.garneno.transport.ui.adapter.driver;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneno.transport.TransportHelper;
import com.garneno.transport.cys.R;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.entity.CurrentChildWaybillItem;
import com.garneno.transport.ui.adapter.BaseMultiAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;
import com.util.common.DateUtil;
import com.util.common.StringUtils;

import java.util.Date;

public class CurrentChildBillwayAdapter extends BaseMultiAdapter<CurrentChildWaybillItem> 
{
	/**
	 * Receives every top-card button tap; until setStatusClickListener is called it is null and
	 * taps do nothing.
	 */
	private StatusClickListener mStatusClickListener;
	
	public CurrentChildBillwayAdapter(Context context) 
	{
		super(context);
		// Registers the two row layouts under the item types that onBindItemHolder switches on; an
		// item whose type is neither 0 nor 1 reaches the default branch and is left unbound.
		addItemType(0, R.layout.adapter_driver_current_child_waybill);
		addItemType(1, R.layout.adapter_driver_current_child_waybill_process);
	}

	@Override
	public void onBindItemHolder(SuperViewHolder viewHolder, int position) 
	{
		CurrentChildWaybillItem currentItem = getDataList().get(position);
		switch (currentItem.getItemType()) 
		{
		case 0:
			bindTopContentItem(viewHolder, currentItem);
			break;
		case 1:
			bindProcessItem(viewHolder, currentItem);
			break;
		default:
			break;
		}
	}

	/**
	 * Fills one timeline row: the process time split into a date line and a time-plus-weekday
	 * line, a status text built from the process code and action name, and connector halves and
	 * icon chosen by the row's position in the list.
	 */
	private void bindProcessItem(SuperViewHolder viewHolder, final CurrentChildWaybillItem currentItem) 
	{
		View preHalfView = viewHolder.getView(R.id.process_pre_half_view);
		View lastHalfView = viewHolder.getView(R.id.process_last_half_view);
		ImageView porcessStatusIv = (ImageView)viewHolder.getView(R.id.porcess_status_iv);
		TextView processTimeDateTv = (TextView)viewHolder.getView(R.id.process_time_date_tv);
		TextView processTimeAndWeekTv = (TextView)viewHolder.getView(R.id.process_time_and_week_tv);
		TextView processStatusTv = (TextView)viewHolder.getView(R.id.process_status_tv);
		
		if (currentItem.childProcessVo == null)
		{
			return;
		}
		
		// The time string is parsed once and formatted twice, e.g. a time of 14:05 gives the date
		// in yyyy-MM-dd on one line and "14:05", a space and the weekday from
		// DateUtil.getChineseWeek on the other.
		Date processTime = DateUtil.parseToDate(currentItem.childProcessVo.processTime);
		processTimeDateTv.setText(DateUtil.dateToString(processTime,"yyyy-MM-dd"));
		processTimeAndWeekTv.setText(DateUtil.dateToString(processTime,"HH:mm") + " " + DateUtil.getChineseWeek(processTime));
		// Status text is the label TransportHelper gives for the process code, a hyphen, then the
		// action name.
		processStatusTv.setText(TransportHelper.getInstance().showYdProcessStr(currentItem.childProcessVo.ydProcess) + "-" + currentItem.childProcessVo.actionName);
		
		// indexOf searches the whole data list, so the position counts every item, including the
		// one at index 0. Index 1, the first slot after it, is drawn as the latest step with only
		// the lower connector half. The last index gets only the upper half and the finished icon,
		// and rows in between get both halves. When the list holds exactly two items, index 1 is
		// also the last and this first branch wins.
		if (mDataList.indexOf(currentItem) == 1)
		{
			//最新流程
			preHalfView.setVisibility(View.INVISIBLE);
			lastHalfView.setVisibility(View.VISIBLE);
			porcessStatusIv.setImageResource(R.drawable.process_latest);
		}
		else if (mDataList.indexOf(currentItem) == (mDataList.size()-1))
		{
			//最古老流程
			preHalfView.setVisibility(View.VISIBLE);
			lastHalfView.setVisibility(View.INVISIBLE);
			porcessStatusIv.setImageResource(R.drawable.process_finished);
		}
		else
		{
			preHalfView.setVisibility(View.VISIBLE);
			lastHalfView.setVisibility(View.VISIBLE);
			porcessStatusIv.setImageResource(R.drawable.process_finished);
		}
	}
	

	/**
	 * Fills the top card from the item's ChildWaybillVo and shows the action buttons matching its
	 * childProcess code; each button's tap is forwarded to mStatusClickListener with the same
	 * waybill.
	 */
	private void bindTopContentItem(SuperViewHolder viewHolder, final CurrentChildWaybillItem currentItem) 
	{
		TextView wayBillCodeTv = (TextView) viewHolder.getView(R.id.way_bill_code_tv);
		TextView wayBillStatusTv = (TextView) viewHolder.getView(R.id.way_bill_status_tv);
		TextView xmNameTv = (TextView) viewHolder.getView(R.id.xm_name_tv);
		TextView fromToAddrTv = (TextView) viewHolder.getView(R.id.from_to_addr_tv);
		TextView hwDetailTv = (TextView) viewHolder.getView(R.id.hw_detail_tv);
		TextView fhTimeTv = (TextView) viewHolder.getView(R.id.fh_time_tv);
		TextView shTimeTv = (TextView) viewHolder.getView(R.id.sh_time_tv);
		TextView myPriceTv = (TextView) viewHolder.getView(R.id.my_price_tv);
		TextView bdCompTv = (TextView) viewHolder.getView(R.id.bd_comp_tv);
		TextView hwPackageTv = (TextView)viewHolder.getView(R.id.hw_package_tv);
		
		View arriveTv = viewHolder.getView(R.id.arrive_tv);// 到达发货地
		View pickSuccessTv = viewHolder.getView(R.id.pick_success_tv);// 揽货成功
		View naviTv = viewHolder.getView(R.id.navi_tv);// 导航至收货地
		View uploadExceptionTv = viewHolder.getView(R.id.upload_exception_tv);// 上传异常
		View lookExceptionTv = viewHolder.getView(R.id.look_exception_tv);// 查看异常
		View lookCancelTv = viewHolder.getView(R.id.look_cancel_tv);// 查看取消
		View arrivalReceptionTv = viewHolder.getView(R.id.arrival_reception_tv);// 到达收货点
		View uploadSignTv = viewHolder.getView(R.id.upload_sign_tv);// 上传签收单
		View checkFeeTv = viewHolder.getView(R.id.check_fee_tv);// 运费确认
		View commentTv = viewHolder.getView(R.id.comment_tv);// 评价
		View lookCommentTv = viewHolder.getView(R.id.look_comment_tv);// 查看评论
		View contentLayout = viewHolder.getView(R.id.content_layout);

		// Held in a final local so the click listeners created below can capture it.
		final ChildWaybillVo childWaybill = currentItem.childWaybill;
		if (childWaybill == null)
		{
			return;
		}
		
		wayBillCodeTv.setText("运单号：" + childWaybill.getChild_code());
		wayBillStatusTv.setText(TransportHelper.getInstance().showProcessStr(childWaybill.getChildProcess()));
		xmNameTv.setText(childWaybill.getXmName());
		fromToAddrTv.setText(childWaybill.getFhProvince() + " " + childWaybill.getFhCity() + "  ---- >  " + childWaybill.getShProvince() + " " + childWaybill.getShCity());
		hwDetailTv.setText(childWaybill.getHwWeight() + "KG / " + childWaybill.getHwVolume() + "方 / " + childWaybill.getHwNum() + "件");
		fhTimeTv.setText(childWaybill.getFhTime());
		shTimeTv.setText(childWaybill.getShTime());
		myPriceTv.setText(childWaybill.getCarMoney() +"元");
		bdCompTv.setText(childWaybill.getAddGroupName());
		hwPackageTv.setText(childWaybill.getHwPackageName());

		// All buttons are hidden first so a reused row does not keep the previous waybill's
		// buttons. The process code then picks which ones show: "4" arrive and upload-exception,
		// "5" pick-success and upload-exception, "6" navigate, upload-exception and arrival, "7"
		// upload-exception and upload-sign, "8" fee confirmation, "9" comment, "10" look-comment.
		// Any other code leaves all of them hidden.
		arriveTv.setVisibility(View.GONE);
		pickSuccessTv.setVisibility(View.GONE);
		naviTv.setVisibility(View.GONE);
		uploadExceptionTv.setVisibility(View.GONE);
		uploadSignTv.setVisibility(View.GONE);
		arrivalReceptionTv.setVisibility(View.GONE);
		checkFeeTv.setVisibility(View.GONE);
		commentTv.setVisibility(View.GONE);
		lookCancelTv.setVisibility(View.GONE);
		lookExceptionTv.setVisibility(View.GONE);
		lookCommentTv.setVisibility(View.GONE);

		// 按运单进度显示操作按钮
		if (StringUtils.equals(childWaybill.getChildProcess(), "4"))
		{
			uploadExceptionTv.setVisibility(View.VISIBLE);
			arriveTv.setVisibility(View.VISIBLE);
		}
		else if (StringUtils.equals(childWaybill.getChildProcess(), "5"))
		{
			uploadExceptionTv.setVisibility(View.VISIBLE);
			pickSuccessTv.setVisibility(View.VISIBLE);
		}
		else if (StringUtils.equals(childWaybill.getChildProcess(), "6"))
		{
			naviTv.setVisibility(View.VISIBLE);
			uploadExceptionTv.setVisibility(View.VISIBLE);
			arrivalReceptionTv.setVisibility(View.VISIBLE);
		}
		else if (StringUtils.equals(childWaybill.getChildProcess(), "7"))
		{
			uploadExceptionTv.setVisibility(View.VISIBLE);
			uploadSignTv.setVisibility(View.VISIBLE);
		}
		else if (StringUtils.equals(childWaybill.getChildProcess(), "8"))
		{
			checkFeeTv.setVisibility(View.VISIBLE);
		}
		else if (StringUtils.equals(childWaybill.getChildProcess(), "9"))
		{
			commentTv.setVisibility(View.VISIBLE);
		}
		else if (StringUtils.equals(childWaybill.getChildProcess(), "10"))
		{
			lookCommentTv.setVisibility(View.VISIBLE);
		}	
		

		//有异常且进度不低于4时显示查看异常
		if (!StringUtils.equals(childWaybill.getExceptionFlag(), "0"))
		{
			// The process code is compared with "4" as strings through compareTo, so "5" or "6"
			// passes and "3" does not. With an exception flag other than "0", this adds the
			// look-exception button on top of the per-process buttons.
			if (childWaybill.getChildProcess().compareTo("4") >= 0)
			{
				lookExceptionTv.setVisibility(View.VISIBLE);
			}
		}

		// A status of "1" adds the look-cancel button whatever the process code is.
		if (StringUtils.equals(childWaybill.getStatus(), "1"))
		{
			lookCancelTv.setVisibility(View.VISIBLE);
		}
		
		// Tapping anywhere on the content layout opens the waybill through openDetail.
		contentLayout.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(mStatusClickListener == null) return;
				mStatusClickListener.openDetail(childWaybill);
			}
		});
		
		arriveTv.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(mStatusClickListener == null) return;
				mStatusClickListener.onArrive(childWaybill);
			}
		});
		pickSuccessTv.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(mStatusClickListener == null) return;
				mStatusClickListener.onPickSuccess(childWaybill);
			}
		});
		naviTv.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(mStatusClickListener == null) return;
				mStatusClickListener.onNavi(childWaybill);
			}
		});
		uploadExceptionTv.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(mStatusClickListener == null) return;
				mStatusClickListener.onUploadException(childWaybill);
			}
		});
		uploadSignTv.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(mStatusClickListener == null) return;
				mStatusClickListener.onUploadSigned(childWaybill);
			}
		});
		arrivalReceptionTv.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(mStatusClickListener == null) return;
				mStatusClickListener.onArrivalReception(childWaybill);
			}
		});
		checkFeeTv.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(mStatusClickListener == null) return;
				mStatusClickListener.onConfirmFee(childWaybill);
			}
		});
		commentTv.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(mStatusClickListener == null) return;
				mStatusClickListener.onComment(childWaybill);
			}
		});
		lookExceptionTv.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(mStatusClickListener == null) return;
				mStatusClickListener.onLookException(childWaybill);
			}
		});
		lookCancelTv.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(mStatusClickListener == null) return;
				mStatusClickListener.onLookCancel(childWaybill);
			}
		});
		lookCommentTv.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(mStatusClickListener == null) return;
				// The look-comment button calls onComment, the same callback the comment button
				// uses.
				mStatusClickListener.onComment(childWaybill);
			}
		});
	}
	
	/**
	 * Replaces the tap receiver; passing null makes every top-card button do nothing on tap.
	 */
	public void setStatusClickListener(StatusClickListener click)
	{
		mStatusClickListener = click;
	}

	/**
	 * Callbacks for the top card; each receives the waybill bound to the row whose button was
	 * tapped.
	 */
	public interface StatusClickListener 
	{
		/** 查看异常信息 */
		void onLookException(ChildWaybillVo childWaybill);

		/** 上传签收单 */
		void onUploadSigned(ChildWaybillVo childWaybill);

		void confirmTreaty(ChildWaybillVo childWaybill);

		/** 运费确认 */
		void onConfirmFee(ChildWaybillVo waybill);

		void cancelTender(ChildWaybillVo childWaybill);

		/** 到达发货地 */
		void onArrive(ChildWaybillVo childWaybill);

		/** 揽货成功 */
		void onPickSuccess(ChildWaybillVo childWaybill);

		/** 到达收货点 */
		void onArrivalReception(ChildWaybillVo childWaybill);

		/** 评价 */
		void onComment(ChildWaybillVo childWaybill);

		/** 查看取消 */
		void onLookCancel(ChildWaybillVo childWaybill);

		/** 导航至收货地 */
		void onNavi(ChildWaybillVo childWaybill);

		void rejectTreaty(ChildWaybillVo childWaybill);

		/** 上传异常 */
		void onUploadException(ChildWaybillVo childWaybill);

		/** 打开某条子运单 */
		void openDetail(ChildWaybillVo childWaybill);
	}
}
