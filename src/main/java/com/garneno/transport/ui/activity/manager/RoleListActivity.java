/*
 * Shows a paged list of roles and lets the user act on them in three modes chosen by intent
 * extras. Without a child account it manages all roles; with one it lists that account's roles;
 * with the editAccountRole flag as well, it lists roles the account lacks so some can be picked
 * and saved. loadInfoList picks the endpoint for the mode, posts the page number, and fills or
 * extends the adapter. Row actions from RoleAdapter store the target role and open an AlertDialog
 * for confirmation. onActivityResult then sends the matching request and refreshes the list. The
 * add mode runs as a second instance of this activity, and its OK result makes the first one
 * refresh.
 */
package com.garneno.transport.ui.activity.manager;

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
import com.garneno.transport.model.entity.RoleVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestAccountVo;
import com.garneno.transport.model.request.RequestActionRoleVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.ManagerListActivity;
import com.garneno.transport.ui.adapter.manager.RoleAdapter;
import com.garneno.transport.ui.dialog.AlertDialog;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述: 角色 列表
 */
public class RoleListActivity extends ManagerListActivity implements RoleAdapter.OnRoleListener {

    /**
     * Backs the recycler view; initView wraps it in the LRecyclerViewAdapter and registers this
     * activity as its row listener.
     */
    private RoleAdapter mDataAdapter;

    /**
     * Holds the last page-1 response. Later pages' data is appended to its list and their page
     * info replaces its own, so it tracks all loaded roles alongside the adapter.
     */
    private ResponseVo<ArrayList<RoleVo>> roleListRes;

    /**
     * Account whose roles are shown. Null selects the plain role management mode, and
     * delAccountRole and addAccountRole only act when it is set.
     */
    private ChildAccountVo editChildAccountVo;
    //编辑账号角色
    private boolean editAccountRole;
    /**
     * Role codes to send. select toggles them in add mode, and delRole resets the list to the one
     * role being deleted. It is created lazily, so it can be null until the first tap.
     */
    private List<String> selectRole;

