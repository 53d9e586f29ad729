/*
 * Fills one row of a list of bids from a MainBiddingVo: waybill code, route, cargo, shipping time,
 * bid amount, vehicle, shipper and a status label. One OnClickListener, given at construction,
 * serves both the cancel-bid view and the phone button. Each of those views carries the item as a
 * tag: R.id.bidding_item on the cancel view and R.id.bidding_main_item on the phone button. The
 * listener therefore has to use the view and the matching key to find the row's data. Visibility
 * is set in both branches of each check, so a holder bound again keeps nothing from its earlier
 * item.
 */
package com.garneno.transport.ui.adapter.proxy;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garneno.transport.cys.R;
import com.garneno.transport.model.request.MainBiddingVo;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;
import com.util.common.StringUtils;

public class ProxyBiddedAdapter extends ListBaseAdapter<MainBiddingVo> {
    /**
     * Shared by all rows. It is stored once and attached to views again on each bind.
     */
    private View.OnClickListener mClickLestener;
    public ProxyBiddedAdapter(Context context,View.OnClickListener clickLestener) {
        super(context);
        this.mClickLestener = clickLestener;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // A null entry returns before any view is touched, so the holder keeps whatever an earlier
        // bind put in it.
        MainBiddingVo mainBiddingVo = getDataList().get(position);
        if (mainBiddingVo == null) {
            return;
        }

        TextView mainCodeTv = holder.getView(R.id.main_code_tv);
        TextView lookCountTv = holder.getView(R.id.look_count_tv);
        TextView xmNameTv = holder.getView(R.id.xm_name_tv);
        TextView fromToAddrTv = holder.getView(R.id.from_to_addr_tv);
        TextView hwInfoTv = holder.getView(R.id.hw_info_tv);
        TextView fhTimeTv = holder.getView(R.id.fh_time_tv);
        TextView fhCompNameTv = holder.getView(R.id.fh_comp_name_tv);
        TextView tbMoneyTv = holder.getView(R.id.tb_money_tv);
        TextView chexChexTv = holder.getView(R.id.chec_chex_tv);
        TextView bjPeopleTv = holder.getView(R.id.bj_peple_tv);
        TextView creditNumTv = holder.getView(R.id.credit_num_tv);
        TextView fdCountTv = holder.getView(R.id.fd_count_tv);
        TextView bidStatusTv = holder.getView(R.id.bid_status_tv);

        View cancelBidTv = holder.getView(R.id.cancel_bid_tv);
        ImageButton goTelIb = holder.getView(R.id.go_tel_ib);

        mainCodeTv.setText("运单号：" + mainBiddingVo.getMain_code());
        // The view count is formatted, but the view is hidden on the next line, so it never shows.
        lookCountTv.setText(mainBiddingVo.getReadPeople() + "人查看");
        lookCountTv.setVisibility(View.GONE);

        xmNameTv.setText(mainBiddingVo.getXmName());
        // The route reads "fromProvince fromCity  ---- >  toProvince toCity". For example,
        // provinces A and C with cities B and D give "A B  ---- >  C D".
        fromToAddrTv.setText(mainBiddingVo.getFhProvince() + " " + mainBiddingVo.getFhCity() + "  ---- >  " + mainBiddingVo.getShProvince() + " " + mainBiddingVo.getShCity());
        hwInfoTv.setText("货物信息：" + mainBiddingVo.getHwWeight() + "KG/" + mainBiddingVo.getHwVolume() + "方/" + mainBiddingVo.getHwNum() + "件");
        fhTimeTv.setText("发货时间：" + mainBiddingVo.getFhTime());
        tbMoneyTv.setText("投标金额：" + mainBiddingVo.getTbzje() + "元");
        // Length and type names are joined with no separator between them.
        chexChexTv.setText("车长车型：" + mainBiddingVo.getCarLongName() + mainBiddingVo.getCarTypesName());

        bjPeopleTv.setText(mainBiddingVo.getBjPeople() + "人报价");
        creditNumTv.setText("信用分：" + mainBiddingVo.getCreditScore());
        fdCountTv.setText("发单数：" + mainBiddingVo.getSendNumber());
        // The adding user is appended after four spaces only when it is not blank. A blank user
        // leaves just the group name.
        fhCompNameTv.setText("货主信息：" + mainBiddingVo.getFbGroupName() + (StringUtils.isBlank(mainBiddingVo.getAddUser()) ? "" : ("    " + mainBiddingVo.getAddUser())));
        //状态 0 正常 1 撤标 9 删除
        bidStatusTv.setText("");
        if (StringUtils.equals(mainBiddingVo.getStatus(), "0")) {
            // With status "0", a zbFlag other than "8", "0" or "1" leaves the status text
            // empty. A status outside 0, 1 and 9 does the same.
            if (StringUtils.equals("8", mainBiddingVo.getZbFlag())) {
                bidStatusTv.setText("已中标");
                bidStatusTv.setTextColor(mContext.getResources().getColor(R.color.driver_order_tendered_color));
            } else if (StringUtils.equals("0", mainBiddingVo.getZbFlag())) {
                bidStatusTv.setText("待选标");
                bidStatusTv.setTextColor(mContext.getResources().getColor(R.color.driver_order_untender_color));
            } else if (StringUtils.equals("1", mainBiddingVo.getZbFlag())) {
                bidStatusTv.setText("投标结束未中标");
                bidStatusTv.setTextColor(mContext.getResources().getColor(R.color.driver_order_untender_color));
            }
        } else if (StringUtils.equals(mainBiddingVo.getStatus(), "1")) {
            bidStatusTv.setText("已撤标");
            bidStatusTv.setTextColor(mContext.getResources().getColor(R.color.content_desc_color));
        } else if (StringUtils.equals(mainBiddingVo.getStatus(), "9")) {
            bidStatusTv.setText("已删除");
            bidStatusTv.setTextColor(mContext.getResources().getColor(R.color.content_desc_color));
        }

        //待选标且状态正常的投标才能撤标
        if (StringUtils.equals("0", mainBiddingVo.getZbFlag()) && StringUtils.equals("0", mainBiddingVo.getStatus())) {
            cancelBidTv.setVisibility(View.VISIBLE);
            cancelBidTv.setTag(R.id.bidding_item, mainBiddingVo);
            cancelBidTv.setOnClickListener(mClickLestener);
        } else {
            cancelBidTv.setVisibility(View.GONE);
            // The tag is still set while the view is hidden. Removing the listener keeps the
            // hidden view from firing it.
            cancelBidTv.setTag(R.id.bidding_item, mainBiddingVo);
            cancelBidTv.setOnClickListener(null);
        }
        // The phone button shows only when the shipper phone is not blank, but it gets its tag and
        // listener either way.
        if(StringUtils.isNotBlank(mainBiddingVo.getHzPhone())){
            goTelIb.setVisibility(View.VISIBLE);
        }else{
            goTelIb.setVisibility(View.GONE);
        }
        goTelIb.setTag(R.id.bidding_main_item,mainBiddingVo);
        goTelIb.setOnClickListener(mClickLestener);

    }

    @Override
    public int getLayoutId() {
        // Row layout inflated for each bid.
        return R.layout.adapter_proxy_tendered_order;
    }
}
