/*
 * Lets a driver confirm one step of a child waybill by sending a remark, up to five photos and the
 * current location to a server endpoint chosen by the waybill's childProcess code. onCreate reads
 * the waybill from the intent, sets up the shared ImagePicker and builds the views. The image
 * adapter calls openPickImage, which starts the picker grid or the preview screen. Their results
 * come back through onActivityResult, which replaces or extends selectImages. confirmPick reads
 * selectImages, the remark field and TransportHelper's last location to build one request, and on
 * a successful reply it returns RESULT_OK and finishes.
 */
package com.garneno.transport.ui.activity.driver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.amap.api.location.AMapLocation;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.HttpRes;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.request.FileVo;
import com.garneno.transport.model.request.RequestDriverProcessVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.adapter.ImagePickRecyclerViewAdapter;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.ui.image.GlideImageLoader;
import com.garneno.transport.ui.listener.ImagePick;
import com.garneno.transport.util.FastJsonUtils;
import com.garneno.transport.util.ImageUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ImagePick so the image adapter, which receives this activity as its listener, can
 * route taps on the add tile or on a thumbnail to openPickImage.
 */
public class DriverProcessConfirmActivity extends BaseActivity implements ImagePick {
    /**
     * Set once in onCreate and non-null afterwards, because a missing extra finishes the activity
     * before initView runs; initView, confirmPick and the callbacks read it without rechecking.
     */
    private ChildWaybillVo wayBillDetail;
    private TextView xmNameTv;
    private TextView wayBillCodeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_driver_porcess_confirm);
        super.onCreate(savedInstanceState);

        // When the "wayBillDetail" extra is absent the activity finishes and returns at once, so
        // no view, picker or location setup happens.
        wayBillDetail = (ChildWaybillVo) getIntent().getSerializableExtra("wayBillDetail");

        if (wayBillDetail == null) {
            finish();

            return;
        }
        initImagePicker();

        initView();

        // Starts location only when no fix is cached, so a location may exist by the time
        // confirmPick and uploadGps read mCurrentLocation; confirmPick still works without one.
        if (TransportHelper.getInstance().mCurrentLocation == null) {
            TransportHelper.getInstance().startLocService();
        }


    }

    /**
     * Configures the process-wide ImagePicker instance: camera shown, no crop, single mode with a
     * limit of five. openPickImage later switches it to multi mode before opening the grid.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setMultiMode(false);
        imagePicker.setSelectLimit(5);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    private void initView() {
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.driver_confirm_pick);
        xmNameTv = (TextView) findViewById(R.id.xm_name_tv);
        wayBillCodeTv = (TextView) findViewById(R.id.way_bill_code_tv);

        remarkEt = (EditText) findViewById(R.id.remark_et);

        if (wayBillDetail != null) {
            xmNameTv.setText("项目名称：" + wayBillDetail.getXmName());
            wayBillCodeTv.setText("运单号：" + wayBillDetail.getChild_code());
        }
        activityPubImgRv = (RecyclerView) findViewById(R.id.publish_img_recycler_view);
        // Four-column grid of picked images. The adapter's limit of five matches the picker's
        // select limit, so the grid and the picker agree on the maximum.
        activityPubImgRv.setLayoutManager(new GridLayoutManager(this, 4));
        activityPubImgRv.setItemAnimator(new DefaultItemAnimator());
        mImagePickRecyclerViewAdapter = new ImagePickRecyclerViewAdapter(this, this);
        activityPubImgRv.setAdapter(mImagePickRecyclerViewAdapter);
        mImagePickRecyclerViewAdapter.setMaxImgSize(5);

        checkBtn = (Button)findViewById(R.id.check_btn);
        // The childProcess string picks the button and title labels: "4" arrive_btn, "5"
        // pick_success, "6" arrival_reception, "7" upload_sign. Any other code keeps the
        // driver_confirm_pick title and the button text from the layout.
        if (StringUtils.equals(wayBillDetail.getChildProcess(), "4")) {
            checkBtn.setText(R.string.arrive_btn);
            ((TextView) findViewById(R.id.title_tv)).setText(R.string.arrive_btn);
        } else if (StringUtils.equals(wayBillDetail.getChildProcess(), "5")) {
            checkBtn.setText(R.string.pick_success);
            ((TextView) findViewById(R.id.title_tv)).setText(R.string.pick_success);
        } else if (StringUtils.equals(wayBillDetail.getChildProcess(), "6")) {
            checkBtn.setText(R.string.arrival_reception);
            ((TextView) findViewById(R.id.title_tv)).setText(R.string.arrival_reception);
        } else if (StringUtils.equals(wayBillDetail.getChildProcess(), "7")) {
            checkBtn.setText(R.string.upload_sign);
            ((TextView) findViewById(R.id.title_tv)).setText(R.string.upload_sign);
        }

    }

    /**
     * Submit handler; v is the pressed view. It is disabled for the length of the request and
     * re-enabled in both callbacks. The early returns below happen before it is disabled, so they
     * leave it usable.
     */
    public void confirmPick(final View v) {
        if (!checkNetWorkEffect()) {
            toast("没有网络");
            return;
        }

        // Only code "7" requires at least one photo; the other codes may submit with none.
        if (StringUtils.equals(wayBillDetail.getChildProcess(), "7")) {
            if (selectImages == null || selectImages.isEmpty()) {
                toast("请上传签收单拍照");
                return;
            }
        }
        // Disabling before the request blocks a second submit while the first is in flight.
        v.setEnabled(false);
        final RequestVo<RequestDriverProcessVo> requestServiceVo = new RequestVo<>();
        RequestDriverProcessVo serviceParams = new RequestDriverProcessVo();
        serviceParams.setMain_code(wayBillDetail.getMain_code());
        serviceParams.setChild_code(wayBillDetail.getChild_code());
        serviceParams.setBid_code(wayBillDetail.getBid_code());
        serviceParams.setRemark(remarkEt.getText().toString());

        // GPS fields are added only when a cached fix exists and its error code is
        // LOCATION_SUCCESS; otherwise the request goes out without location.
        if (TransportHelper.getInstance().mCurrentLocation != null && TransportHelper.getInstance().mCurrentLocation
                .getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            serviceParams.setGps_type("2");
            // 定位成功回调信息，设置相关消息
            serviceParams.setGps_add(TransportHelper.getInstance().mCurrentLocation.getAddress());
            serviceParams.setGps_lat(String.valueOf(TransportHelper.getInstance().mCurrentLocation.getLatitude()));
            serviceParams.setGps_lng(String.valueOf(TransportHelper.getInstance().mCurrentLocation.getLongitude()));

        }
        requestServiceVo.setData(serviceParams);

        // Each selected image becomes one FileVo named by its 1-based position, so three images
        // give photo1, photo2 and photo3. The processed file from corpImage is used when one is
        // returned, else the original path, and the whole file is read into memory as bytes.
        List<FileVo> fileVos = new ArrayList<>();
        if (selectImages != null) {
            for (int i = 0; i < selectImages.size(); i++) {
                FileVo fileVo = new FileVo();
                fileVo.setForm_name("photo" + (i + 1));
                File file = ImageUtil.corpImage(selectImages.get(i).path);
                if (file == null) {
                    file = new File(selectImages.get(i).path);
                }
                if (file != null) {
                    fileVo.setFile_name(file.getName());
                    fileVo.setFile_size(String.valueOf(file.length()));

                    fileVo.setFile(ImageUtil.FileToByte(file.getAbsolutePath()));
                    fileVos.add(fileVo);

                }
            }
        }

        // The files list is attached only when it has at least one entry; otherwise files stays
        // unset on the request.
        if (!fileVos.isEmpty()) {
            requestServiceVo.setFiles(fileVos);
        }
        // The default endpoint is the same as for code "4", so codes outside 4 to 7, "9" included,
        // post there. Codes 4 to 7 also fire a separate uploadGps request that does not wait for
        // this one. Code "7" additionally calls sendGpsByCode for the waybill's main and child
        // codes.
        String url = "https://app.transport.example/app/driver/arrivalsDelivery.json";
        if (StringUtils.equals(wayBillDetail.getChildProcess(), "4")) {
            url = "https://app.transport.example/app/driver/arrivalsDelivery.json";
            uploadGps(TransportHelper.getInstance().mCurrentLocation);
        } else if (StringUtils.equals(wayBillDetail.getChildProcess(), "5")) {
            url = "https://app.transport.example/app/driver/loadingSuccess.json";
            uploadGps(TransportHelper.getInstance().mCurrentLocation);
        } else if (StringUtils.equals(wayBillDetail.getChildProcess(), "6")) {
            url = "https://app.transport.example/app/driver/arrivalsReceipt.json";
            uploadGps(TransportHelper.getInstance().mCurrentLocation);

        } else if (StringUtils.equals(wayBillDetail.getChildProcess(), "7")) {
            url = "https://app.transport.example/app/driver/signing.json";
            uploadGps(TransportHelper.getInstance().mCurrentLocation);
            TransportHelper.getInstance().sendGpsByCode(wayBillDetail.getMain_code(), wayBillDetail.getChild_code(),0);

        } else if (StringUtils.equals(wayBillDetail.getChildProcess(), "9")) {

        }
        // Final copy so the anonymous callback can log the endpoint that was used.
        final String logRequestUrl = url;
        // LoadingDialogCallback receives the reply. Each handler re-enables v before anything that
        // can return early, so the button never stays disabled.
        EncryptService.getInstance().postData(url, requestServiceVo,
                new LoadingDialogCallback(this, "正在加载中...") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        v.setEnabled(true);
                        Logger.d("jztcys",
                                logRequestUrl + "-------onSuccess is " + response.body());
                        ResponseVo baseBeen = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>() {
                        });

                        // A reply that needs re-login stops here with no toast and no finish; the
                        // activity stays open.
                        if (baseBeen != null && baseBeen.needRelogin()) {
                            return;
                        }

                        // An unparsable body gives a generic network toast, and an unsuccessful
                        // reply shows the server's message. In both cases the activity stays open
                        // so the driver can retry.
                        if (baseBeen == null) {
                            toast("请求网络错误，请稍后再试");
                            return;
                        } else {
                            if (!baseBeen.isSuccess()) {
                                toast(baseBeen.getMessage());
                                return;
                            }
                        }

                        // After a successful code "5" step, loadCurrentWaybill is scheduled 3000
                        // ms later through the view's handler rather than run immediately.
                        if (wayBillDetail != null && StringUtils.equals(wayBillDetail.getChildProcess(),
                                "5")) {
                            toast("请在运输过程中点击导航按钮，并保持导航到目的地");
                            xmNameTv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TransportHelper.getInstance().loadCurrentWaybill();
                                }
                            }, 3000l);

                        }

                        // A successful code "7" step ends the waybill locally: it clears the
                        // helper's current child waybill, stops the background service and sends
                        // the day's log for this child code.
                        if (StringUtils.equals(wayBillDetail.getChildProcess(), "7")) {

                            TransportHelper.getInstance().setCurrentChildWaybillVo(null);
                            TransportHelper.getInstance().stopBgService();
                            TransportHelper.getInstance().sendTodayLog(wayBillDetail.getChild_code());   // 运单结束，上传当天日志
                        }

                        // Every successful path that reaches here shows the server message, sets
                        // RESULT_OK for the caller and closes the screen.
                        toast(baseBeen.getMessage());
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Transport failure: the button becomes usable again and the activity
                        // stays open for a retry.
                        v.setEnabled(true);
                        toast("请求网络错误，请稍后再试");
                        super.onError(response);
                        Logger.e("jztcys",
                                "onError is  " + response.body());
                    }
                });

    }

    private ImagePickRecyclerViewAdapter mImagePickRecyclerViewAdapter;
    /**
     * Null until the first pick. Gallery and preview results replace it, and camera results are
     * appended to it.
     */
    private ArrayList<ImageItem> selectImages;
    private RecyclerView activityPubImgRv;
    private Button checkBtn;

    private EditText remarkEt;

    /**
     * 接收从GridActivity和PreviewActivity传回来的结果
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two result paths: RESULT_CODE_ITEMS from the picker grid and RESULT_CODE_BACK from the
        // preview screen. Each also checks that the request code matches.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == IntentConst.SELECT_MULTI_IMAGE_REQUEST_CODE) {
                if (selectImages == null) {
                    selectImages = new ArrayList<>();
                }
                ArrayList<ImageItem> pickImages = (ArrayList<ImageItem>) data.getSerializableExtra
                        ("extra_result_items");
                // A camera shot is appended unless the list already holds exactly the select
                // limit. For example, with five images the shot is refused with a toast; with
                // four, it is added to make five.
                if (data.getBooleanExtra("fromCamera", false)) {
                    if (selectImages.size() == ImagePicker.getInstance().getSelectLimit()) {
                        toast("已超出图片数量限制");
                        return;
                    }
                    selectImages.addAll(pickImages);
                } else {
                    // Gallery results replace the list, because the grid was opened with the
                    // current selection in its "IMAGES" extra.
                    selectImages = pickImages;
                }
                mImagePickRecyclerViewAdapter.setData(selectImages);
            } else {
                toast("未选中图片");
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == IntentConst.SELECT_IMAGE_PREVIEW_REQUEST_CODE) {
                // The preview screen returns the list left after any deletions, and it becomes the
                // new selection.
                selectImages = (ArrayList<ImageItem>) data.getSerializableExtra
                        ("extra_image_items");
                if (selectImages != null) {
                    mImagePickRecyclerViewAdapter.setData(selectImages);
                }
            }
        }
    }

    /**
     * A null item means the add tile was tapped, which opens the multi-select grid seeded with the
     * current selection. Any other item opens the preview at that item's index in selectImages.
     */
    @Override
    public void openPickImage(ImageItem item) {
        if (item == null) {
            ImagePicker.getInstance().setMultiMode(true);
            ImagePicker.getInstance().setSelectLimit(5);
            Intent intent = new Intent(this, ImageGridActivity.class);
            intent.putExtra("IMAGES", selectImages);
            startActivityForResult(intent, IntentConst.SELECT_MULTI_IMAGE_REQUEST_CODE);
        } else {

            Intent intent = new Intent(this, ImagePreviewDelActivity.class);
            intent.putExtra("extra_image_items", selectImages);
            intent.putExtra("selected_image_position", selectImages.indexOf(item));
            intent.putExtra("extra_from_items", true);
            startActivityForResult(intent, IntentConst.SELECT_IMAGE_PREVIEW_REQUEST_CODE);
        }

    }

    /**
     * Sends the location, speed and bearing for this waybill as its own request. It returns
     * without sending when there is no waybill or no location, and the reply is only logged and
     * never shown to the driver.
     */
    private void uploadGps(AMapLocation aMapLocation) {
        if (wayBillDetail == null || aMapLocation == null) {
            return;
        }
        RequestVo<RequestDriverProcessVo> requestServiceVo = new RequestVo<>();
        final RequestDriverProcessVo serviceParams = new RequestDriverProcessVo();
        serviceParams.setGps_type("2");
        // 定位成功回调信息，设置相关消息
        serviceParams.setGps_add(aMapLocation.getAddress());
        serviceParams.setGps_lat(String.valueOf(aMapLocation.getLatitude()));
        serviceParams.setGps_lng(String.valueOf(aMapLocation.getLongitude()));
        serviceParams.setGps_speed(String.valueOf(aMapLocation.getSpeed()));
        serviceParams.setGps_direction(String.valueOf(aMapLocation.getBearing()));

        serviceParams.setMain_code(wayBillDetail.getMain_code());
        serviceParams.setChild_code(wayBillDetail.getChild_code());
        requestServiceVo.setData(serviceParams);
        String url = "https://app.transport.example/app/driver/gps.json";
        EncryptService.getInstance().postData(url, requestServiceVo, new AuthCallBack() {
            @Override
            public void onSuccess(Response<String> response) {

                Logger.d("jztcys", "onSuccess is " + response.body());
                HttpRes baseBeen = FastJsonUtils.parseObject(response.body(), new TypeReference<HttpRes>() {
                });
                if (baseBeen == null || !baseBeen.isSuccess()) {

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
}
