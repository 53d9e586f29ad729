/*
 * Shows a paged list of child waybills a driver can take, filtered by origin, destination and a
 * ship-time range chosen in pickers. onCreateView builds the view once, fills the province and
 * city options from the cached dictionary, builds the time picker and starts the first load.
 * loadInfoList sends the current page and any set filters to an endpoint chosen by guest status;
 * page 1 replaces the list and later pages append to it. The picker callbacks write the filter
 * fields and set hasSearchVal, which the right-hand button reads to choose between refreshing and
 * clearing. Tapping a row opens the detail screen, and an OK result from it refreshes the list.
 */
package com.garneno.transport.ui.fragment.driver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.AreaProvince;
import com.garneno.transport.model.DictArrayContentBean;
import com.garneno.transport.model.DriverLinePoint;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.model.request.SearchChildVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.activity.driver.DriverOrderDetailActivity;
import com.garneno.transport.ui.adapter.driver.DriverFindAdapter;
import com.garneno.transport.ui.fragment.RefreshRecycleFragment;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.common.DateUtil;
import com.util.common.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 司机找货
 */
public class DriverFindFragment extends RefreshRecycleFragment {

    /**
     * Holds the rows on screen; page appends add the same items here and to mDataListResult so
     * that row positions match in both.
     */
    private DriverFindAdapter mDataAdapter;

    /**
     * 数据 集合
     */
    private ResponseVo<ArrayList<ChildWaybillVo>> mDataListResult;

    /**
     * Its text doubles as state: onClick compares it with "刷新查询" to decide whether a tap with
     * filters set refreshes or clears.
     */
    private TextView rightTv;
    //地址选择器
    private OptionsPickerView addrPvOptions;
    /**
     * One picker serves both date fields; selectDateType, set just before show, tells the callback
     * which field to fill.
     */
    private TimePickerView pvTime;
    //省选项
    private ArrayList<AreaProvince> options1Items = new ArrayList<>();
    //市选项
    private ArrayList<ArrayList<DictArrayContentBean>> options2Items = new ArrayList<>();
    //地址选择类型，0代表始发地，1代表终到地
    private int selectAddrPointType;
    //时间选择类型，0代表发货时间start，1代表发货时间end
    private int selectDateType;

    //始发地
    private DriverLinePoint startPoint;
    /**
     * Shows the chosen origin; set to "" when filters are cleared.
     */
    private TextView selectFromCityTv;
    //终点
    private DriverLinePoint endPoint;
    /**
     * Shows the chosen destination; set to "" when filters are cleared.
     */
    private TextView selectArriveCityTv;
    //发货时间start
    private Date selectStartDate;
    /**
     * Shows the chosen start time; set to "" when filters are cleared.
     */
    private TextView selectFhTimeBeginTv;
    //发货时间end
    private Date selectEndDate;
    /**
     * Shows the chosen end time; set to "" when filters are cleared.
     */
    private TextView selectFhTimeEndTv;

    /**
     * Set true by any address or time selection and reset only by the clear branch of onClick.
     */
    private boolean hasSearchVal;

