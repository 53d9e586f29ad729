/*
 * Lets a driver report an exception on one child waybill, passed in as the serialized
 * "wayBillDetail" extra; without it the screen closes at once. The user picks an exception type
 * from a dictionary list, marks the goods as normal or abnormal, types a reason and may attach up
 * to five images. Images come back from the ImagePicker grid and preview screens through
 * onActivityResult and are kept in selectImages, which feeds the grid adapter. confirmPick checks
 * the inputs and builds a RequestDriverProcessVo, adding the current location if there is one and
 * each image as a FileVo. It posts the request through EncryptService and finishes with RESULT_OK
 * when the server reports success.
 */
package com.garneno.transport.ui.activity.driver;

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
 * Function:
 * 运单异常上传
 */
public class DriverProcessUploadExceptionActivity extends BaseActivity implements ImagePick {
    private TextView xmNameTv;
    private TextView wayBillCodeTv;
    private RecyclerView activityPubImgRv;
    private ImagePickRecyclerViewAdapter mImagePickRecyclerViewAdapter;
    /**
     * Null until the first picker result arrives; confirmPick and openPickImage both read it, and
     * confirmPick treats null as no images.
     */
    private ArrayList<ImageItem> selectImages; //已选择图片
    private ChildWaybillVo wayBillDetail;
    private Button checkBtn;
    private EditText remarkEt;
    /**
     * Read from TransportHelper's dictionary once, when the activity is created; selectExceType
     * indexes this list with the picker's first-column position.
     */
    private ArrayList<DictContentBean> optionsFeedbackTypesItems = TransportHelper.getInstance().getmDictRes().data.dict.exce_status;
    private TextView exTypeTv;
    /**
     * Code of the chosen exception type; stays null until selectExceType runs, and confirmPick
     * refuses to send while it is blank.
     */
    private String exTypeCode;
    private TextView hwNormalTv;
    private TextView hwAbnormalTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so BaseActivity's onCreate already runs with
        // the content view in place.
        setContentView(R.layout.activity_driver_porcess_up_exception);
        super.onCreate(savedInstanceState);

        wayBillDetail = (ChildWaybillVo) getIntent().getSerializableExtra("wayBillDetail");
        if (wayBillDetail == null) {
            finish();
            return;
        }

