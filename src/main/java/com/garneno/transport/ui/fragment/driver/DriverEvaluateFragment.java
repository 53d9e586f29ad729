/*
 * Shows a waybill's identifying text, three rating bars and a remark field, and either posts a new
 * evaluation or displays an existing one read-only. onCreateView inflates the layout once and
 * calls initView, which binds the views and fills the labels from childWaybillVo according to
 * evaluateType. setEvaluationVo stores an evaluation and calls initData, which either sets all
 * ratings to five or locks the controls with the stored values. Tapping the check button runs
 * commitEvaluation, which checks the network and the remark, builds an EvaluationVo and posts it.
 * On success the host activity finishes with RESULT_OK.
 */
package com.garneno.transport.ui.fragment.driver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.entity.EvaluationVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.ui.fragment.BaseFragment;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;
import com.willy.ratingbar.ScaleRatingBar;

@SuppressLint({"ValidFragment"})
public class DriverEvaluateFragment extends BaseFragment implements View.OnClickListener {
    // Supplies the main and child codes sent with the evaluation and the names shown in the
    // labels; it is saved and restored with the instance state.
    private ChildWaybillVo childWaybillVo;
    // A value of 0 selects the child-code labels and any other value the main-code labels, while
    // only 1 selects the first endpoint when posting.
    private int evaluateType;
    private TextView wayBillCodeTv;
    private TextView xmNameTv;
    private EditText remarkEt;
    ScaleRatingBar ydapRB;
    ScaleRatingBar hwbzRB;
    ScaleRatingBar fwtdRB;
    // Null means a new evaluation is being entered; set only through setEvaluationVo and not kept
    // in the saved state.
    private EvaluationVo evaluationVo;
    private TextView remarkReplyTv;

    public DriverEvaluateFragment() {
    }