    /**
     * The setup runs only while mFragmentView is null, so a recreated view reuses the inflated
     * layout without a second load. initJSONData must run before any address tap, because the
     * picker reads the option lists it fills.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("jztcys","-->onCreateView");
        // Assumes the host activity is a BaseActivity.
        mActivity = (BaseActivity) getActivity();
        if (null == mFragmentView) {
            mFragmentView = inflater.inflate(R.layout.fragment_driver_find, container, false);
            mRecyclerView = mFragmentView.findViewById(R.id.list_recycle_view);
            initFragmentView();
            initJSONData();
            initTimePicker();
            this.loadFirst();
        }
        return mFragmentView;
    }



    /**
     * Binds the filter views and the refresh button to onClick and wires row taps to the detail
     * screen.
     */
    private void initFragmentView() {
        initLRecycleView();

        rightTv = mFragmentView.findViewById(R.id.right_tv);
        selectFromCityTv = mFragmentView.findViewById(R.id.from_city_tv);
        selectArriveCityTv = mFragmentView.findViewById(R.id.arrive_city_tv);
        selectFhTimeBeginTv = mFragmentView.findViewById(R.id.fh_time_start_tv);
        selectFhTimeEndTv = mFragmentView.findViewById(R.id.fh_time_end_tv);

        rightTv.setText("刷新查询");
        rightTv.setOnClickListener(this);
        selectFromCityTv.setOnClickListener(this);
        selectArriveCityTv.setOnClickListener(this);
        selectFhTimeBeginTv.setOnClickListener(this);
        selectFhTimeEndTv.setOnClickListener(this);

        ((TextView) mFragmentView.findViewById(R.id.title_tv)).setText(R.string.tab_find);

        mDataAdapter = new DriverFindAdapter(mActivity);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Before the first successful response mDataListResult is null, so a tap then does
                // nothing.
                if (mDataListResult == null || mDataListResult.getData() == null) {
                    return;
                }
                // The position indexes mDataListResult, which relies on it holding the rows in
                // adapter order.
                ChildWaybillVo waybillVo = mDataListResult.getData().get(position);
                Map<String, Object> map = new HashMap<>();

                map.put("wayBillMainCode", waybillVo.getMain_code());
                map.put("wayBillChildCode", waybillVo.getChild_code());
                // The bid code is only passed when it is not blank.
                if (StringUtils.isNotBlank(waybillVo.getBid_code())) {
                    map.put("wayBillBidCode", waybillVo.getBid_code());
                }
                // Request code 1023; onActivityResult refreshes on RESULT_OK without checking the
                // code.
                open(DriverOrderDetailActivity.class, 1023, map);
            }
        });

    }

    /**
     * Builds one page request from mPage and the filter fields, then updates the list in the
     * callback.
     */
    @Override
    protected void loadInfoList(final boolean isFirst) {
        super.loadInfoList(isFirst);
        // With no network it returns before any request, so neither callback runs.
        if (!checkNetWorkEffect()) {
            return;
        }

        RequestVo req = new RequestVo();
        PageVo mPageV = new PageVo();
        mPageV.setUser(true);

        mPageV.setNext(mPage);

        //组装检索条件
        if (startPoint != null || endPoint != null || selectStartDate != null || selectEndDate != null) {
            // A where clause is only added when at least one filter is set, and each field only
            // when its filter is set; with only a start date chosen, the JSON carries just
            // sh_start_time.
            SearchChildVo es = new SearchChildVo();
            if (startPoint != null) {
                es.setFrom_province(startPoint.selectProvinceCode);
                es.setFrom_city(startPoint.selectCityCode);
            }
            if (endPoint != null) {
                es.setTo_province(endPoint.selectProvinceCode);
                es.setTo_city(endPoint.selectCityCode);
            }

            if (selectStartDate != null) {
                // Dates go to the server through datetimeToString, not the display format from
                // getTime.
                es.setSh_start_time(DateUtil.datetimeToString(selectStartDate));
            }
            if (selectEndDate != null) {
                es.setSh_end_time(DateUtil.datetimeToString(selectEndDate));
            }
            mPageV.setWhere(FastJsonUtils.toJSONString(es));
        }

        req.setPage(mPageV);
        String url;
        // Guests query a different endpoint with the same request body.
        if (!TransportHelper.getInstance().isGuest()) {
            url = "https://app.transport.example/app/driver/getTendering.json";
        } else {
            url = "https://app.transport.example/app/guest/waybill.json";
        }

        EncryptService.getInstance().postData(url, req, new AuthCallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);

                // Only a page-1 load ends the pull-to-refresh state on success.
                if (mPage == 1) {//刷新回调
                    mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                }
                Logger.d("jztcys", "onSuccess is " + response.body());

                ResponseVo<ArrayList<ChildWaybillVo>> data = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<ArrayList<ChildWaybillVo>>>() {
                });
                // A null parse result or a response that is not a success both show the no-network
                // view.
                if (data != null && data.isSuccess()) {
                    //显示列表数据时隐藏背景布局
                    loadBgLayout.setVisibility(View.GONE);
                    // Later pages keep the first page's result object, update its page info and
                    // append to both lists.
                    if (mPage != 1) {
                        //更新分页
                        if (data.getPage() != null)
                            mDataListResult.setPage(data.getPage());
                        if (data.getData() != null && !data.getData().isEmpty()) {
                            mDataListResult.getData().addAll(data.getData());
                            mDataAdapter.addAll(data.getData());
                        }
                    } else {
                        // Page 1 replaces the whole result; an empty list shows the no-data view
                        // and returns before the load-more flags below are set.
                        mDataListResult = data;
                        if (mDataListResult.getData() == null || mDataListResult.getData().isEmpty()) {
                            initNoDataView("暂时没有可接订单");
                            return;
                        }
                        mDataAdapter.setDataList(mDataListResult.getData());
                    }

                    //更新 可加载条件
                    if (data.getData() != null && !data.getData().isEmpty() && data.getData().size() >= 10) {
                        // Reached when this response had at least 10 items: 10 enables loading
                        // more, while 7, or an empty later page, marks the list as having no more.
                        mRecyclerView.setNoMore(false);
                        mRecyclerView.setLoadMoreEnabled(true);
                    } else {
                        mRecyclerView.setNoMore(true);
                        mRecyclerView.setLoadMoreEnabled(false);
                    }
                } else {
                    initNoNetView();
                    Logger.e("jztcys", "getInformationType is error");
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Both branches end the refresh state; only a failed page 1 also shows the
                // no-network view.
                if (mPage == 1) {
                    initNoNetView();
                    mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);   //刷新 错误回调
                } else {
                    mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                }
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }


    /**
     * Any OK result, such as one from the detail screen, reloads from the first page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            mRecyclerView.refresh();
        }
    }

    /**
     * Routes taps on the refresh button and the four filter fields.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.right_tv:
                // With no filter chosen the button only reloads.
                if (!hasSearchVal) {
                    mRecyclerView.refresh();
                    return;
                }

                // The first tap after choosing filters reloads with them and relabels the button
                // to clear; the next tap clears.
                if (StringUtils.equals(rightTv.getText().toString(), "刷新查询")) {
                    mRecyclerView.refresh();
                    rightTv.setText("清空查询");
                    return;
                }

                // Nulling all four fields makes the next load send no where clause.
                endPoint = null;
                startPoint = null;
                selectStartDate = null;
                selectEndDate = null;

                selectFromCityTv.setText("");
                selectArriveCityTv.setText("");
                selectFhTimeBeginTv.setText("");
                selectFhTimeEndTv.setText("");

                rightTv.setText("刷新查询");
                hasSearchVal = false;

                mRecyclerView.refresh();
                mRecyclerView.refresh();
                break;
            case R.id.from_city_tv:
                // The type is set before showing, so the shared picker callback knows whether to
                // fill the start or the end point.
                selectAddrPointType = 0;
                showAddrPicker();
                break;
            case R.id.arrive_city_tv:
                selectAddrPointType = 1;
                showAddrPicker();
                break;
            case R.id.fh_time_start_tv:
                selectDateType = 0;
                // The same picker instance is reused; selectDateType picks the field.
                pvTime.show(view);
                break;
            case R.id.fh_time_end_tv:
                selectDateType = 1;
                pvTime.show(view);
                break;
            default:
                break;
        }
    }

    /**
     * 线路选择
     */
    private void showAddrPicker() {
        // Built once, on first use, from the option lists that initJSONData has already filled.
        if (addrPvOptions == null) {
            //条件选择器
            addrPvOptions = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    switch (selectAddrPointType) {
                        case 0:
                            if (startPoint == null)
                                startPoint = new DriverLinePoint();
                            // Cleared before filling, so a province with no cities does not keep a
                            // city from an earlier pick.
                            startPoint.clear();
                            // A city is only taken when the chosen province has cities; options2
                            // indexes that province's city list.
                            if (options2Items.get(options1) != null && !options2Items.get(options1).isEmpty()) {
                                startPoint.selectCityCode = options2Items.get(options1).get(options2).code;
                                startPoint.city = options2Items.get(options1).get(options2).name;
                            }

                            // The province is always set, with or without a city.
                            startPoint.selectProvinceCode = options1Items.get(options1).code;
                            startPoint.province = options1Items.get(options1).name;
                            selectFromCityTv.setText(startPoint.showPoint());
                            hasSearchVal = true;
                            break;
                        case 1:
                            if (endPoint == null)
                                endPoint = new DriverLinePoint();
                            endPoint.clear();
                            // Same as the start point, but fills the destination.
                            if (options2Items.get(options1) != null && !options2Items.get(options1).isEmpty()) {
                                endPoint.selectCityCode = options2Items.get(options1).get(options2).code;
                                endPoint.city = options2Items.get(options1).get(options2).name;
                            }

                            endPoint.selectProvinceCode = options1Items.get(options1).code;
                            endPoint.province = options1Items.get(options1).name;
                            selectArriveCityTv.setText(endPoint.showPoint());
                            hasSearchVal = true;
                            break;
                        default:
                            break;
                    }
                }
            })
                    .setTitleText("线路选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();

            // Two-level data: the city list at index i belongs to the province at index i.
            addrPvOptions.setPicker(options1Items, options2Items);
        }

        addrPvOptions.show();
    }

    /**
     * Walks the dictionary's area tree and appends each province together with its city list, so
     * both lists share indexes; a province with a null child list gets an empty city list.
     */
    private void initJSONData() {//解析数据

        //获取省市区数据
        List<AreaProvince> list = TransportHelper.getInstance().getmDictRes().data.dict.area;
        for (AreaProvince pro : list) {
            ArrayList<DictArrayContentBean> cityList = new ArrayList<>();
            if (pro.child != null) {
                for (DictArrayContentBean city : pro.child) {
                    cityList.add(city);
                }
            }

            options2Items.add(cityList);
            options1Items.add(pro);
        }

    }

    //Dialog 模式 下，在底部弹出
    private void initTimePicker() {

        // Builds the date-and-time picker shown as a dialog and stores each pick in the start or
        // end date as selectDateType says.
        pvTime = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                switch (selectDateType) {
                    case 0:
                        selectStartDate = date;
                        selectFhTimeBeginTv.setText(getTime(date));
                        hasSearchVal = true;
                        break;
                    case 1:
                        selectEndDate = date;
                        selectFhTimeEndTv.setText(getTime(date));
                        hasSearchVal = true;
                        break;
                    default:
                        break;
                }
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, true})
                .isDialog(true)
                .build();

        // When the picker has a dialog, its content is made full width and anchored to the bottom.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            // Zero side margins keep the content the full width of the screen.
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                // Slide animation and bottom gravity make the dialog rise from the bottom edge.
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
    }

    //格式化日期
    private String getTime(Date date) {
        // Display text only; the query formats the same Date separately.
        return DateUtil.simpleDateFormat.format(date);
    }

}
