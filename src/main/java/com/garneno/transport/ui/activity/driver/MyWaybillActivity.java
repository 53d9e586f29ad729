/*
 * Shows the driver's waybills as swipeable tabs, one for each title in
 * ParamConst.DRIVER_PAGE_TITS. initView styles the tab strip and attaches an InfoFragmentAdapter
 * to the pager. initShowInfoTypes then builds one InfoType per title and hands them to the
 * adapter, and only after that binds the strip to the pager. The adapter picks a fragment for each
 * type by comparing its name with the title array, and gives the list fragments the endpoint they
 * load from. Because the strip is bound last, it reads the final tab count and titles.
 */
package com.garneno.transport.ui.activity.driver;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.gxz.PagerSlidingTabStrip;
import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.model.InfoType;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.fragment.RefreshRecycleFragment;
import com.garneno.transport.ui.fragment.driver.DriverTenderedFragment;
import com.garneno.transport.ui.fragment.driver.DriverWaybillListFragment;
import com.util.android.widgets.BaseViewPager;
import com.util.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 运单
 */
public class MyWaybillActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private BaseViewPager mInfoListViewPager;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private InfoFragmentAdapter mInfoFragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_driver_mine_waybill_pager);
        super.onCreate(savedInstanceState);
        initView();
    }

    protected void initView() {
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(R.string.tab_my_waybill);
        mInfoListViewPager = (BaseViewPager) findViewById(R.id.info_list_view_pager);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);

        // Styling is applied before setViewPager runs in initShowInfoTypes; initPager also
        // registers this activity as the page-change listener, and its callbacks below do nothing.
        initPager();
        mInfoFragmentAdapter = new InfoFragmentAdapter(getSupportFragmentManager());
        mInfoListViewPager.setAdapter(mInfoFragmentAdapter);
        initShowInfoTypes();
    }

    private void initPager() {
        mPagerSlidingTabStrip.setUnderlineHeight(1);
        mPagerSlidingTabStrip.setTextSize(16);
        mPagerSlidingTabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        mPagerSlidingTabStrip.setSelectedTextColor(getResources().getColor(R.color.selected_color));
        mPagerSlidingTabStrip.setIndicatorHeight(3);
        mPagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.selected_color));
        mPagerSlidingTabStrip.setSmoothScrollWhenClickTab(false);
        mPagerSlidingTabStrip.setOnPageChangeListener(this);
    }

    /**
     * 初始化默认展示的信息类别
     *
     */
    private void initShowInfoTypes() {
        List<InfoType> infoTypes = new ArrayList<>();
        for (int i = 0; i < ParamConst.DRIVER_PAGE_TITS.length; i++) {
            // Each type gets a one-based id string, so the first title becomes id "1", the second
            // "2", and so on; its name is the title itself, which setupDatas later matches.
            infoTypes.add(new InfoType(String.valueOf(i + 1), ParamConst.DRIVER_PAGE_TITS[i]));
        }
        mInfoFragmentAdapter.setupDatas(infoTypes);
        mPagerSlidingTabStrip.setViewPager(mInfoListViewPager);
    }

    /**
     * Re-initialises the tab strip's views; the null check covers calls made before initView has
     * looked the strip up.
     */
    public void initTop() {
        if (mPagerSlidingTabStrip != null) {
            mPagerSlidingTabStrip.initView();
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
    }

    public void onPageScrollStateChanged(int state) {

    }

    /**
     * A static nested adapter, so it holds no reference to the activity; it keeps the type list
     * for titles and a parallel fragment list for pages, and getCount follows the fragment list.
     */
    private static class InfoFragmentAdapter extends FragmentPagerAdapter {

        private List<RefreshRecycleFragment> mInfoTypeFragments;
        private List<InfoType> mShowTypes;

        public InfoFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from mShowTypes while pages come from mInfoTypeFragments, so the title
            // at position N belongs to the fragment at index N only when every type produced a
            // fragment.
            return mShowTypes.get(position).infoTypeName;
        }

        @Override
        public RefreshRecycleFragment getItem(int position) {
            // Positions past the end of the fragment list yield null instead of throwing.
            return mInfoTypeFragments != null && mInfoTypeFragments.size() > position ? mInfoTypeFragments.get(position) : null;
        }

        @Override
        public int getCount() {
            // Stays 0 until setupDatas has run, so the pager shows no pages before then.
            return mInfoTypeFragments == null ? 0 : mInfoTypeFragments.size();
        }

        /**
         * 根据类别初始化每个信息类别对应的Fragment
         *
         */
        public void setupDatas(List<InfoType> infoTypes) {
            // A null or empty list leaves both the titles and the fragments unchanged and skips
            // notifyDataSetChanged.
            if (infoTypes == null || infoTypes.size() == 0) {
                return;
            }
            this.mShowTypes = infoTypes;
            // The fragment list is created once and only appended to, so a second call adds its
            // fragments after those from the first call.
            if (mInfoTypeFragments == null) {
                mInfoTypeFragments = new ArrayList<>();
            }
            for (InfoType infoType : mShowTypes) {
                // Matching is by exact title text; because initShowInfoTypes builds the types from
                // the same array, the type at index i matches title i. Each branch sets requestUrl
                // on the shared InfoType before passing it to the fragment, so the fragment sees
                // the endpoint for its list.
                if (StringUtils.equals(infoType.infoTypeName, ParamConst.DRIVER_PAGE_TITS[0])) {
                    infoType.requestUrl = "https://api.freight.example/app/driver/contractList.json";
                    mInfoTypeFragments.add(new DriverWaybillListFragment(infoType));
                    continue;
                }
                if (StringUtils.equals(infoType.infoTypeName, ParamConst.DRIVER_PAGE_TITS[1])) {
                    // The second title is the only one given a DriverTenderedFragment, and it gets
                    // no requestUrl here.
                    mInfoTypeFragments.add(new DriverTenderedFragment(infoType));
                    continue;
                }
                if (StringUtils.equals(infoType.infoTypeName, ParamConst.DRIVER_PAGE_TITS[2])) {
                    infoType.requestUrl = "https://api.freight.example/app/driver/waitingList.json";
                    mInfoTypeFragments.add(new DriverWaybillListFragment(infoType));
                    continue;
                }
                if (StringUtils.equals(infoType.infoTypeName, ParamConst.DRIVER_PAGE_TITS[3])) {
                    infoType.requestUrl = "https://api.freight.example/app/driver/runList.json";
                    mInfoTypeFragments.add(new DriverWaybillListFragment(infoType));
                    continue;
                }
                if (StringUtils.equals(infoType.infoTypeName, ParamConst.DRIVER_PAGE_TITS[4])) {
                    infoType.requestUrl = "https://api.freight.example/app/driver/arrivalsReceiptList.json";
                    mInfoTypeFragments.add(new DriverWaybillListFragment(infoType));
                    continue;
                }
                if (StringUtils.equals(infoType.infoTypeName, ParamConst.DRIVER_PAGE_TITS[5])) {
                    infoType.requestUrl = "https://api.freight.example/app/driver/payment.json";
                    mInfoTypeFragments.add(new DriverWaybillListFragment(infoType));
                    continue;
                }
                if (StringUtils.equals(infoType.infoTypeName, ParamConst.DRIVER_PAGE_TITS[6])) {
                    infoType.requestUrl = "https://api.freight.example/app/driver/evaluationList.json";
                    mInfoTypeFragments.add(new DriverWaybillListFragment(infoType));
                    continue;
                }
                if (StringUtils.equals(infoType.infoTypeName, ParamConst.DRIVER_PAGE_TITS[7])) {
                    infoType.requestUrl = "https://api.freight.example/app/driver/doneList.json";
                    mInfoTypeFragments.add(new DriverWaybillListFragment(infoType));
                    continue;
                }
                if (StringUtils.equals(infoType.infoTypeName, ParamConst.DRIVER_PAGE_TITS[8])) {
                    infoType.requestUrl = "https://api.freight.example/app/driver/cancelList.json";
                    mInfoTypeFragments.add(new DriverWaybillListFragment(infoType));
                    continue;
                }
                if (StringUtils.equals(infoType.infoTypeName, ParamConst.DRIVER_PAGE_TITS[9])) {
                    infoType.requestUrl = "https://api.freight.example/app/driver/abnormalList.json";
                    mInfoTypeFragments.add(new DriverWaybillListFragment(infoType));
                    continue;
                }

            }
            // Tells the pager that the page count changed once all fragments are added.
            notifyDataSetChanged();
        }
    }

}
