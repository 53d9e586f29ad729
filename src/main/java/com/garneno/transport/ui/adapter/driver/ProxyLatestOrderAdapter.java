/*
 * Shows each child waybill as a read-only row with its ship time, origin-to-destination route, and
 * cargo weight, volume, piece count and packaging. Each number is concatenated as-is with a unit
 * suffix, and no selection or click state is kept.
 */
package com.garneno.transport.ui.adapter.driver;

import android.content.Context;
import android.widget.TextView;

import com.garneno.transport.cys.R;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;

public class ProxyLatestOrderAdapter extends ListBaseAdapter<ChildWaybillVo> {

    public ProxyLatestOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_proxy_latest_order;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final TextView fhTimeTv = holder.getView(R.id.fhtime_tv);
        final TextView addrTv = holder.getView(R.id.from_to_addr_tv);
        final TextView weightTv = holder.getView(R.id.hw_weight_tv);
        final TextView volumeTv = holder.getView(R.id.hw_tiji_tv);
        final TextView countTv = holder.getView(R.id.hw_count_tv);
        final TextView packageTv = holder.getView(R.id.hw_bz_tv);

        ChildWaybillVo item = getDataList().get(position);

        // Null entries are skipped and leave the views untouched.
        if (item == null)
            return;

        fhTimeTv.setText("发货时间：" + item.getFhTime());
        // Province and city pairs are joined around an arrow, giving "Province City  ---- >
        // Province City".
        addrTv.setText(item.getFhProvince() + " " + item.getFhCity() + "  ---- >  " + item.getShProvince() + " " + item.getShCity());
        // For example, weight 20 gives "20KG", volume 3 gives "3方" and count 10 gives "10件".
        weightTv.setText(item.getHwWeight() + "KG");
        volumeTv.setText(item.getHwVolume() + "方");
        countTv.setText(item.getHwNum() + "件");
        packageTv.setText(item.getHwPackageName());
    }
}
