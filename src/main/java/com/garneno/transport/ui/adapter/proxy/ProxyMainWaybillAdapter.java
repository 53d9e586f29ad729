/*
 * Binds one waybill row: it fills text fields from MainWaybillVo, picks the status label and
 * decides which action buttons appear. The four action views and the call button share one click
 * listener and each carries the row's MainWaybillVo as a tag under main_way_bill_item, so the
 * listener can read the waybill from whichever view was clicked. The action views are all hidden
 * first, then exactly one group is made visible from the fblx and ydProcess codes, so a reused row
 * never keeps buttons from an earlier waybill.
 */
package com.garneno.transport.ui.adapter.proxy;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garneno.transport.TransportHelper;
import com.garneno.transport.cys.R;
import com.garneno.transport.model.entity.MainWaybillVo;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;
import com.util.common.StringUtils;

public class ProxyMainWaybillAdapter extends ListBaseAdapter<MainWaybillVo> {
    private View.OnClickListener mClickLestener;

    public ProxyMainWaybillAdapter(Context context, View.OnClickListener listener) {
        super(context);
        this.mClickLestener = listener;
    }


    @Override
    public int getLayoutId() {
        return R.layout.adapter_proxy_mainwaybill_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // A null item returns before any view is touched, so the row keeps its earlier texts, tags
        // and visibility.
        final MainWaybillVo data = getDataList().get(position);
        if (data == null) {
            return;
        }
        final TextView mainCodeTv = holder.getView(R.id.main_code_tv);
        final TextView xmNameTv = holder.getView(R.id.xm_name_tv);
        final TextView tbStatusTv = holder.getView(R.id.tb_status_tv);
        final TextView fromToAddrTv = holder.getView(R.id.from_to_addr_tv);
        final TextView hwpmTv = holder.getView(R.id.hwpm_tv);
        final TextView fhTimeTv = holder.getView(R.id.fh_time_tv);
        final TextView recieveCompNameTv = holder.getView(R.id.recieve_comp_name_tv);
        final TextView recieveAddrTv = holder.getView(R.id.recieve_addr_tv);
        final TextView carMoneyTv = holder.getView(R.id.car_money_tv);
        final TextView waybillRemarkTv = holder.getView(R.id.waybill_remark_tv);
        final TextView checChexTv = holder.getView(R.id.chec_chex_tv);
        final TextView fbCompTv = holder.getView(R.id.fb_comp_tv);
        final TextView fbCompContractorTv = holder.getView(R.id.fb_comp_contractor_tv);
        final TextView creditNumTv = holder.getView(R.id.credit_num_tv);
        final TextView fdCountTv = holder.getView(R.id.fd_count_tv);
        final ImageButton goTelIb = holder.getView(R.id.go_tel_ib);

        final View aggreTv = holder.getView(R.id.aggre_tv);
        final View rejectTv = holder.getView(R.id.reject_tv);
        final View viewChildWaybillTv = holder.getView(R.id.view_child_waybill_tv);
        final View scheduleCarTv = holder.getView(R.id.schedule_car_tv);
        // Hidden first because the holder is reused; the branch at the end shows only the group
        // that applies.
        aggreTv.setVisibility(View.GONE);
        rejectTv.setVisibility(View.GONE);
        viewChildWaybillTv.setVisibility(View.GONE);
        scheduleCarTv.setVisibility(View.GONE);
        // The listener gets the waybill from this tag rather than from the position.
        aggreTv.setTag(R.id.main_way_bill_item,data);
        rejectTv.setTag(R.id.main_way_bill_item,data);
        viewChildWaybillTv.setTag(R.id.main_way_bill_item,data);
        scheduleCarTv.setTag(R.id.main_way_bill_item,data);
        goTelIb.setTag(R.id.main_way_bill_item,data);
        aggreTv.setOnClickListener(mClickLestener);
        rejectTv.setOnClickListener(mClickLestener);
        viewChildWaybillTv.setOnClickListener(mClickLestener);
        scheduleCarTv.setOnClickListener(mClickLestener);
        goTelIb.setOnClickListener(mClickLestener);

        mainCodeTv.setText("运单号：" + data.getMain_code());
        // The label is set in three passes and the last matching one wins: helper text, then the
        // process "1" rule, then the status "1" rule. With process "1", fblx "01" and status "1",
        // the label ends as "已取消".
        tbStatusTv.setText(TransportHelper.getInstance().showProcessStr(data.getYdProcess()));

        // Only for process "1": fblx "01" picks the first label, and any other fblx, including
        // null, picks the second.
        if (StringUtils.equals(data.getYdProcess(),"1")){
             if (StringUtils.equals(data.getFblx(),"01")){
                 tbStatusTv.setText("指定待同意");
             }else {
                 tbStatusTv.setText("待选标");
             }
        }

        // Checked last, so status "1" overrides every earlier label.
        if (StringUtils.equals(data.getStatus(),"1")){
            tbStatusTv.setText("已取消");
        }

        xmNameTv.setText(data.getXmName());
        recieveCompNameTv.setText("收货单位：" + data.getShdw());
        recieveAddrTv.setText("收货地址：" + data.showShDz());
        // Java string concatenation prints a null part as the text "null".
        fromToAddrTv.setText(data.getFhProvince() + " " + data.getFhCity() + "  ---- >  "
                + data.getShProvince() + " " + data.getShCity());

        // The values are joined with "/" and unit words, in the order name, weight, volume, count.
        hwpmTv.setText("货物信息：" + data.getHwpm() + "/" + data.getHwWeight() + "KG/" + data.getHwVolume() + "方/" + data.getHwNum() + "件");
        fhTimeTv.setText("发货时间：" + data.getFhTime());
        carMoneyTv.setText("预期费用：" + data.getYqfy());
        // Car length and car type names are joined with no separator.
        checChexTv.setText("车长车型：" + data.getCarLongName() + data.getCarTypesName());
        fbCompTv.setText("货主信息：" + data.getAddGroupName());
        fbCompContractorTv.setText(data.getAddUser());
        creditNumTv.setText("信用分：" + data.getCreditScore());
        fdCountTv.setText("发单数：" + data.getSendNumber());
        waybillRemarkTv.setText(data.getRemarks());

        // The call button appears only when the phone is non-blank.
        if (StringUtils.isNotBlank(data.getHzPhone())){
            goTelIb.setVisibility(View.VISIBLE);
        }else {
            goTelIb.setVisibility(View.GONE);
        }

        // Exactly one group shows: agree and reject for fblx "01" with process "1", schedule car
        // for process "2", and view child waybills otherwise. For example, fblx "02" with process
        // "1" falls through to view child waybills.
        if (StringUtils.equals(data.getFblx(),"01") && StringUtils.equals(data.getYdProcess(),"1")){
            aggreTv.setVisibility(View.VISIBLE);
            rejectTv.setVisibility(View.VISIBLE);
        }else if (StringUtils.equals(data.getYdProcess(),"2")){
            scheduleCarTv.setVisibility(View.VISIBLE);
        }else {
            viewChildWaybillTv.setVisibility(View.VISIBLE);
        }


    }
}
