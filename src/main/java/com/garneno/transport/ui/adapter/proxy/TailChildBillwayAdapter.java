/*
 * Binds a two-kind list for one child waybill. Entries of item type 0 show the waybill summary:
 * code, status, route, cargo, times and consignee. Entries of type 1 each show one process step as
 * a timeline row. onBindItemHolder picks the binder from getItemType. Process rows read the
 * waybill status of the entry at index 0. They also choose their timeline style from their own
 * list index, so the summary entry sits first and the steps follow it. A tap on the summary hands
 * its waybill to the registered listener's openDetail.
 */
package com.garneno.transport.ui.adapter.proxy;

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

/**
 * 子运单
 */
public class TailChildBillwayAdapter extends BaseMultiAdapter<CurrentChildWaybillItem> {

    /**
     * Stays null until setStatusClickListener is called. The click handler checks it at tap time,
     * so a listener set after binding still takes effect.
     */
    private StatusClickListener mStatusClickListener;

    public TailChildBillwayAdapter(Context context) {
        super(context);
        // These keys must equal the values getItemType returns, because each key selects the
        // layout that its binder later looks up views in.
        addItemType(0, R.layout.adapter_proxy_tail_child_waybill);
        addItemType(1, R.layout.adapter_proxy_child_waybill_process);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        CurrentChildWaybillItem item = getDataList().get(position);
        // Item types other than 0 and 1 fall through and bind nothing.
        switch (item.getItemType()) {
            case 0:
                bindTopContentItem(holder, item);
                break;
            case 1:
                bindProcessItem(holder, item);
                break;
        }
    }

    /**
     * 绑定流程
     */
    private void bindProcessItem(SuperViewHolder holder, CurrentChildWaybillItem item) {

        View preHalfView = holder.getView(R.id.process_pre_half_view);
        View lastHalfView = holder.getView(R.id.process_last_half_view);
        final ImageView statusIv = holder.getView(R.id.porcess_status_iv);
        TextView timeDateTv = holder.getView(R.id.process_time_date_tv);
        TextView timeAndWeekTv = holder.getView(R.id.process_time_and_week_tv);
        TextView statusTv = holder.getView(R.id.process_status_tv);
        TextView userTv = holder.getView(R.id.process_user_tv);

        // Rows without process data return after the view lookups, so nothing is set on them.
        if (item.childProcessVo == null)
            return;
        Date date = DateUtil.parseToDate(item.childProcessVo.processTime);
        timeDateTv.setText(DateUtil.dateToString(date, "yyyy-MM-dd"));
        timeAndWeekTv.setText(DateUtil.dateToString(date, "HH:mm") + " " + DateUtil.getChineseWeek(date));
        statusTv.setText(TransportHelper.getInstance().showYdProcessStr(item.childProcessVo.ydProcess));
        // When the summary waybill's status is "1" and this step's ydProcess is "8", the mapped
        // step text is replaced with the cancelled text.
        if (StringUtils.equals(getDataList().get(0).childWaybill.getStatus(), "1") && StringUtils.equals(item.childProcessVo.ydProcess, "8")) {
            statusTv.setText("已取消");
        }
        userTv.setText(item.childProcessVo.getActionName());
        // The style depends on list position, and indexOf returns the first equal entry. Index 1
        // is the newest step at the top: its upper connector is hidden and it gets the latest
        // icon. The last index hides its lower connector, and rows in between show both halves.
        // For example, with four entries, index 1 is the top, 2 is the middle and 3 is the end.
        // With only one step (size 2), index 1 takes the first branch, so its lower half stays
        // visible.
        if (mDataList.indexOf(item) == 1) {
            preHalfView.setVisibility(View.INVISIBLE);
            lastHalfView.setVisibility(View.VISIBLE);
            statusIv.setImageResource(R.drawable.process_latest);
        } else if (mDataList.indexOf(item) == mDataList.size() - 1) {
            preHalfView.setVisibility(View.VISIBLE);
            lastHalfView.setVisibility(View.INVISIBLE);
            statusIv.setImageResource(R.drawable.process_finished);
        } else {
            preHalfView.setVisibility(View.VISIBLE);
            lastHalfView.setVisibility(View.VISIBLE);
            statusIv.setImageResource(R.drawable.process_finished);
        }
    }

    private void bindTopContentItem(SuperViewHolder holder, CurrentChildWaybillItem item) {

        TextView billCodeTv = holder.getView(R.id.way_bill_code_tv);
        TextView billStatusTv = holder.getView(R.id.way_bill_status_tv);
        TextView xmNameTv = holder.getView(R.id.xm_name_tv);
        TextView fromToAddrTv = holder.getView(R.id.from_to_addr_tv);
        TextView hwDetailTv = holder.getView(R.id.hw_detail_tv);
        TextView fhTimeTv = holder.getView(R.id.fh_time_tv);
        TextView shTimeTv = holder.getView(R.id.sh_time_tv);
        TextView hwShdwTv = holder.getView(R.id.hw_shdw_tv);
        TextView hwShaddrTv = holder.getView(R.id.hw_shaddr_tv);
        View contentLayout = holder.getView(R.id.content_layout);

        // Declared final so the anonymous click listener below can capture it.
        final ChildWaybillVo each = item.childWaybill;
        if (each == null)
            return;
        billCodeTv.setText("运单号：" + each.getChild_code());
        // The mapped process text is shown first, and a status of "1" overrides it with the
        // cancelled text.
        billStatusTv.setText(TransportHelper.getInstance().showProcessStr(each.getChildProcess()));
        if (StringUtils.equals(each.getStatus(), "1")) {
            billStatusTv.setText("已取消");
        }
        xmNameTv.setText(each.getXmName());
        // Produces "province city  ---- >  province city", origin first, then destination.
        fromToAddrTv.setText(each.getFhProvince() + " " + each.getFhCity() + "  ---- >  " + each.getShProvince() + " " + each.getShCity());
        // Formats the cargo as name/weight KG / volume 方 / count 件. Null getters would appear as
        // the text "null".
        hwDetailTv.setText(each.getHwpm() + "/" + each.getHwWeight() + "KG / " + each.getHwVolume() + "方 / "
                + each.getHwNum() + "件");

        fhTimeTv.setText(each.getFhTime());
        shTimeTv.setText(each.getShTime());
        hwShaddrTv.setText(each.getShAddress());
        hwShdwTv.setText(each.shdw);

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mStatusClickListener == null) return;
                mStatusClickListener.openDetail(each);
            }
        });
    }

    public void setStatusClickListener(StatusClickListener listener) {

        mStatusClickListener = listener;
    }

    /**
     * Only openDetail is invoked by this adapter. The other callbacks are part of the contract
     * that implementers must supply.
     */
    public interface StatusClickListener {
        void onLookCancel(ChildWaybillVo each);

        void cancelTender(ChildWaybillVo each);

        void confirmTreaty(ChildWaybillVo each);

        void rejectTreaty(ChildWaybillVo each);

        void onLookException(ChildWaybillVo each);

        void onPickSuccess(ChildWaybillVo each);

        void onArrive(ChildWaybillVo each);

        void onNavi(ChildWaybillVo each);

        void onUploadSigned(ChildWaybillVo each);

        void onConfirmFee(ChildWaybillVo each);

        void onArrivalReception(ChildWaybillVo each);

        void onUploadException(ChildWaybillVo each);

        void onComment(ChildWaybillVo each);

        void openDetail(ChildWaybillVo each);

    }
}
