/*
 * Binds each child waybill row of the proxy scheduling list to editable fields, picker-backed
 * fields and a cash-ratio seek bar, and writes every change straight back into the same
 * ChildWaybillVo in the adapter's data list. Each clickable view carries its row position as a
 * tag. A click copies that tag into one of the sel…Pos fields and then shows a shared picker,
 * whose select callback later writes into the row at that stored position and calls
 * notifyDataSetChanged to rebind. Driver choice works the same way across screens: a click stores
 * selDriverPos and opens a driver list, and setSelDriver later fills that row.
 */
package com.garneno.transport.ui.adapter.proxy;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.model.DictBean;
import com.garneno.transport.model.DictContentBean;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.entity.DriverVo;
import com.garneno.transport.ui.activity.proxy.ProxyDriverListActivity;
import com.garneno.transport.ui.activity.proxy.ProxyScheduleActivity;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;
import com.util.common.DateUtil;
import com.util.common.StringUtils;
import com.util.widgets.SwipeMenuView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.Date;

/**
 * Requires a ProxyScheduleActivity as context and reads dictionary lists from TransportHelper's
 * loaded dictionary response at construction.
 */
public class ProxyScheduleAdapter extends ListBaseAdapter<ChildWaybillVo> {


    /**
     * Row index that the single time picker writes to; set by the end-time click just before the
     * picker is shown.
     */
    private int selTbEndTimePos;
    /**
     * Row indexes for the car length and car type pickers, set on click and read when an option is
     * confirmed.
     */
    private int selCarLongPos;
    private int selCarTypePos;
    private TimePickerView pvTime;
    /**
     * Row that setSelDriver fills; set when the driver field is clicked, before the driver list
     * screen opens.
     */
    private int selDriverPos;
    /**
     * Built lazily on the first click and then reused for every row, so their callbacks read the
     * sel…Pos fields at select time instead of capturing a row.
     */
    private OptionsPickerView pvCarTypeOptions, pvCarLongOptions, pvPayTypeOptions, pvFbTypeOptions;
    /**
     * Row indexes for the pay type and publish type pickers, following the same set-on-click,
     * read-on-select pattern.
     */
    private int selPayTypePos;
    private int selFbTypePos;
    /**
     * The context cast to the hosting activity; used to hide the keyboard, open the driver list
     * and reach its selectChildWaybillVo list.
     */
    private ProxyScheduleActivity mProxyTenderActivity;


   /**
    * Optional receiver for swipe-menu delete clicks; null means the delete button does nothing.
    */
   private onSwipeListener mOnSwipeListener;

    /**
     * 车辆种类数据
     */
    private ArrayList<DictContentBean> optionsCarTypeItems = new ArrayList<>();

    /**
     * 车辆长度数据
     */
    private ArrayList<DictContentBean> optionsCarLongItems = new ArrayList<>();

    /**
     * 支付方式
     */
    private ArrayList<DictContentBean> optionsPayTypeItems = new ArrayList<>();

    /**
     * 发布类型
     */
    private ArrayList<DictContentBean> optionsFBTypeItems = new ArrayList<>();

