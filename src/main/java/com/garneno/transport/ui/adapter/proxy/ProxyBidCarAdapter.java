/*
 * Edits the list of truck requirements for a tender in ProxyTenderActivity. Each BidCarVo row
 * shows truck length and type, chosen through two option pickers filled from TransportHelper's
 * dictionary, plus an editable truck count and price. Every edit is written straight into the
 * adapter's data list and then calls the activity's computeTotalPrice, so the total follows each
 * keystroke and pick. Rows after the first can be removed by a delete view that edits the
 * activity's selectBidCarVo list, and a swipe-menu button reports its position to an
 * onSwipeListener.
 */
package com.garneno.transport.ui.adapter.proxy;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.cys.R;
import com.garneno.transport.model.DictContentBean;
import com.garneno.transport.model.request.BidCarVo;
import com.garneno.transport.ui.activity.proxy.ProxyTenderActivity;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;
import com.util.common.StringUtils;
import com.util.widgets.SwipeMenuView;

import java.util.ArrayList;

public class ProxyBidCarAdapter extends ListBaseAdapter<BidCarVo> {


    /**
     * Both pickers are built on first use and then reused for every row. The row a selection
     * applies to comes from selCarLongPos or selCarTypePos, which is set on each click.
     */
    private OptionsPickerView pvCarTypeOptions;
    private OptionsPickerView pvCarLongOptions;
    private ArrayList<DictContentBean> optionsCarTypeItems = new ArrayList<>();
    private ArrayList<DictContentBean> optionsCarLongItems = new ArrayList<>();
    /**
     * Row index of the last length or type click, read by the shared picker callbacks when a
     * choice is confirmed.
     */
    private int selCarLongPos;
    private int selCarTypePos;
    private onSwipeListener mOnSwipeListener;
    private View.OnClickListener mClickLestener ;
    /**
     * Owning activity, which holds selectBidCarVo and provides hideInput and computeTotalPrice.
     */
    private ProxyTenderActivity mProxyTenderActivity;
    public ProxyBidCarAdapter(Context context, View.OnClickListener clickLestener) {
        super(context);
        // The cast requires the adapter to be created with a ProxyTenderActivity; any other
        // context throws ClassCastException here.
        this.mProxyTenderActivity = (ProxyTenderActivity) context;
        this.mClickLestener = clickLestener ;
        // The dictionary lists replace the empty initial lists and are the same lists handed to
        // the pickers, so picker index options1 maps directly to an entry's code and name.
        optionsCarLongItems = TransportHelper.getInstance().getmDictRes().data.dict.car_long;
        optionsCarTypeItems = TransportHelper.getInstance().getmDictRes().data.dict.jycar_type;
    }


