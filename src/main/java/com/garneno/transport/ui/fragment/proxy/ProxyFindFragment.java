/*
 * Shows the paged list of orders open for bidding, fetched from the server and filtered by an
 * optional start point, end point and delivery time range. Each filter change, made through a
 * lazily built area picker or the shared time picker, sets its field and calls loadFirst.
 * loadInfoList turns whichever filter fields are set into a JSON where clause on the page request.
 * Replies are matched against a request counter so only the latest one changes the list. The first
 * page replaces the cached result and adapter data, and later pages are appended to both. Row taps
 * open the detail screen, and buttons inside rows reach the shared onClick to bid or dial.
 */
package com.garneno.transport.ui.fragment.proxy;

import android.Manifest;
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
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.AreaProvince;
import com.garneno.transport.model.DictArrayContentBean;
import com.garneno.transport.model.DictBean;
import com.garneno.transport.model.DriverLinePoint;
import com.garneno.transport.model.entity.MainWaybillVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.model.request.SearchChildVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.activity.proxy.ProxyMainBillDetailActivity;
import com.garneno.transport.ui.activity.proxy.ProxyTenderActivity;
import com.garneno.transport.ui.activity.proxy.ProxyTenderedActivity;
import com.garneno.transport.ui.adapter.proxy.ProxyFindAdapter;
import com.garneno.transport.ui.fragment.RefreshRecycleFragment;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.android.runnerpermissions.PermissionsManager;
import com.util.common.CheckInputUtil;
import com.util.common.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可接订单列表，支持按线路和发货日期筛选
 */
public class ProxyFindFragment extends RefreshRecycleFragment {
    private ProxyFindAdapter mDataAdapter;
    /**
     * 主运接口返回数据
     */
    private ResponseVo<ArrayList<MainWaybillVo>> mDataListResult;//内存缓存数据
    /**
     * 线路选择相关ui
     */
    private ArrayList<AreaProvince> options1Items = new ArrayList<>();
    /**
     * One city list per province, at the same index as options1Items; a province without cities
     * gets an empty list, so both lists stay the same length.
     */
    private ArrayList<ArrayList<DictArrayContentBean>> options2Items = new ArrayList<>();

    private OptionsPickerView addrPvOptions;//地址选择
    /**
     * Rebuilt on each phone-button tap that finds more than one number.
     */
    private OptionsPickerView pvSelectTelNumOptions;
    private TextView rightTv;
    private TextView selectFromCityTv;
    private TextView selectArriveCityTv;
    private int selectAddrPointType;//0表示始发所在地，1表示到达所在地

    /**
     * Null means no route filter on that side; once set, the object is reused on later picks and
     * only the clear button sets it back to null.
     */
    private DriverLinePoint startPoint;//出发地点
    private DriverLinePoint endPoint;//目的地点
    /**
     * 发货日期选择相关ui
     */
    private TimePickerView pvTime;
    private TextView selectFhTimeBeginTv;
    private TextView selectFhTimeEndTv;
    /**
     * Null means no bound; the two bounds are set independently, by whichever label opened the
     * picker, and sent as the request's time range.
     */
    private Date selectStartDate;
    private Date selectEndDate;
    private int selectDateType;//0表示发货开始日期，1表示发货结束日期
    /**
     * Incremented for each list request. Only the reply to the latest request is applied.
     */
    private int mLoadSeq;


