/*
 * Builds a screen of swipeable waybill list pages, one page per entry in
 * ParamConst.PROXY_MINE_PAGE_TITS, with a tab strip above them. initView styles the strip,
 * attaches a fragment adapter to the pager, and then fills it. The adapter turns each title into
 * an InfoType, gives it a list endpoint, and creates a ProxyChildWaybillListFragment for it. The
 * header's right button opens the all-waybill screen. A phone number returned under
 * REQUEST_CODE_TEL is passed to tel().
 */
package com.garneno.transport.ui.activity.proxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.gxz.PagerSlidingTabStrip;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.model.InfoType;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.fragment.RefreshRecycleFragment;
import com.garneno.transport.ui.fragment.proxy.ProxyChildWaybillListFragment;
import com.util.android.widgets.BaseViewPager;
import com.util.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the strip's page-change listener, but all three callbacks are left empty, so
 * page events have no effect here.
 */
public class ProxyChildWaybillActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private BaseViewPager mInfoListViewPager;
    private InfoFragmentAdapter mInfoFragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_driver_mine_waybill_pager);
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * The order matters. The views are looked up first, then the strip is styled, then the adapter
     * is created and set, and only then is it filled with pages.
     */
    protected void initView() {
        TextView titleTv = findViewById(R.id.title_tv);
        titleTv.setText(R.string.tab_proxy_my_waybill);
        // Makes the right header slot visible so it can hold the all-waybill button that
        // rightClick handles.
        findViewById(R.id.layout_right).setVisibility(View.VISIBLE);
        TextView searchTv = findViewById(R.id.right_tv);
        searchTv.setText(R.string.tab_proxy_all_waybill);
        mInfoListViewPager = (BaseViewPager) findViewById(R.id.info_list_view_pager);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        initPager();
        mInfoFragmentAdapter = new InfoFragmentAdapter(getSupportFragmentManager());
        mInfoListViewPager.setAdapter(mInfoFragmentAdapter);
        // This runs last because it fills the adapter created just above and then binds the strip
        // to the pager.
        initShowInfoTypes();
    }

    /**
     * Takes a View so it can act as the click handler for the right header button.
     */
    public void rightClick(View v) {
        open(ProxyAllChildBillActivity.class);
    }

    /**
     * Styles the tab strip and routes its page events to this activity.
     */
    private void initPager() {//Tab的布局说明
        mPagerSlidingTabStrip.setUnderlineHeight(1);
        mPagerSlidingTabStrip.setTextSize(16);
        mPagerSlidingTabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        mPagerSlidingTabStrip.setSelectedTextColor(getResources().getColor(R.color.selected_color));
        mPagerSlidingTabStrip.setIndicatorHeight(3);
        mPagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.selected_color));
        // With this set to false, tapping a tab jumps straight to its page instead of scrolling
        // there.
        mPagerSlidingTabStrip.setSmoothScrollWhenClickTab(false);
        mPagerSlidingTabStrip.setOnPageChangeListener(this);
    }

    private void initShowInfoTypes() {
        List<InfoType> infoTypeList = new ArrayList<>();

        // 每个标题对应一个分页，编号从1开始
        for (int i = 0; i < ParamConst.PROXY_MINE_PAGE_TITS.length; i = i + 1) {
            // The id is the position plus one, so the third title gets the id "3".
            InfoType dDStatementType = new InfoType(String.valueOf(i + 1), ParamConst.PROXY_MINE_PAGE_TITS[i]);
            infoTypeList.add(dDStatementType);
        }
        mInfoFragmentAdapter.setupDatas(infoTypeList);
        // The strip is bound only after setupDatas, so the adapter already has its titles and
        // count when the tabs are built.
        mPagerSlidingTabStrip.setViewPager(mInfoListViewPager);
    }

    /**
     * Rebuilds the strip's views. The null check makes it a no-op when called before initView has
     * run.
     */
    public void initTop() {
        if (mPagerSlidingTabStrip != null) {
            mPagerSlidingTabStrip.initView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == IntentConst.REQUEST_CODE_TEL) {
            String dialTelNum = intent.getStringExtra("dialTelNum");
            // An empty or blank number is dropped rather than dialled.
            if (StringUtils.isBlank(dialTelNum)) {
                return;
            }
            tel(dialTelNum);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Holds two lists. mShowTypes supplies the tab titles and mInfoTypeFragments supplies the
     * pages, and the count comes from the fragment list.
     */
    private static class InfoFragmentAdapter extends FragmentPagerAdapter {
        private List<InfoType> mShowTypes;
        private List<RefreshRecycleFragment> mInfoTypeFragments;

        public InfoFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public RefreshRecycleFragment getItem(int position) {
            // A position past the end, or an adapter with no data yet, yields null instead of an
            // exception.
            if (mInfoTypeFragments == null || mInfoTypeFragments.size() <= position) {
                return null;
            }
            return mInfoTypeFragments.get(position);
        }

        @Override
        public int getCount() {
            return mInfoTypeFragments == null ? 0 : mInfoTypeFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes mShowTypes by the same position as the fragments. The two line up only when
            // every type matched a title in setupDatas.
            return mShowTypes.get(position).infoTypeName;
        }

        /**
         * Gives each type whose name equals one of the first five page titles its own endpoint and
         * a list fragment. A type matching none of them gets no fragment. Fragments are appended
         * to any that already exist.
         */
        public void setupDatas(List<InfoType> infoTypes) {
            // Null or empty input returns early, so the previous titles and pages stay in place.
            if (infoTypes == null || infoTypes.size() == 0) {
                return;
            }
            mShowTypes = infoTypes;
            if (mInfoTypeFragments == null) {
                mInfoTypeFragments = new ArrayList<>();
            }
            RefreshRecycleFragment tempFragment;
            for (InfoType tempInfoType : mShowTypes) {
                if(StringUtils.equals(tempInfoType.infoTypeName,ParamConst.PROXY_MINE_PAGE_TITS[0])){
                    tempInfoType.requestUrl = "https://app.freight.example/app/cys/confirmList.json";
                    tempFragment = new ProxyChildWaybillListFragment(tempInfoType);
                    mInfoTypeFragments.add(tempFragment);
                }else if(StringUtils.equals(tempInfoType.infoTypeName,ParamConst.PROXY_MINE_PAGE_TITS[1])){
                    tempInfoType.requestUrl = "https://app.freight.example/app/cys/tailList.json";
                    tempFragment = new ProxyChildWaybillListFragment(tempInfoType);
                    mInfoTypeFragments.add(tempFragment);
                }else if(StringUtils.equals(tempInfoType.infoTypeName,ParamConst.PROXY_MINE_PAGE_TITS[2])){
                    tempInfoType.requestUrl = "https://app.freight.example/app/cys/signList.json";
                    tempFragment = new ProxyChildWaybillListFragment(tempInfoType);
                    mInfoTypeFragments.add(tempFragment);
                }else if(StringUtils.equals(tempInfoType.infoTypeName,ParamConst.PROXY_MINE_PAGE_TITS[3])){
                    tempInfoType.requestUrl = "https://app.freight.example/app/cys/evaluationList.json";
                    tempFragment = new ProxyChildWaybillListFragment(tempInfoType);
                    mInfoTypeFragments.add(tempFragment);
                }else if(StringUtils.equals(tempInfoType.infoTypeName,ParamConst.PROXY_MINE_PAGE_TITS[4])){
                    tempInfoType.requestUrl = "https://app.freight.example/app/cys/abnormalList.json";
                    tempFragment = new ProxyChildWaybillListFragment(tempInfoType);
                    mInfoTypeFragments.add(tempFragment);
                }
            }
            // Tells the pager that the count and pages have changed.
            notifyDataSetChanged();
        }
    }
}
