/*
 * Collects an exception report for one child waybill and posts it, with optional photos and the
 * device location, through EncryptService. onCreate reads the waybill from the launching intent,
 * configures the shared ImagePicker and binds the views. The user then picks an exception type,
 * toggles one of two status views, types a remark and adds images through the grid adapter. Picked
 * images return through onActivityResult into selectImages, which the adapter shows and
 * confirmPick later reads. confirmPick validates input, builds the request, keeps the pressed view
 * disabled until a callback runs, and on success returns RESULT_OK and closes.
 */
package com.garneno.transport.ui.activity.proxy;

import android.content.Intent;
import android.graphics.Color;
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
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.DictContentBean;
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
 * The grid adapter is built with this activity as its ImagePick listener, so openPickImage handles
 * taps on the image grid.
 */
public class ProxyProcessUploadExceptionActivity extends BaseActivity implements ImagePick {

    private TextView xmNameTv;
    private TextView wayBillCodeTv;
    private TextView exTypeTv;
    private TextView hwNormalTv;
    private TextView hwAbnormalTv;
    private Button checkBtn;
    private EditText remarkEt;
    private RecyclerView activityPubImgRv;
    /**
     * Stays null until the first picker result arrives, and confirmPick then sends no photos.
     * Gallery and preview results replace it, while camera results append to it.
     */
    private ArrayList<ImageItem> selectImages;
    private ImagePickRecyclerViewAdapter mImagePickRecyclerViewAdapter;
    /**
     * Read from TransportHelper's dictionary when the activity is constructed, so that dictionary
     * must already be loaded by then. The picker's first-column index maps directly into this
     * list.
     */
    private ArrayList<DictContentBean> optionsFeedbackTypesItems;
    private ChildWaybillVo wayBillDetail;
    /**
     * Null until a type is chosen in selectExceType; confirmPick will not submit while it is
     * blank.
     */
    private String exTypeCode;

    public ProxyProcessUploadExceptionActivity() {
        optionsFeedbackTypesItems = TransportHelper.getInstance().getmDictRes().data.dict.exce_status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_driver_porcess_up_exception);
        super.onCreate(savedInstanceState);
        // The waybill arrives under the "wayBillDetail" key. Without it the activity finishes
        // before any view is bound, so later methods can rely on it being set.
        wayBillDetail = (ChildWaybillVo) getIntent().getSerializableExtra("wayBillDetail");
        if (wayBillDetail == null) {
            finish();
            return;
        }
        initImagePicker();
        initView();

