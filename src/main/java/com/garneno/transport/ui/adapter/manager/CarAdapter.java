/*
 * Binds each CarVo into a swipeable vehicle row showing plate, name, length with load, and a
 * status label. The status decides whether the enable or disable button is shown. Taps on the row,
 * enable, disable and swipe-delete forward the row position to one onSwipeListener registered
 * through setOnDelListener. Clicks are ignored while no listener is registered.
 */
package com.garneno.transport.ui.adapter.manager;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garneno.transport.cys.R;
import com.garneno.transport.model.entity.CarVo;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;
import com.util.common.StringUtils;
import com.util.widgets.SwipeMenuView;

public class CarAdapter extends ListBaseAdapter<CarVo> {
    public CarAdapter(Context context) {
        super(context);
    }

    /**
     * Stays null until setOnDelListener; each handler checks it before calling.
     */
    private onSwipeListener mOnSwipeListener;


    @Override
    public int getLayoutId() {
        return R.layout.adapter_manager_car;
    }


    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        TextView carNumTV = (TextView) holder.getView(R.id.car_num_tv);
        TextView carDriverNameTV = (TextView) holder.getView(R.id.car_driver_name_tv);
        TextView carWeightLengthTV = (TextView) holder.getView(R.id.car_weight_length_tv);
        TextView carStatusTV = (TextView) holder.getView(R.id.car_status_tv);
        View clickItemView = holder.getView(R.id.click_item_view);
        Button btnDelete = (Button) holder.getView(R.id.btnDelete);
        Button enableBtn = (Button) holder.getView(R.id.enable_btn);
        Button disableBtn = (Button) holder.getView(R.id.disable_btn);

        // A null entry returns before any view is set, leaving the recycled row's old content and
        // listeners in place.
        CarVo item = getDataList().get(position);
        if (item == null) {
            return;
        }

        carNumTV.setText(item.getCarNumber());
        carDriverNameTV.setText(item.getCarName());
        // Joins length and load with a comma and a KG suffix. Example: "4.2" and 5000 give
        // "4.2,5000KG". Java string concatenation writes a null part as "null".
        carWeightLengthTV.setText(item.getCarLongName()+","+item.getCarLoad()+"KG");

        // Both buttons are hidden first so a recycled row starts clean. Only status "0" (shows
        // disable) and status "3" (shows enable) turn one back on.
        disableBtn.setVisibility(View.GONE);
        enableBtn.setVisibility(View.GONE);
        // Statuses other than "0", "1", "2", "3" and "9" leave the label as the recycled row last
        // set it.
        if(StringUtils.equals(item.getStatus(),"2")){
            carStatusTV.setText("审核未通过");
        }else if(StringUtils.equals(item.getStatus(),"0")){
            carStatusTV.setText("已启用");
            disableBtn.setVisibility(View.VISIBLE);
            enableBtn.setVisibility(View.GONE);
        }else if(StringUtils.equals(item.getStatus(),"1")){
            carStatusTV.setText("待审核");
        }else if(StringUtils.equals(item.getStatus(),"3")){
            carStatusTV.setText("已禁用");
            disableBtn.setVisibility(View.GONE);
            enableBtn.setVisibility(View.VISIBLE);

        }else if(StringUtils.equals(item.getStatus(),"9")){
            carStatusTV.setText("已删除");
        }
        // The position is captured as final at bind time, so each callback reports the index from
        // the last bind of this row.
        clickItemView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null)  {
                    mOnSwipeListener.onItemClick(position);
                }
            }
        });
        enableBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null)  {
                    mOnSwipeListener.enable(position);
                }
            }
        });
        disableBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null)  {
                    mOnSwipeListener.disbale(position);
                }
            }


        });

        ((SwipeMenuView) holder.itemView).setIos(false).setLeftSwipe(true);
        // The delete button lives in the left-swipe menu configured on the line above.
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
     * Registers a single listener for all four callbacks, replacing any earlier one.
     */
    public void setOnDelListener(onSwipeListener onDelListener) {
        mOnSwipeListener = onDelListener;
    }

    /**
     * Callbacks receive the index into getDataList() for the row that was tapped.
     */
    public interface onSwipeListener {
        void onDel(int pos);
        void onItemClick(int pos);
        void enable(int pos);
        void disbale(int pos);
    }
}
