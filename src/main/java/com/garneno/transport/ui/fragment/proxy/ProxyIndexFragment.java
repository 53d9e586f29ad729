/*
 * Shows the main statistics report as a single list row, with load-more switched off. loadInfoList
 * posts an empty request. It wraps the parsed report in a one-element list for the adapter, or
 * uses a list holding just null when the reply fails. The parsed response is kept in a field, so
 * tab taps routed here by the adapter through onClick can pass the selected report section to the
 * adapter without another request.
 */
package com.garneno.transport.ui.fragment.proxy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseCysReport;
import com.garneno.transport.model.request.ResponseReportVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.adapter.proxy.ProxyMainReportAdapter;
import com.garneno.transport.ui.fragment.RefreshRecycleFragment;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;

import java.util.ArrayList;

/**
 * 主页展示统计信息
 */
public class ProxyIndexFragment extends RefreshRecycleFragment implements View.OnClickListener {
    private ProxyMainReportAdapter mDataAdapter;
    /**
     * Last parsed reply, read by onClick; null until the first reply arrives.
     */
    private ResponseVo<ResponseCysReport> proxyMainreportRes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("jztcys", "-->onCreateView");
        mActivity = (BaseActivity) getActivity();
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.fragment_proxy_publish, container, false);
            mRecyclerView = (LRecyclerView) mFragmentView.findViewById(R.id.list_recycle_view);
            initFragmentView();
            loadFirst();
        }
        return mFragmentView;
    }

    private void initFragmentView() {
        initLRecycleView();
        mFragmentView.findViewById(R.id.layout_back).setVisibility(View.GONE);
        mFragmentView.findViewById(R.id.layout_right).setVisibility(View.GONE);
        TextView titleTv = (TextView) mFragmentView.findViewById(R.id.title_tv);
        titleTv.setText(R.string.tab_proxy_index);

        mDataAdapter = new ProxyMainReportAdapter(mActivity, this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // The report is one row, so paging is turned off from the start.
        mRecyclerView.setNoMore(true);
        mRecyclerView.setLoadMoreEnabled(false);
    }

    @Override
    protected void loadInfoList(final boolean isRefreshOrLoad) {
        // Without network the refresh is ended at once, so the indicator does not keep spinning.
        if (!checkNetWorkEffect()) {
            mActivity.toast("\u7f51\u7edc\u9519\u8bef");
            mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
            return;
        }
        RequestVo mRequestVo = new RequestVo();

        EncryptService.getInstance().postData("https://app.transport.example/app/cys/cysMainReport.json", mRequestVo,
                new AuthCallBack() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                        Logger.d("jztcys", "https://app.transport.example/app/cys/cysMainReport.json" +
                                "onSuccess is " + response.body());
                        proxyMainreportRes = FastJsonUtils
                                .parseObject(response
                                                .body(),
                                        new TypeReference<ResponseVo<ResponseCysReport>>
                                                () {
                                        });
                        loadBgLayout.setVisibility(View.GONE);
                        ArrayList<ResponseCysReport> mlist = new ArrayList<>();
                        // On a failed or unparsable reply the adapter still gets one row, holding
                        // null, which replaces any report shown before.
                        if (proxyMainreportRes == null || !proxyMainreportRes.isSuccess()) {
                            mActivity.toast("\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                            mlist.add(null);
                            mDataAdapter.setDataList(mlist);
                            return;
                        }
                        mlist.add(proxyMainreportRes.getData());
                        mDataAdapter.setDataList(mlist);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        mActivity.toast("\u8bf7\u6c42\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                        mRecyclerView.refreshComplete(ParamConst.PAGE_SIZE);
                        super.onError(response);
                        Logger.e("jztcys", "onError is  " + response.body());
                    }
                });
    }

    @Override
    public void onClick(final View v) {
        // Only views carrying a tab index tag act here; this fragment was given to the adapter as
        // their click listener.
        if (v.getTag(R.id.report_select_tab_index) == null) {
            return;
        }
        int mSelectedModule = (int) v.getTag(R.id.report_select_tab_index);
        // Switching needs at least four report sections; with three or fewer, or before any report
        // has loaded, taps are ignored.
        if (proxyMainreportRes == null || proxyMainreportRes.getData() == null || proxyMainreportRes.getData().getResponseReport() ==
                null || proxyMainreportRes.getData().getResponseReport().size() < 4) {
            return;
        }
        // The tag value is used directly as the section index: a tab tagged 2 is marked selected
        // and shows get(2), the third section.
        mDataAdapter.selectTabIndex(mSelectedModule);
        mDataAdapter.initReportData(proxyMainreportRes.getData().getResponseReport().get(mSelectedModule));
    }
}
