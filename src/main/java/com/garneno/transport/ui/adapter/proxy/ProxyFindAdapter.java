/*
 * Fills one row of a list of open waybills from a MainWaybillVo. A non-blank selected contract
 * code decides which of two mutually exclusive views shows: a bidded marker or a bid button. Only
 * the bid button and the phone button get the shared listener. Both are tagged with the waybill
 * under R.id.bidding_main_item, the same key ProxyBiddedAdapter uses for its phone button.
 */
package com.garneno.transport.ui.adapter.proxy;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garneno.transport.cys.R;
import com.garneno.transport.model.entity.MainWaybillVo;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;
import com.util.common.StringUtils;

public class ProxyFindAdapter extends ListBaseAdapter<MainWaybillVo> {
    private View.OnClickListener mClickLestener;

    public ProxyFindAdapter(Context mContext,View.OnClickListener mClickLestener) {
        super(mContext);
        this.mClickLestener = mClickLestener;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // A null entry returns early, so the row keeps its earlier content.
        MainWaybillVo waybillVo = getDataList().get(position);
        if (waybillVo == null) {
            return;
        }

        TextView mainCodeTv = holder.getView(R.id.main_code_tv);
        TextView lookCountTv = holder.getView(R.id.look_count_tv);
        TextView xmNameTv = holder.getView(R.id.xm_name_tv);
        TextView tbEndTimeTv = holder.getView(R.id.tb_end_time_tv);
        TextView fromToAddrTv = holder.getView(R.id.from_to_addr_tv);
        TextView hwpmTv = holder.getView(R.id.hwpm_tv);
        TextView fhTimeTv = holder.getView(R.id.fh_time_tv);
        TextView carMoneyTv = holder.getView(R.id.car_money_tv);
        TextView chexChexTv = holder.getView(R.id.chec_chex_tv);
        TextView fbCompTv = holder.getView(R.id.fb_comp_tv);
        TextView fbCompContractorTv = holder.getView(R.id.fb_comp_contractor_tv);
        TextView bjPeopleTv = holder.getView(R.id.bj_peple_tv);
        TextView creditNumTv = holder.getView(R.id.credit_num_tv);
        TextView fdCountTv = holder.getView(R.id.fd_count_tv);

        View biddedTv = holder.getView(R.id.bidded_tv);
        View bidTv = holder.getView(R.id.bid_tv);
        ImageButton goTelIb = holder.getView(R.id.go_tel_ib);

        mainCodeTv.setText("运单号：" + waybillVo.getMain_code());
        lookCountTv.setText(waybillVo.getReadPeople() + "人查看");
        // The count is formatted, then hidden, so it never shows.
        lookCountTv.setVisibility(View.GONE);

        xmNameTv.setText(waybillVo.getXmName());
        fromToAddrTv.setText(waybillVo.getFhProvince() + " " + waybillVo.getFhCity() + "  ---- >  " + waybillVo.getShProvince() + " " + waybillVo.getShCity());
        hwpmTv.setText("货物信息：" + waybillVo.getHwpm() + "/" + waybillVo.getHwWeight() + "KG/" + waybillVo.getHwVolume() + "方/" + waybillVo.getHwNum() + "件");
        fhTimeTv.setText("发货时间：" + waybillVo.getFhTime());
        // Length and type names are joined with no separator between them.
        chexChexTv.setText("车长车型：" + waybillVo.getCarLongName() + waybillVo.getCarTypesName());
        carMoneyTv.setText("预期运费：" + waybillVo.getYqfy());

        fbCompTv.setText("货主信息：" + waybillVo.getAddGroupName());
        // The adding user goes in a separate view from the shipper group name.
        fbCompContractorTv.setText(waybillVo.getAddUser());

        // The tender deadline is shown after a short prefix.
        tbEndTimeTv.setText("截：" + waybillVo.getTbEndTime());
        bjPeopleTv.setText(waybillVo.getBjPeople() + "人报价");
        creditNumTv.setText("信用分：" + waybillVo.getCreditScore());
        fdCountTv.setText("发单数：" + waybillVo.getSendNumber());

        // For example, a selected contract code "X" shows only the marker, while a blank code
        // shows only the bid button.
        if(StringUtils.isNotBlank(waybillVo.getSelectHtCode())){
            biddedTv.setVisibility(View.VISIBLE);
            bidTv.setVisibility(View.GONE);
        }else{
            biddedTv.setVisibility(View.GONE);
            bidTv.setVisibility(View.VISIBLE);
        }

        if(StringUtils.isNotBlank(waybillVo.getHzPhone())){
            goTelIb.setVisibility(View.VISIBLE);
        }else{
            goTelIb.setVisibility(View.GONE);
        }
        goTelIb.setTag(R.id.bidding_main_item,waybillVo);
        // The bid button is tagged even when hidden. The marker view gets no tag or listener, so
        // tapping it triggers nothing set here.
        bidTv.setTag(R.id.bidding_main_item,waybillVo);
        goTelIb.setOnClickListener(mClickLestener);
        bidTv.setOnClickListener(mClickLestener);

    }

    @Override
    public int getLayoutId() {
        // Row layout for each open waybill.
        return R.layout.adapter_proxy_tender_order;
    }
}
