/*
 * Binds each DriverVo into a swipeable driver row showing name, phone and licence level. Tapping
 * the row or its swipe-delete button passes the row position to one onSwipeListener set via
 * setOnDelListener. Until a listener is set, both clicks are ignored.
 */
package com.garneno.transport.ui.adapter.manager;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garneno.transport.cys.R;
import com.garneno.transport.model.entity.DriverVo;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;
import com.util.widgets.SwipeMenuView;

public class DriverAdapter extends ListBaseAdapter<DriverVo> {
    public DriverAdapter(Context context) {
        super(context);
    }

    /**
     * Null until setOnDelListener; both click handlers guard against that.
     */
    private onSwipeListener mOnSwipeListener;


    @Override
    public int getLayoutId() {
        return R.layout.adapter_manager_driver;
    }


    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        TextView driverNameTv = (TextView) holder.getView(R.id.driver_name_tv);
        TextView driverMobileTv = (TextView) holder.getView(R.id.driver_mobile_tv);
        TextView driverLicTv = (TextView) holder.getView(R.id.driver_lic_tv);
        View clickItemView = holder.getView(R.id.click_item_view);
        Button btnDelete = (Button) holder.getView(R.id.btnDelete);

        // A null entry returns early, so the recycled row keeps whatever text and listeners it had
        // before.
        DriverVo item = getDataList().get(position);
        if (item == null) {
            return;
        }

        driverNameTv.setText(item.getDriverName());
        driverMobileTv.setText(item.getPhoneNum());
        driverLicTv.setText(item.getDriverLevel());
        // The handler captures the final position from this bind and reports it to onItemClick.
        clickItemView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null)  {
                    mOnSwipeListener.onItemClick(position);
                }
            }
        });

        ((SwipeMenuView) holder.itemView).setIos(false).setLeftSwipe(true);
        // The delete button belongs to the left-swipe menu configured just above.
        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null)  {
                    mOnSwipeListener.onDel(position);
                }
            }
        });

    }

    /**
     * Registers one listener for both callbacks; a later call replaces it.
     */
    public void setOnDelListener(onSwipeListener onDelListener) {
        mOnSwipeListener = onDelListener;
    }

    /**
     * Both callbacks receive the row's index into getDataList().
     */
    public interface onSwipeListener {
        void onDel(int pos);
        void onItemClick(int pos);
    }
}
