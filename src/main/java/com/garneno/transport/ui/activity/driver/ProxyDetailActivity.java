/*
 * Shows a carrier group's profile and two tabs, latest goods and user reviews, for the group code
 * passed in the launching intent. onCreate closes the screen when the code is blank. Otherwise
 * initView builds the tabs, binds the header TextViews and queues loadDetail. loadDetail posts the
 * code to the carrier-detail endpoint, and on a usable reply initData fills the header, using
 * default values where the star or credit fields are blank.
 */
package com.garneno.transport.ui.activity.driver;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.entity.CysVo;
import com.garneno.transport.model.request.RequestGroupVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.fragment.driver.ProxyCommentFragment;
import com.garneno.transport.ui.fragment.driver.ProxyLatestOrderFragment;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 代运详情
 */
public class ProxyDetailActivity extends BaseActivity {
    /**
     * Tab labels for latest goods and user reviews; their order must match the order in which
     * setupViewPager adds the fragments.
     */
    String[] mTitles = {"最新货源", "用户评价"};
    private ViewPager viewPager;
    private TabLayout tabs;
    private String cysCode;
    List<Fragment> mFragments;
    private TextView cysUserNameTv, cysCompNameTv, cysCompAddrNameTv,
            cysStarTv, cysXinyongTv;//联系人、代运公司信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_proxy_detail);
        super.onCreate(savedInstanceState);
        // The same code is handed to both tab fragments and sent as the group code in the detail
        // request.
        cysCode = getIntentString("proxyDetailGroupCode");
        if (StringUtils.isBlank(cysCode)) {
            finish();
            return;
        }
        initView();
    }

    private void loadDetail() {
        if (StringUtils.isBlank(cysCode)) {
            finish();
            return;
        }
        RequestVo requestVo = new RequestVo<>();
        RequestGroupVo requestGroupVo = new RequestGroupVo();
        requestGroupVo.setGroup_code(cysCode);
        requestVo.setData(requestGroupVo);
        EncryptService.getInstance().postData("https://api.freight.example/app/getCys.json", requestVo, new AuthCallBack() {


            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo<CysVo> responseVo = FastJsonUtils.parseObject(response.body(),
                        new TypeReference<ResponseVo<CysVo>>() {
                        });
                // A null parse, a failed reply, missing data or no fragments all end here without
                // a message, leaving the header fields as laid out.
                if (responseVo == null) {
                    return;
                }
                if (!responseVo.isSuccess()) {
                    return;
                }
                if (responseVo.getData() == null) {
                    return;
                }
                if (mFragments == null || mFragments.isEmpty()) {
                    return;
                }
                initData(responseVo.getData());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    private void initData(CysVo cysVo) {
        if (cysVo == null) {
            return;
        }
        cysUserNameTv.setText("联系人：" + cysVo.getGroupAccountName());
        cysCompNameTv.setText(cysVo.getGroupName());
        cysCompAddrNameTv.setText(cysVo.getShowAddr());
        // A blank star value shows "5" and a blank credit score shows "信用分：100"; otherwise the
        // server values are shown as given.
        if (StringUtils.isBlank(cysVo.getStars())) {
            cysStarTv.setText("5");
        } else {
            cysStarTv.setText(cysVo.getStars());
        }
        if (StringUtils.isBlank(cysVo.getCreditScore())) {
            cysXinyongTv.setText("信用分：" + "100");
        } else {
            cysXinyongTv.setText("信用分：" + cysVo.getCreditScore());
        }
    }

    private void initView() {
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(R.string.proxy_detail);
        // Posting defers the request until this method and onCreate have returned, by which time
        // the header TextViews looked up below are bound for initData to write into.
        titleTv.post(new Runnable() {
            @Override
            public void run() {
                loadDetail();
            }
        });
        tabs = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.list_page);
        setupViewPager();
        cysUserNameTv = (TextView) findViewById(R.id.comp_contactor_tv);
        cysCompNameTv = (TextView) findViewById(R.id.comp_name_tv);
        cysCompAddrNameTv = (TextView) findViewById(R.id.comp_addr_tv);
        cysStarTv = (TextView) findViewById(R.id.comp_level_tv);
        cysXinyongTv = (TextView) findViewById(R.id.comp_credit_score_tv);
    }

    private void setupViewPager() {
        // Two fragments, both keyed by cysCode, in the same order as mTitles; the adapter keeps
        // this very list, since its constructor assigns it without copying.
        mFragments = new ArrayList<Fragment>();
        ProxyLatestOrderFragment f = new ProxyLatestOrderFragment(cysCode);
        mFragments.add(f);
        ProxyCommentFragment f2 = new ProxyCommentFragment(cysCode);
        mFragments.add(f2);
        BaseFragmentAdapter myAdapter =
                new BaseFragmentAdapter(getSupportFragmentManager(), mFragments, mTitles);
        viewPager.setAdapter(myAdapter);
        // setupWithViewPager takes the tab labels from the adapter's getPageTitle, which reads
        // mTitles.
        tabs.setupWithViewPager(viewPager); //把它关联起来

    }

    /**
     * An inner adapter over a fragment list and title array supplied by the caller; isEmpty means
     * the list reference is null, not that the list has no elements.
     */
    public class BaseFragmentAdapter extends FragmentPagerAdapter {

        protected List<Fragment> mFragmentList;
        protected String[] mTitles;

        public BaseFragmentAdapter(FragmentManager fm) {
            this(fm, null, null);
        }

        public BaseFragmentAdapter(FragmentManager fm, List<Fragment> list, String[] mTitles) {
            super(fm);
            // A null list is replaced by a new empty one, so isEmpty is false right after either
            // constructor.
            mFragmentList = (list == null) ? new ArrayList<Fragment>() : list;
            this.mTitles = mTitles;
        }

        public void add(Fragment frag) {
            if (isEmpty()) {
                mFragmentList = new ArrayList<Fragment>();
            }
            mFragmentList.add(frag);
        }

        @Override
        public Fragment getItem(int position) {
            return isEmpty() ? null : mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // An empty but non-null list gives 0 through size().
            return isEmpty() ? 0 : mFragmentList.size();
        }

        public boolean isEmpty() {
            return mFragmentList == null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the array by position, so mTitles needs at least getCount entries; with the
            // two fragments set up here, that is two.
            return mTitles[position];
        }
    }
}
