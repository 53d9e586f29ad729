/*
 * Single-choice driver list where each row shows name, phone number and driver level, and the row
 * whose position equals selectPos has its indicator selected. setSelect stores the position and
 * refreshes all rows, and getSelectPos returns it for the caller.
 */
package com.garneno.transport.ui.adapter.driver;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneno.transport.cys.R;
import com.garneno.transport.model.entity.DriverVo;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;

/**
 * 选择司机adapter
 */
public class SelectDriverAdapter extends ListBaseAdapter<DriverVo> {

    /**
     * Position of the chosen row; -1 means none. It is not tied to a driver, so it refers to
     * another one if the list changes.
     */
    private int selectPos = -1;

    public SelectDriverAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_select_driver;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final ImageView selectIv = holder.getView(R.id.select_iv);
        final TextView nameTv = holder.getView(R.id.driver_name_tv);
        final TextView mobileTv = holder.getView(R.id.driver_mobile_tv);
        final TextView licTv = holder.getView(R.id.driver_lic_tv);

        DriverVo item = getDataList().get(position);
        if (item == null) return;

        // Re-evaluated on each bind, so recycled rows reset.
        selectIv.setSelected(selectPos == position);
        nameTv.setText(item.getDriverName());
        mobileTv.setText(item.getPhoneNum());
        licTv.setText(item.getDriverLevel());
    }

    public void setSelect(int pos) {
        this.selectPos =pos;
        // Rebinds every row so the old selection is cleared.
        notifyDataSetChanged();
    }

    public int getSelectPos(){
        return this.selectPos;
    }
}