    @Override
    public int getLayoutId() {
        return R.layout.adapter_proxy_tender_select;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final BidCarVo item = getDataList().get(position);
        if(item == null)
            return ;
        // Holder recycling is turned off for this row. Each bind adds new text watchers without
        // removing old ones, so a reused EditText would otherwise carry watchers writing to an
        // earlier position.
        holder.setIsRecyclable(false);
        final TextView carLongTv = holder.getView(R.id.select_car_long_tv);
        final TextView carTypeTv = holder.getView(R.id.select_car_type_tv);
        final EditText carNumEt = holder.getView(R.id.proxy_car_nums_et);
        final EditText carMoneyEt = holder.getView(R.id.driver_toubiao_price_et);

        final View actionView = holder.getView(R.id.action_view);
        final View deleteTv = holder.getView(R.id.delete_tv);
        final Button deleteBtn = holder.getView(R.id.btnDelete);
        // The row index is kept on both views as a tag and read back in the click handlers to set
        // selCarLongPos and selCarTypePos.
        carLongTv.setTag(R.id.bidding_sel_car_index,position);
        carTypeTv.setTag(R.id.bidding_sel_car_index,position);

        carNumEt.setText(String.valueOf(item.carNum));
        // A null price shows as an empty field instead of the text "null".
        carMoneyEt.setText(String.valueOf(item.getCarMoney() == null?"":item.getCarMoney()));
        carLongTv.setText(item.carLongName);
        carTypeTv.setText(item.carTypeName);
        // The first row gets no action view, so it cannot be removed through deleteTv.
        if(position == 0 ){
            actionView.setVisibility(View.GONE);
        }else{
            actionView.setVisibility(View.VISIBLE);
            deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry from the activity's list, sets that list back as this
                    // adapter's data and recomputes the total, so both the rows and the sum match
                    // the shortened list.
                    mProxyTenderActivity.selectBidCarVo.remove(position);
                    setDataList(mProxyTenderActivity.selectBidCarVo);
                    mProxyTenderActivity.computeTotalPrice();
                }
            });
        }

        carLongTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the picker is shown.
                mProxyTenderActivity.hideInput();
                selCarLongPos = (int) v.getTag(R.id.bidding_sel_car_index);
                if(pvCarLongOptions == null){
                    pvCarLongOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // Writes the chosen entry's code and display name into the row
                            // recorded at click time, then redraws all rows so the new name
                            // appears.
                            getDataList().get(selCarLongPos).setCarLong(optionsCarLongItems.get(options1).code);
                            getDataList().get(selCarLongPos).carLongName = optionsCarLongItems.get(options1).name;
                            notifyDataSetChanged();
                        }
                    }).setTitleText("车辆长度选择").setDividerColor(Color.BLACK)
                            .setTextColorCenter(Color.BLACK)
                            .setContentTextSize(20).build();
                    pvCarLongOptions.setPicker(optionsCarLongItems);
                }
                pvCarLongOptions.show();
            }
        });

        carTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProxyTenderActivity.hideInput();
                selCarTypePos = (int) v.getTag(R.id.bidding_sel_car_index);
                if(pvCarTypeOptions == null){
                    pvCarTypeOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // Same pattern as the length picker, targeting the row in
                            // selCarTypePos and the jycar_type dictionary entries.
                            getDataList().get(selCarTypePos).setCarType(optionsCarTypeItems.get(options1).code);
                            getDataList().get(selCarTypePos).carTypeName = optionsCarTypeItems.get(options1).name;
                            notifyDataSetChanged();
                        }
                    }).setTitleText("车辆种类选择").setDividerColor(Color.BLACK)
                            .setTextColorCenter(Color.BLACK)
                            .setContentTextSize(20).build();
                    pvCarTypeOptions.setPicker(optionsCarTypeItems);
                }
                pvCarTypeOptions.show();
            }
        });

        ((SwipeMenuView) holder.itemView).setIos(false).setLeftSwipe(true);
        // The swipe-menu delete only forwards the position. The listener registered through
        // setOnDelListener decides what removal means, and nothing happens if none is set.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnSwipeListener != null)
                    mOnSwipeListener.onDel(position);
            }
        });

        carNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A blank count is stored as 0; otherwise the text is parsed as an int, so "3"
                // stores 3. The total is recomputed either way.
                if(StringUtils.isBlank(s)){
                    getDataList().get(position).carNum = 0;
                }else{
                    getDataList().get(position).carNum = Integer.parseInt(s.toString());
                }
                mProxyTenderActivity.computeTotalPrice();
            }
        });

        carMoneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A blank price, or text that Double.parseDouble rejects such as ".", stores null,
                // while "12.5" stores 12.5. The total is recomputed in every case.
                if(StringUtils.isBlank(s)){
                    getDataList().get(position).setCarMoney(null);
                }else{
                    try {
                        getDataList().get(position).setCarMoney(Double.parseDouble(s.toString()));
                    } catch (NumberFormatException e) {
                        getDataList().get(position).setCarMoney(null);
                    }
                }
                mProxyTenderActivity.computeTotalPrice();
            }
        });

    }

    /**
     * Registers the swipe-delete callback. It can be set after binding, because the button checks
     * the field on each click.
     */
    public void setOnDelListener(onSwipeListener listener) {
        this.mOnSwipeListener = listener;
    }

    /**
     * Callback for the swipe-menu delete, receiving the row position captured when that row was
     * bound.
     */
    public interface onSwipeListener {
        void onDel(int pos);

    }

}
