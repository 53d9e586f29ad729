/*
 * Binds each ChildBiddingVo bid to a summary row: waybill code, driver name, level and phone,
 * vehicle details with load in KG, and the bid total in yuan. It hands every row's select view the
 * same click listener from the caller. The clicked bid travels with the view as a tag, so the
 * listener recovers it with getTag(R.id.bidding_item).
 */
package com.garneno.transport.ui.adapter.proxy;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garneno.transport.cys.R;
import com.garneno.transport.model.entity.ChildBiddingVo;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;

public class ProxySelectDriverBidAdapter  extends ListBaseAdapter<ChildBiddingVo> {

    /**
     * Single listener shared by all rows, supplied by the caller; it identifies the row through
     * the view tag rather than a position.
     */
    private View.OnClickListener mClickLestener;

    public ProxySelectDriverBidAdapter(Context context, View.OnClickListener onClick) {
        super(context);

        mClickLestener = onClick;
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_proxy_sel_driver_tender;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder1, int pos) {

        TextView wayBillCodeTv = (TextView) holder1.getView(R.id.way_bill_code_tv);
        TextView bdDriverNameTv = (TextView) holder1.getView(R.id.bd_driver_tv);
        TextView bdDriverCarNoTv = (TextView) holder1.getView(R.id.bd_car_no_tv);
        TextView selectMoneyTv = (TextView) holder1.getView(R.id.select_money_tv);
        View    bidding_content_zb = holder1.getView(R.id.proxy_select_bid_tv);

        ChildBiddingVo item = getDataList().get(pos);

        // Null entries are skipped and leave the row's views unbound.
        if (item == null) {
            return;
        }

        wayBillCodeTv.setText("运单号："+ item.getChild_code());
        bdDriverNameTv.setText("司机："+ item.getDriverName() + "/" +item.getDriverLevel()
                + "    " +item.getPhoneNumber());
        bdDriverCarNoTv.setText("车辆："+ item.getCarNumber() + "    " + item.getCarTypeName()
                + "/" + item.getCarLongName() + "/" + item.getCarLoad() + "KG");
        selectMoneyTv.setText(item.getTbzje() + "元");
        // The tag is set before the listener is attached, so the shared listener can read the bid
        // for whichever row was clicked.
        bidding_content_zb.setTag(R.id.bidding_item, item);
        bidding_content_zb.setOnClickListener(mClickLestener);

    }
}
