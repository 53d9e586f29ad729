/*
 * Shows the proxy order-taking screen: tabs above a view pager, with one
 * ProxyMainWaybillListFragment page for each title in ParamConst.PROXY_RECIEVE_TITS.
 * setupViewPager gives each page an InfoType holding a one-based id and its title, assigns list
 * endpoints to the first two pages, and links the pager to the tabs through the nested adapter.
 * The view, pages and adapter are built once and reused on later onCreateView calls. The title
 * bar's right button opens ProxyMainBillActivity.
 */
package com.garneno.transport.ui.fragment.proxy;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.model.InfoType;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.activity.proxy.ProxyMainBillActivity;
import com.garneno.transport.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 代理接单
 */
public class ProxyReceiveFragment extends BaseFragment implements View.OnClickListener {
    private TabLayout tabs;
    private ViewPager viewPager;
    List<Fragment> mFragments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (BaseActivity) getActivity();
        // Inflation, view lookup and pager setup run only when no view is cached yet, so the pages
        // are not rebuilt each time the view is recreated.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.fragment_proxy_recieve, container, false);
            tabs = mFragmentView.findViewById(R.id.tabs);
            viewPager = mFragmentView.findViewById(R.id.list_page);
            initView();

            setupViewPager();
        }
        return mFragmentView;
    }

    protected void initView() {
        TextView titleTvs = mFragmentView.findViewById(R.id.title_tv);
        titleTvs.setText(R.string.tab_proxy_receive);

        mFragmentView.findViewById(R.id.right_tv).setOnClickListener(this);
    }

    private void setupViewPager() {
        mFragments = new ArrayList<>();

        for (int i = 0; i < ParamConst.PROXY_RECIEVE_TITS.length; i++) {
            // Ids are one-based: index 0 gives "1", index 1 gives "2".
            InfoType infoType = new InfoType(String.valueOf(i + 1), ParamConst.PROXY_RECIEVE_TITS[i]);
            // Only the first two pages get a requestUrl; any later page keeps whatever InfoType
            // sets by default.
            if (i == 0) {
                infoType.requestUrl = "https://app.hauler.example/app/cys/contractList.json";
            } else if (i == 1) {
                infoType.requestUrl = "https://app.hauler.example/app/cys/succCysbidList.json";
            }
            ProxyMainWaybillListFragment waybillListFragment = new ProxyMainWaybillListFragment(infoType);

            mFragments.add(waybillListFragment);
        }

        // The adapter uses this fragment's child FragmentManager, and the same array supplies both the
        // page count and the tab titles.
        final BaseFragmentAdapter adapter = new BaseFragmentAdapter(getChildFragmentManager(), mFragments, ParamConst.PROXY_RECIEVE_TITS);
        viewPager.setAdapter(adapter);
        tabs.setupWithViewPager(viewPager);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_tv:
                open(ProxyMainBillActivity.class);
                break;
        }
    }

    /**
     * Serves pages from a list and titles from an array. A null list passed to the constructor
     * becomes an empty list.
     */
    public class BaseFragmentAdapter extends FragmentPagerAdapter {

        protected List<Fragment> mFragmentList;
        protected String[] mTitles;

        /**
         * 构造方法
         *
         * @param fm FragmentManager
         */
        public BaseFragmentAdapter(FragmentManager fm) {
            // This constructor leaves mTitles null, so getPageTitle must not be called on an
            // adapter built this way.
            this(fm, null, null);
        }

        /**
         * 构造方法
         *
         * @param fm        FragmentManager
         * @param resources 资源列表
         */
        public BaseFragmentAdapter(FragmentManager fm, List<Fragment> resources, String[] titles) {
            super(fm);
            mFragmentList = resources == null ? new ArrayList<Fragment>() : resources;
            mTitles = titles;
        }

        /**
         * 增加一个资源
         */
        public void add(Fragment resource) {
            // A new list is created only when the current one is null; otherwise the fragment is
            // appended to the existing list.
            if (this.isEmpty()) {
                mFragmentList = new ArrayList<Fragment>();
            }
            mFragmentList.add(resource);
        }

        @Override
        public Fragment getItem(int position) {
            // While the list is non-null, position must lie within its size, because get is called
            // directly.
            return this.isEmpty() ? null : mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return this.isEmpty() ? 0 : mFragmentList.size();
        }

        /**
         * 判断列表是否为null
         *
         * @return 为null返回true, 否则返回false
         */
        public boolean isEmpty() {
            // Tests for a null list, not for a list with no items.
            return mFragmentList == null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles array must have at least as many entries as there are pages, because it
            // is indexed directly by position.
            return mTitles[position];
        }
    }
}