    // These values are kept in the saved instance state, so they are restored when the system
    // recreates the fragment through the empty constructor.
    public DriverEvaluateFragment(ChildWaybillVo childWaybillVo, int evaluateType) {
        this.childWaybillVo = childWaybillVo;
        this.evaluateType = evaluateType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only fills the fields when the constructor did not, so a freshly built instance keeps
        // its constructor values.
        if (childWaybillVo == null && savedInstanceState != null) {
            childWaybillVo = (ChildWaybillVo) savedInstanceState.getSerializable("childWaybillVo");
            evaluateType = savedInstanceState.getInt("evaluateType", evaluateType);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("childWaybillVo", childWaybillVo);
        outState.putInt("evaluateType", evaluateType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("jztcys","-->onCreateView");
        mActivity = (BaseActivity) getActivity();
        // The inflated view is kept and reused, so initView and its bindings run once per fragment
        // instance.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.fragment_driver_evaluate, container, false);
            initView();

        }
        return mFragmentView;
    }

    // Reads the rating bars and remark field bound in initView, so it needs onCreateView to have
    // run first.
    private void initData() {
        if (evaluationVo == null) {
            ydapRB.setRating(5f);
            hwbzRB.setRating(5f);
            fwtdRB.setRating(5f);
        } else {
            // An existing evaluation is shown read-only
            mFragmentView.findViewById(R.id.check_btn).setVisibility(View.INVISIBLE);
            remarkEt.setEnabled(false);
            remarkEt.setText(evaluationVo.getPjlr());
            if (StringUtils.isNotBlank(evaluationVo.getHflr())) {
                mFragmentView.findViewById(R.id.remark_reply_view).setVisibility(View.VISIBLE);
                remarkReplyTv.setText(evaluationVo.getHflr());
            }
            // The stored scores are strings, parsed back with Float.valueOf.
            ydapRB.setRating(Float.valueOf(evaluationVo.getPjpf1()));
            hwbzRB.setRating(Float.valueOf(evaluationVo.getPjpf2()));
            fwtdRB.setRating(Float.valueOf(evaluationVo.getPjpf3()));
            ydapRB.setScrollable(false);
            ydapRB.setClickable(false);
            ydapRB.setEnabled(false);
            ydapRB.setClearRatingEnabled(false);
            ydapRB.invalidate();
            hwbzRB.setScrollable(false);
            hwbzRB.setClickable(false);
            hwbzRB.setEnabled(false);
            hwbzRB.setClearRatingEnabled(false);
            hwbzRB.invalidate();
            fwtdRB.setScrollable(false);
            fwtdRB.setClickable(false);
            fwtdRB.setEnabled(false);
            fwtdRB.setClearRatingEnabled(false);
            fwtdRB.invalidate();
        }
    }

    protected void initView() {
        mFragmentView.findViewById(R.id.check_btn).setOnClickListener(this);
        wayBillCodeTv = (TextView) mFragmentView.findViewById(R.id.way_bill_code_tv);
        xmNameTv = (TextView) mFragmentView.findViewById(R.id.xm_name_tv);
        remarkEt = (EditText) mFragmentView.findViewById(R.id.remark_et);
        remarkReplyTv = (TextView) mFragmentView.findViewById(R.id.remark_reply_et);
        ydapRB = (ScaleRatingBar) mFragmentView.findViewById(R.id.ydap_ratingbar);
        hwbzRB = (ScaleRatingBar) mFragmentView.findViewById(R.id.hwbz_ratingbar);
        fwtdRB = (ScaleRatingBar) mFragmentView.findViewById(R.id.fwtd_ratingbar);
        // Without a waybill the two labels keep their layout text.
        if (childWaybillVo != null) {
            if (evaluateType == 0) {
                wayBillCodeTv.setText("子运单号：" + childWaybillVo.getChild_code());
                xmNameTv.setText("承运商名称：" + childWaybillVo.getAddGroupName());
            } else {
                wayBillCodeTv.setText("主运单号：" + childWaybillVo.getMain_code());
                xmNameTv.setText("货主名称：" + childWaybillVo.getGroupName());
            }
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.check_btn) {
            commitEvaluation(view);
        }

    }

    // Precondition: childWaybillVo must be set, because its codes are read without a null check.
    private void commitEvaluation(final View view) {
        if (!checkNetWorkEffect()) {
            mActivity.toast("没有网络");
            return;
        }
        // A remark that is blank after trimming, such as spaces alone, stops the submission before
        // the button is disabled.
        if (StringUtils.isBlank(remarkEt.getText().toString())) {
            mActivity.toast("请输入评论内容");
            return;
        }
        // Disabled before posting to block a second submission. A failed or unreadable response
        // enables it again.
        view.setEnabled(false);
        RequestVo requestVo = new RequestVo();
        EvaluationVo vo = new EvaluationVo();
        vo.setMainCode(childWaybillVo.getMain_code());
        vo.setChildCode(childWaybillVo.getChild_code());
        vo.setPjlr(remarkEt.getText().toString());
        // The cast truncates, so a rating of 4.5 is sent as "4".
        vo.setPjpf1(String.valueOf((int) ydapRB.getRating()));
        vo.setPjpf2(String.valueOf((int) hwbzRB.getRating()));
        vo.setPjpf3(String.valueOf((int) fwtdRB.getRating()));
        requestVo.setData(vo);
        String url;
        if (evaluateType == 1) {
            url = "https://app.transport.example/app/driver/doPjHz.json";
        } else {
            url = "https://app.transport.example/app/driver/doPjCys.json";
        }

        EncryptService.getInstance().postData(url, requestVo, new LoadingDialogCallback(mActivity, "正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                // A body that cannot be parsed into a ResponseVo yields null and is treated like a
                // network error.
                ResponseVo result = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>() {
                });
                if (result == null) {
                    view.setEnabled(true);
                    DriverEvaluateFragment.this.mActivity.toast("请求网络错误，请稍后再试");
                    return;
                }
                // Returns with no message and the button still disabled.
                if (result.needRelogin())
                    return;
                if (!result.isSuccess()) {
                    view.setEnabled(true);
                    DriverEvaluateFragment.this.mActivity.toast(result.getMessage());
                    return;
                }
                // Success shows the server message, reports RESULT_OK to the caller and closes the
                // host activity.
                DriverEvaluateFragment.this.mActivity.toast(result.getMessage());
                DriverEvaluateFragment.this.mActivity.setResult(Activity.RESULT_OK);
                DriverEvaluateFragment.this.mActivity.finish();
            }

            @Override
            public void onError(Response<String> response) {
                // Re-enables the button first so the user can retry after the error toast.
                view.setEnabled(true);
                DriverEvaluateFragment.this.mActivity.toast("请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    public EvaluationVo getEvaluationVo() {
        return evaluationVo;
    }

    // Calling this rebuilds the display at once, switching between the editable default state and
    // the read-only view of the given evaluation.
    public void setEvaluationVo(EvaluationVo evaluationVo) {
        this.evaluationVo = evaluationVo;
        initData();
    }

}
