/*
 * Lists the current user's cars page by page and lets each one be opened, deregistered, disabled
 * or enabled. Each swipe action saves the chosen car in actionCar and opens an AlertDialog for
 * confirmation. onActivityResult then maps the request code to one of three endpoints, and
 * actionCar posts the car's id and number, refreshing the list on success. loadInfoList fetches
 * pages using the inherited mPage counter. It replaces carListRes on page 1 and appends later
 * pages, so that adapter positions index into it.
 */
package com.garneno.transport.ui.activity.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.entity.CarVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestCarVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.ManagerListActivity;
import com.garneno.transport.ui.adapter.manager.CarAdapter;
import com.garneno.transport.ui.dialog.AlertDialog;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;

import java.util.ArrayList;

public class CarListActivity extends ManagerListActivity {

    /**
     * Holds every loaded car in adapter order; listener positions index straight into its data, so
     * it must change together with mDataAdapter.
     */
    private ResponseVo<ArrayList<CarVo>> carListRes;
    private CarAdapter mDataAdapter;
    /**
     * The car picked for the pending confirm dialog; actionCar reads it again once the dialog
     * returns.
     */
    private CarVo actionCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manager_list);
        super.onCreate(savedInstanceState);

        initView();

        loadFirst();
    }

    private void initView(){
        titleTv.setText(R.string.manager_car);

        mDataAdapter = new CarAdapter(this);
        // CarAdapter is wrapped so the LRecyclerView can add its own header and footer rows around
        // the data.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        mDataAdapter.setOnDelListener(new CarAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                // pos indexes carListRes directly, which is correct only while that list and the
                // adapter hold the same cars in the same order. A null entry stops here, and no
                // dialog opens.
                actionCar = carListRes.getData().get(pos);
                if(actionCar == null){
                   return;
                }

                // The dialog's answer comes back to onActivityResult under this request code,
                // which selects the delete endpoint.
                startActivityForResult(new Intent(CarListActivity.this,AlertDialog.class)
                                .putExtra("msg", "确认要注销车辆"+actionCar.getCarNumber()+'?')
                                .putExtra("titleIsCancel",true)
                                .putExtra("cancel",true)
                        ,IntentConst.DRIVER_DEL_CAR_REQUEST_CODE);

            }

            @Override
            public void onItemClick(int pos) {
                if(carListRes.getData().get(pos) == null){
                   return;
                }

                // Opens the car for editing under "driverSelectCar"; an OK result falls into
                // onActivityResult's last branch and reloads the list.
                open(AddCarActivity.class, IntentConst.DRIVER_ADD_CAR_REQUEST_CODE, "driverSelectCar",carListRes.getData().get(pos));
            }

            @Override
            public void disbale(int pos) {
                actionCar = carListRes.getData().get(pos);
                if(actionCar == null){
                    return;
                }

                startActivityForResult(new Intent(CarListActivity.this,AlertDialog.class)
                                .putExtra("msg", "确认要禁用车辆"+actionCar.getCarNumber()+'?')
                                .putExtra("titleIsCancel",true)
                                .putExtra("cancel",true)
                        ,IntentConst.DRIVER_DISABLE_CAR_REQUEST_CODE);
            }

            @Override
            public void enable(int pos) {
                actionCar = carListRes.getData().get(pos);
                if(actionCar == null){
                    return;
                }

                startActivityForResult(new Intent(CarListActivity.this,AlertDialog.class)
                                .putExtra("msg", "确认要启用车辆"+actionCar.getCarNumber()+'?')
                                .putExtra("titleIsCancel",true)
                                .putExtra("cancel",true)
                        ,IntentConst.DRIVER_ENABLE_CAR_REQUEST_CODE);
            }
        });
    }

    @Override
    protected void loadInfoList(boolean isMore) {
        super.loadInfoList(isMore);
        // With no network, no request is sent and the list stays as it is.
        if(!checkNetWorkEffect()){
            return;
        }

        RequestVo<RequestCarVo> requestVo = new RequestVo<>();
        PageVo page = new PageVo();
        // Only paging is sent: page.setUser(true) plus the page number taken from mPage. No
        // RequestCarVo data is set for the list request.
        page.setUser(true);
        page.setNext(mPage);
        requestVo.setPage(page);

        EncryptService.getInstance().postData("https://app.transport.example/app/driver/carList.json", requestVo, new AuthCallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // On page 1 the refresh header is closed as soon as a reply arrives, even when
                // that reply turns out to be unsuccessful.
                if (mPage == 1) {
                    mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                }
                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo<ArrayList<CarVo>> responseVo = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<ArrayList<CarVo>>>(){});
                // A reply that cannot be parsed or is unsuccessful shows the no-network view on
                // any page, and mPage is left unchanged here.
                if(responseVo == null || !responseVo.isSuccess()){
                    initNoNetView();

                    Logger.e("jztcys", "getInformationType is error");
                    return;
                }

                loadBgLayout.setVisibility(View.GONE);
                // Page 1 replaces carListRes entirely, so a refresh discards every page loaded
                // before it.
                if (mPage == 1) {
                    // 第一页
                    carListRes = responseVo;
                    // An empty first page shows the empty-state text and returns before the
                    // load-more flags below are touched.
                    if (carListRes.getData() == null || carListRes.getData().isEmpty()) {
                        initNoDataView("暂时没有车辆");
                        return;
                    }
                    mDataAdapter.setDataList(carListRes.getData());
                } else {
                    // 下一页
                    if (responseVo.getPage() != null) {
                        // For later pages only the paging info is copied; carListRes keeps its own
                        // data list, which grows below.
                        carListRes.setPage(responseVo.getPage());
                    }
                    if (responseVo.getData() != null && !responseVo.getData().isEmpty()) {
                        // New cars go into both the backing list and the adapter, keeping
                        // positions aligned for the swipe callbacks.
                        carListRes.getData().addAll(responseVo.getData());

                        mDataAdapter.addAll(responseVo.getData());
                    }
                }
                // Fewer than 10 cars marks the last page. For example, 7 cars sets noMore and
                // turns load-more off, while exactly 10 keeps load-more on for another request.
                if (responseVo.getData() == null || responseVo.getData().isEmpty() || responseVo.getData().size() < 10) {
                    mRecyclerView.setNoMore(true);
                    mRecyclerView.setLoadMoreEnabled(false);
                }else {
                    mRecyclerView.setNoMore(false);
                    mRecyclerView.setLoadMoreEnabled(true);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // When the first page fails, the no-network view is shown. When a later page
                // fails, mPage drops by one so it again points at the last page that loaded.
                if(mPage == 1){
                    initNoNetView();
                } else {
                    mPage--;
                }
                mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    public void rightClick(View view) {
        open(AddCarActivity.class,IntentConst.DRIVER_ADD_CAR_REQUEST_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled dialog or child screen does nothing, and actionCar keeps its last value.
        if(resultCode != RESULT_OK){
            return;
        }

        if(requestCode == IntentConst.DRIVER_DEL_CAR_REQUEST_CODE){
            //删除
            actionCar("https://app.transport.example/app/driver/delCar.json");
        }else if(requestCode == IntentConst.DRIVER_ENABLE_CAR_REQUEST_CODE){
            actionCar("https://app.transport.example/app/driver/enableCar.json");
        }else if(requestCode == IntentConst.DRIVER_DISABLE_CAR_REQUEST_CODE){
            actionCar("https://app.transport.example/app/driver/disableCar.json");
        }else {
            // Any other OK result, such as one returning from AddCarActivity, reloads the list.
            mRecyclerView.refresh();
        }
    }

    private void actionCar(String url){

        if(actionCar == null){
            return;
        }

        RequestVo<RequestCarVo> requestVo = new RequestVo<>();

        RequestCarVo requestBody = new RequestCarVo();
        // The request body is the same for every action: the car's id and number. Only the URL
        // decides what happens to the car.
        requestBody.setId(actionCar.getId());
        requestBody.setCar_number(actionCar.getCarNumber());
        requestVo.setData(requestBody);

        EncryptService.getInstance().postData(url, requestVo, new LoadingDialogCallback(this, "正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo<?> responseVo = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>(){});
                if(responseVo == null){
                    toast("请求网络错误，请稍后再试");
                    return;
                }

                // A reply that asks for a new login returns without a toast or a refresh.
                if(responseVo.needRelogin()){
                    return;
                }

                if(!responseVo.isSuccess()){
                    toast(responseVo.getMessage());
                    return;
                }

                // The server's message is shown and the list reloads, so the changed car appears
                // with its new state.
                toast(responseVo.getMessage());
                mRecyclerView.refresh();
            }

            @Override
            public void onError(Response<String> response) {
                toast("请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }
}
