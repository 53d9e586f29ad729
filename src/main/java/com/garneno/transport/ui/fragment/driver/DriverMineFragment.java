/*
 * Shows the driver's "mine" page: the user name and avatar come from the login data, and each menu
 * entry either opens another screen or shows a "coming soon" toast. Tapping the avatar opens the
 * image picker, which is set up for one square, cropped photo. The result comes back through
 * onActivityResult, which stores the single picked item in userPhotoII and calls uploadFacePhoto.
 * That method sends the image bytes to the server, and its success callback shows the local file
 * in userIconIv. userPhotoII is the state shared by the picker result, the upload request and the
 * callback.
 */
package com.garneno.transport.ui.fragment.driver;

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
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.HttpRes;
import com.garneno.transport.model.request.FileVo;
import com.garneno.transport.model.request.RequestFacePhoto;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.activity.SettingActivity;
import com.garneno.transport.ui.activity.driver.CarListActivity;
import com.garneno.transport.ui.activity.driver.DriverListActivity;
import com.garneno.transport.ui.activity.driver.MyWaybillActivity;
import com.garneno.transport.ui.activity.manager.AccountListActivity;
import com.garneno.transport.ui.activity.manager.MsgListActivity;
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
 * 司机 段的我的页面
 */

public class DriverMineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Last image returned by the picker; read both when the upload request is built and later in
     * the success callback to show the new avatar.
     */
    protected ImageItem userPhotoII ;
    private ImageView userIconIv;
    private TextView userNameTv;

    /**
     * 返回fragment视图对象
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("jztcys", "-->onCreateView");
        mActivity = (BaseActivity) getActivity();
        // The inflated view is kept in mFragmentView, so inflation and initView run only while it
        // is still null; later calls return the same view with its listeners already set.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.fragment_owner_mine, container, false);
            initView();
        }
        return mFragmentView;
    }

    protected void initView() {
        ((TextView)mFragmentView.findViewById(R.id.title_tv)).setText(R.string.tab_driver_mine);
        mFragmentView.findViewById(R.id.mine_setting_tv).setOnClickListener(this);
        mFragmentView.findViewById(R.id.mine_waybill_list_tvs).setOnClickListener(this);
        mFragmentView.findViewById(R.id.manager_account_tv).setOnClickListener(this);
        mFragmentView.findViewById(R.id.manager_role_tv).setOnClickListener(this);
        mFragmentView.findViewById(R.id.manager_car_tv).setOnClickListener(this);
        mFragmentView.findViewById(R.id.manager_driver_tv).setOnClickListener(this);
        mFragmentView.findViewById(R.id.mine_msg_list_tv).setOnClickListener(this);
        mFragmentView.findViewById(R.id.mine_data_statistics_tv).setOnClickListener(this);
        mFragmentView.findViewById(R.id.mine_wallet_tv).setOnClickListener(this);
        mFragmentView.findViewById(R.id.comp_icon_iv).setOnClickListener(this);
        // The picker is a shared instance, so these settings must be in place before
        // ImageGridActivity is started from the avatar click.
        initImagePicker();
        userNameTv = mFragmentView.findViewById(R.id.comp_contactor_tv);
        userIconIv = mFragmentView.findViewById(R.id.comp_icon_iv);
        userNameTv.setText(TransportHelper.getInstance().getmLoginData().user_name);
        // A blank headIcon falls back to the bundled default drawable; otherwise the URL is loaded
        // with that same drawable passed as the fallback image.
        if (StringUtils.isNotBlank(TransportHelper.getInstance().getmLoginData().headIcon)) {
            TransportHelper.getInstance().showImage(userIconIv, TransportHelper.getInstance().getmLoginData().headIcon, R.drawable.morentouxiang);
        } else {
            userIconIv.setImageResource(R.drawable.morentouxiang);
        }
    }


    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(false); //是否按矩形区域保存
        // Single mode is required for the crop setting above to apply, and it keeps the result
        // list to one item.
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        // The crop frame is 800x800 px, but the saved file is scaled to 500x500 px.
        imagePicker.setOutPutX(500);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(500);//保存文件的高度。单位像素
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_setting_tv:
                open(SettingActivity.class);
                break;
            case R.id.mine_waybill_list_tvs:
                open(MyWaybillActivity.class);
                break;
            case R.id.mine_msg_list_tv:
                open(MsgListActivity.class);
                break;
            case R.id.manager_role_tv:
            case R.id.mine_data_statistics_tv:
            case R.id.mine_wallet_tv:
                mActivity.toast("敬请期待");
                break;
            case R.id.manager_account_tv:
                open(AccountListActivity.class);
                break;
            case R.id.manager_car_tv:
                open(CarListActivity.class);
                break;
            case R.id.manager_driver_tv:
                open(DriverListActivity.class);
                break;
            case R.id.comp_icon_iv:
                Intent intent = new Intent(mActivity, ImageGridActivity.class);
                startActivityForResult(intent,IntentConst.USER_PHOTO_REQUEST_CODE);
                default:
                    break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports a selection with its own RESULT_CODE_ITEMS, not Activity.RESULT_OK,
        // so a cancelled pick does not match and nothing is uploaded.
        if (requestCode == IntentConst.USER_PHOTO_REQUEST_CODE && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            // Only a list of exactly one image is accepted; a null or empty list, or one with more
            // than one item, leaves userPhotoII unchanged and starts no upload.
            if (images != null && images.size() == 1) {
                userPhotoII = images.get(0);
                uploadFacePhoto();
            }
        }
    }
    
    // 上传人脸照片 头像
    private void uploadFacePhoto() {
        // The network check comes first, so with no connection the user only sees a toast and no
        // request is built.
        if (!NetworkUtils.isNetworkAvailable(mActivity.getApplicationContext())) {
            mActivity.toast("请联网再试");
            return;
        }
        if(userPhotoII == null) return;
        // The request has two parts: a data part whose selecttype is "1", and a file list holding
        // the avatar under the form name "head_icon".
        final RequestVo<RequestFacePhoto> request = new RequestVo<>();
        RequestFacePhoto mRequestFacePhoto = new RequestFacePhoto();
        mRequestFacePhoto.setSelecttype("1");
        request.setData(mRequestFacePhoto);
        List<FileVo> files = new ArrayList<>();
        if (userPhotoII != null) {
            FileVo fileVo = new FileVo();
            fileVo.setForm_name("head_icon");
            File file = new File(userPhotoII.path);
            fileVo.setFile_name(file.getName());
            // The size is sent as a decimal string of the byte length; for example, a 48213-byte
            // file gives "48213". The whole file is then read into a byte array in memory.
            fileVo.setFile_size(String.valueOf(file.length()));
            fileVo.setFile(ImageUtil.FileToByte(file.getAbsolutePath()));
            files.add(fileVo);
        }
        request.setFiles(files);


        final String url = "https://app-server.example/app/updateHeadicon.json";
        // The callback is given the activity and the text shown while the upload runs; its
        // overrides call super first, then handle the reply.
        EncryptService.getInstance().postData(url, request, new LoadingDialogCallback(mActivity, "正在上传图片...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                HttpRes res = FastJsonUtils.parseObject(response.body(), new TypeReference<HttpRes>() {
                });
                if (res == null) {
                    mActivity.toast("请求网络错误，请稍后再试");
                    return;
                }
                // 判断res状态异常，重新登录
                if (res.needRelogin()) {
                    return;
                }
                if (!res.isSuccess()) {
                    mActivity.toast(res.message);
                    return;
                }
                // After the server accepts the upload, the avatar is redrawn from the picked local
                // file path, not from anything the server returns.
                TransportHelper.getInstance().loadLocalImg(userIconIv, userPhotoII.path);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Failures are only logged here; the avatar and userPhotoII stay as they were.
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }
    
}