        // Location updates start here so that TransportHelper.mCurrentLocation may hold a fix by
        // the time the user submits.
        TransportHelper.getInstance().startLocService();
    }

    private void initImagePicker() {
        // ImagePicker is a singleton, so these settings also affect other screens that use it.
        // openPickImage later switches to multi-select with a limit of five.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //不允许裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setMultiMode(false);                      //单选OR多选
        imagePicker.setSelectLimit(5);                        //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    private void initView() {
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.upload_exception);

        xmNameTv = findViewById(R.id.xm_name_tv);
        wayBillCodeTv = findViewById(R.id.way_bill_code_tv);
        remarkEt = findViewById(R.id.remark_et);
        exTypeTv = findViewById(R.id.exception_type_tv);
        hwNormalTv = findViewById(R.id.hw_normal_tv);
        hwAbnormalTv = findViewById(R.id.hw_abnormal_tv);

        if (wayBillDetail != null) {
            xmNameTv.setText("项目名称：" + wayBillDetail.getXmName());
            wayBillCodeTv.setText("运单号：" + wayBillDetail.getChild_code());
        }

        activityPubImgRv = findViewById(R.id.publish_img_recycler_view);
        // The grid has four columns. The adapter's cap of five images matches the picker's
        // selection limit.
        activityPubImgRv.setLayoutManager(new GridLayoutManager(this, 4));
        activityPubImgRv.setItemAnimator(new DefaultItemAnimator());
        mImagePickRecyclerViewAdapter = new ImagePickRecyclerViewAdapter(this, this);
        activityPubImgRv.setAdapter(mImagePickRecyclerViewAdapter);
        mImagePickRecyclerViewAdapter.setMaxImgSize(5);

        checkBtn = findViewById(R.id.check_btn);
        checkBtn.setText(R.string.cys_upload_exception);
    }

    public void confirmPick(final View v) {
        // Checks run in this order: network, exception type, remark. The first failure shows a
        // toast and returns before the view is disabled, so the button stays usable.
        if (!checkNetWorkEffect()) {
            toast("没有网络");
            return;
        }
        if (StringUtils.isBlank(exTypeCode)) {
            toast("请选择异常类型");
            return;
        }
        if (StringUtils.isBlank(remarkEt.getText().toString())) {
            toast("请提交异常原因");
            return;
        }
        // Disabled to block a second submission while the request is in flight. Both onSuccess and
        // onError enable it again.
        v.setEnabled(false);

        // Used only to log how long the round trip took.
        final long time = System.currentTimeMillis();

        RequestVo<RequestDriverProcessVo> requestVo = new RequestVo<>();
        RequestDriverProcessVo driverVo = new RequestDriverProcessVo();
        driverVo.setMain_code(wayBillDetail.getMain_code());
        driverVo.setChild_code(wayBillDetail.getChild_code());
        driverVo.setYcyy(remarkEt.getText().toString());
        driverVo.setYclx(exTypeCode);

        // Sends "1" only when hwAbnormalTv is selected. If neither toggle was tapped, "0" is sent.
        if (hwAbnormalTv.isSelected()) {
            driverVo.setYcHwqk("1");
        } else {
            driverVo.setYcHwqk("0");
        }

        // GPS fields are filled only when a location exists and its error code is
        // LOCATION_SUCCESS. Otherwise the request carries no GPS data.
        if (TransportHelper.getInstance().mCurrentLocation != null && TransportHelper.getInstance().mCurrentLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            driverVo.setGps_type("2");
            driverVo.setGps_add(TransportHelper.getInstance().mCurrentLocation.getAddress());
            driverVo.setGps_lat(String.valueOf(TransportHelper.getInstance().mCurrentLocation.getLatitude()));
            driverVo.setGps_lng(String.valueOf(TransportHelper.getInstance().mCurrentLocation.getLongitude()));
        }

        requestVo.setData(driverVo);

        // Each image becomes a FileVo named by its position, so three images give ecphoto1,
        // ecphoto2 and ecphoto3. The file returned by ImageUtil.corpImage is used when it is
        // non-null, otherwise the file at the item's original path, and its whole content is read
        // into memory as bytes.
        List<FileVo> fileVoList = new ArrayList<>();
        File idFrontF;
        if (selectImages != null) {
            for (int i = 0; i < selectImages.size(); i++) {
                FileVo fileVo = new FileVo();
                fileVo.setForm_name("ecphoto" + (i + 1));
                idFrontF = ImageUtil.corpImage(selectImages.get(i).path);
                if (idFrontF == null) {
                    idFrontF = new File(selectImages.get(i).path);
                }
                if (idFrontF != null) {
                    fileVo.setFile_name(idFrontF.getName());
                    fileVo.setFile_size(String.valueOf(idFrontF.length()));
                    fileVo.setFile(ImageUtil.FileToByte(idFrontF.getAbsolutePath()));
                    fileVoList.add(fileVo);
                    Logger.i("jztcys", "idFrontJson.size is " + fileVo.getFile().length);
                }
            }
        }
        // Files are attached only when at least one image was read, otherwise the files field
        // stays unset.
        if (!fileVoList.isEmpty()) {
            requestVo.setFiles(fileVoList);
        }
        EncryptService.getInstance().postData("https://app.example/app/cys/abnormalUpload.json", requestVo, new LoadingDialogCallback(ProxyProcessUploadExceptionActivity.this, "正在加载中...") {

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                v.setEnabled(true);

                Logger.i("jztcys", "process time is " + (System.currentTimeMillis() - time) + "ms");
                Logger.d("jztcys", "onSuccess is " + response.body());
                // A null parse result means the body could not be read, so a generic error is
                // shown. For needRelogin the method returns silently. A non-success reply shows
                // the server message and keeps the screen open for another try, and only success
                // sets RESULT_OK and finishes.
                ResponseVo responseVo = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>() {
                });
                if (responseVo == null) {
                    toast("请求网络错误，请稍后再试");
                    return;
                }
                if (responseVo.needRelogin()) {
                    return;
                }
                if (!responseVo.isSuccess()) {
                    toast(responseVo.getMessage());
                    return;
                }

                toast(responseVo.getMessage());
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                // Enabled again first so the user can retry after a failed request.
                v.setEnabled(true);
                toast("请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two result paths exist: RESULT_CODE_ITEMS comes from the image grid and RESULT_CODE_BACK
        // from the preview screen.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IntentConst.SELECT_MULTI_IMAGE_REQUEST_CODE) {
                if (selectImages == null) {
                    selectImages = new ArrayList<>();
                }
                ArrayList<ImageItem> list = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // A camera capture adds to the current list, while a gallery selection replaces
                // it, because the grid was opened with the current images. With five images
                // already chosen a camera result is refused; with three it is appended, giving
                // four.
                if (data.getBooleanExtra("fromCamera", false)) {
                    if (selectImages.size() == ImagePicker.getInstance().getSelectLimit()) {
                        toast("已超出图片数量限制");
                        return;
                    }
                    selectImages.addAll(list);
                } else {
                    selectImages = list;
                }
                mImagePickRecyclerViewAdapter.setData(selectImages);
            } else {
                toast("未选中图片");
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            // The preview screen hands back the list, which may have fewer items after deletions.
            // The adapter is refreshed only when that list is present.
            if (data != null && requestCode == IntentConst.SELECT_IMAGE_PREVIEW_REQUEST_CODE) {
                selectImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (selectImages != null) {
                    mImagePickRecyclerViewAdapter.setData(selectImages);
                }
            }
        }
    }

    /**
     * A null item stands for the add cell and opens the multi-select grid with the current
     * selection. A real item opens the preview screen positioned at that item's index in
     * selectImages.
     */
    @Override
    public void openPickImage(ImageItem imageItem) {
        if (imageItem == null) {
            ImagePicker imagePicker = ImagePicker.getInstance();
            // Overrides the single-select mode set in initImagePicker, so the grid allows up to
            // five images per visit.
            imagePicker.setMultiMode(true);  //单选OR多选
            imagePicker.setSelectLimit(5);                        //选中数量限制

            Intent intent = new Intent(ProxyProcessUploadExceptionActivity.this, ImageGridActivity.class);
            intent.putExtra("IMAGES", selectImages);
            startActivityForResult(intent, IntentConst.SELECT_MULTI_IMAGE_REQUEST_CODE);
        } else {
            Intent intent = new Intent(ProxyProcessUploadExceptionActivity.this, ImagePreviewDelActivity.class);
            intent.putExtra("extra_image_items", selectImages);
            intent.putExtra("selected_image_position", selectImages.indexOf(imageItem));
            intent.putExtra("extra_from_items", true);
            startActivityForResult(intent, IntentConst.SELECT_IMAGE_PREVIEW_REQUEST_CODE);
        }
    }

    public void selectExceType(View view) {
        // The soft keyboard is hidden first, then a single-column options picker is shown over the
        // dictionary list.
        hideInput();

        OptionsPickerView pvOptions = new OptionsPickerBuilder(ProxyProcessUploadExceptionActivity.this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes optionsFeedbackTypesItems. Its code is stored for the request
                // and its name is shown in exTypeTv.
                exTypeCode = optionsFeedbackTypesItems.get(options1).code;
                exTypeTv.setText(optionsFeedbackTypesItems.get(options1).name);
            }
        })
                .setTitleText("异常类型选择")//标题
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(optionsFeedbackTypesItems);
        pvOptions.show();
    }

    /**
     * The two toggles are mutually exclusive selected states. confirmPick reads only hwAbnormalTv
     * to build the flag.
     */
    public void checkHwAbnormal(View view) {
        hwNormalTv.setSelected(false);
        hwAbnormalTv.setSelected(true);
    }

    public void checkHwNormal(View view) {
        hwNormalTv.setSelected(true);
        hwAbnormalTv.setSelected(false);
    }
}
