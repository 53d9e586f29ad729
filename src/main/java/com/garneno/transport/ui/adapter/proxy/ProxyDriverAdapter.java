/*
 * Fills one row of a driver list from a DriverVo. The adapter works in one of two modes, fixed at
 * construction: the user's own drivers, where the action reads as removal, or other drivers, where
 * it reads as adding. The action view and the phone button share one listener and carry the driver
 * under R.id.proxy_manager_driver_item.
 */
package com.garneno.transport.ui.adapter.proxy;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneno.transport.cys.R;
import com.garneno.transport.model.entity.DriverVo;
import com.garneno.transport.model.entity.YyLineVo;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;
import com.util.common.StringUtils;

public class ProxyDriverAdapter extends ListBaseAdapter<DriverVo> {
    private View.OnClickListener mClickListener;
    /**
     * Chosen per adapter, not per row, so every row in the list shows the same kind of action.
     */
    private boolean isMineDriver;

    public ProxyDriverAdapter(Context mContext, View.OnClickListener mClickListener, boolean isMineDriver) {
        super(mContext);
        this.mClickListener = mClickListener;
        this.isMineDriver = isMineDriver;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ImageView photoIv = holder.getView(R.id.driver_photo_iv);
        TextView carInfoTv = holder.getView(R.id.driver_car_info_tv);
        TextView contactorTv = holder.getView(R.id.driver_contactor_tv);
        TextView numTv = holder.getView(R.id.driver_num_tv);
        TextView starsNumTv = holder.getView(R.id.stars_num_tv);
        TextView lineTv = holder.getView(R.id.driver_line_tv);
        View manageActionView = holder.getView(R.id.manage_driver_action_view);
        TextView manageTv = holder.getView(R.id.manage_driver_tv);
        ImageButton goTelIb = holder.getView(R.id.go_tel_ib);

        DriverVo driverVo = getDataList().get(position);
        if (driverVo == null) {
            return;
        }

        // Tags and the listener are set right after the null check, so both views point at this
        // row's driver before any text is filled.
        manageActionView.setTag(R.id.proxy_manager_driver_item, driverVo);
        manageActionView.setOnClickListener(mClickListener);
        goTelIb.setTag(R.id.proxy_manager_driver_item, driverVo);
        goTelIb.setOnClickListener(mClickListener);
        carInfoTv.setText(driverVo.getAddress());
        contactorTv.setText(driverVo.getDriverName());
        // For example, a score of 90 and 12 runs give "信用分:90分    接单数:12单".
        numTv.setText("信用分:" + driverVo.getCreditScore() + "分    接单数:" + driverVo.getRunNums() + "单");
        starsNumTv.setText(driverVo.getStars());
        // Lines are joined by newlines and the trailing one is dropped; for example, two lines
        // give "A\nB". A null list clears the view's text.
        if(driverVo.getLineVo()!=null){
            StringBuilder sb = new StringBuilder();
            for(YyLineVo bean : driverVo.getLineVo()){
                sb.append(bean.showOneLine()).append("\n");
            }
            String content = sb.toString();
            lineTv.setText(StringUtils.removeEnd(content, "\n"));
        } else {
            lineTv.setText("");
        }
        // Visible only with a non-blank phone. The tag and listener set above stay in place either
        // way.
        if(StringUtils.isNotBlank(driverVo.getPhoneNum()))

        {
            goTelIb.setVisibility(View.VISIBLE);
        } else

        {
            goTelIb.setVisibility(View.GONE);
        }

        if (isMineDriver){
            manageTv.setText("移出");
        }else{
            if(StringUtils.equals("1",driverVo.getBuiltInFlag())){ // 内置标志为 1 时不显示操作
                manageTv.setText("");
                // Hiding the whole action view, not just clearing its label, also removes its
                // clickable area.
                manageActionView.setVisibility(View.GONE);
            }else{
                // Set visible here so that a holder earlier bound to a built-in driver gets its
                // action back.
                manageActionView.setVisibility(View.VISIBLE);
                manageTv.setText("加入");
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_manager_proxy_driver;
    }
}
