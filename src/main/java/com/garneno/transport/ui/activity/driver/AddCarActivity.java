/*
 * Lets a driver add a vehicle or edit or view an existing one, then submits the form to the
 * server. onCreate reads an optional car from the intent, configures the shared image picker and
 * binds the views. A posted runnable then fills the option lists from the cached dictionary and,
 * in edit mode, fetches the car and fills the form. The picker dialogs and onActivityResult keep
 * display text, code fields and selected images in fields that checkAuth later validates and turns
 * into an add or update request. In edit mode, repickImage switches the photo grid between the
 * car's existing server photos and the local picker.
 */
package com.garneno.transport.ui.activity.driver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.DictBean;
import com.garneno.transport.model.DictContentBean;
import com.garneno.transport.model.HttpRes;
import com.garneno.transport.model.entity.CarVo;
import com.garneno.transport.model.request.FileVo;
import com.garneno.transport.model.request.RequestCarVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.adapter.GridImageRecyclerViewAdapter;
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
import com.lzy.okgo.model.Response;
import com.util.android.NetworkUtils;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;
import com.util.widgets.photoView.PhotoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements ImagePick so that ImagePickRecyclerViewAdapter, created with this activity as its
 * listener, can call openPickImage for tile taps.
 */
public class AddCarActivity extends BaseActivity implements ImagePick {
    /**
     * Hidden by default and shown only by initEditData, when the loaded car's status equals "2",
     * to display its audit opinion.
     */
    protected TextView auditErrTv;
    private EditText carNumEt, carOwnerNameEt, carWeightEt, carBrandEt;
    private TextView carLengthTv, carBrandTv, carTypeTv, carYearTv;
    /**
     * The three dictionary lists start empty and are replaced by references to the cached
     * dictionary lists in initJSONData; picker indexes point into whichever list is current.
     */
    private ArrayList<DictContentBean> optionsCarTypeItems = new ArrayList<>();
    private ArrayList<DictContentBean> optionsCarLongItems = new ArrayList<>();
    private ArrayList<DictContentBean> optionsCarBrandItems = new ArrayList<>();
    /**
     * Filled with 50 year strings by initJSONData, newest first.
     */
    private ArrayList<String> optionsCarYearItems = new ArrayList<>();
    private ImageView carLicIv;
    /**
     * Driving-licence image picked on this screen. When it is non-null, checkAuth uploads it, and
     * it is only required when no car is being edited.
     */
    private ImageItem carLicII;
    private TextView editPhotoTv;
    /**
     * Each dialog is built on its first tap and reused afterwards, so its items are the list that
     * was current at that moment.
     */
    private OptionsPickerView pvCarYearOptions, pvCarTypeOptions, pvCarLongOptions, pvCarBrandOptions;
    private RecyclerView activityPubImgRv;
    /**
     * Local car photos. Null until the first pick, replaced or appended by onActivityResult, and
     * passed to the grid and preview screens so they start from the current selection.
     */
    private ArrayList<ImageItem> selectImages;
    private ImagePickRecyclerViewAdapter mImagePickRecyclerViewAdapter;
    /**
     * Codes sent to the server, kept apart from the names shown in the TextViews; a blank code
     * makes checkAuth reject the form.
     */
    private String selectCarTypeCode, carLongCode, selectCarBrandCode;
    /**
     * Non-null means edit mode. It picks the title, the endpoint, whether the id is sent and which
     * photos are mandatory.
     */
    private CarVo editCar;
    /**
     * Shows the edited car's existing photo URLs; it is only assigned by initEditData.
     */
    private GridImageRecyclerViewAdapter mCarPhotoRecyclerViewAdapter;
    /**
     * True while the local picker grid is the one in force, so new photos are required.
     * initEditData sets it false, and repickImage flips it on each tap.
     */
    private boolean editPhoto = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_car);
        super.onCreate(savedInstanceState);
        // A missing "driverSelectCar" extra leaves editCar null, which puts the screen in add
        // mode.
        editCar = (CarVo) getIntent().getSerializableExtra("driverSelectCar");
        initImagePicker();
        initView();
    }

    /**
     * Fetches the full record by id and car number. A successful, parseable reply is passed to
     * initEditData; on failure only a log line is written and the form stays empty.
     */
    private void loadEditInfo() {
        if (editCar == null) {
            return;
        }
        RequestVo<RequestCarVo> reqCarVo = new RequestVo<>();
        RequestCarVo carVo = new RequestCarVo();
        carVo.setId(editCar.getId());
        carVo.setCar_number(editCar.getCarNumber());
        reqCarVo.setData(carVo);
        String reqUrl = "https://app.transport.example/app/driver/getCar.json";
        EncryptService.getInstance().postData(reqUrl, reqCarVo, new LoadingDialogCallback(AddCarActivity.this, "正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                // The anonymous subclass keeps the generic type ResponseVo<CarVo> available to
                // fastjson at runtime.
                TypeReference<ResponseVo<CarVo>> typeRef = new TypeReference<ResponseVo<CarVo>>() {
                };
                ResponseVo<CarVo> hr = FastJsonUtils.parseObject(response.body(), typeRef);
                // An unparseable body or a reply without success is ignored, leaving the fields
                // untouched.
                if (hr == null || !hr.isSuccess()) {
                    return;
                }
                initEditData(hr.getData());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    /**
     * Copies the server record into the form: text fields, display names and the codes that
     * checkAuth checks.
     */
    private void initEditData(CarVo carVo) {
        if (carVo == null) {
            return;
        }
        if (StringUtils.equals("2", carVo.getStatus())) {
            auditErrTv.setText(carVo.getAuditOpinion());
            auditErrTv.setVisibility(View.VISIBLE);
        }
        carYearTv.setText(carVo.getCreateYear());
        carTypeTv.setText(carVo.getCarTypesName());
        selectCarTypeCode = carVo.getCarTypes();
        carNumEt.setText(carVo.getCarNumber());
        carOwnerNameEt.setText(carVo.getCarName());
        carLengthTv.setText(carVo.getCarLongName());
        carLongCode = carVo.getCarLong();
        carWeightEt.setText(carVo.getCarLoad());
        // The brand is matched against the cached dictionary by code, and its name is shown only
        // on a match. Otherwise selectCarBrandCode stays null, so checkAuth will demand the
        // free-text brand field, which is not filled here.
        DictBean dictBean = TransportHelper.getInstance().getmDictRes().data;
        boolean inDict = false;
        for (DictContentBean cb : dictBean.dict.car_brand) {
            if (StringUtils.equals(cb.code, carVo.getCarBrand())) {
                inDict = true;
                carBrandTv.setText(cb.name);
                break;
            }
        }
        if (inDict) {
            selectCarBrandCode = carVo.getCarBrand();
        }
        // Shows the stored licence image from its URL. carLicII stays null, so no licence file is
        // sent unless the user picks a new one.
        if (StringUtils.isNotBlank(carVo.getDrivingPhoto())) {
            TransportHelper.getInstance().showImage(carLicIv, carVo.getDrivingPhoto(), R.drawable.input_photo);
        }
        // Collects up to four non-blank photo URLs in slot order, skipping blanks; for example,
        // photos 1 and 3 set give a two-element array.
        List<String> carPhotoUrls = new ArrayList<>();
        if (StringUtils.isNotBlank(carVo.getCarPhoto1())) {
            carPhotoUrls.add(carVo.getCarPhoto1());
        }
        if (StringUtils.isNotBlank(carVo.getCarPhoto2())) {
            carPhotoUrls.add(carVo.getCarPhoto2());
        }
        if (StringUtils.isNotBlank(carVo.getCarPhoto3())) {
            carPhotoUrls.add(carVo.getCarPhoto3());
        }
        if (StringUtils.isNotBlank(carVo.getCarPhoto4())) {
            carPhotoUrls.add(carVo.getCarPhoto4());
        }
        String[] urls = new String[carPhotoUrls.size()];
        for (int i = 0; i < carPhotoUrls.size(); i++) {
            urls[i] = carPhotoUrls.get(i);
        }
        // Passes the same URL array for both array arguments and routes taps to photoListener.
        mCarPhotoRecyclerViewAdapter = new GridImageRecyclerViewAdapter(AddCarActivity.this, urls, urls, photoListener);
        activityPubImgRv.setAdapter(mCarPhotoRecyclerViewAdapter);
        // Existing photos are now on screen, so checkAuth no longer requires new ones, and the
        // re-pick toggle becomes visible.
        editPhoto = false;
        editPhotoTv.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the title by mode. Status "3" uses the show-car title and hides the submit button, so
     * the form cannot be sent.
     */
    private void initView() {
        if (editCar == null) {
            ((TextView) findViewById(R.id.title_tv)).setText(R.string.add_car);
        } else {
            if (StringUtils.equals(editCar.getStatus(), "3")) {
                ((TextView) findViewById(R.id.title_tv)).setText(R.string.show_car);
                findViewById(R.id.check_btn).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.title_tv)).setText(R.string.edit_car);
            }
        }
        ((TextView) findViewById(R.id.title_tv)).post(new Runnable() {
            @Override
            public void run() {
                initJSONData();
                loadEditInfo();

            }
        });
        auditErrTv = (TextView) findViewById(R.id.audit_err_tv);
        carNumEt = (EditText) findViewById(R.id.auth_car_num_et);
        carOwnerNameEt = (EditText) findViewById(R.id.auth_car_owner_name_et);
        carLengthTv = (TextView) findViewById(R.id.auth_car_length_tv);
        carWeightEt = (EditText) findViewById(R.id.auth_car_weight_et);
        carBrandEt = (EditText) findViewById(R.id.other_car_brand_et);
        carBrandTv = (TextView) findViewById(R.id.car_brand_tv);
        carTypeTv = (TextView) findViewById(R.id.car_type_tv);
        carYearTv = (TextView) findViewById(R.id.car_year_tv);
        carLicIv = (ImageView) findViewById(R.id.id_car_license_iv);
        activityPubImgRv = (RecyclerView) findViewById(R.id.publish_img_recycler_view);
        // A four-column grid, matching the four-image limit set on the adapter.
        activityPubImgRv.setLayoutManager(new GridLayoutManager(this, 4));
        activityPubImgRv.setItemAnimator(new DefaultItemAnimator());
        mImagePickRecyclerViewAdapter = new ImagePickRecyclerViewAdapter(this, this);
        mImagePickRecyclerViewAdapter.setMaxImgSize(4);
        activityPubImgRv.setAdapter(mImagePickRecyclerViewAdapter);
        // This toggle stays hidden until initEditData reveals it for edit mode.
        editPhotoTv = (TextView) findViewById(R.id.re_pick_photo_tv);
    }


    /**
     * Shows a year picker over optionsCarYearItems; the selected index only sets the displayed
     * year, which checkAuth later sends as text.
     */
    public void selectCarYear(View view) {
        hideInput();
        if (pvCarYearOptions == null) {
            pvCarYearOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    carYearTv.setText(optionsCarYearItems.get(options1));
                }
            })
                    .setTitleText("出产年份选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
            pvCarYearOptions.setPicker(optionsCarYearItems);//一级选择器
        }
        pvCarYearOptions.show();
    }

    public void selectCarBrand(View view) {
        hideInput();
        if (pvCarBrandOptions == null) {
            pvCarBrandOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // Stores both the code for the request and the picker text for display, taken
                    // from the same list index.
                    selectCarBrandCode = optionsCarBrandItems.get(options1).code;
                    carBrandTv.setText(optionsCarBrandItems.get(options1).getPickerViewText());
                }
            })
                    .setTitleText("车辆品牌选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
            pvCarBrandOptions.setPicker(optionsCarBrandItems);//一级选择器
        }
        pvCarBrandOptions.show();
    }

    public void selectCarType(View view) {
        hideInput();
        if (pvCarTypeOptions == null) {
            pvCarTypeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // Same pattern as the brand picker: the code goes to selectCarTypeCode and the
                    // label to carTypeTv.
                    selectCarTypeCode = optionsCarTypeItems.get(options1).code;
                    carTypeTv.setText(optionsCarTypeItems.get(options1).getPickerViewText());
                }
            })
                    .setTitleText("车型选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
            pvCarTypeOptions.setPicker(optionsCarTypeItems);//一级选择器
        }
        pvCarTypeOptions.show();
    }

    public void selectCarLong(View view) {
        hideInput();
        if (pvCarLongOptions == null) {
            pvCarLongOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // The chosen length code feeds checkAuth's blank check and the request's
                    // car_long field.
                    carLongCode = optionsCarLongItems.get(options1).code;
                    carLengthTv.setText(optionsCarLongItems.get(options1).getPickerViewText());
                }
            })
                    .setTitleText("车辆长度选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
            pvCarLongOptions.setPicker(optionsCarLongItems);//一级选择器
        }
        pvCarLongOptions.show();
    }


    /**
     * Settings go on the ImagePicker singleton, so they persist until changed; pickCarLicI and
     * openPickImage each reset mode and limit before opening the grid.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //不允许裁剪
        imagePicker.setSaveRectangle(false); //是否按矩形区域保存
        imagePicker.setMultiMode(false);
    }

    /**
     * Forces single selection with a limit of 1, because openPickImage may have left the singleton
     * in multi mode with a limit of 4.
     */
    public void pickCarLicI(View view) {
        ImagePicker.getInstance().setMultiMode(false);
        ImagePicker.getInstance().setSelectLimit(1);    //选中数量限制
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, IntentConst.SELECT_IMAGE_CAR_LIC_REQUEST_CODE);  //打开图片选择
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_ITEMS comes back from the picker grid, and RESULT_CODE_BACK from the
        // preview-delete screen.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {     //添加图片
            if (data != null && requestCode == IntentConst.SELECT_MULTI_IMAGE_REQUEST_CODE) {
                if (selectImages == null) {
                    selectImages = new ArrayList<>();
                }
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                boolean isFromTakePhoto = data.getBooleanExtra("fromCamera", false);
                // A camera shot is appended to the current selection unless the selection is
                // already at the limit. A gallery result replaces the whole list, since the grid
                // was opened with the current selection. Example: with limit 4, two selected plus
                // one shot gives three; four selected shows the toast and keeps four.
                if (isFromTakePhoto) {
                    if (selectImages.size() == ImagePicker.getInstance().getSelectLimit()) {
                        toast("已超出图片数量限制");
                        return;
                    } else {
                        selectImages.addAll(images);
                    }
                } else {
                    selectImages = images;
                }
                mImagePickRecyclerViewAdapter.setData(selectImages);
            } else if (requestCode == IntentConst.SELECT_IMAGE_CAR_LIC_REQUEST_CODE) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // Anything other than exactly one image is ignored, leaving the previous licence
                // choice.
                if (images == null || images.size() != 1) {
                    return;
                }
                carLicII = images.get(0);
                TransportHelper.getInstance().loadLocalImg(carLicIv, carLicII.path);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {    //预览图片
            if (data != null && requestCode == IntentConst.SELECT_IMAGE_PREVIEW_REQUEST_CODE) {
                // The preview screen returns the list after any deletions; a null result keeps the
                // old selection.
                selectImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (selectImages != null) {
                    mImagePickRecyclerViewAdapter.setData(selectImages);
                }
            }
        }
    }

    /**
     * Binds the picker lists to the cached dictionary and builds the year list. For current year
     * Y, the loop adds Y, Y-1, down to Y-49.
     */
    protected void initJSONData() {//解析数据
        DictBean dictBean = TransportHelper.getInstance().getmDictRes().data;
        optionsCarLongItems = dictBean.dict.car_long;
        optionsCarTypeItems = dictBean.dict.car_type;
        optionsCarBrandItems = dictBean.dict.car_brand;
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        for (int i = 0; i < 50; i++) {
            optionsCarYearItems.add(String.valueOf(currentYear - i));
        }
    }


    @Override
    public void openPickImage(ImageItem item) {
        if (item == null) {
            ImagePicker.getInstance().setMultiMode(true);
            ImagePicker.getInstance().setSelectLimit(4);    //选中数量限制
            Intent intent = new Intent(this, ImageGridActivity.class);
            //传入已选中的图片
            intent.putExtra("IMAGES", selectImages);
            startActivityForResult(intent, IntentConst.SELECT_MULTI_IMAGE_REQUEST_CODE);  //打开图片选择
        } else {
            Intent intent = new Intent(this, ImagePreviewDelActivity.class);
            intent.putExtra("extra_image_items", selectImages);
            intent.putExtra("selected_image_position", selectImages.indexOf(item));
            intent.putExtra("extra_from_items", true);
            startActivityForResult(intent, IntentConst.SELECT_IMAGE_PREVIEW_REQUEST_CODE);
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast. It then
     * disables the tapped button, builds the request with the files and posts it.
     */
    public void checkAuth(final View v) {
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            toast("请联网再试");
            return;
        }
        if (StringUtils.isBlank(selectCarTypeCode)) {
            toast("请选择车辆类型");
            return;
        }

        if (StringUtils.isBlank(carNumEt.getText().toString())) {
            toast("请输入车牌号码");
            return;
        }
        // A licence photo is mandatory only when adding a car.
        if (carLicII == null && editCar == null) {
            toast("请提交行驶证照片");
            return;
        }
        if (StringUtils.isBlank(carOwnerNameEt.getText().toString())) {
            toast("请输入车主姓名");
            return;
        }
        if (StringUtils.isBlank(carLongCode)) {
            toast("请选择汽车长度");
            return;
        }
        if (StringUtils.isBlank(carWeightEt.getText().toString())) {
            toast("请输入汽车核载重量");
            return;
        } else {
            // The load must parse as an integer from 1 to 99. For example, "0" and "100" fail the
            // range check, and "12.5" or "" fail parsing with the same message.
            try {
                int carLoad = Integer.parseInt(carWeightEt.getText().toString());
                if (carLoad < 1 || carLoad > 99) {
                    toast("汽车载重请输入1-99的整数");
                    return;
                }
            } catch (NumberFormatException e) {
                toast("汽车载重请输入1-99的整数");
                return;
            }
        }
        if (StringUtils.isBlank(carYearTv.getText().toString())) {
            toast("请选择出产年份");
            return;
        }
        // The brand passes if either a dictionary code was picked or the free-text field is
        // filled.
        if (StringUtils.isBlank(selectCarBrandCode)) {
            if (StringUtils.isBlank(carBrandEt.getText().toString())) {
                toast("请选择车辆品牌");
                return;
            }

        }
        // When adding, at least one local car photo is required.
        if ((selectImages == null || selectImages.isEmpty() || selectImages.size() < 1) && editCar == null) {
            toast("请至少提交一张车辆侧身照片");
            return;
        }
        // When editing, new photos are required only while the picker grid is in force (editPhoto
        // true), not while the existing photos are shown.
        if ((selectImages == null || selectImages.size() < 1) && editCar != null && editPhoto) {
            toast("请至少提交一张车辆侧身照片");
            return;
        }
        // Disabled to block repeat submits; both callbacks turn it back on.
        v.setEnabled(false);
        RequestVo<RequestCarVo> reqCarVo = new RequestVo<>();
        RequestCarVo carVo = new RequestCarVo();
        // The id is only set when editing, matching the choice of the update endpoint below.
        if (editCar != null) {
            carVo.setId(editCar.getId());
        }
        carVo.setUser_id(TransportHelper.getInstance().getmLoginData().user_id);
        carVo.setCar_name(carOwnerNameEt.getText().toString());
        carVo.setCar_number(carNumEt.getText().toString());
        // A picked dictionary code takes precedence over any typed brand text.
        carVo.setCar_brand(StringUtils.isBlank(selectCarBrandCode) ? carBrandEt.getText().toString() : selectCarBrandCode);
        carVo.setCar_types(selectCarTypeCode);
        carVo.setCar_long(carLongCode);
        carVo.setCar_load(carWeightEt.getText().toString());
        carVo.setYear(carYearTv.getText().toString());
        List<FileVo> files = new ArrayList<>();
        // The licence goes under the form name "driving_photo". Each image goes through
        // ImageUtil.corpImage first, and the name, size and bytes sent are those of the returned
        // file.
        if (carLicII != null) {
            FileVo drivingFile = new FileVo();
            drivingFile.setForm_name("driving_photo");
            File f = ImageUtil.corpImage(carLicII.path);
            drivingFile.setFile_name(f.getName());
            drivingFile.setFile_size(String.valueOf(f.length()));
            drivingFile.setFile(ImageUtil.FileToByte(f.getAbsolutePath()));
            files.add(drivingFile);
        }
        if (selectImages != null) {
            // Car photos get form names numbered from 1 in selection order; for example, three
            // images give car_photo1, car_photo2 and car_photo3.
            for (int i = 0; i < selectImages.size(); i++) {
                FileVo carFile = new FileVo();
                carFile.setForm_name("car_photo" + (i + 1));
                File f = ImageUtil.corpImage(selectImages.get(i).path);
                carFile.setFile_name(f.getName());
                carFile.setFile_size(String.valueOf(f.length()));
                carFile.setFile(ImageUtil.FileToByte(f.getAbsolutePath()));
                files.add(carFile);
            }
        }
        reqCarVo.setData(carVo);
        reqCarVo.setFiles(files);
        // The endpoint is chosen by mode: update when editing, add otherwise.
        String reqUrl = editCar != null ? "https://app.transport.example/app/driver/updateCar.json"
                : "https://app.transport.example/app/driver/addCar.json";
        EncryptService.getInstance().postData(reqUrl, reqCarVo, new LoadingDialogCallback(AddCarActivity.this, "正在提交认证信息...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                v.setEnabled(true);
                Logger.d("jztcys", "onSuccess is " + response.body());
                TypeReference<HttpRes> typeRef = new TypeReference<HttpRes>() {
                };
                HttpRes hr = FastJsonUtils.parseObject(response.body(), typeRef);
                // An unparseable body returns silently with the button re-enabled, leaving the
                // user on the form.
                if (hr == null) {
                    return;
                }
                if (hr.isSuccess()) {
                    // On success the caller receives RESULT_OK and this screen closes; otherwise
                    // the server's message is shown as a toast.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    toast(hr.message);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Re-enabled on transport errors as well, so the user can retry.
                v.setEnabled(true);
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    /**
     * Swaps the grid between the existing server photos and the local picker and relabels the
     * toggle. The flag flips after the swap, so true here means the picker is in force and is
     * being replaced by the existing photos.
     */
    public void repickImage(View view) {
        if (editPhoto) {
            activityPubImgRv.setAdapter(mCarPhotoRecyclerViewAdapter);
            ((TextView) view).setText("重选图片");
        } else {
            ((TextView) view).setText("返回");
            activityPubImgRv.setAdapter(mImagePickRecyclerViewAdapter);
        }
        editPhoto = !editPhoto;
    }

    /**
     * Opens PhotoActivity for the existing photos. The index and URL array come from view tags,
     * and preventDoubleClick blocks a second launch from a repeated tap.
     */
    private View.OnClickListener photoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (preventDoubleClick) {
                return;
            }
            preventDoubleClick = true;
            int index = (int) v.getTag(R.id.photo_view_index_tag);
            String[] imgUrls = (String[]) v.getTag(R.id.photo_view_img_urls);
            ArrayList<Rect> bounds = new ArrayList<Rect>();
            // With one image only the tapped view's on-screen rect is sent. Otherwise the rect of
            // every child in the grid is sent, so each list position lines up with a URL index.
            if (imgUrls.length == 1) {
                Rect singleRect = new Rect();
                v.getGlobalVisibleRect(singleRect);
                bounds.add(singleRect);
            } else {
                ViewGroup parent = (ViewGroup) v.getParent();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    Rect singleRect = new Rect();
                    parent.getChildAt(i).getGlobalVisibleRect(singleRect);
                    bounds.add(singleRect);
                }
            }
            Intent intent = new Intent(AddCarActivity.this, PhotoActivity.class);
            intent.putExtra("imgUrls", imgUrls);
            intent.putExtra("index", index);
            intent.putExtra("bounds", bounds);
            startActivity(intent);
            // Turns off the default activity transition animation for this launch.
            overridePendingTransition(0, 0);
        }
    };


}
