/*
 * Lists the bids the driver has submitted, one row per bid, with order number, contract code,
 * issuing company, driver, car, bid time, amount and a colored status label. The label comes from
 * Status first ("0" active, "1" withdrawn, "9" deleted), and for active bids from ZbFlag ("8" won,
 * "0" awaiting selection, "1" ended without winning). A cancel control is shown only for bids that
 * are active and still awaiting selection. That control carries the bid under tag
 * R.id.bidding_item and sends clicks to the listener given to the constructor, so the listener can
 * read the bid from the view.
 */
package com.garneno.transport.ui.adapter.driver;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garneno.transport.cys.R;
import com.garneno.transport.model.entity.ChildBiddingVo;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;
import com.util.common.StringUtils;

/**
 * 已投标的运单列表
 */
public class TenderedAdapter extends ListBaseAdapter<ChildBiddingVo> {

    /**
     * Supplied at construction and attached only to visible cancel controls.
     */
    private View.OnClickListener mClickLestener;

    public TenderedAdapter(Context context, View.OnClickListener mClickLestener) {
        super(context);
        this.mClickLestener = mClickLestener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_driver_tender_order;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final TextView wayBillCodeTv = holder.getView(R.id.way_bill_code_tv);
        final TextView bidStatusTv = holder.getView(R.id.bid_status_tv);
        final TextView bidCodeTv = holder.getView(R.id.bid_code_tv);
        final TextView compTv = holder.getView(R.id.bd_comp_tv);
        final TextView driverTv = holder.getView(R.id.bd_driver_tv);
        final TextView carNoTv = holder.getView(R.id.bd_car_no_tv);
        final TextView tbTimeTv = holder.getView(R.id.tb_time_tv);
        final TextView moneyTv = holder.getView(R.id.bd_money_tv);
        final View cancelBidView = holder.getView(R.id.cancel_bid_tv);

        ChildBiddingVo item = getDataList().get(position);
        if (item == null) return;

        wayBillCodeTv.setText("订单号：" + item.getChild_code());

        // The label is cleared first, so unmatched codes show blank text instead of a recycled
        // row's status.
        bidStatusTv.setText("");
        // For example, Status "0" with ZbFlag "8" shows "已中标" (won) in the tendered color.
        if (StringUtils.equals(item.getStatus(), "0")) {
            bidCodeTv.setText(item.getBid_code());

            if (StringUtils.equals("8", item.getZbFlag())) {
                bidStatusTv.setText("已中标");
                bidStatusTv.setTextColor(mContext.getResources().getColor(R.color.driver_order_tendered_color));
            } else if (StringUtils.equals("0", item.getZbFlag())) {
                bidStatusTv.setText("待选标");
                bidStatusTv.setTextColor(mContext.getResources().getColor(R.color.driver_order_untender_color));
            } else if (StringUtils.equals("1", item.getZbFlag())) {
                bidStatusTv.setText("投标结束未中标");
                bidStatusTv.setTextColor(mContext.getResources().getColor(R.color.driver_order_untender_color));
            }
        } else if (StringUtils.equals(item.getStatus(), "1")){
            bidStatusTv.setText("已撤标");
            bidStatusTv.setTextColor(mContext.getResources().getColor(R.color.content_desc_color));
        } else if (StringUtils.equals(item.getStatus(), "9")) {
            bidStatusTv.setText("已删除");
            bidStatusTv.setTextColor(mContext.getResources().getColor(R.color.content_desc_color));
        }

        // Each text field gets a label prefix, for example "合同编号：" followed by the contract code.
        bidCodeTv.setText("合同编号：" + item.getBid_code());
        compTv.setText("发标企业：" + item.getFbGroupName());
        driverTv.setText("司机：" + item.getDriverName());
        carNoTv.setText("车辆：" + item.getCarNumber());
        tbTimeTv.setText("投标时间：" + item.getAddTime());
        // The amount is suffixed with "元", so 1500 shows as "1500元".
        moneyTv.setText(item.getTbzje() +"元");

        // Both codes must be "0". Status "1" with ZbFlag "0" (a withdrawn bid) hides the control.
        if (StringUtils.equals("0", item.getZbFlag()) && StringUtils.equals("0", item.getStatus())) {
            cancelBidView.setVisibility(View.VISIBLE);
            cancelBidView.setTag(R.id.bidding_item, item);
            cancelBidView.setOnClickListener(mClickLestener);
        } else {
            cancelBidView.setVisibility(View.GONE);
            // The tag is still refreshed and the listener removed, so a recycled hidden control
            // cannot fire for an old bid.
            cancelBidView.setTag(R.id.bidding_item, item);
            cancelBidView.setOnClickListener(null);
        }
    }
}
