/*
 * Shows the owner's main waybills as a paged list that can be filtered by departure point, arrival
 * point and a start/end time window. Filter state sits in fields that the address and time pickers
 * fill, and each pick calls loadFirst. loadInfoList turns whichever filters are set into a JSON
 * where clause on the page request. Successful responses replace or extend both mDataListResult
 * and the adapter in step, so a row's position also indexes the stored list. Row taps, the copy,
 * edit and publish buttons all open AddOrUpdateDetailActivity under one request code, and an OK
 * result refreshes the list.
 */
package com.garneno.transport.ui.activity.owner;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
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
import com.garneno.transport.model.entity.SearchMainVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.ManagerListActivity;
import com.garneno.transport.ui.adapter.owner.OwnerMainWaybillAdapter;
import com.garneno.transport.util.FastJsonUtils;
import com.util.android.logger.Logger;
import com.util.common.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class IndexActivity extends ManagerListActivity {


    /**
     * Holds the rows shown; it is wrapped in mLRecyclerViewAdapter, which is what the recycler
     * view is given.
     */
    private OwnerMainWaybillAdapter mDataAdapter;
    //存放主运单列表
    private ResponseVo<ArrayList<MainWaybillVo>> mDataListResult;

    //查询条件
    private DriverLinePoint startPoint,endPoint;
    /**
     * One time picker serves both the start and end fields; selectDateType decides which one a
     * pick fills.
     */
    private TimePickerView pvTime;
    /**
     * Null means that end of the window is open and is left out of the request.
     */
    private Date selectStartDate,selectEndDate;
    private TextView selectFromCityTv,selectArriveCityTv,selectFhTimeBeginTv,selectFhTimeEndTv;
    /**
     * Set in onClick just before a picker opens and read by that picker's shared callback: 0 means
     * start date or departure point, 1 means end date or arrival point.
     */
    private int selectAddrPointType,selectDateType;//0,1

    /**
     * Built on first use in showAddrPicker and reused afterwards.
     */
    private OptionsPickerView addrPvOptions;
    /**
     * Index i here and index i in options2Items describe the same province, which the address
     * callback relies on when it looks up both lists with options1.
     */
    private ArrayList<AreaProvince> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<DictArrayContentBean>> options2Items = new ArrayList<>();

    /**
     * Copies the area dictionary held by TransportHelper into the two picker lists, one entry per
     * province, with that province's cities added to options2Items at the same index.
     */
    private void initJSONData() {
        for (AreaProvince areaProvince : TransportHelper.getInstance().getmDictRes().data.dict.area) {
            ArrayList<DictArrayContentBean> cities = new ArrayList<>();
            // A province with no child list still gets an empty city list, so the two lists keep
            // equal length and matching indexes.
            if(areaProvince.child!=null) {
                for (DictArrayContentBean dictArrayContentBean:areaProvince.child) {
                    cities.add(dictArrayContentBean);
                }
            }
            options2Items.add(cities);
            options1Items.add(areaProvince);
        }
    }

    private void initTimePicker() {

            // The select callback routes the date by selectDateType, shows it formatted, and
            // reloads from the first page with the new bound.
            pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {

                    // Any value other than 0 or 1 is ignored; onClick only sets those two.
                    switch (selectDateType) {
                        case 0:
                            selectStartDate=date;
                            selectFhTimeBeginTv.setText(getTime(date));
                            loadFirst();
                            break;
                        case 1:
                            selectEndDate=date;
                            selectFhTimeEndTv.setText(getTime(date));
                            loadFirst();
                            break;

                    }
                }
            }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                @Override
                public void onTimeSelectChanged(Date date) {

                }
            }).setType(new boolean[]{true, true, true, true, true, true})// 默认全部显示
                    .isDialog(true)
                    .build();

        // When the picker is shown as a dialog, its container is stretched to full width and
        // pinned to the bottom, and the window slides in from the bottom.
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
     * Formats a picked date for the filter text views with the shared DateUtil format; the request
     * itself uses DateUtil.datetimeToString instead.
     */
    private String getTime(Date date) {

        return DateUtil.simpleDateFormat.format(date);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView runs before super.onCreate, so any view lookup the base onCreate does
        // finds this layout's views.
        setContentView(R.layout.activity_owner_main_list);
        super.onCreate(savedInstanceState);
        // Province data must be loaded before the address picker is first shown, and pvTime must
        // exist before the time fields can be clicked.
        initJSONData();
        initTimePicker();
        rightTv=findViewById(R.id.right_tv);

        selectFromCityTv=findViewById(R.id.from_city_tv);
        selectArriveCityTv=findViewById(R.id.arrive_city_tv);
        selectFhTimeBeginTv=findViewById(R.id.fh_time_start_tv);
        selectFhTimeEndTv=findViewById(R.id.fh_time_end_tv);
        // All these views share this activity as listener and are told apart by id in onClick.
        rightTv.setOnClickListener(this);
        selectFromCityTv.setOnClickListener(this);
        selectArriveCityTv.setOnClickListener(this);
        selectFhTimeBeginTv.setOnClickListener(this);
        selectFhTimeEndTv.setOnClickListener(this);
        findViewById(R.id.clear_search_where_iv).setOnClickListener(this);

        ((TextView)findViewById(R.id.title_tv)).setText("货主运单列表");
        findViewById(R.id.layout_right).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.right_tv)).setText("发布运单");
        mDataAdapter =new OwnerMainWaybillAdapter(this,this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores taps that arrive before the first page has loaded.
                if(mDataListResult==null||mDataListResult.getData()==null){
                    return;
                }
                // Position indexes the stored list, which stays parallel to the adapter's list
                // because both are filled from the same response pages.
                MainWaybillVo mainWaybillVo= mDataListResult.getData().get(position);
                Map<String,Object> map=new HashMap<>();
                map.put("wayBillMainCode",mainWaybillVo.getMain_code());
                // Type 1 is also what the edit button sends; the copy button sends 2.
                map.put("owner_publish_waybill_type",1);
                open(AddOrUpdateDetailActivity.class,IntentConst.OWNER_PUBLISH_MAIN_WAYBILL_REQUEST_CODE,map);
            }
        });

        ((TextView)findViewById(R.id.title_tv)).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first load is posted through the title view to run on the UI thread about
                // 200 ms later, rather than inside onCreate.
                loadFirst();
            }
        },200);
    }

    @Override
    protected void loadInfoList(boolean isRefresh) {
        super.loadInfoList(isRefresh);
        if(!checkNetWorkEffect()){
            return;
        }

        // A refresh restarts paging at page 1; otherwise mPage is sent as it stands.
        if(isRefresh) {
            mPage=1;
        }
        RequestVo requestVo=new RequestVo();
        PageVo pageVo=new PageVo();
        pageVo.setUser(true);
        pageVo.setNext(mPage);
        // The where clause is attached only if at least one filter is set; with none, the page
        // carries only the user flag and page number.
        if(startPoint!=null||endPoint!=null||selectStartDate!=null||selectEndDate!=null){

             SearchMainVo searchMainVo=new SearchMainVo();
             if(startPoint!=null){
                 searchMainVo.setFrom_province(startPoint.selectProvinceCode);
                 searchMainVo.setFrom_city(startPoint.selectCityCode);
             }
            if(endPoint!=null){
                searchMainVo.setTo_province(endPoint.selectProvinceCode);
                searchMainVo.setTo_city(endPoint.selectCityCode);
            }
            // Both bounds are sent in DateUtil.datetimeToString form, not the display format used
            // by getTime.
            if(selectStartDate!=null){
                searchMainVo.setStart_time(DateUtil.datetimeToString(selectStartDate));
            }
            if(selectEndDate!=null){
                searchMainVo.setEnd_time(DateUtil.datetimeToString(selectEndDate));
            }
             // The filter object goes into the page as a JSON string, not as a nested object.
             pageVo.setWhere(FastJsonUtils.toJSONString(searchMainVo));
        }
         requestVo.setPage(pageVo);

        EncryptService.getInstance().postData("https://app.example/app/hz/mainYdList.json", requestVo, new AuthCallBack() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                super.onSuccess(response);
                // Only a first-page response ends the refresh indicator here.
                if(mPage==1) {
                    mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                }
                Logger.d("jztcys", "onSuccess is "+response.body());
                // The TypeReference keeps the generic list type so the data field parses as
                // MainWaybillVo items.
                ResponseVo<ArrayList<MainWaybillVo>> data =FastJsonUtils.parseObject(response.body(),new TypeReference<ResponseVo<ArrayList<MainWaybillVo>>>() {});

                if(data!=null&& data.isSuccess()) {
                    loadBgLayout.setVisibility(View.GONE);

                    if (mPage==1) {
                        // Page 1 replaces the stored result outright, dropping rows loaded under
                        // any earlier filter.
                        mDataListResult = data;
                        if (mDataListResult.getData()==null||mDataListResult.getData().isEmpty()) {
                            // An empty first page shows the no-data message and returns before the
                            // load-more state is set.
                            initNoDataView("暂时没有运单");
                            return;
                        }
                        mDataAdapter.setDataList(mDataListResult.getData());
                    } else {
                        // Later pages update the paging info and append the new rows to both the
                        // stored list and the adapter, keeping their positions aligned.
                        if (data.getPage()!=null) {
                            mDataListResult.setPage(data.getPage());
                        }
                        if (data.getData()!=null&&!data.getData().isEmpty()) {
                            mDataListResult.getData().addAll(data.getData());
                            mDataAdapter.addAll(data.getData());
                        }

                    }
                    if (data.getData()!=null&&!data.getData().isEmpty()) {
                        // A page with fewer than 10 rows is taken as the last: 7 rows turns
                        // load-more off, while exactly 10 leaves it on, and a following empty page
                        // then turns it off through the else branch.
                        if(data.getData().size()<10) {
                            mRecyclerView.setNoMore(true);
                            mRecyclerView.setLoadMoreEnabled(false);
                        }else{
                            mRecyclerView.setNoMore(false);
                            mRecyclerView.setLoadMoreEnabled(true);
                        }
                    } else {
                        mRecyclerView.setNoMore(true);
                        mRecyclerView.setLoadMoreEnabled(false);
                    }
                }else{
                    // A failed or unparseable response shows the no-network view whatever the
                    // page.
                    initNoNetView();
                    Logger.e("jztcys", "getInformationType is error");

                }
            }
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                // A failed first page shows the no-network view; for a later page mPage is
                // decremented by one so it points back at the page before the failed one.
                if(mPage==1){
                    initNoNetView();
                } else {
                    mPage--;
                }
                // Unlike onSuccess, the refresh indicator is ended for every page here.
                mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                super.onError(response);
                Logger.e("jztcys", "onError is  "+response.body());
            }
        });
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onClick(View v) {
        super.onClick(v);
        int id=v.getId();
        // Shared by the three branches that open AddOrUpdateDetailActivity with extras.
        Map<String,Object> map=new HashMap<>();

        switch (id){
            case R.id.view_copy_waybill_tv://复制
               // The copy and edit buttons carry their MainWaybillVo as a tag under
               // main_way_bill_item; a button without that tag is ignored.
               if(v.getTag(R.id.main_way_bill_item)==null){
                   return;
               }
               map.put("wayBillMainCode",((MainWaybillVo)v.getTag(R.id.main_way_bill_item)).getMain_code());
               // Type 2 marks a copy; the edit branch below sends 1.
               map.put("owner_publish_waybill_type",2);
               open(AddOrUpdateDetailActivity.class,IntentConst.OWNER_PUBLISH_MAIN_WAYBILL_REQUEST_CODE,map);
                break;
            case R.id.view_edit_waybill_tv://编辑
                if(v.getTag(R.id.main_way_bill_item)==null){
                    return;
                }
                map.put("wayBillMainCode",((MainWaybillVo)v.getTag(R.id.main_way_bill_item)).getMain_code());
                map.put("owner_publish_waybill_type",1);
                open(AddOrUpdateDetailActivity.class,IntentConst.OWNER_PUBLISH_MAIN_WAYBILL_REQUEST_CODE,map);
                break;
            case R.id.right_tv://发布运单
                // Publishing opens AddOrUpdateDetailActivity with no extras, under the same
                // request code as edit and copy.
                rightClick(v);
                break;
            case R.id.arrive_city_tv:
                // The type is set before showAddrPicker so the picker callback fills endPoint.
                selectAddrPointType=1;
                showAddrPicker();
                break;
            case R.id.from_city_tv:
                selectAddrPointType=0;
                showAddrPicker();
                break;
            case R.id.fh_time_start_tv:
                selectDateType=0;
                // selectDateType, set just above, tells the shared callback which bound this pick
                // fills.
                pvTime.show(v);
                break;
            case R.id.fh_time_end_tv:
                selectDateType=1;
                pvTime.show(v);
                break;
            case R.id.clear_search_where_iv:
                // Clearing nulls every filter and empties the four text views before the refresh,
                // so the reload carries no where clause.
                startPoint=null;
                endPoint=null;
                selectStartDate=null;
                selectEndDate=null;
                selectFromCityTv.setText("");
                selectArriveCityTv.setText("");
                selectFhTimeBeginTv.setText("");
                selectFhTimeEndTv.setText("");
                mRecyclerView.refresh();
                break;
        }
    }
    private void showAddrPicker() {
        // Built once; later calls reuse the picker with the lists set here.
        if(addrPvOptions==null) {
            //条件选择器
            addrPvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    switch (selectAddrPointType){
                        case 0:
                            // The point object is created on first pick and reused, so clear()
                            // runs before refilling it.
                            if(startPoint==null){
                                startPoint=new DriverLinePoint();
                            }
                            startPoint.clear();
                            // City code and name are set only when the chosen province has cities;
                            // otherwise option2 is not used and the city fields stay as clear()
                            // left them.
                            if(options2Items.get(options1)!=null&&!options2Items.get(options1).isEmpty()) {
                                startPoint.selectCityCode = options2Items.get(options1).get(option2).code;
                                startPoint.city = options2Items.get(options1).get(option2).name;
                            }
                            // The province comes from options1Items at the same index, which
                            // initJSONData keeps aligned with options2Items.
                            startPoint.selectProvinceCode=options1Items.get(options1).code;
                            startPoint.province=options1Items.get(options1).name;
                            selectFromCityTv.setText(startPoint.showPoint());
                            // Each pick reloads from page 1 with the new point.
                            loadFirst();
                            break;
                        case 1:
                            if(endPoint==null){
                                endPoint=new DriverLinePoint();
                            }
                            // Same steps as case 0, filling endPoint and the arrival text view.
                            endPoint.clear();
                            if(options2Items.get(options1)!=null&&!options2Items.get(options1).isEmpty()) {
                                endPoint.selectCityCode = options2Items.get(options1).get(option2).code;
                                endPoint.city = options2Items.get(options1).get(option2).name;
                            }
                            endPoint.selectProvinceCode=options1Items.get(options1).code;
                            endPoint.province=options1Items.get(options1).name;
                            selectArriveCityTv.setText(endPoint.showPoint());
                            loadFirst();
                            break;
                    }
                }
            })
                    .setTitleText("线路选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();


            // Two lists give a two-level province and city picker; options3 in the callback goes
            // unused.
            addrPvOptions.setPicker(options1Items, options2Items);
        }
        addrPvOptions.show();
    }

    /**
     * Opens AddOrUpdateDetailActivity with no waybill code, under the shared request code.
     */
    public void rightClick(View v){
        open(AddOrUpdateDetailActivity.class,IntentConst.OWNER_PUBLISH_MAIN_WAYBILL_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that returns anything but OK leaves the list as it is.
        if(resultCode!=Activity.RESULT_OK){
            return;
        }
        switch (requestCode){
            case IntentConst.OWNER_PUBLISH_MAIN_WAYBILL_REQUEST_CODE:
                // A successful publish, edit or copy reloads the list through the recycler view's
                // refresh.
                mRecyclerView.refresh();
                break;
        }
    }

}