    /**
     * 初始化视图入口
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("jztcys", "-->onCreateView");
        mActivity = (BaseActivity) getActivity();
        // The view is inflated and wired only once; when the fragment view is created again, the
        // cached view is returned without reloading. Picker data is filled before the address
        // picker can be shown, and loadFirst runs last so the request starts only after every
        // widget exists.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.fragment_proxy_find, container, false);
            mRecyclerView = (LRecyclerView) mFragmentView.findViewById(R.id.list_recycle_view);
            initFragmentView();
            initJSONData();
            initTimePicker();
            loadFirst();
        }
        return mFragmentView;
    }

    private void initFragmentView() {
        initLRecycleView();
        rightTv = (TextView) mFragmentView.findViewById(R.id.right_tv);
        selectFromCityTv = (TextView) mFragmentView.findViewById(R.id.from_city_tv);
        selectArriveCityTv = (TextView) mFragmentView.findViewById(R.id.arrive_city_tv);
        selectFhTimeBeginTv = (TextView) mFragmentView.findViewById(R.id.fh_time_start_tv);
        selectFhTimeEndTv = (TextView) mFragmentView.findViewById(R.id.fh_time_end_tv);
        rightTv.setOnClickListener(this);
        selectFromCityTv.setOnClickListener(this);
        selectArriveCityTv.setOnClickListener(this);
        selectFhTimeBeginTv.setOnClickListener(this);
        selectFhTimeEndTv.setOnClickListener(this);
        mFragmentView.findViewById(R.id.clear_search_where_iv).setOnClickListener(this);

        TextView titleTv = (TextView) mFragmentView.findViewById(R.id.title_tv);
        titleTv.setText(R.string.tab_tender);

        // The adapter gets this fragment, so the bid and phone buttons in its rows send their
        // clicks to onClick below.
        mDataAdapter = new ProxyFindAdapter(mActivity, this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mDataListResult == null || mDataListResult.getData() == null) {
                    return;
                }
                // Position indexes the cached data list, which receives the same rows as the
                // adapter for every page, so row N matches item N across all loaded pages.
                MainWaybillVo mainItem = mDataListResult.getData().get(position);
                Map<String, Object> map = new HashMap<>();
                map.put("wayBillMainCode",mainItem.getMain_code());//wayBillMainCode
                map.put("wayBillBidCode",mainItem.getSelectHtCode());//wayBillBidCode
                open(ProxyMainBillDetailActivity.class, map);
            }
        });
    }

    @Override
    protected void loadInfoList(final boolean isRefreshOrLoad) {
        super.loadInfoList(isRefreshOrLoad);
        if (!checkNetWorkEffect()) {
            return;
        }
        // Captured for this request; both callbacks compare it with the field, so a reply that
        // arrives after a newer request, such as after two quick filter changes, is ignored.
        final int loadSeq = ++mLoadSeq;
        if (isRefreshOrLoad) {//下拉刷新时从第一页开始
            mPage = 1;
        }
        RequestVo mRequestVo = new RequestVo();
        PageVo mPageVo = new PageVo();
        mPageVo.setUser(true);
        mPageVo.setNext(mPage);
        // The where clause is added only when at least one filter is set; with none, the request
        // carries just the user flag and the page number.
        if (startPoint != null || endPoint != null || selectStartDate != null || selectEndDate != null) {
            //有选择搜索条件
            SearchChildVo mPageSearch = new SearchChildVo();
            //搜索出发和目的
            if (startPoint != null) {
                // Province and city codes are sent together; the picker writes the city code only
                // when the chosen province has cities.
                mPageSearch.setFrom_province(startPoint.selectProvinceCode);
                mPageSearch.setFrom_city(startPoint.selectCityCode);
            }
            if (endPoint != null) {
               mPageSearch.setTo_province(endPoint.selectProvinceCode);
               mPageSearch.setTo_city(endPoint.selectCityCode);
            }
            //搜索日期
            if (selectStartDate != null) {
                // The request uses DateUtil.datetimeToString, while the labels use
                // DateUtil.simpleDateFormat through getTime.
                mPageSearch.setStart_time(DateUtil.datetimeToString(selectStartDate));
            }
            if(selectEndDate!= null){
                mPageSearch.setEnd_time(DateUtil.datetimeToString(selectEndDate));
            }
            // The filter object is serialized to one JSON string and sent as the page's where
            // field.
            mPageVo.setWhere(FastJsonUtils.toJSONString(mPageSearch));
        }
        mRequestVo.setPage(mPageVo);

        EncryptService.getInstance().postData("https://app.transport.example/app/cys/getTendering.json", mRequestVo,
                new AuthCallBack() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // Stale replies stop here, before refreshComplete, so they never end the
                        // refresh of the newer request.
                        if (loadSeq != mLoadSeq) {
                            return;
                        }
                        // Only a first-page reply ends the pull-to-refresh indicator here.
                        if (mPage == 1) {
                            mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                        }
                        Logger.d("jztcys", "onSuccess is " + response.body());
                        ResponseVo<ArrayList<MainWaybillVo>> mProxyMainwaybillRes = FastJsonUtils
                                .parseObject(response
                                                .body(),
                                        new TypeReference<ResponseVo<ArrayList<MainWaybillVo>>>
                                                () {
                                        });
                        // A reply that fails to parse, or carries a failure flag, shows the
                        // no-network view whatever page was asked for.
                        if (mProxyMainwaybillRes == null || !mProxyMainwaybillRes.isSuccess()) {
                            initNoNetView();
                            Logger.e("jztcys", "getInformationType is error");
                            return;
                        }
                        loadBgLayout.setVisibility(View.GONE);

                        if (mPage == 1) {
                            // The first page replaces the cache, so a refresh or a filter change
                            // never mixes in old rows.
                            mDataListResult = mProxyMainwaybillRes;
                            // An empty first page shows the empty-state view and returns before
                            // the load-more switch below.
                            if (mDataListResult.getData() == null || mDataListResult.getData().isEmpty()) {
                                initNoDataView("\u6682\u65f6\u6ca1\u6709\u53ef\u63a5\u8ba2\u5355");
                                return;
                            }
                            mDataAdapter.setDataList(mDataListResult.getData());
                        } else {
                            // Later pages keep the first response object and take over only its
                            // page info, and only when the reply carries one.
                            if (mProxyMainwaybillRes.getPage() != null) {
                                mDataListResult.setPage(mProxyMainwaybillRes.getPage());
                            }
                            if (mProxyMainwaybillRes.getData() != null && !mProxyMainwaybillRes.getData().isEmpty()) {
                                mDataListResult.getData().addAll(mProxyMainwaybillRes.getData());
                                mDataAdapter.addAll(mProxyMainwaybillRes.getData());
                            }
                        }
                        // Fewer than 10 rows is read as the last page. A page of 7 rows turns
                        // load-more off, while exactly 10 keeps it on so the next scroll asks for
                        // another page.
                        if (mProxyMainwaybillRes.getData() == null || mProxyMainwaybillRes.getData().isEmpty() || mProxyMainwaybillRes.getData().size() < 10) {
                            mRecyclerView.setNoMore(true);
                            mRecyclerView.setLoadMoreEnabled(false);
                        } else {
                            mRecyclerView.setNoMore(false);
                            mRecyclerView.setLoadMoreEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Only a failed first page replaces the list with the no-network view. A
                        // failed later page keeps the rows already shown and steps the page back.
                        if (mPage == 1 && loadSeq == mLoadSeq) {
                            initNoNetView();
                            mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                        } else if (loadSeq == mLoadSeq) {
                            mPage--;
                            mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                        }
                        super.onError(response);
                        Logger.e("jztcys", "onError is  " + response.body());
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from any opened screen refreshes the list, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            mRecyclerView.refresh();//刷新详情状态或删除状态
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_tv://打开已竞标列表
               open(ProxyTenderedActivity.class);
                break;
            case R.id.from_city_tv://出发地点
                selectAddrPointType = 0;
                showAddrPicker();
                break;
            case R.id.arrive_city_tv://目的地点
                selectAddrPointType = 1;
                showAddrPicker();
                break;
            case R.id.fh_time_start_tv://选择发货时间-日期-开始
                selectDateType = 0;
                pvTime.show(v);
                break;
            case R.id.fh_time_end_tv://选择发货时间-日期-结束
                selectDateType = 1;
                pvTime.show(v);
                break;
            case R.id.clear_search_where_iv:
                // Clearing resets all four filters and their labels, then refreshes, so the next
                // request has no where clause.
                startPoint = null;
                endPoint = null;
                selectStartDate = null;
                selectEndDate = null;
                selectFromCityTv.setText("");
                selectArriveCityTv.setText("");
                selectFhTimeBeginTv.setText("");
                selectFhTimeEndTv.setText("");
                mRecyclerView.refresh();
                break;
            case R.id.bid_tv://参与竞标
                // Row buttons carry their order under this tag; a view without it is ignored.
                if (v.getTag(R.id.bidding_main_item) == null) {
                    return;
                }
                // Opened with a request code, so a RESULT_OK on return reaches onActivityResult
                // and refreshes the list.
                open(ProxyTenderActivity.class, IntentConst.PROXY_TENDER_REQUEST_CODE, "mainWayBillDetail", (MainWaybillVo) v.getTag(R.id.bidding_main_item));
                break;
            case R.id.go_tel_ib://拨打电话,获取开启权限
                if (v.getTag(R.id.bidding_main_item) == null) {
                    return;
                }
                MainWaybillVo item = (MainWaybillVo) v.getTag(R.id.bidding_main_item);
                // Numbers are pulled out of the shipper phone field; when none are found the tap
                // does nothing.
                final List<String> optionsTelNumsItems = CheckInputUtil.checkTelphone(item.getHzPhone());
                if (optionsTelNumsItems == null || optionsTelNumsItems.size() == 0) {
                    return;
                }
                // Without the call permission, this tap only asks for it and stops, so the user
                // has to tap again after granting.
                if (!PermissionsManager.getInstance().hasPermission(mActivity.getApplicationContext(), Manifest
                        .permission.CALL_PHONE)) {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, IntentConst.CHECK_PERMISSION_CALL_REQUEST_CODE);
                    return;
                }
                // A single number goes straight to the dial dialog and skips the picker.
                if (optionsTelNumsItems.size() == 1) {
                    mActivity.showTelDialog(optionsTelNumsItems.get(0));
                    return;
                }
                // The picker is built for each tap, so its callback picks from the numbers found here.
                {
                    pvSelectTelNumOptions = new OptionsPickerBuilder(mActivity, new
                            OnOptionsSelectListener() {

                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            mActivity.showTelDialog(optionsTelNumsItems.get(options1));
                        }
                    }).setTitleText("\u62e8\u6253\u7535\u8bdd\u9009\u62e9").setDividerColor(Color.BLACK)
                            .setTextColorCenter(Color.BLACK).setContentTextSize(20).build();
                }
                // options1 in the callback indexes this list; picking the second entry dials
                // optionsTelNumsItems.get(1).
                pvSelectTelNumOptions.setPicker(optionsTelNumsItems);
                pvSelectTelNumOptions.show();
                break;
        }
    }

    /**
     * 显示地址选择器
     */
    private void showAddrPicker() {
        // Built once and reused. The listener reads selectAddrPointType when a choice is made, so
        // one picker serves both the start label and the end label.
        if (addrPvOptions == null) {
            //条件选择器
            addrPvOptions = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    switch (selectAddrPointType) {
                        case 0://出发地点选择
                            if (startPoint == null) {
                                startPoint = new DriverLinePoint();
                            }
                            // Reset before filling. The city fields are written only when the
                            // chosen province has cities, taken from index option2 of that
                            // province's list.
                            startPoint.clear();
                            // options2Items.get(options1) is the chosen province's city list; for
                            // a province with no cities it is empty, and only the province code
                            // and name are set.
                            if (options2Items.get(options1) != null && !options2Items.get(options1).isEmpty()) {
                                startPoint.selectCityCode = options2Items.get(options1).get(option2).code;
                                startPoint.city = options2Items.get(options1).get(option2).name;
                            }
                            startPoint.selectProvinceCode = options1Items.get(options1).code;
                            startPoint.province = options1Items.get(options1).name;
                            selectFromCityTv.setText(startPoint.showPoint());
                            // Each pick calls loadFirst, so the list is fetched again with the new
                            // route filter.
                            loadFirst();
                            break;
                        case 1://目的地点选择
                            if (endPoint == null) {
                                endPoint = new DriverLinePoint();
                            }
                            endPoint.clear();
                            if (options2Items.get(options1) != null && !options2Items.get(options1).isEmpty()) {
                                endPoint.selectCityCode = options2Items.get(options1).get(option2).code;
                                endPoint.city = options2Items.get(options1).get(option2).name;
                            }
                            endPoint.selectProvinceCode = options1Items.get(options1).code;
                            endPoint.province = options1Items.get(options1).name;
                            selectArriveCityTv.setText(endPoint.showPoint());
                            loadFirst();
                            break;
                    }
                }
            }).setTitleText("\u7ebf\u8def\u9009\u62e9").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20).build();
            // Two-level data: provinces, and at the same index their cities.
            addrPvOptions.setPicker(options1Items, options2Items);
        }
        addrPvOptions.show();
    }

    /**
     * 为地址选择器提供数据源
     */
    private void initJSONData() {
        //选项1
        for (AreaProvince item : TransportHelper.getInstance().getmDictRes().data.dict.area) {//获取省信息
            // Provinces come from the dictionary held by TransportHelper. Each province's children
            // are copied into a new list, and both lists grow in the same loop, so options2Items
            // stays index-aligned with options1Items.
            ArrayList<DictArrayContentBean> CityList = new ArrayList<>();
            if (item.child != null) {
                for (DictArrayContentBean ii : item.child) {
                    CityList.add(ii);
                }
            }
            options2Items.add(CityList);
            options1Items.add(item);
        }
    }

    /**
     * 初始化发货日期选择窗口
     */
    private void initTimePicker() {
        //时间选择器
        pvTime = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // selectDateType was set by the label that opened the picker, so the chosen date
                // goes to the start or end bound, and the list is loaded again.
                switch (selectDateType) {
                    case 0:
                        selectStartDate = date;
                        selectFhTimeBeginTv.setText(getTime(date));
                        loadFirst();
                        break;
                    case 1:
                        selectEndDate = date;
                        selectFhTimeEndTv.setText(getTime(date));
                        loadFirst();
                        break;
                }
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
            }
        }).setType(new boolean[]{true, true, true, true, true, true}).isDialog(true).build();

        // With isDialog(true) the picker lives in a dialog. Its container is stretched to full
        // width at the bottom and the window slides in from the bottom; when there is no dialog,
        // these layout changes are skipped.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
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
     * Formats the date for the filter labels only; requests format dates separately.
     */
    private String getTime(Date date) {
        return DateUtil.simpleDateFormat.format(date);
    }


}
