/*
 * Shows a paged, searchable list of drivers loaded from a URL. The URL comes from the intent; in
 * select mode it is forced to the my-driver list. Whether the list is "mine" is derived from that
 * URL and decides the rest of the behaviour. In mine mode the row action removes a driver and the
 * header opens another copy of this screen in search mode. In that copy the row action adds a
 * driver and reports RESULT_OK back, which triggers a refresh here. A row action first opens a
 * confirm dialog under request code 1063, and its OK result runs delDriver on the driver
 * remembered in actionDriver. The phone button resolves the driver's numbers and dials one
 * directly, or offers a picker when there are several.
 */
package com.garneno.transport.ui.activity.proxy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.entity.DriverVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestActionDriverVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.model.request.SearchVo;
import com.garneno.transport.ui.activity.ManagerListActivity;
import com.garneno.transport.ui.adapter.proxy.ProxyDriverAdapter;
import com.garneno.transport.ui.dialog.AlertDialog;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.android.runnerpermissions.PermissionsManager;
import com.util.common.CheckInputUtil;
import com.util.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProxyDriverListActivity extends ManagerListActivity {

    /**
     * Holds the first page's response, with later pages merged into its data list. It mirrors the
     * adapter's rows, so a click position indexes into it.
     */
    private ResponseVo<ArrayList<DriverVo>> driverListRes;
    private String requestUrl;
    /**
     * True when opened to pick a driver. A row tap then returns that driver instead of doing
     * nothing.
     */
    private boolean isSelect;
    /**
     * True only when requestUrl is the my-driver list URL. It chooses the header button, the
     * empty-state text, and whether the row action removes or adds.
     */
    private boolean isMine;
    private ProxyDriverAdapter mDataAdapter;

    private OptionsPickerView pvSelectTelNumOptions;
    private EditText searchEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_manager_list);
        super.onCreate(savedInstanceState);
        requestUrl = getIntentString("loadProxyDriverListUrl");
        isSelect = getIntentBoolean("proxySelectDriver");
        // Select mode always lists the user's own drivers, whatever URL the intent carried.
        if(isSelect) requestUrl = "https://app.freight.example/app/cys/myDriverList.json";
        // For example, rightClick opens this screen with the search URL. That makes isMine false,
        // so the header button is hidden and row actions add drivers.
        isMine = StringUtils.equals(requestUrl, "https://app.freight.example/app/cys/myDriverList.json");
        initView();
        // initView must run before the first load, because loadInfoList reads searchEt and fills
        // mDataAdapter.
        loadFirst();
    }

    private void initView() {
        if(isSelect){
            titleTv.setText(R.string.select_driver);
        }else{
            titleTv.setText(R.string.manager_driver);
        }

        if (isMine) {
            findViewById(R.id.layout_right).setVisibility(View.VISIBLE);
            TextView searchTv = findViewById(R.id.right_tv);
            searchTv.setText(R.string.search_driver);
        } else {
            findViewById(R.id.layout_right).setVisibility(View.GONE);
        }

        mDataAdapter = new ProxyDriverAdapter(this, this,isMine);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Row taps do nothing outside select mode or before any data has arrived.
                if(driverListRes != null && driverListRes.getData() != null){
                    if(isSelect){
                        DriverVo tmpDriver = driverListRes.getData().get(position);
                        // Hands the tapped driver back to the caller under the "proxySelectDriver"
                        // key and closes this screen.
                        setResult(RESULT_OK,new Intent().putExtra("proxySelectDriver",tmpDriver));
                        finish();
                    }
                }
            }
        });

        searchEt = (EditText) findViewById(R.id.search_et);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    hideInput();
                    doSearch();
                }
                // Returns true for every editor action, so none of them reach the default
                // handling.
                return true;
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box reloads the list without a filter. Non-empty text waits for the
                // search key.
                if (StringUtils.isBlank(s.toString())) {
                    //隐藏键盘
                    hideInput();
                    doSearch();
                }
            }
        });

    }

    /**
     * Searching is just a list refresh. loadInfoList reads searchEt on every request, so each page
     * carries the current query.
     */
    private void doSearch() {
        mRecyclerView.refresh();
    }

    @Override
    protected void loadInfoList(boolean showLoadingGif) {
        super.loadInfoList(showLoadingGif);
        // With no network nothing is sent. Whatever the base class showed for the missing network
        // is left as it is.
        if(!checkNetWorkEffect()) return;
        RequestVo<SearchVo> reqBean = new RequestVo<>();
        SearchVo searchData = new SearchVo();
        searchData.searchKey = searchEt.getText().toString();
        PageVo reqPage = new PageVo();
        // Each request carries the search key and the page number mPage.
        reqPage.setUser(true);
        reqPage.setNext(mPage);
        reqBean.setData(searchData);
        reqBean.setPage(reqPage);
        EncryptService.getInstance().postData(requestUrl, reqBean, new AuthCallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // The refresh indicator is closed only for the first page.
                if(mPage == 1){
                    mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                }

                Logger.d("jztcys","onSuccess is "+response.body());
                ResponseVo<ArrayList<DriverVo>> resBean = null;
                resBean = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<ArrayList<DriverVo>>>() {
                });
                // An unparseable body or an unsuccessful response shows the no-network view for
                // any page.
                if (resBean == null || !resBean.isSuccess()) {
                    initNoNetView();
                    Logger.e("jztcys", "getInformationType is error");
                    return;
                }
                loadBgLayout.setVisibility(View.GONE);
                if(mPage == 1) {
                    // The first page replaces everything held before. An empty result shows a
                    // different empty message in mine mode than in add mode.
                    driverListRes = resBean;
                    if (driverListRes.getData() == null || driverListRes.getData().isEmpty()) {
                        if (isMine) {
                            initNoDataView("去查找司机添加合作司机进行管理");
                        } else {
                            initNoDataView("还没有司机可以添加");
                        }
                        return;
                    }
                    mDataAdapter.setDataList(driverListRes.getData());
                } else {
                    if(resBean.getPage() != null){
                        driverListRes.setPage(resBean.getPage());
                    }
                    if (resBean.getData() != null && !resBean.getData().isEmpty()) {
                        driverListRes.getData().addAll(resBean.getData());
                        mDataAdapter.addAll(resBean.getData());
                    }
                }

                // A page with fewer than 10 rows is treated as the last. For example, 7 rows turns
                // load-more off, while a full 10 rows leaves it on.
                if(resBean.getData() == null || resBean.getData().isEmpty() || resBean.getData().size() < 10){//没有更多了
                    mRecyclerView.setNoMore(true);
                    mRecyclerView.setLoadMoreEnabled(false);
                }else{
                    mRecyclerView.setNoMore(false);
                    mRecyclerView.setLoadMoreEnabled(true);
                }
            }

            @Override
            public void onError(Response<String> response) {
                if(mPage == 1){
                    initNoNetView();
                } else {
                    // On a failed later page the counter is stepped back, so the next load-more
                    // asks for that same page again. A failed first page shows the no-network view
                    // instead.
                    mPage--;
                }
                mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                super.onError(response);
                com.util.android.logger.Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    public void rightClick(View v) {
        // Opens another copy of this screen in add mode. When it returns RESULT_OK,
        // onActivityResult refreshes this list.
        open(ProxyDriverListActivity.class, IntentConst.PROXY_ADD_DRIVER_REQUEST_CODE, "loadProxyDriverListUrl","https://app.freight.example/app/cys/searchDriverList.json");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;

        String dialTelNum;
        // 1063 is the confirm dialog started from onClick for both removing and adding. Its OK
        // result acts on actionDriver.
        if (requestCode == 1063) {
            delDriver();
        } else if(requestCode == IntentConst.PROXY_ADD_DRIVER_REQUEST_CODE){
            // Set by the add-mode copy after it adds a driver, so the list reloads to show the
            // change.
            mRecyclerView.refresh();
        }else if(requestCode == IntentConst.REQUEST_CODE_TEL){
            dialTelNum = data.getStringExtra("dialTelNum");
            if (StringUtils.isBlank(dialTelNum)) {
                return;
            }
            tel(dialTelNum);
        }
    }
    /**
     * The driver whose action button was tapped. It is kept while the confirm dialog is open, then
     * read by delDriver, which clears it once the driver is found in the list.
     */
    private DriverVo actionDriver;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onClick(View v) {
        Intent tempIntent;
        switch (v.getId()) {
            case R.id.loadbg_layout:
                // In mine mode, tapping the empty-state background opens the driver search.
                if(isMine && loadedNoDataLayout.getVisibility() == View.VISIBLE){//我的司机
                    open(ProxyDriverListActivity.class, IntentConst.PROXY_ADD_DRIVER_REQUEST_CODE, "loadProxyDriverListUrl","https://app.freight.example/app/cys/searchDriverList.json");
                }
                break;
            case R.id.manage_driver_action_view:
                // The row stores its DriverVo as a tag under proxy_manager_driver_item. A row
                // without one is ignored.
                actionDriver = (DriverVo) v.getTag(R.id.proxy_manager_driver_item);
                if (actionDriver == null) {
                    return;
                }
                // Both dialogs use request code 1063. Whether delDriver removes or adds is decided
                // later from requestUrl, not here.
                if(isMine) {
                    tempIntent = new Intent(ProxyDriverListActivity.this, AlertDialog.class);
                    tempIntent.putExtra("msg", "确认要移出司机" + actionDriver.getDriverName() + "?")
                            .putExtra("titleIsCancel", true)
                            .putExtra("cancel", true);
                    startActivityForResult(tempIntent, 1063);
                }else{
                    tempIntent = new Intent(ProxyDriverListActivity.this, AlertDialog.class);
                    tempIntent.putExtra("msg", "确认要加入司机" + actionDriver.getDriverName() + "?")
                            .putExtra("titleIsCancel", true)
                            .putExtra("cancel", true);
                    startActivityForResult(tempIntent, 1063);
                }
                break;
            case R.id.go_tel_ib:
                if(v.getTag(R.id.proxy_manager_driver_item) == null) return;
                DriverVo tmpDriverVo = (DriverVo)(v.getTag(R.id.proxy_manager_driver_item));
                // Takes the numbers that checkTelphone returns from the driver's phone field. With
                // none, nothing happens.
                List<String> optionsTelNumsItems = CheckInputUtil.checkTelphone(tmpDriverVo.getPhoneNum());
                if (optionsTelNumsItems == null || optionsTelNumsItems.size() == 0)
                    return;
                // Without CALL_PHONE this only asks for the permission and returns, so the user
                // has to tap again once it is granted.
                if(!PermissionsManager.getInstance().hasPermission(getApplicationContext(), Manifest.permission.CALL_PHONE)){
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE},IntentConst.CHECK_PERMISSION_CALL_REQUEST_CODE);
                    return;
                }
                // A single number goes straight to the dial dialog. Only two or more numbers open
                // the picker.
                if(optionsTelNumsItems.size() == 1){
                    showTelDialog(optionsTelNumsItems.get(0));
                    return;
                }
                // The picker is built for each tap, so its callback picks from the numbers found here.
                {
                    pvSelectTelNumOptions = new OptionsPickerBuilder(ProxyDriverListActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // options1 is the index of the chosen row in optionsTelNumsItems, the
                            // list the picker was filled with below.
                            showTelDialog(optionsTelNumsItems.get(options1));
                        }
                    })
                            .setTitleText("拨打电话选择")
                            .setDividerColor(Color.BLACK)
                            .setTextColorCenter(Color.BLACK)
                            .setContentTextSize(20)
                            .build();
                }
                pvSelectTelNumOptions.setPicker(optionsTelNumsItems);
                pvSelectTelNumOptions.show();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the driver's id and account name to either the remove or the add endpoint. On success
     * it updates the cached list in place instead of reloading it.
     */
    private void delDriver() {
        if (actionDriver == null) {
            return;
        }
        RequestVo<RequestActionDriverVo> reqBean = new RequestVo<>();
        RequestActionDriverVo actionData = new RequestActionDriverVo();
        actionData.setId(actionDriver.getId());
        actionData.setUser_id(actionDriver.getAccountName());
        reqBean.setData(actionData);
        // 我的司机列表中执行移出，否则执行加入
        boolean isMine = StringUtils.equals(requestUrl, "https://app.freight.example/app/cys/myDriverList.json");
        String optUrl = "https://app.freight.example/app/cys/removeDriver.json";
        if(!isMine){
            optUrl = "https://app.freight.example/app/cys/addDriver.json";
        }
        EncryptService.getInstance().postData(optUrl, reqBean, new LoadingDialogCallback(this,"正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys","onSuccess is "+response.body());
                ResponseVo resBean = null;
                resBean = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>() {
                });
                // An unparseable body shows a generic network error.
                if (resBean == null) {
                    toast("请求网络错误，请稍后再试");
                    return;
                }
                // A response asking for a new login stops here with no message.
                if(resBean.needRelogin()){
                    return;
                }
                if (resBean == null || !resBean.isSuccess()) {
                    toast(resBean.getMessage());
                    return;
                }
                toast(resBean.getMessage());
                if(!isMine){
                    // Only an add reports RESULT_OK, which makes the my-driver list that opened
                    // this screen refresh.
                    setResult(Activity.RESULT_OK);
                }
                // Finds the acted-on driver by id. In mine mode it is removed; in add mode its
                // built-in flag is set to "1" and it stays in the list.
                for (DriverVo tmpDriverInfo : driverListRes.getData()){
                    if (!StringUtils.equals(tmpDriverInfo.getId(), actionDriver.getId())) {
                        continue;
                    }
                    if(isMine) {
                        driverListRes.getData().remove(tmpDriverInfo);
                    }else{
                        tmpDriverInfo.setBuiltInFlag("1");
                    }
                    mDataAdapter.setDataList(driverListRes.getData());
                    actionDriver = null;
                    // The loop must stop right after a removal. Continuing to iterate a list that
                    // was just changed inside a for-each would throw
                    // ConcurrentModificationException.
                    break;
                }
                // When no rows are left, the empty view is shown, with text that depends on the
                // mode.
                if (!mDataAdapter.getDataList().isEmpty()) return;
                if(isMine){
                    initNoDataView("去查找司机添加合作司机进行管理");
                }else{
                    initNoDataView("没有司机可以添加了");
                }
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
