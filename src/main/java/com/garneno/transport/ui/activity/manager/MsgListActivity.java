/*
 * Shows a paged list of server messages and lets the user mark one or all of them read, or delete
 * one. loadInfoList posts a page request and either replaces or extends msgListRes. The adapter's
 * swipe and click callbacks index msgListRes by position to choose actionMsg. Delete, and read by
 * swipe, first open a confirmation dialog started for result; onActivityResult then calls
 * msgAction, which posts actionMsg's id and refreshes the list on success. Tapping an unread item
 * skips the dialog and posts the read request directly.
 */
package com.garneno.transport.ui.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.entity.MessageVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestActionDriverVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.ManagerListActivity;
import com.garneno.transport.ui.adapter.manager.MsgAdapter;
import com.garneno.transport.ui.dialog.AlertDialog;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

import java.util.ArrayList;

/**
 * Description 消息列表界面
 */
public class MsgListActivity extends ManagerListActivity {

    /**
     * Holds the response for page one; later pages are appended to its data list, so positions in
     * this list line up with the adapter's rows.
     */
    private ResponseVo<ArrayList<MessageVo>> msgListRes;
    /**
     * Message last picked by a swipe or tap. msgAction reads it only after the dialog returns, so
     * it must stay set across that round trip.
     */
    private MessageVo actionMsg;
    private MsgAdapter mDataAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manager_list);
        super.onCreate(savedInstanceState);

        // initView uses titleTv and mRecyclerView, which are inherited, so it runs after
        // super.onCreate and before the first load.
        initView();

        loadFirst();
    }

    /**
     * Marks every message read with an empty request body. A null parse shows a toast, while a
     * relogin or unsuccessful result returns silently; only success reloads the list.
     */
    public void rightClick(View v) {//全部已读
        RequestVo requestVo = new RequestVo();
        EncryptService.getInstance().postData("https://app.example/app/cys/allRead.json", requestVo,
                new LoadingDialogCallback(this, "正在加载中...") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Logger.d("jztcys", "onSuccess is " + response.body());
                        ResponseVo res = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>() {
                        });
                        if (res == null) {
                            toast("请求网络错误，请稍后再试");
                            return;
                        }
                        if (res.needRelogin()) {
                            return;
                        }
                        if (!res.isSuccess()) {
                            return;
                        }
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

    private void initView() {
        titleTv.setText(R.string.message_tit);
        findViewById(R.id.layout_right).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.right_tv)).setText("全部已读");

        mDataAdapter = new MsgAdapter(this);
        // The list view gets the wrapping LRecyclerViewAdapter, kept in the inherited field,
        // rather than MsgAdapter itself.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        mDataAdapter.setOnDelListener(new MsgAdapter.OnSwipeListener() {
            @Override
            public void onDel(int position) {
                // Position indexes msgListRes's data directly, which is valid because loadInfoList
                // feeds both it and the adapter the same items in the same order.
                actionMsg = msgListRes.getData().get(position);
                if (actionMsg == null) {
                    return;
                }
                startActivityForResult(new Intent(MsgListActivity.this, AlertDialog.class)
                        .putExtra("msg", "确认要删除消息：" + actionMsg.getMsgTitle() + "?")
                        .putExtra("titleIsCancel", true).putExtra("cancel", true), IntentConst.MANAGE_MSG_DEL_REQUEST_CODE);
            }

            @Override
            public void onRead(int position) {
                actionMsg = msgListRes.getData().get(position);
                if (actionMsg == null) {
                    return;
                }
                // Any status other than "0" returns here, so no dialog is shown for it.
                if (!StringUtils.equals(actionMsg.getStatus(), "0")) {
                    return;
                }
                startActivityForResult(new Intent(MsgListActivity.this, AlertDialog.class)
                        .putExtra("msg", "确认已读消息：" + actionMsg.getMsgTitle() + "?")
                        .putExtra("titleIsCancel", true).putExtra("cancel", true), IntentConst.MANAGE_MSG_READ_REQUEST_CODE);
            }

            @Override
            public void onItemClick(int position) {
                actionMsg = msgListRes.getData().get(position);
                if (actionMsg == null) {
                    return;
                }
                if (!StringUtils.equals(actionMsg.getStatus(), "0")) {
                    return;
                }
                // Unlike onRead, a tap on a status "0" message sends the read request at once,
                // with no confirmation.
                msgAction("https://app.example/app/readMessage.json");
            }
        });
    }

    @Override
    protected void loadInfoList(final boolean refresh) {
        super.loadInfoList(refresh);

        if (!checkNetWorkEffect()) {
            return;
        }

        RequestVo requestVo = new RequestVo();
        PageVo pageVo = new PageVo();
        pageVo.setUser(true);
        // mPage, the inherited page counter, is sent as the next page to fetch.
        pageVo.setNext(mPage);
        requestVo.setPage(pageVo);

        EncryptService.getInstance().postData("https://app.example/app/message.json", requestVo, new AuthCallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);

                // Only a page-one load ends the pull-to-refresh state on success; later pages skip
                // this call.
                if (mPage == 1) {
                    mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                }

                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo<ArrayList<MessageVo>> res = FastJsonUtils.parseObject(response.body(),
                        new TypeReference<ResponseVo<ArrayList<MessageVo>>>() {
                        });

                if (res != null && res.isSuccess()) {
                    loadBgLayout.setVisibility(View.GONE);
                    if (mPage == 1) {
                        // Page one replaces the stored response outright, dropping any earlier
                        // pages. An empty result shows the no-data view and returns before the
                        // load-more flags below are set.
                        msgListRes = res;
                        if (msgListRes.getData() == null || msgListRes.getData().isEmpty()) {
                            initNoDataView("暂时没有消息");
                            return;
                        }
                        mDataAdapter.setDataList(msgListRes.getData());
                    } else {
                        // Later pages keep the page-one response object, updating only its page
                        // info and appending new items to both the stored list and the adapter so
                        // positions stay matched.
                        if (res.getPage() != null) {
                            msgListRes.setPage(res.getPage());
                        }
                        if (res.getData() != null && !res.getData().isEmpty()) {
                            msgListRes.getData().addAll(res.getData());
                            mDataAdapter.addAll(res.getData());
                        }
                    }
                    // The cut-off is the literal 10: a page of 7 items turns load-more off, while
                    // a page of exactly 10 leaves it on, so only a later empty or short page stops
                    // paging.
                    if (res.getData() == null || res.getData().isEmpty()
                            || (res.getData().size() < 10)) {
                        mRecyclerView.setNoMore(true);
                        mRecyclerView.setLoadMoreEnabled(false);
                    } else {
                        mRecyclerView.setNoMore(false);
                        mRecyclerView.setLoadMoreEnabled(true);
                    }
                } else {
                    // A null parse or an unsuccessful response shows the no-network view whatever
                    // the page number.
                    initNoNetView();
                    Logger.e("jztcys", "getInformationType is error");
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (mPage == 1) {
                    initNoNetView();
                } else {
                    // A failed later page lowers mPage by one, for example from 3 to 2, so the
                    // counter again names the last page that loaded.
                    mPage--;
                }
                // Called on every error, unlike success, so the refresh or load-more indicator
                // always stops.
                mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled dialog leaves actionMsg set but sends nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == IntentConst.MANAGE_MSG_DEL_REQUEST_CODE) {
            msgAction("https://app.example/app/delMessage.json");
        } else if (requestCode == IntentConst.MANAGE_MSG_READ_REQUEST_CODE) {
            msgAction("https://app.example/app/readMessage.json");
        } else {
            // Any other successful result reloads the list.
            mRecyclerView.refresh();
        }
    }

    /**
     * type is the endpoint URL to post to. The message id is sent as a string in the data field,
     * and the call returns early when nothing was picked.
     */
    private void msgAction(String type) {
        if (actionMsg == null) {
            return;
        }
        RequestVo requestVo = new RequestVo();
        RequestActionDriverVo dataVo = new RequestActionDriverVo();
        dataVo.setId(String.valueOf(actionMsg.getId()));
        requestVo.setData(dataVo);
        EncryptService.getInstance().postData(type, requestVo,
                new LoadingDialogCallback(this, "正在加载中...") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Logger.d("jztcys", "onSuccess is " + response.body());
                        ResponseVo res = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>() {
                        });
                        if (res == null) {
                            toast("请求网络错误，请稍后再试");
                            return;
                        }
                        if (res.needRelogin()) {
                            return;
                        }
                        if (!res.isSuccess()) {
                            return;
                        }
                        // A successful delete or read reloads the list, replacing msgListRes with
                        // fresh data so the stale entry is not shown.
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