        initImagePicker();
        initView();
        // Starts location updates here so TransportHelper.mCurrentLocation may hold a fix by the
        // time confirmPick reads it.
        TransportHelper.getInstance().startLocService();
    }

    /**
     * ImagePicker is a shared singleton, so these settings last beyond this screen; openPickImage
     * later switches it to multi mode with a limit of five before opening the grid.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setMultiMode(false);
        imagePicker.setSelectLimit(5);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    private void initView() {
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(R.string.upload_exception);
        xmNameTv = (TextView) findViewById(R.id.xm_name_tv);
        wayBillCodeTv = (TextView) findViewById(R.id.way_bill_code_tv);
        remarkEt = (EditText) findViewById(R.id.remark_et);
        exTypeTv = (TextView) findViewById(R.id.exception_type_tv);
        hwNormalTv = (TextView) findViewById(R.id.hw_normal_tv);
        hwAbnormalTv = (TextView) findViewById(R.id.hw_abnormal_tv);
        if (wayBillDetail != null) {
            xmNameTv.setText("项目名称：" + wayBillDetail.getXmName());
            wayBillCodeTv.setText("运单号：" + wayBillDetail.getChild_code());
        }
        activityPubImgRv = (RecyclerView) findViewById(R.id.publish_img_recycler_view);
        // Four thumbnails per row; the adapter caps the shown images at five, matching the
        // picker's select limit.
        activityPubImgRv.setLayoutManager(new GridLayoutManager(this, 4));
        activityPubImgRv.setItemAnimator(new DefaultItemAnimator());
        mImagePickRecyclerViewAdapter = new ImagePickRecyclerViewAdapter(this, this);
        activityPubImgRv.setAdapter(mImagePickRecyclerViewAdapter);
        mImagePickRecyclerViewAdapter.setMaxImgSize(5);

        checkBtn = (Button) findViewById(R.id.check_btn);
        checkBtn.setText(R.string.upload_exception);
    }

    /**
     * Called with the tapped view, which is disabled only after every check passes and re-enabled
     * in both callbacks, so a second tap cannot send a duplicate report while the request is in
     * flight.
     */
    public void confirmPick(final View v) {
        if (!checkNetWorkEffect()) {
            toast("没有网络");
            return;
        }

        if (StringUtils.isBlank(exTypeCode)) {
            toast("请选择异常类型");
            return;
        }
        // Reads the reason straight from the EditText; the same text is read again for setYcyy
        // below.
        if (StringUtils.isBlank(remarkEt.getText().toString())) {
            toast("请提交异常原因");
            return;
        }
        v.setEnabled(false);

        RequestVo requestVo = new RequestVo();

        RequestDriverProcessVo requestDriverProcessVo = new RequestDriverProcessVo();
        requestDriverProcessVo.setMain_code(wayBillDetail.getMain_code());
        requestDriverProcessVo.setChild_code(wayBillDetail.getChild_code());
        requestDriverProcessVo.setYcyy(remarkEt.getText().toString());
        requestDriverProcessVo.setYclx(exTypeCode);
        // The goods state is "1" only when the abnormal option is selected; if neither option was
        // ever tapped it is sent as "0", the same as normal.
        if (hwAbnormalTv.isSelected()) {
            requestDriverProcessVo.setYcHwqk("1");
        } else {
            requestDriverProcessVo.setYcHwqk("0");
        }

        // The GPS fields are filled only when a location exists and its error code is
        // LOCATION_SUCCESS; otherwise they stay unset on the request.
        if (TransportHelper.getInstance().mCurrentLocation != null &&
                TransportHelper.getInstance().mCurrentLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            requestDriverProcessVo.setGps_type("2");
            requestDriverProcessVo.setGps_add(TransportHelper.getInstance().mCurrentLocation.getAddress());
            requestDriverProcessVo.setGps_lat(String.valueOf(TransportHelper.getInstance().mCurrentLocation.getLatitude()));
            requestDriverProcessVo.setGps_lng(String.valueOf(TransportHelper.getInstance().mCurrentLocation.getLongitude()));
        }

        requestVo.setData(requestDriverProcessVo);

        // Each selected image is processed by ImageUtil.corpImage, and that file's name, size and
        // bytes go into a FileVo. Form names count from one, so three images give ecphoto1,
        // ecphoto2 and ecphoto3.
        List<FileVo> files = new ArrayList<>();
        if (selectImages != null) {
            for (int i = 0; i < selectImages.size(); i++) {
                FileVo ecContractsVo = new FileVo();
                ecContractsVo.setForm_name("ecphoto" + (i + 1));
                File file = ImageUtil.corpImage(selectImages.get(i).path);
                ecContractsVo.setFile_name(file.getName());
                ecContractsVo.setFile_size(String.valueOf(file.length()));
                ecContractsVo.setFile(ImageUtil.FileToByte(file.getAbsolutePath()));
                files.add(ecContractsVo);
            }
        }
        // The files list is attached only when at least one image was added, so a report without
        // images carries no files entry.
        if (!files.isEmpty()) {
            requestVo.setFiles(files);
        }

        EncryptService.getInstance().postData("https://app.transport.example/app/driver/abnormalUpload.json", requestVo, new LoadingDialogCallback(DriverProcessUploadExceptionActivity.this, "正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                v.setEnabled(true);
                Logger.d("jztcys", "onSuccess is " + response.body());
                // The body is parsed into a ResponseVo. A null result is treated as a network
                // error, and the needRelogin case shows nothing on this screen. A failure shows
                // the server message. Success shows the message, sets RESULT_OK and closes the
                // screen.
                ResponseVo responseVo = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo>() {
                });
                if (responseVo == null) {
                    DriverProcessUploadExceptionActivity.this.toast("请求网络错误，请稍后再试");
                } else if (responseVo.needRelogin()) {
                } else if (!responseVo.isSuccess()) {
                    DriverProcessUploadExceptionActivity.this.toast(responseVo.getMessage());
                } else {
                    DriverProcessUploadExceptionActivity.this.toast(responseVo.getMessage());
                    DriverProcessUploadExceptionActivity.this.setResult(RESULT_OK);
                    DriverProcessUploadExceptionActivity.this.finish();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // The view is re-enabled before the toast and the super call, so the user can
                // retry after a failed request.
                v.setEnabled(true);
                DriverProcessUploadExceptionActivity.this.toast("请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_ITEMS comes from the grid screen. A camera shot is appended to the current
        // list unless the list is already at the select limit; with five images a sixth shot is
        // dropped with a toast. A grid selection replaces the list, because the grid was opened
        // with the current images.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IntentConst.SELECT_MULTI_IMAGE_REQUEST_CODE) {
                if (selectImages == null) {
                    selectImages = new ArrayList<>();
                }
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (data.getBooleanExtra("fromCamera", false)) {
                    if (selectImages.size() == ImagePicker.getInstance().getSelectLimit()) {
                        toast("已超出图片数量限制");
                        return;
                    }
                    selectImages.addAll(images);
                } else {
                    // The list from the grid replaces the current selection outright, since that
                    // list already includes any images that were kept.
                    selectImages = images;
                }
                mImagePickRecyclerViewAdapter.setData(selectImages);
            } else {
                toast("未选中图片");
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览返回
            if (data != null && requestCode == IntentConst.SELECT_IMAGE_PREVIEW_REQUEST_CODE) {
                selectImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (selectImages != null) {
                    mImagePickRecyclerViewAdapter.setData(selectImages);
                }
            }
        }
    }

    @Override
    public void openPickImage(ImageItem item) {
        // A null item means the add tile was tapped, which opens the grid in multi mode. A real
        // item opens the preview at that item's position in selectImages.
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
     * Hides the keyboard so the picker is not covered. The chosen row's code goes into exTypeCode,
     * which confirmPick checks, and its name is shown in exTypeTv.
     */
    public void selectExceType(View view) {
        hideInput();
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                exTypeCode = optionsFeedbackTypesItems.get(options1).code;
                exTypeTv.setText(optionsFeedbackTypesItems.get(options1).name);
            }
        }).setTitleText("异常类型选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(optionsFeedbackTypesItems);//一级选择器
        pvOptions.show();
    }

    /**
     * The two options act as a pair of radio buttons: selecting one clears the other, and
     * confirmPick reads only hwAbnormalTv's state.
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
