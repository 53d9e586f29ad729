/*
 * Shows the proxy user's profile page. onCreateView inflates the layout and binds views through
 * initView only the first time, but calls loadData every time it runs; loadData posts an empty
 * request and hands the parsed group record to initData, which fills the star, contact, service
 * line, credit and freight texts. The transaction count and freight figures come from the main
 * report held by TransportHelper, not from this response. Tapping the avatar opens the image
 * picker set up by initImagePicker. onActivityResult stores the single chosen image in
 * userPhotoII, and uploadFacePhoto sends it and shows it locally once the upload succeeds.
 */
package com.garneno.transport.ui.fragment.proxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.HttpRes;
import com.garneno.transport.model.entity.CysVo;
import com.garneno.transport.model.request.FileVo;
import com.garneno.transport.model.request.RequestFacePhoto;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.activity.SettingActivity;
import com.garneno.transport.ui.activity.manager.MsgListActivity;
import com.garneno.transport.ui.activity.proxy.ProxyChildWaybillActivity;
import com.garneno.transport.ui.activity.proxy.ProxyDriverListActivity;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.ui.fragment.BaseFragment;
import com.garneno.transport.ui.image.GlideImageLoader;
import com.garneno.transport.util.FastJsonUtils;
import com.garneno.transport.util.ImageUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.model.Response;
import com.util.android.NetworkUtils;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 代理用户个人信息
 */
