/*
 * Single-choice car list where each row shows the plate number, name, and length with load. A
 * row's indicator is marked selected when its position equals selectPos. setSelect stores a
 * position and refreshes every row, and getSelectPos returns it so the caller can look up the
 * chosen car.
 */
package com.garneno.transport.ui.adapter.driver;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneno.transport.cys.R;
import com.garneno.transport.model.entity.CarVo;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;

/**
 * 选择车辆adapter
 */
public class SelectCarAdapter extends ListBaseAdapter<CarVo> {

    /**
     * List position of the chosen row; -1 means nothing is chosen. Because it is a position, it
     * points at a different car if the data list changes.
     */
    private int selectPos = -1;

    public SelectCarAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_select_car;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final ImageView selectIv = holder.getView(R.id.select_iv);
        final TextView carNumTv = holder.getView(R.id.car_num_tv);
        final TextView driverNameTv = holder.getView(R.id.car_driver_name_tv);
        final TextView weightLengthTv = holder.getView(R.id.car_weight_length_tv);

        CarVo item = getDataList().get(position);
        if (item == null) return;

        // Checked on every bind, so recycled rows drop a stale selection.
        selectIv.setSelected(selectPos == position);
        carNumTv.setText(item.getCarNumber());
        driverNameTv.setText(item.getCarName());
        // Length name and load shown together, e.g. "9.6米" and 18000 give "9.6米,18000KG".
        weightLengthTv.setText(item.getCarLongName() + "," + item.getCarLoad() + "KG");
    }

    public void setSelect(int pos) {
        this.selectPos = pos;
        // A full refresh is needed because the previously selected row must be unmarked too.
        notifyDataSetChanged();
    }

    public int getSelectPos() {
        return this.selectPos;
    }
}
