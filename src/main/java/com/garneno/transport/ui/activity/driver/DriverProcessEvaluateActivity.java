/*
 * Shows the evaluation for one child waybill on a single-tab ViewPager. onCreate reads the waybill
 * from the intent and finishes if it is absent. initView sets the title from the childProcess
 * code, builds the pager with one DriverEvaluateFragment, and posts loadEvaluation. The reply's
 * evaluationCys is handed to the first fragment in mFragments. The adapter keeps that list in step
 * with the fragments the FragmentManager really shows.
 */
package com.garneno.transport.ui.activity.driver;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.RequestWaybillDetailVo;
import com.garneno.transport.model.request.ResponseEvaluationVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.fragment.driver.DriverEvaluateFragment;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DriverProcessEvaluateActivity extends BaseActivity {
    private ViewPager attentionPage;
    private TabLayout tabs;
    /**
     * One title for the one fragment; getPageTitle indexes this array by position, so it needs at
     * least as many entries as there are fragments.
     */
    String[] mTitles = {"对承运商"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_driver_evluate);
        super.onCreate(savedInstanceState);
        childWaybillVo = (ChildWaybillVo) getIntent().getSerializableExtra("wayBillDetail");


        if (childWaybillVo == null) {
            finish();
            return;
        }

        initView();
    }

    private void initView() {
        // Code "9" shows the to_comment title; every other code shows look_comment.
        if (StringUtils.equals(childWaybillVo.getChildProcess(),"9")) {
            ((TextView) findViewById(R.id.title_tv)).setText(R.string.to_comment);
        } else {
            ((TextView) findViewById(R.id.title_tv)).setText(R.string.look_comment);
        }
        attentionPage = (ViewPager) findViewById(R.id.attention_page);


        // Posted to the view's queue, so the request starts only after initView returns and
        // setupViewPager has filled mFragments.
        attentionPage.post(new Runnable() {
            @Override
            public void run() {
                loadEvaluation();
            }
        });


        tabs = (TabLayout) findViewById(R.id.tabs);


        setupViewPager();
    }

    private ChildWaybillVo childWaybillVo;
    private void loadEvaluation() {
        if (childWaybillVo == null) {
            return;
        }

        final RequestVo<RequestWaybillDetailVo> requestServiceVo = new RequestVo<>();
        RequestWaybillDetailVo serviceParams = new RequestWaybillDetailVo();
        serviceParams.setChild_code(childWaybillVo.getChild_code());
        serviceParams.setMain_code(childWaybillVo.getMain_code());
        requestServiceVo.setData(serviceParams);
        final String url = "https://app.transport.example/app/driver/getEvaluation.json";

        EncryptService.getInstance().postData(url, requestServiceVo,
                new AuthCallBack() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        Logger.d("jztcys", "onSuccess is " + response.body());
                        ResponseVo<ResponseEvaluationVo> evaluationVo = FastJsonUtils.parseObject(response.body(),
                                new TypeReference<ResponseVo<ResponseEvaluationVo>>() {
                                });


                        // A null, unsuccessful or data-less reply is dropped silently, and the
                        // fragment keeps whatever it showed before.
                        if (evaluationVo == null || !evaluationVo.isSuccess() || evaluationVo.getData() == null) {
                            return;
                        } else {

                            if (mFragments != null && !mFragments.isEmpty()) {
                                // Only the first fragment receives a value, and only the
                                // evaluationCys part of the reply.
                                mFragments.get(0).setEvaluationVo(evaluationVo.getData().getEvaluationCys());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Logger.e("jztcys",
                                "onError is  " + response.body());
                    }
                });
    }

    /**
     * The same list object is handed to the adapter, so the replacements made in instantiateItem
     * are visible here too.
     */
    List<DriverEvaluateFragment> mFragments;

    private void setupViewPager() {
        mFragments = new ArrayList<>();

        DriverEvaluateFragment carrierFragment = new DriverEvaluateFragment(childWaybillVo, 0);
        mFragments.add(carrierFragment);

        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(),
                mFragments, mTitles);
        attentionPage.setAdapter(adapter);
        tabs.setupWithViewPager(attentionPage);
    }


    /**
     * Pager adapter over a fixed list of evaluation fragments, with titles taken from a parallel
     * array.
     */
    public class BaseFragmentAdapter extends FragmentPagerAdapter {

        protected List<DriverEvaluateFragment> mFragmentList;
        protected String[] mTitles;

        public BaseFragmentAdapter(FragmentManager fm) {
            this(fm, null, null);
        }

        public BaseFragmentAdapter(FragmentManager fm, List<DriverEvaluateFragment> list, String[] titles) {
            super(fm);
            // A null list becomes an empty one, so isEmpty is false for adapters made through
            // either constructor.
            mFragmentList = list == null ? new ArrayList<DriverEvaluateFragment>() : list;
            mTitles = titles;
        }

        public void add(DriverEvaluateFragment fragment) {
            if (isEmpty()) {
                mFragmentList = new ArrayList<>();
            }

            mFragmentList.add(fragment);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may hand back an existing fragment found by tag, such as one
            // restored after recreation, instead of the one in the list. Writing it back into the
            // shared list means loadEvaluation updates the fragment that is actually on screen.
            DriverEvaluateFragment fragment = (DriverEvaluateFragment) super.instantiateItem(container, position);
            mFragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            return isEmpty() ? null : mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return isEmpty() ? 0 : mFragmentList.size();
        }

        /**
         * Tests only for a null list, not for zero size; an empty list counts as not empty and
         * gives a count of 0.
         */
        public boolean isEmpty() {
            return mFragmentList == null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

}
