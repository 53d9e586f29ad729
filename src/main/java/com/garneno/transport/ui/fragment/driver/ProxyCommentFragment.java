/*
 * Shows the evaluations for one group code, cysCode, in a list that loads more pages as it scrolls
 * and has pull-to-refresh turned off. loadInfoList posts cysCode with the current mPage; page 1
 * replaces mDataListResult and the adapter contents, and later pages append to both. A page with
 * fewer than 10 rows ends loading, and a failed later page steps mPage back so the same page is
 * fetched again.
 */
package com.garneno.transport.ui.fragment.driver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.TypeReference;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.entity.EvaluationVo;
import com.garneno.transport.model.request.PageVo;
import com.garneno.transport.model.request.RequestGroupVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.adapter.driver.CommentAdapter;
import com.garneno.transport.ui.fragment.RefreshRecycleFragment;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ProxyCommentFragment extends RefreshRecycleFragment {

	private CommentAdapter mDataAdapter;
	/**
	 * Holds all evaluations loaded so far and the latest page info, growing with each later page.
	 */
	private ResponseVo<ArrayList<EvaluationVo>> mDataListResult;
	private String cysCode;

    /**
     * cysCode is sent as the group code with every page request.
     */
    public ProxyCommentFragment(String cysCode){
		this.cysCode = cysCode;
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.d("jztcys", "-->onCreateView");
		mActivity = (BaseActivity)getActivity();
		if (mFragmentView == null) {
			mFragmentView = inflater.inflate(R.layout.fragment_content_list, container,false);
			mRecyclerView = (LRecyclerView) mFragmentView.findViewById(R.id.list_recycle_view);
			initFragmentView();
			loadFirst();
		}

		return mFragmentView;
	}

	private void initFragmentView(){
		initLRecycleView();
		mDataAdapter = new CommentAdapter(mActivity);
		mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
		// With pull-to-refresh off, only the first load and load-more scrolling fetch pages.
		mRecyclerView.setPullRefreshEnabled(false);
	}

	@Override
	protected void loadInfoList(boolean isReload) {
		super.loadInfoList(isReload);
		if (!checkNetWorkEffect()){
			return;
		}
		RequestVo<RequestGroupVo> requestVo = new RequestVo();
        RequestGroupVo groupVo = new RequestGroupVo();
		// The group code goes in the request data, and the page number goes in a separate PageVo.
		groupVo.setGroup_code(cysCode);
        requestVo.setData(groupVo);
		PageVo pageVo = new PageVo();
		pageVo.setUser(true);
        pageVo.setNext(mPage);
		requestVo.setPage(pageVo);
        EncryptService.getInstance().postData("https://api.example/app/driver/getCysEvalation.json", requestVo, new AuthCallBack() {
			@Override
			public void onSuccess(Response<String> response) {
				super.onSuccess(response);
                Logger.d("jztcys", "https://api.example/app/driver/getCysEvalation.json onSuccess is " + response.body());
                ResponseVo<ArrayList<EvaluationVo> >responseVo = FastJsonUtils.parseObject(response.body(),
                        new TypeReference<ResponseVo<ArrayList<EvaluationVo>>>(){});
                if(responseVo!= null && responseVo.isSuccess()) {
					loadBgLayout.setVisibility(View.GONE);
					if (mPage == 1) {
						mDataListResult = responseVo;
						// An empty first page shows the no-evaluation text and returns before the
						// load-more settings change.
						if (mDataListResult.getData() == null || mDataListResult.getData().isEmpty()) {
							initNoDataView("暂时没有评价");
							return;
						}
						mDataAdapter.setDataList(mDataListResult.getData());
					} else {
                        // The stored page info is replaced only when the response carries one.
                        if (responseVo.getPage()!=null){
                            mDataListResult.setPage(responseVo.getPage());
                        }
                        if (responseVo.getData()!=null && !responseVo.getData().isEmpty()) {
                            mDataListResult.getData().addAll(responseVo.getData());
                            // New rows are appended to both the stored result and the adapter, so
                            // both keep the same order.
                            mDataAdapter.addAll(responseVo.getData());
                        }
					}
					// Fewer than 10 rows marks the end: a page of 4 stops load-more, while a full
					// page of 10 keeps it on.
					if (responseVo.getData()==null || responseVo.getData().isEmpty() || responseVo.getData().size() < 10) {
						mRecyclerView.setNoMore(true);
						mRecyclerView.setLoadMoreEnabled(false);
					} else {
						mRecyclerView.setNoMore(false);
						mRecyclerView.setLoadMoreEnabled(true);
					}
				} else{
					// A null or unsuccessful response shows the no-network view for any page.
					initNoNetView();
					Logger.e("jztcys", "getInformationType is error");
				}
			}

			@Override
			public void onError(Response<String> response) {
				// Only a failed first page replaces the list with the error view. A failed later
				// page keeps the rows already shown and steps the page back.
				if (mPage == 1) {
					initNoNetView();
				} else {
					mPage--;
					// Clearing the no-more flag lets the load-more footer try the same page again.
					mRecyclerView.setNoMore(false);
				}
				super.onError(response);
				Logger.e("jztcys", "onError is  " + response.body());
			}
		});
	}
}
