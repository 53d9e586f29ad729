/*
 * Builds a tabbed pager. onCreateView inflates the layout once and sets the title. setupViewPager
 * creates one InfoContentFragment per entry of ParamConst.PROXY_RECIEVE_TITS, each with an
 * InfoType whose id is the entry's 1-based index and whose name is that title. The nested
 * BaseFragmentAdapter hands those fragments and titles to the ViewPager, and the TabLayout takes
 * its tabs from the pager. The adapter is built on the activity's support FragmentManager.
 */
package com.garneno.transport.ui.fragment;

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

import java.util.ArrayList;
import java.util.List;

public class ProxyPagerFragment extends BaseFragment {
    private TabLayout tabs;
    private ViewPager viewPager;
    /**
     * Filled in setupViewPager; the adapter keeps this same list object as its mFragmentList.
     */
    List<Fragment> mFragments = null;

    public ProxyPagerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (BaseActivity) getActivity();
        // The pager and tabs are built only on the first inflation; later calls return the cached
        // view.
        if (mFragmentView == null) {

            mFragmentView = inflater.inflate(R.layout.fragment_proxy_recieve, container, false);

            tabs = (TabLayout) mFragmentView.findViewById(R.id.tabs);
            viewPager = (ViewPager) mFragmentView.findViewById(R.id.list_page);

            initView();

            setupViewPager();

        }
        return mFragmentView;
    }

    protected void initView() {
        ((TextView) mFragmentView.findViewById(R.id.title_tv)).setText(R.string.tab_tender);
    }

    private void setupViewPager() {
        mFragments = new ArrayList<>();
        InfoType infotype = null;
        for (int i = 0; i < ParamConst.PROXY_RECIEVE_TITS.length; i++) {
            // Ids are 1-based strings, e.g. the third title gets id "3".
            infotype = new InfoType(String.valueOf(i + 1), ParamConst.PROXY_RECIEVE_TITS[i]);
            mFragments.add(new InfoContentFragment(infotype));
        }
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(mActivity.getSupportFragmentManager(),
                mFragments, ParamConst.PROXY_RECIEVE_TITS);

        viewPager.setAdapter(adapter);

        // Called after setAdapter, so the tabs are created from the adapter's page count and
        // titles.
        tabs.setupWithViewPager(viewPager);

    }

    public class BaseFragmentAdapter extends FragmentPagerAdapter {
        protected List<Fragment> mFragmentList;
        protected String[] mTitles;

        public BaseFragmentAdapter(FragmentManager manager) {
            this(manager, null, null);
        }

        public BaseFragmentAdapter(FragmentManager manager, List<Fragment> fragments, String[] titles) {
            super(manager);
            // A null list is replaced with an empty one. isEmpty tests only for null, so it is
            // false after construction.
            this.mFragmentList = fragments == null ? new ArrayList<Fragment>() : fragments;
            this.mTitles = titles;
        }

        public void add(Fragment fragment) {
            // Because isEmpty checks for null rather than for zero items, add normally appends to
            // the list given at construction.
            if (isEmpty()) {
                this.mFragmentList = new ArrayList<Fragment>();
            }
            this.mFragmentList.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null only when the list itself is null; otherwise position must be below
            // getCount.
            return isEmpty() ? null : mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return isEmpty() ? 0 : mFragmentList.size();
        }

        public boolean isEmpty() {
            return mFragmentList == null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are indexed directly, so mTitles must be non-null and hold at least as many
            // entries as there are fragments.
            return mTitles[position];
        }
    }

}