    /**
     * Role picked by the last delRole, disbale or enable call, read by actionRole once the
     * confirmation returns OK.
     */
    private RoleVo actionRoleVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place while the base
        // class's onCreate runs.
        setContentView(R.layout.activity_manager_list);
        super.onCreate(savedInstanceState);
        // Both extras are read before initView, which uses them to set titles, the right button
        // text and the adapter mode. rightClick passes the same keys when it opens the add mode.
        editChildAccountVo = (ChildAccountVo) getIntent().getSerializableExtra("selectChildAccount");
        editAccountRole = getIntentBoolean("editAccountRole");
        // initView must run before loadFirst so the adapter exists when the first response
        // arrives.
        initView();
        loadFirst();
    }

    private void initView() {
        titleTv.setText(R.string.manager_role);
        mDataAdapter = new RoleAdapter(this);
        mDataAdapter.setOnDelListener(this);
        // The title and right button follow the mode: account management shows an add button, and
        // the add mode shows a save button. In plain mode the right button text is left untouched.
        if (editChildAccountVo != null) {
            titleTv.setText("账号角色管理");
            mDataAdapter.setAccountRole(true);
            if (editAccountRole) {
                titleTv.setText("账号角色添加");
                rightTv.setText("保存");
                mDataAdapter.setEditAccountRole(editAccountRole);
            } else {
                rightTv.setText("添加");
            }
        }
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
    }

    @Override
    protected void loadInfoList(final boolean isHeaderRefresh) {
        super.loadInfoList(isHeaderRefresh);
        // Without network no request is made and the list stays as it was.
        if (!checkNetWorkEffect()) return;
        // The endpoint depends on the mode. By default it is the full role list; with
        // editChildAccountVo set it is that account's roles; with editAccountRole also set it is
        // the roles the account lacks, since later checks override earlier ones. The account name
        // is sent in both account modes.
        String accountRole = "https://app.logistics.example/app/manage/roleList.json";
        RequestVo requestVo = new RequestVo();
        if (editChildAccountVo != null) {
            accountRole = "https://app.logistics.example/app/manage/asRoleList.json";
            RequestAccountVo requestAccountVo = new RequestAccountVo();
            requestAccountVo.setAccount_name(editChildAccountVo.getAccountName());
            requestVo.setData(requestAccountVo);
        }

        if (editAccountRole) {
            accountRole = "https://app.logistics.example/app/manage/selectNotAccountRole.json";
        }

        // mPage comes from the base list activity and decides whether the response replaces the
        // list or is appended to it.
        PageVo page = new PageVo();
        page.setUser(true);
        page.setNext(mPage);
        requestVo.setPage(page);
        EncryptService.getInstance()
                .postData(accountRole, requestVo, new AuthCallBack() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // On success only a first-page load ends the refresh indicator, while
                        // onError ends it for any page.
                        if (mPage == 1)
                            mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                        Logger.d("jztcys", "onSuccess is " + response.body());
                        ResponseVo<ArrayList<RoleVo>> rsp = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<ArrayList<RoleVo>>>() {
                        });
                        if (rsp != null && rsp.isSuccess()) {
                            loadBgLayout.setVisibility(View.GONE);
                            if (mPage == 1) {
                                roleListRes = rsp;
                                // An empty first page shows the empty view and returns before the
                                // load-more flags are touched.
                                if (roleListRes.getData() == null || roleListRes.getData().isEmpty()) {//没数据
                                    initNoDataView("暂时没有角色");
                                    return;
                                }
                                mDataAdapter.setDataList(roleListRes.getData());
                            } else {
                                // For later pages the page info is replaced, and new roles are
                                // appended both to roleListRes and to the adapter; an empty page
                                // adds nothing.
                                if (rsp.getPage() != null)
                                    roleListRes.setPage(rsp.getPage());
                                if (rsp.getData() != null && !rsp.getData().isEmpty()) {
                                    roleListRes.getData().addAll(rsp.getData());
                                    mDataAdapter.addAll(rsp.getData());
                                }
                            }
                            // Fewer than 10 roles in a page means nothing follows. For example, 7
                            // roles on page 2 set noMore and turn load-more off, while exactly 10
                            // keep it on, so one more request is made that may come back empty.
                            if (rsp.getData() == null || rsp.getData().isEmpty() || rsp.getData().size() < 10) {
                                mRecyclerView.setNoMore(true);
                                mRecyclerView.setLoadMoreEnabled(false);
                            } else {
                                mRecyclerView.setNoMore(false);
                                mRecyclerView.setLoadMoreEnabled(true);
                            }
                        } else {
                            // A null or unsuccessful response shows the no-network view, whichever
                            // page was asked for.
                            initNoNetView();
                            Logger.e("jztcys", "getInformationType is error");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed first page shows the no-network view. A failed later page
                        // undoes one step of mPage: a failed page 3 leaves mPage at 2 and the
                        // loaded roles untouched.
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
     * Right button handler. In add mode it saves the selection; in account management mode it
     * opens this activity again in add mode for the same account; in plain mode it opens
     * AddRoleActivity. Both opened screens return through onActivityResult, which refreshes on an
     * OK result.
     */
    public void rightClick(View view) {
        if (editChildAccountVo != null) {
            if (editAccountRole) {
                addAccountRole();
                return;
            }
            Map<String, Object> param = new HashMap<>();
            param.put("selectChildAccount", editChildAccountVo);
            param.put("editAccountRole", true);
            open(RoleListActivity.class, IntentConst.DRIVER_EDIT_CHILD_ACCOUNT_ROLE_REQUEST_CODE, param);
        } else
            open(AddRoleActivity.class, IntentConst.DRIVER_ADD_ROLE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled dialogs and screens change nothing. Each confirmation request code maps to one
        // request, and the codes used to open the add screens match none of them, so they only
        // cause the refresh below.
        if (resultCode != RESULT_OK) return;
        if (requestCode == IntentConst.DRIVER_ACCOUNT_DEL_ROLE_REQUEST_CODE) {//删除
            delAccountRole();
        }
        if (requestCode == IntentConst.DRIVER_ROLE_DELETE_REQUEST_CODE) {//删除
            actionRole("https://app.logistics.example/app/manage/delRole.json");
        }
        if (requestCode == IntentConst.MANAGE_ROLE_ENABLE_REQUEST_CODE) {
            actionRole("https://app.logistics.example/app/manage/enableRole.json");
        }
        if (requestCode == IntentConst.MANAGE_ROLE_DISABLE_REQUEST_CODE) {
            actionRole("https://app.logistics.example/app/manage/disabelRole.json");
        }
        // Runs without waiting for the request callbacks; the success handlers of actionRole and
        // delAccountRole call refresh again.
        mRecyclerView.refresh();
    }

    private void actionRole(String accountRole) {
        // Acts on the role stored by enable, disbale or delRole before the dialog opened. Without one it
        // does nothing.
        if (!checkNetWorkEffect() || actionRoleVo == null) return;
        // Only the role code of actionRoleVo is sent, and the endpoint passed in decides whether
        // the role is deleted, enabled or disabled.
        RequestVo requestVo = new RequestVo();
        RequestActionRoleVo requestAccountVo = new RequestActionRoleVo();
        requestAccountVo.setRole_code(actionRoleVo.getRoleCode());
        requestVo.setData(requestAccountVo);
        EncryptService.getInstance()
                .postData(accountRole, requestVo, new AuthCallBack() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Logger.d("jztcys", "onSuccess is " + response.body());
                        ResponseVo rsp = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>() {
                        });
                        // A null parse shows a network error toast, an unsuccessful response shows
                        // the server's message, and success reloads the list.
                        if (rsp == null) {//没数据
                            toast("请求网络错误，请稍后再试");
                            Logger.e("jztcys", "getInformationType is error");
                        } else if (rsp.needRelogin()) {
                        } else if (!rsp.isSuccess())
                            toast(rsp.getMessage());
                        else {
                            mRecyclerView.refresh();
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

    /**
     * Removes the roles in selectRole from the edited account. delRole has reset selectRole to the
     * single confirmed role, so that one code is sent as a list.
     */
    private void delAccountRole() {
        if (!checkNetWorkEffect() || editChildAccountVo == null) return;
        RequestVo requestVo = new RequestVo();
        RequestAccountVo requestAccountVo = new RequestAccountVo();
        requestAccountVo.setAccount_name(editChildAccountVo.getAccountName());
        requestAccountVo.setRole_code(selectRole);
        requestVo.setData(requestAccountVo);
        EncryptService.getInstance()
                .postData("https://app.logistics.example/app/manage/delAccountRole.json", requestVo, new AuthCallBack() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Logger.d("jztcys", "onSuccess is " + response.body());
                        ResponseVo rsp = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>() {
                        });
                        // Handles replies the same way as actionRole: a toast on a null or
                        // unsuccessful reply, and a list reload on success.
                        if (rsp == null) {//没数据
                            toast("请求网络错误，请稍后再试");
                            Logger.e("jztcys", "getInformationType is error");
                        } else if (rsp.needRelogin()) {
                        } else if (!rsp.isSuccess())
                            toast(rsp.getMessage());
                        else {
                            mRecyclerView.refresh();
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

    @Override
    public void select(RoleVo item) {
        if (selectRole == null) selectRole = new ArrayList<>();
        if (selectRole.contains(item.getRoleCode()))
            selectRole.remove(item.getRoleCode());
        else
            selectRole.add(item.getRoleCode());
        mDataAdapter.setSelectRole(selectRole);
    }

    @Override
    public void delRole(RoleVo item) {
        // The selection is replaced with this one role so delAccountRole sends only it, and the
        // role is also kept for actionRole. Which request runs depends on the request code chosen
        // below.
        if (selectRole == null) selectRole = new ArrayList<>();
        selectRole.clear();
        selectRole.add(item.getRoleCode());
        actionRoleVo = item;
        // With an account set, the dialog confirms removing the role from that account; otherwise
        // it confirms deleting the role itself.
        if (editChildAccountVo != null)
            startActivityForResult(new Intent(this, AlertDialog.class)
                    .putExtra("msg", "确认要删除'" + editChildAccountVo.getUserName() + "'的角色" + item.getRoleName() + "?")
                    .putExtra("titleIsCancel", true)
                    .putExtra("cancel", true), IntentConst.DRIVER_ACCOUNT_DEL_ROLE_REQUEST_CODE);
        else
            startActivityForResult(new Intent(this, AlertDialog.class)
                    .putExtra("msg", "确认要删除角色'" + item.getRoleName() + "?")
                    .putExtra("titleIsCancel", true)
                    .putExtra("cancel", true), IntentConst.DRIVER_ROLE_DELETE_REQUEST_CODE);

    }

    /**
     * Only stores the role and asks for confirmation; the disable request is sent from
     * onActivityResult.
     */
    @Override
    public void disbale(RoleVo item) {
        actionRoleVo = item;
        startActivityForResult(new Intent(this, AlertDialog.class)
                .putExtra("msg", "确认要禁用角色'" + item.getRoleName() + "?")
                .putExtra("titleIsCancel", true)
                .putExtra("cancel", true), IntentConst.MANAGE_ROLE_DISABLE_REQUEST_CODE);
    }

    /**
     * Same flow as disbale, but with the enable request code.
     */
    @Override
    public void enable(RoleVo item) {
        actionRoleVo = item;
        startActivityForResult(new Intent(this, AlertDialog.class)
                .putExtra("msg", "确认要启用角色'" + item.getRoleName() + "?")
                .putExtra("titleIsCancel", true)
                .putExtra("cancel", true), IntentConst.MANAGE_ROLE_ENABLE_REQUEST_CODE);
    }

    @Override
    public void editPermissionList(RoleVo item) {

    }

    @Override
    public void openPermissionList(RoleVo item) {

    }

    /**
     * Saves the picked roles to the edited account, and sends nothing when the selection is empty.
     * rightClick only calls this in the account add mode, where editChildAccountVo is set.
     */
    private void addAccountRole() {
        if (selectRole == null || selectRole.isEmpty()) return;
        if (!checkNetWorkEffect()) return;
        RequestVo requestVo = new RequestVo();
        RequestAccountVo requestAccountVo = new RequestAccountVo();
        requestAccountVo.setAccount_name(editChildAccountVo.getAccountName());
        requestAccountVo.setRole_code(selectRole);
        requestVo.setData(requestAccountVo);
        EncryptService.getInstance()
                .postData("https://app.logistics.example/app/manage/addAccountRole.json", requestVo, new AuthCallBack() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Logger.d("jztcys", "onSuccess is " + response.body());
                        ResponseVo rsp = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>() {
                        });
                        if (rsp == null) {//没数据
                            toast("请求网络错误，请稍后再试");
                            Logger.e("jztcys", "getInformationType is error");
                        } else if (rsp.needRelogin()) {
                        } else if (!rsp.isSuccess())
                            toast(rsp.getMessage());
                        else {
                            // Returning OK makes the opening instance, in account management mode,
                            // refresh its list in onActivityResult.
                            setResult(RESULT_OK);
                            finish();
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
