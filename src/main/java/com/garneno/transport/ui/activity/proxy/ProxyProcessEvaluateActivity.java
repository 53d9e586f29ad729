/*
 * Shows the evaluation screen for one child waybill as a tab layout with a single
 * ProxyEvaluateFragment. It fetches any existing evaluation from the server and hands it to that
 * fragment. The title reads "to comment" when the waybill process is "9" and "look comment"
 * otherwise, and it switches to "look comment" once an evaluation arrives. The fetch is posted to
 * the view pager's queue, so it starts after initView has already built mFragments.
 */
package com.garneno.transport.ui.activity.proxy;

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
import com.garneno.transport.model.entity.EvaluationVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.RequestWaybillDetailVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.fragment.proxy.ProxyEvaluateFragment;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProxyProcessEvaluateActivity extends BaseActivity {

  /**
   * The single title matches the single fragment; getPageTitle indexes this array by position, so
   * the two must stay the same length.
   */
  String[] mTitles = {"对司机"};
  List<ProxyEvaluateFragment> mFragments;

  private TabLayout tabs;
  private ViewPager attentionPage;
  private ChildWaybillVo childWaybillVo;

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
    TextView toComment = (TextView) findViewById(R.id.title_tv);
    // Process "9" gives the "to comment" title; any other value, or null, gives "look comment".
    if (StringUtils.equals(childWaybillVo.getChildProcess(), "9")) {
      toComment.setText(R.string.to_comment);
    } else {
      toComment.setText(R.string.look_comment);
    }

    attentionPage = (ViewPager) findViewById(R.id.attention_page);

    // Posting defers the request until initView returns, by which time setupViewPager has filled
    // mFragments.
    attentionPage.post(new Runnable() {
      @Override
      public void run() {
        loadEvaluation();
      }
    });

    tabs = (TabLayout) findViewById(R.id.tabs);
    setupViewPager();
  }

  private void loadEvaluation() {

    if (childWaybillVo == null) {
      return;
    }

    RequestVo<RequestWaybillDetailVo> requestVo = new RequestVo<RequestWaybillDetailVo>();
    RequestWaybillDetailVo requestWaybillPageVo = new RequestWaybillDetailVo();
    requestWaybillPageVo.setChild_code(childWaybillVo.getChild_code());
    requestWaybillPageVo.setMain_code(childWaybillVo.getMain_code());
    requestVo.setData(requestWaybillPageVo);

    EncryptService.getInstance()
        .postData("https://api.example/app/cys/pjlogs.json", requestVo, new AuthCallBack() {
          @Override
          public void onSuccess(Response<String> response) {
            super.onSuccess(response);
            Logger.d("jztcys", "onSuccess is " + response.body());
            ResponseVo<EvaluationVo> res = FastJsonUtils
                .parseObject(response.body(),
                    new TypeReference<ResponseVo<EvaluationVo>>() {
                    });
            // A null or unsuccessful response is dropped silently, and the title stays as it was.
            if (res == null) {
              return;
            }

            if (!res.isSuccess()) {
              return;
            }

            // The evaluation always goes to the first fragment; receiving it means one exists, so
            // the title changes to "look comment".
            if (res.getData() != null && mFragments != null && !mFragments.isEmpty()) {
              mFragments.get(0).setEvaluationVo(res.getData());
              TextView toComment = (TextView) findViewById(R.id.title_tv);
              toComment.setText(R.string.look_comment);
            }

          }

          @Override
          public void onError(Response<String> response) {
            super.onError(response);
            Logger.e("jztcys", "onError is  " + response.body());
          }
        });
  }

  /**
   * 初始化ViewPager
   */
  private void setupViewPager() {
    mFragments = new ArrayList<>();

    ProxyEvaluateFragment driverFragment = new ProxyEvaluateFragment(childWaybillVo, 0);
    mFragments.add(driverFragment);

    // The activity's fragment list and titles are passed in, so the adapter works on that same
    // list.
    BaseFragmentAdapter fPagerAdapter = new BaseFragmentAdapter(
        getSupportFragmentManager(), mFragments, mTitles);
    attentionPage.setAdapter(fPagerAdapter);
    //关联tab
    tabs.setupWithViewPager(attentionPage);
  }

  /**
   * FragmentPagerAdapter Fragment切换适配器
   */
  public class BaseFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Tab titles indexed by position; the single-argument constructor leaves this null.
     */
    protected String[] mTitles;
    protected List<ProxyEvaluateFragment> mFragmentList;

    /**
     * Builds an adapter with an empty fragment list and no titles.
     */
    public BaseFragmentAdapter(FragmentManager fm) {
      this(fm, null, null);
    }

    public BaseFragmentAdapter(FragmentManager fragmentManager,
        List<ProxyEvaluateFragment> fragmentList,
        String[] titles) {
      super(fragmentManager);

      // A null list is replaced by an empty one, so isEmpty reports false after construction.
      this.mFragmentList = fragmentList == null ? new ArrayList<ProxyEvaluateFragment>()
          : fragmentList;
      this.mTitles = titles;
    }

    public void add(ProxyEvaluateFragment fragment) {
      // isEmpty is true only for a null list, so a new list is created only in that case.
      if (isEmpty()) {
        mFragmentList = new ArrayList<ProxyEvaluateFragment>();
      }

      mFragmentList.add(fragment);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // The parent may return a fragment that FragmentManager already holds; storing it back at
      // the position keeps the list pointing at the attached instance, which loadEvaluation later
      // updates.
      ProxyEvaluateFragment fragment = (ProxyEvaluateFragment) super.instantiateItem(container, position);
      mFragmentList.set(position, fragment);
      return fragment;
    }

    @Override
    public Fragment getItem(int position) {
      // A null list yields no fragment; otherwise the position must be within the list.
      return isEmpty() ? null : mFragmentList.get(position);
    }

    @Override
    public int getCount() {
      // The page count is the list size, or 0 when the list is null.
      return isEmpty() ? 0 : mFragmentList.size();
    }

    public boolean isEmpty() {
      // True only when the list is null, not when it has no items.
      return mFragmentList == null ? true : false;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // The title comes from the array by position with no bounds check.
      return mTitles[position];
    }

  }

}
