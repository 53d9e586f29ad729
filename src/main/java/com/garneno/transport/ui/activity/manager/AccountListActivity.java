/*
 * Lists child accounts page by page and lets the user delete, disable, enable, edit or add them.
 * loadInfoList fills childAccountListRes and the adapter. Delete, disable and enable each store
 * the account in actionAccount and open a confirmation dialog for a result. onActivityResult then
 * picks the matching endpoint, and accountAction posts the stored account's name to it. Add and
 * edit open AddAccountActivity, and an OK result from it, like a successful action, refreshes the
 * list.
 */
package com.garneno.transport.ui.activity.manager;

import android.app.Activity;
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
import com.garneno.transport.model.entity.ChildAccountVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestAccountVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.ManagerListActivity;
import com.garneno.transport.ui.adapter.manager.AccountAdapter;
import com.garneno.transport.ui.dialog.AlertDialog;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;

import java.util.ArrayList;

/**
 * 子账号管理列表
 */
public class AccountListActivity extends ManagerListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is in place before super.onCreate; initView needs the base-class views, so it
        // follows, and the first load starts only after the adapter and its listener are set.
        setContentView(R.layout.activity_manager_list);
        super.onCreate(savedInstanceState);
        initView();
        loadFirst();
    }

    /**
     * Displays the accounts and sends row swipe and click actions back through the listener set in
     * initView.
     */
    private AccountAdapter mDataAdapter;

    private void initView() {
        titleTv.setText(R.string.manager_account);
        mDataAdapter = new AccountAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // Each callback gets an adapter position and reads the account at that index from
        // childAccountListRes; a null entry there makes the callback do nothing.
        mDataAdapter.setOnDelListener(new AccountAdapter.OnSwipeListener() {
            @Override
            public void onDel(int pos) {
                // The account is saved in actionAccount before the dialog opens, because the
                // confirmation arrives later in onActivityResult and accountAction reads it from
                // this field.
                actionAccount = childAccountListRes.getData().get(pos);
                if (actionAccount == null) return;
                AccountListActivity.this.startActivityForResult(new Intent(AccountListActivity.this,
                        AlertDialog.class).putExtra("msg", "确认要删除子账号："
                        + actionAccount.getAccountName() + "?").putExtra("titleIsCancel", true)
                        .putExtra("cancel", true), IntentConst.DRIVER_DEL_CHILD_ACCOUNT_REQUEST_CODE);
            }

            @Override
            public void onItemClick(int pos) {
                if (childAccountListRes.getData().get(pos) == null) return;
                // The chosen account is passed under the key "selectChildAccount"; an OK result on
                // the edit request code refreshes the list.
                AccountListActivity.this.open(AddAccountActivity.class, IntentConst.DRIVER_EDIT_CHILD_ACCOUNT_REQUEST_CODE, "selectChildAccount",
                        childAccountListRes.getData().get(pos));
            }

            @Override
            public void disbale(int pos) {
                // Same flow as delete, but the dialog's result comes back under the disable
                // request code, so the disable endpoint is called.
                actionAccount = childAccountListRes.getData().get(pos);
                if (actionAccount == null) return;
                AccountListActivity.this.startActivityForResult(new Intent(AccountListActivity.this,
                        AlertDialog.class).putExtra("msg", "确认要禁用子账号："
                        + actionAccount.getAccountName() + "?").putExtra("titleIsCancel", true)
                        .putExtra("cancel", true), IntentConst.DRIVER_DISABLE_CHILD_ACCOUNT_REQUEST_CODE);
            }

            @Override
            public void enable(int pos) {
                // Same flow again, with the enable request code leading to the enable endpoint.
                actionAccount = childAccountListRes.getData().get(pos);
                if (actionAccount == null) return;
                AccountListActivity.this.startActivityForResult(new Intent(AccountListActivity.this,
                        AlertDialog.class).putExtra("msg", "确认要启用子账号："
                        + actionAccount.getAccountName() + "?").putExtra("titleIsCancel", true)
                        .putExtra("cancel", true), IntentConst.DRIVER_ENABLE_CHILD_ACCOUNT_REQUEST_CODE);
            }
        });
    }

    /**
     * Response from the first page, whose data list also gets later pages; the swipe and click
     * callbacks look accounts up in it by position.
     */
    private ResponseVo<ArrayList<ChildAccountVo>> childAccountListRes;

    /**
     * 加载子账号列表
     */
    @Override
    protected void loadInfoList(final boolean isLoadMore) {
        // The base class's loadInfoList runs first, and the request is skipped with no network.
        super.loadInfoList(isLoadMore);
        // 无网络时直接返回
        if (!checkNetWorkEffect())
            return;

        // Asks for page mPage with the user flag set; no account data goes in this request.
        RequestVo request = new RequestVo();
        PageVo page = new PageVo();
        page.setUser(true);
        page.setNext(mPage);
        request.setPage(page);

        EncryptService.getInstance().postData(
                "https://app.freight.example/app/manage/childList.json", request,
                new AuthCallBack() {

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        super.onSuccess(response);
                        // Only the first page completes the refresh indicator here.
                        if (mPage == 1) {
                            mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                        }

                        Logger.d("jztcys", "onSuccess is " + response.body());

                        ResponseVo<ArrayList<ChildAccountVo>> resObj = FastJsonUtils.parseObject(
                                response.body(),
                                new TypeReference<ResponseVo<ArrayList<ChildAccountVo>>>() {
                                });

                        // A missing or unsuccessful response shows the no-network view on any
                        // page.
                        if (resObj == null || !resObj.isSuccess()) {

                            initNoNetView();
                            Logger.e("jztcys", "getInformationType is error");
                            return;
                        }

                        loadBgLayout.setVisibility(View.GONE);
                        // Page 1 replaces the stored response; no accounts means the empty message
                        // and an early return that leaves the load-more state as it was.
                        if (mPage == 1) {
                            childAccountListRes = resObj;
                            if (childAccountListRes.getData() == null
                                    || childAccountListRes.getData().isEmpty()) {
                                initNoDataView("暂时没有子账号");
                                return;
                            }
                            mDataAdapter.setDataList(childAccountListRes.getData());
                        } else {
                            // Later pages replace the paging info only when it is present, and add
                            // new accounts to the stored list and the adapter.
                            if (resObj.getPage() != null) {
                                childAccountListRes.setPage(resObj.getPage());
                            }
                            if (resObj.getData() != null && !resObj.getData().isEmpty()) {
                                childAccountListRes.getData().addAll(resObj.getData());
                                mDataAdapter.addAll(resObj.getData());
                            }
                        }

                        // Fewer than 10 accounts in a response ends paging: 3 accounts turn
                        // load-more off, 10 keep it on.
                        if (resObj.getData() == null || resObj.getData().isEmpty() ||
                                resObj.getData().size() < 10) {
                            mRecyclerView.setNoMore(true);
                            mRecyclerView.setLoadMoreEnabled(false);
                        } else {
                            mRecyclerView.setNoMore(false);
                            mRecyclerView.setLoadMoreEnabled(true);
                        }

                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        // A failed first page shows the no-network view; a failed later page
                        // lowers mPage by one, so the next request asks for the lower page.
                        if (mPage == 1) {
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

    /**
     * 标题右侧按钮
     */
    public void rightClick(View v) {
        // Opens the add screen under the add request code; onActivityResult refreshes the list
        // only when it returns RESULT_OK.
        open(AddAccountActivity.class, IntentConst.DRIVER_ADD_CHILD_ACCOUNT_REQUEST_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each action runs only if the dialog returns RESULT_OK, and the request code decides
        // which endpoint gets the account in actionAccount; cancelling changes nothing. Add and
        // edit results only refresh the list.
        if (requestCode == IntentConst.DRIVER_DEL_CHILD_ACCOUNT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            accountAction("https://app.freight.example/app/manage/delChild.json");
        } else if (requestCode == IntentConst.DRIVER_ENABLE_CHILD_ACCOUNT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            accountAction("https://app.freight.example/app/manage/enableChild.json");
        } else if (requestCode == IntentConst.DRIVER_DISABLE_CHILD_ACCOUNT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            accountAction("https://app.freight.example/app/manage/disableChild.json");
        } else if (requestCode == IntentConst.DRIVER_ADD_CHILD_ACCOUNT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            mRecyclerView.refresh();
        } else if (requestCode == IntentConst.DRIVER_EDIT_CHILD_ACCOUNT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            mRecyclerView.refresh();
        }
    }

    /**
     * Account chosen for delete, disable or enable, shared between the swipe callback that opens
     * the dialog and accountAction after it closes; each new action overwrites it.
     */
    private ChildAccountVo actionAccount;

    private void accountAction(String url) {
        // If no account is stored when the dialog result arrives, no request is sent.
        if (actionAccount == null) return;
        RequestVo request = new RequestVo();
        // The server is told which account to act on only by its name, carried in the request's
        // data.
        RequestAccountVo account = new RequestAccountVo();
        account.setAccount_name(actionAccount.getAccountName());
        request.setData(account);
        EncryptService.getInstance().postData(url, request, new LoadingDialogCallback(this,
                "正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                // Parsed without a data type, since only the success flag, relogin flag and
                // message are read.
                ResponseVo resObj = FastJsonUtils.parseObject(
                        response.body(), new TypeReference<ResponseVo>() {
                        });
                // An unparsable body gets the same network-error toast as onError.
                if (resObj == null) {
                    AccountListActivity.this.toast("请求网络错误，请稍后再试");
                    return;
                }

                // A response asking for a new login ends here with no toast and no refresh.
                if (resObj.needRelogin()) {
                    return;
                }

                // A failed action shows the server's message and leaves the list as it is.
                if (!resObj.isSuccess()) {
                    AccountListActivity.this.toast(resObj.getMessage());
                    return;
                }
                // On success the server's message is shown and the list reloads to show the new
                // account state.
                AccountListActivity.this.toast(resObj.getMessage());
                mRecyclerView.refresh();
            }

            @Override
            public void onError(Response<String> response) {
                // A request error only shows a toast; actionAccount is kept, so the list and
                // stored account stay as they were.
                AccountListActivity.this.toast("请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }
}