public class ProxyMineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bound in initView and written by initData; initView always runs before the first loadData,
     * so these are set before any response arrives.
     */
    private TextView userNameTv;
    private ImageView userIconIv;
    private TextView compStarTv;
    private TextView contractInfoTv;
    private TextView servLineTv;
    private TextView creditAndAllWaybillCountTv;
    private TextView curMonthFeev;
    private TextView allFeeTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("jztcys", "-->onCreateView");
        mActivity = (BaseActivity) getActivity();
        // The inflated view is kept across calls, so listeners, picker settings and the avatar are
        // set up once per fragment instance, while loadData below still refreshes the data each
        // time.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.fragment_proxy_mine, container, false);

            initView();
        }

        loadData();

        return mFragmentView;
    }

    /**
     * 加载代理集团信息
     */
    private void loadData() {
        // Without a network only a toast is shown, and the views keep whatever they last
        // displayed.
        if (!checkNetWorkEffect()) {
            mActivity.toast("网络错误");
            return;
        }

        RequestVo paramData = new RequestVo();
        EncryptService.getInstance().postData("https://app.hauler.example/app/cys/group.json", paramData, new AuthCallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());

                ResponseVo<CysVo> cysResponse = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<CysVo>>() {
                });
                // A null parse result and a relogin response both end quietly; only a response
                // that is not a success shows a message.
                if (cysResponse == null) {
                    return;
                }
                if (cysResponse.needRelogin()) {
                    return;
                }
                if (!cysResponse.isSuccess()) {
                    mActivity.toast("获取数据失败，请稍后再试");
                    return;
                }
                initData(cysResponse.getData());
            }

            @Override
            public void onError(Response<String> response) {
                // The toast is shown before the base callback runs, and the body is logged last.
                mActivity.toast("请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    /**
     * Null data leaves every view as it was.
     */
    private void initData(CysVo data) {
        if (data == null) {
            return;
        }
        compStarTv.setText(data.getStars());
        // The phone is appended after three spaces only when it is not blank, so name "A" with
        // phone "B" shows "姓名:A   B", and a blank phone shows "姓名:A".
        String bindPhoneStr = "";
        if (StringUtils.isBlank(data.getGroupTel())) {
            bindPhoneStr = "";
        } else {
            bindPhoneStr = "   " + data.getGroupTel();
        }
        contractInfoTv.setText("姓名:" + data.getGroupAccountName() + bindPhoneStr);
        // Only the first service line is shown; a null or empty list shows "暂无".
        if (data.getLineVo() != null && data.getLineVo().size() > 0) {
            servLineTv.setText("服务范围:" + data.getLineVo().get(0).showOneLine());
        } else {
            servLineTv.setText("服务范围:暂无");
        }
        // These defaults stay in place when the shared report is missing or too short.
        creditAndAllWaybillCountTv.setText("信用分：" + data.getCreditScore());
        curMonthFeev.setText("当月运费：");
        allFeeTv.setText("总运费：");

        // At least four report entries are needed because index 3 is read. Index 2 gives the
        // current-month freight, and index 3 gives both the transaction count and the total
        // freight. With three entries or fewer, the fee labels stay as bare captions.
        if (TransportHelper.getInstance().getMainReport() != null
                && TransportHelper.getInstance().getMainReport().getResponseReport() != null
                && TransportHelper.getInstance().getMainReport().getResponseReport().size() > 3) {
            creditAndAllWaybillCountTv.setText("信用分:" + data.getCreditScore()
                    + "   交易数:" + TransportHelper.getInstance().getMainReport().getResponseReport().get(3).getYdChildNum() + "单");

            curMonthFeev.setText("当月运费:" + TransportHelper.getInstance().getMainReport().getResponseReport().get(2).getYdMoney());
            allFeeTv.setText("总运费:" + TransportHelper.getInstance().getMainReport().getResponseReport().get(3).getYdMoney());
        }

    }

    /**
     * Binds the views and sets click targets. comp_icon_iv is both the avatar and the control that
     * launches the picker.
     */
    protected void initView() {
        TextView titleTvs = mFragmentView.findViewById(R.id.title_tv);
        titleTvs.setText(R.string.tab_mine);

        mFragmentView.findViewById(R.id.mine_setting_tv).setOnClickListener(this);
        mFragmentView.findViewById(R.id.mine_waybill_list_tvs).setOnClickListener(this);
        mFragmentView.findViewById(R.id.mine_driver_list_tvs).setOnClickListener(this);
        mFragmentView.findViewById(R.id.mine_msg_list_tv).setOnClickListener(this);
        mFragmentView.findViewById(R.id.mine_data_statistics_tv).setOnClickListener(this);
        mFragmentView.findViewById(R.id.mine_fee_tvs).setOnClickListener(this);
        mFragmentView.findViewById(R.id.comp_icon_iv).setOnClickListener(this);

        // The picker is configured before any avatar tap, because ImageGridActivity reads the
        // shared ImagePicker instance.
        initImagePicker();

        userNameTv = mFragmentView.findViewById(R.id.comp_name_tv);
        userIconIv = mFragmentView.findViewById(R.id.comp_icon_iv);
        userNameTv.setText(TransportHelper.getInstance().getmLoginData().user_name);
        // The avatar comes from the login data's headIcon when it is not blank; otherwise the
        // default drawable is shown.
        if (StringUtils.isNotBlank(TransportHelper.getInstance().getmLoginData().headIcon)) {
            TransportHelper.getInstance().showImage(userIconIv, TransportHelper.getInstance().getmLoginData().headIcon, R.drawable.morentouxiang);
        } else {
            userIconIv.setImageResource(R.drawable.morentouxiang);
        }
        compStarTv = mFragmentView.findViewById(R.id.comp_star_tv);

        contractInfoTv = mFragmentView.findViewById(R.id.comp_contactor_phone_tv);

        creditAndAllWaybillCountTv = mFragmentView.findViewById(R.id.credit_tv);
        servLineTv = mFragmentView.findViewById(R.id.comp_service_tv);
        curMonthFeev = mFragmentView.findViewById(R.id.comp_month_fee_count_tv);
        allFeeTv = mFragmentView.findViewById(R.id.comp_fee_count_tv);
    }

    protected ImageItem userPhotoII;

    /**
     * Sets the ImagePicker singleton to single selection with camera, cropping inside an 800×800
     * rectangle and saving a 500×500 file. The settings stay on the shared instance until
     * something changes them.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(false); //是否按矩形区域保存
        imagePicker.setMultiMode(false); // 只单选
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(500);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(500);//保存文件的高度。单位像素
    }

    /**
     * Dispatches on view id; the statistics and fee entries only show a toast.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_setting_tv:
                open(SettingActivity.class);
                break;
            case R.id.mine_waybill_list_tvs:
                open(ProxyChildWaybillActivity.class);
                break;
            case R.id.mine_driver_list_tvs:
                // The driver list screen gets its list endpoint as an extra under the key
                // loadProxyDriverListUrl.
                open(ProxyDriverListActivity.class, "loadProxyDriverListUrl", "https://app.freight.example/app/cys/myDriverList.json");
                break;
            case R.id.mine_msg_list_tv:
                open(MsgListActivity.class);
                break;
            case R.id.mine_data_statistics_tv:
                mActivity.toast("暂无数据");
                break;
            case R.id.mine_fee_tvs:
                mActivity.toast("暂无数据");
                break;
            case R.id.comp_icon_iv:
                Intent intent = new Intent(mActivity, ImageGridActivity.class);
                // The picked image comes back in onActivityResult under the same request code.
                startActivityForResult(intent, IntentConst.USER_PHOTO_REQUEST_CODE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1004: 图片选择器返回选中的图片
        if (requestCode == IntentConst.USER_PHOTO_REQUEST_CODE && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // Exactly one returned item is accepted; any other count leaves userPhotoII unchanged
            // and uploads nothing.
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (images != null && images.size() == 1) {
                userPhotoII = images.get(0);
                uploadFacePhoto();
            }
        }
    }

    /**
     * Builds a request with a RequestFacePhoto payload and one file entry, posts it, and updates
     * the avatar only after a successful response.
     */
    private void uploadFacePhoto() {
        if (!NetworkUtils.isNetworkAvailable(mActivity.getApplicationContext())) {
            mActivity.toast("请联网再试");
            return;
        }

        if (userPhotoII == null) {
            return;
        }

        RequestVo paramData = new RequestVo();
        RequestFacePhoto facePhoto = new RequestFacePhoto();
        facePhoto.setSelecttype("1");
        paramData.setData(facePhoto);

        List<FileVo> faceFiles = new ArrayList<>();
        // The file entry uses the form name head_icon and carries the file's name, its length as a
        // string and the bytes read from its absolute path.
        if (userPhotoII != null) {
            FileVo fileVo = new FileVo();
            fileVo.setForm_name("head_icon");
            File f = new File(userPhotoII.path);
            fileVo.setFile_name(f.getName());
            fileVo.setFile_size(f.length() + "");
            fileVo.setFile(ImageUtil.FileToByte(f.getAbsolutePath()));
            faceFiles.add(fileVo);
        }
        paramData.setFiles(faceFiles);

        // LoadingDialogCallback shows the given progress text while the upload runs.
        EncryptService.getInstance().postData("https://app.hauler.example/app/updateHeadicon.json", paramData, new LoadingDialogCallback(mActivity, "正在上传图片...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());

                HttpRes httpRes = FastJsonUtils.parseObject(response.body(), new TypeReference<HttpRes>() {
                });
                // Unlike loadData, a null parse result here shows a network-error toast.
                if (httpRes == null) {
                    mActivity.toast("请求网络错误，请稍后再试");
                    return;
                }
                if (httpRes.needRelogin()) {
                    return;
                }
                if (!httpRes.isSuccess()) {
                    // A failed response shows the server's own message.
                    mActivity.toast(httpRes.message);
                    return;
                }

                //显示图片
                TransportHelper.getInstance().loadLocalImg(userIconIv, userPhotoII.path);
            }

            @Override
            public void onError(Response<String> response) {
                // Errors are only logged here; no toast is shown.
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

}