    /**
     * The cast throws ClassCastException for any other context, and the time picker is built
     * before any row exists, so it must resolve its target row through selTbEndTimePos.
     */
    public ProxyScheduleAdapter(Context context) {
        super(context);

        mProxyTenderActivity = (ProxyScheduleActivity) context;

        initTimePicker();

        // These three lists replace the empty lists from the field initializers with the shared
        // dictionary entries, so the dictionary must already be loaded.
        optionsCarLongItems = TransportHelper.getInstance().getmDictRes().data.dict.car_long;
        optionsCarTypeItems = TransportHelper.getInstance().getmDictRes().data.dict.jycar_type;
        optionsPayTypeItems = TransportHelper.getInstance().getmDictRes().data.dict.yfpay_type;

        // Publish types are fixed locally in this order, so picker index 0 selects code "02" and
        // index 1 selects code "01".
        optionsFBTypeItems = new ArrayList<>();
        DictContentBean dictContentBean = new DictContentBean();

        DictContentBean contentBean = new DictContentBean();
        contentBean.name = "网上招标";
        contentBean.code = "02";

        optionsFBTypeItems.add(contentBean);

        contentBean = new DictContentBean();
        contentBean.name = "指定司机";
        contentBean.code = "01";
        optionsFBTypeItems.add(contentBean);

    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_proxy_schedule;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder1, int pos) {

        // Null entries in the list are skipped and leave the row's views unbound.
        final ChildWaybillVo waybillVo = getDataList().get(pos);

        if (waybillVo == null) {
            return;
        }

        // Final copy of pos so the listeners below can capture it; they keep writing to this index
        // for as long as the views live.
        final int position = pos;

        // Keeps RecyclerView from handing these views to another row while this row's listeners
        // are attached.
        holder1.setIsRecyclable(false);

        TextView carLongTv = (TextView) holder1.getView(R.id.select_car_long_tv);
        TextView carTypeTv = (TextView) holder1.getView(R.id.select_car_type_tv);

        TextView payTypeTv = (TextView) holder1.getView(R.id.schedule_paytype_tv);
        View payTypeValView = (View) holder1.getView(R.id.pay_type_val_view);
        TextView scheduleFblxTv = (TextView) holder1.getView(R.id.schedule_fblx_tv);
        View  scheduleFblValView = (View) holder1.getView(R.id.fblx_val_view);
        View  scheduleFblTreatyView = (View) holder1
                .getView(R.id.fblx_treaty_view);
        View  scheduleFblTenderView = (View) holder1
                .getView(R.id.fblx_tender_view);
        TextView scheduleTbEdTimeTv = (TextView) holder1
                .getView(R.id.schedule_tb_endTime_tv);
        TextView scheduleSelDriverTv = (TextView) holder1
                .getView(R.id.schedule_select_driver_tv);
        View actionView = (View) holder1.getView(R.id.action_view);
        View deleteTv = (View) holder1.getView(R.id.delete_tv);

        IndicatorSeekBar seekBar = (IndicatorSeekBar) holder1
                .getView(R.id.pb_update_progress1);

        EditText proxyMoneyEt = (EditText) holder1.getView(R.id.proxy_money_et);
        EditText scheduleNumsEt = (EditText) holder1.getView(R.id.schedule_nums_et);
        EditText scheduleWeightEt = (EditText) holder1.getView(R.id.schedule_weight_et);
        EditText scheduleVolumnEt = (EditText) holder1.getView(R.id.schedule_volumn_et);
        EditText scheduleRemarkEt = (EditText) holder1.getView(R.id.schedule_remark_et);

        Button deleteBtn = (Button) holder1.getView(R.id.btnDelete);

        // The tag carries the row index to the shared click handlers, which read it back with
        // getTag instead of capturing pos.
        carLongTv.setTag(R.id.bidding_sel_car_index, pos);
        carTypeTv.setTag(R.id.bidding_sel_car_index, pos);
        payTypeTv.setTag(R.id.bidding_sel_car_index, pos);
        scheduleFblxTv.setTag(R.id.bidding_sel_car_index, pos);
        scheduleSelDriverTv.setTag(R.id.bidding_sel_car_index, pos);
        scheduleTbEdTimeTv.setTag(R.id.bidding_sel_car_index, pos);
        seekBar.setTag(R.id.bidding_sel_car_index, pos);

        // The first row has no delete action; for the others, delete removes this index from the
        // activity's list and reloads the adapter from that list.
        if (pos == 0) {
            actionView.setVisibility(View.GONE);
        } else {
            actionView.setVisibility(View.VISIBLE);

            deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProxyTenderActivity.selectChildWaybillVo.remove(position);
                    setDataList(mProxyTenderActivity.selectChildWaybillVo);
                }
            });
        }

        // A null amount shows as an empty field rather than the text "null".
        proxyMoneyEt.setText(String.valueOf(waybillVo.getCarMoney() == null ? "" : waybillVo
                .getCarMoney()));

        // Field values are written before this bind adds its TextWatchers, so filling them in does
        // not trigger this bind's write-back.
        scheduleNumsEt.setText(waybillVo.getHwNum());
        scheduleWeightEt.setText(waybillVo.getHwWeight());
        scheduleVolumnEt.setText(waybillVo.getHwVolume());
        scheduleRemarkEt.setText(waybillVo.getRemarks());

        carLongTv.setText(waybillVo.getCarLongName());
        carTypeTv.setText(waybillVo.getCarTypeName());
        payTypeTv.setText(waybillVo.getPayTypeName());
        scheduleFblxTv.setText(waybillVo.getFblxName());

        scheduleTbEdTimeTv.setText(waybillVo.getTbEndTime());
        scheduleSelDriverTv.setText(waybillVo.getZdDriverName());

        // Pay type "1" shows the ratio seek bar and restores the saved cash share. Any other pay
        // type clears both ratios, so a row that leaves type "1" no longer holds stale ratios.
        // Float.parseFloat throws on a non-numeric stored value.
        if (StringUtils.equals(waybillVo.getPayType(), "1")) {

            payTypeValView.setVisibility(View.VISIBLE);

            if (StringUtils.isNotBlank(waybillVo.getPayXjbl())) {
                seekBar.setProgress(Float.parseFloat(waybillVo.getPayXjbl()));
            }

        } else {

            waybillVo.setPayXjbl(null);
            waybillVo.setPayYkbl(null);

            payTypeValView.setVisibility(View.GONE);

        }

        // A blank publish type hides the whole section. Code "01" shows the treaty view, and any
        // other non-blank code shows the tender view.
        if (StringUtils.isBlank(waybillVo.getFblx())) {

            scheduleFblValView.setVisibility(View.GONE);

        } else {

            scheduleFblValView.setVisibility(View.VISIBLE);

            if (StringUtils.equals(waybillVo.getFblx(), "01")) {

                scheduleFblTreatyView.setVisibility(View.VISIBLE);
                scheduleFblTenderView.setVisibility(View.GONE);

            } else {

                scheduleFblTenderView.setVisibility(View.VISIBLE);
                scheduleFblTreatyView.setVisibility(View.GONE);
            }

        }

        // Each seek step stores the cash share and its complement to 100 as strings; for example a
        // progress of 30 gives payXjbl "30.0" and payYkbl "70.0".
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

                getDataList().get(position).setPayXjbl(
                        String.valueOf(seekParams.progressFloat));

                getDataList().get(position).setPayYkbl(
                        String.valueOf(100 - seekParams.progressFloat));
                
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }
        });

        // Clicking the end time stores this row's index and shows the shared time picker, whose
        // callback fills in that row.
        scheduleTbEdTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mProxyTenderActivity.hideInput();

                selTbEndTimePos = (int) v.getTag(R.id.bidding_sel_car_index);

                pvTime.show();
            }
        });

        // Opens the driver list for a result using PROXY_SCHEDULE_SEL_DRIVER_REQUEST_CODE; the
        // chosen driver comes back through setSelDriver, which writes to selDriverPos.
        scheduleSelDriverTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mProxyTenderActivity.hideInput();

                selDriverPos = (int) v.getTag(R.id.bidding_sel_car_index);

                mProxyTenderActivity.open(ProxyDriverListActivity.class, IntentConst.PROXY_SCHEDULE_SEL_DRIVER_REQUEST_CODE,
                        "proxySelectDriver", true);
            }
        });


        scheduleFblxTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mProxyTenderActivity.hideInput();

                selFbTypePos = (int) v.getTag(R.id.bidding_sel_car_index);

                // On first use, builds the publish type picker over the fixed two-entry list.
                // options1 indexes optionsFBTypeItems, and both the code and the display name are
                // copied into the row.
                if (pvFbTypeOptions == null) {


                    pvFbTypeOptions = new OptionsPickerBuilder(mContext,
                            new OnOptionsSelectListener() {

                                @Override
                                public void onOptionsSelect(int options1,
                                                            int options2, int options3, View v) {

                                    getDataList().get(selFbTypePos).setFblx(
                                            optionsFBTypeItems.get(options1).code);

                                    getDataList().get(selFbTypePos).setFblxName(
                                            optionsFBTypeItems.get(options1).name);

                                    // Rebinds all rows so the publish type section's visibility
                                    // follows the new code.
                                    notifyDataSetChanged();
                                }
                            }).setTitleText("发布类型选择").setDividerColor(Color.BLACK)
                            .setTextColorCenter(Color.BLACK).setContentTextSize(20)
                            .build();

                    pvFbTypeOptions.setPicker(optionsFBTypeItems);

                }


                pvFbTypeOptions.show();

            }
        });

        payTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mProxyTenderActivity.hideInput();

                selPayTypePos = (int) v.getTag(R.id.bidding_sel_car_index);

                // Same lazy build for pay type; choosing code "1" and rebinding makes the ratio
                // seek bar appear for that row.
                if (pvPayTypeOptions == null) {


                    pvPayTypeOptions = new OptionsPickerBuilder(mContext,
                            new OnOptionsSelectListener() {

                                @Override
                                public void onOptionsSelect(int options1,
                                                            int options2, int options3, View v) {

                                    getDataList().get(selPayTypePos).setPayType(
                                            optionsPayTypeItems.get(options1).code);

                                    getDataList().get(selPayTypePos).setPayTypeName(
                                            optionsPayTypeItems.get(options1).name);

                                    notifyDataSetChanged();
                                }
                            }).setTitleText("支付方式选择").setDividerColor(Color.BLACK)
                            .setTextColorCenter(Color.BLACK).setContentTextSize(20)
                            .build();

                    pvPayTypeOptions.setPicker(optionsPayTypeItems);

                }


                pvPayTypeOptions.show();

            }
        });


        carLongTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProxyTenderActivity.hideInput();

                selCarLongPos = (int) v.getTag(R.id.bidding_sel_car_index);

                // Car length picker over the dictionary's car_long entries; the chosen entry's
                // code and name go into the row at selCarLongPos.
                if (pvCarLongOptions == null) {


                    pvCarLongOptions = new OptionsPickerBuilder(mContext,
                            new OnOptionsSelectListener() {

                                @Override
                                public void onOptionsSelect(int options1,
                                                            int options2, int options3, View v) {

                                    getDataList().get(selCarLongPos).setCarLong(
                                            optionsCarLongItems.get(options1).code);

                                    getDataList().get(selCarLongPos).setCarLongName(
                                            optionsCarLongItems.get(options1).name);

                                    notifyDataSetChanged();
                                }
                            }).setTitleText("车辆长度选择").setDividerColor(Color.BLACK)
                            .setTextColorCenter(Color.BLACK).setContentTextSize(20)
                            .build();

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

                // Car type picker over the dictionary's jycar_type entries, written into the row
                // at selCarTypePos.
                if (pvCarTypeOptions == null) {

                    pvCarTypeOptions = new OptionsPickerBuilder(mContext,
                            new OnOptionsSelectListener() {

                                @Override
                                public void onOptionsSelect(int options1,
                                                            int options2, int options3, View v) {

                                    getDataList().get(selCarTypePos).setCarType(
                                            optionsCarTypeItems.get(options1).code);

                                    getDataList().get(selCarTypePos).setCarTypeName(
                                            optionsCarTypeItems.get(options1).name);

                                    notifyDataSetChanged();
                                }
                            }).setTitleText("车辆种类选择").setDividerColor(Color.BLACK)
                            .setTextColorCenter(Color.BLACK).setContentTextSize(20)
                            .build();

                    pvCarTypeOptions.setPicker(optionsCarTypeItems);
                }

                pvCarTypeOptions.show();
            }
        });

        ((SwipeMenuView)holder1.itemView).setIos(false).setLeftSwipe(true);

        // Forwards this row's index to the registered swipe listener, which decides how to delete
        // the row.
        deleteBtn .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnSwipeListener){
                    mOnSwipeListener.onDel(position);
                }
            }
        });

        // Each text watcher copies the full current text into the row object after every edit, so
        // the data list always holds what is on screen.
        proxyMoneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getDataList().get(position).setCarMoney(s.toString());
            }
        });

        scheduleNumsEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getDataList().get(position).setHwNum(s.toString());
            }
        });

        scheduleVolumnEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getDataList().get(position).setHwVolume(s.toString());
            }
        });

        scheduleWeightEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getDataList().get(position).setHwWeight(s.toString());
            }
        });

        scheduleRemarkEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getDataList().get(position).setRemarks(s.toString());
            }
        });
    }


    /**
     * Fills the driver account and name into the row whose driver field was last clicked, then
     * rebinds to show the name.
     */
    public void setSelDriver(DriverVo driverVo) {

        getDataList().get(selDriverPos).setZdDriverAccount(driverVo.getAccountName());
        getDataList().get(selDriverPos).setZdDriverName(driverVo.getDriverName());

        notifyDataSetChanged();
    }

    /**
     * Registers the receiver for swipe-menu delete clicks; passing null turns the delete button
     * into a no-op.
     */
    public void setOnDelListener(onSwipeListener onDelListener){

        this.mOnSwipeListener = onDelListener;
    }

    /**
     * Builds one dialog-style picker with all six fields (year, month, day, hour, minute, second)
     * enabled. Its callback formats the date into the row at selTbEndTimePos.
     */
    private void initTimePicker() {
        pvTime = new TimePickerBuilder(mProxyTenderActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                getDataList().get(selTbEndTimePos).setTbEndTime(getTime(date));

                notifyDataSetChanged();
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        }).setType(new boolean[]{true, true, true, true, true, true}).isDialog(true).build();

        // The container is set to full width at the bottom, and the window uses the library's
        // slide animation and bottom gravity, so the dialog sits like a bottom sheet.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }


    /**
     * Formats the date with the shared DateUtil formatter, so the stored end-time string follows
     * that formatter's pattern.
     */
    private String getTime(Date date) {
        return DateUtil.simpleDateFormat.format(date);
    }

    public interface onSwipeListener {
        void onDel(int pos);
    }
}
