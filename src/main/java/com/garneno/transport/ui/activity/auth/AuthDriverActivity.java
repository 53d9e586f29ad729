/*
 * Collects a driver's certification data and submits it: the ID section handled by the parent
 * class, the driving licence and vehicle licence photos, the car details, the address, up to four
 * car photos and the transport routes. After the layout is set, a posted task fills the picker
 * lists from the dictionary response held by TransportHelper. When the login record's driverAuth
 * is "2", the task also loads the existing submission, and a non-null responseEditRes then
 * switches the screen to edit mode. Pickers, the camera, the image picker and the route screen all
 * report back through onActivityResult into the shared fields, and checkAuth validates those
 * fields and posts them.
 */
package com.garneno.transport.ui.activity.auth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.AreaProvince;
import com.garneno.transport.model.DictArrayContentBean;
import com.garneno.transport.model.DictBean;
import com.garneno.transport.model.DictContentBean;
import com.garneno.transport.model.HttpRes;
import com.garneno.transport.model.entity.CarVo;
import com.garneno.transport.model.entity.DriverVo;
import com.garneno.transport.model.entity.YyLineVo;
import com.garneno.transport.model.request.FileVo;
import com.garneno.transport.model.request.RequestDriverVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseEditDriverVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.adapter.DriverLineAdapter;
import com.garneno.transport.ui.adapter.GridImageRecyclerViewAdapter;
import com.garneno.transport.ui.adapter.ImagePickRecyclerViewAdapter;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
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
import com.wildma.idcardcamera.camera.CameraActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Also acts as the ImagePick callback for the car-photo grid adapter, which calls openPickImage
 * when an empty slot or an existing thumbnail is tapped.
 */
public class AuthDriverActivity extends IdAuthContentActivity implements ImagePick {

    private TextView addrProvinceTv;
    private TextView addrCityTv;
    private TextView addrCountyTv;
    private EditText driverAddrEt;
    private ImageView driverLicIv;
    /**
     * Driving licence image chosen in this session; it stays null until the gallery or camera
     * returns one, and only a non-null value is uploaded.
     */
    private ImageItem driverLicII;
    /**
     * Vehicle licence image chosen in this session; like driverLicII, only a non-null value is
     * uploaded on submit.
     */
    private ImageItem carLicII;
    private ImageView carLicIv;
    private RecyclerView activityPubImgRv;
    /**
     * Adapter for new car photos picked locally; it and mCarPhotoRecyclerViewAdapter take turns on
     * activityPubImgRv.
     */
    private ImagePickRecyclerViewAdapter mImagePickRecyclerViewAdapter;
    /**
     * The three area lists are index-aligned: for province index p, options2Items.get(p) holds its
     * cities, and options3Items.get(p).get(c) holds the districts of city c.
     */
    private ArrayList<AreaProvince> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<DictArrayContentBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<DictContentBean>>> options3Items = new ArrayList<>();
    private OptionsPickerView addrPvOptions;
    private ArrayList<DictContentBean> optionsCarTypeItems = new ArrayList<>();
    private ArrayList<DictContentBean> optionsCarLongItems = new ArrayList<>();
    private ArrayList<DictContentBean> optionsCarBrandItems = new ArrayList<>();
    /**
     * Year strings, newest first, shared by both the car year picker and the licence year picker.
     */
    private ArrayList<String> optionsCarYearItems = new ArrayList<>();
    private ArrayList<DictContentBean> optionsDriverLicTypeItems = new ArrayList<>();
    private ArrayList<YyLineVo> allDriverLines = new ArrayList<>();
    private DriverLineAdapter mLineAdapter;
    private OptionsPickerView pvCarTypeOptions;
    private OptionsPickerView pvCarLongOptions;
    private OptionsPickerView pvCarBrandOptions;
    private OptionsPickerView pvCarYearOptions;
    private OptionsPickerView pvDriverLicYearOptions;
    private OptionsPickerView pvDirverLicTypeOptions;
    private OptionsPickerView driverLicPhotoPvOptions;
    private OptionsPickerView carLicPhotoPvOptions;
    /**
     * Car photos picked in this session; null until the first picker result arrives, and each
     * entry is uploaded as car_photoN.
     */
    private ArrayList<ImageItem> selectImages;
    private EditText carNumEt;
    private EditText carOwnerNameEt;
    private TextView carLengthTv;
    private EditText carWeightEt;
    private EditText carBrandEt;
    private TextView carBrandTv;
    private TextView carTypeTv;
    private TextView carYearTv;
    private TextView driverLicYearTv;
    private TextView driverLicTypeTv;
    /**
     * The select*Code fields hold dictionary codes, not display names; checkAuth tests and sends
     * these codes while the TextViews only show labels.
     */
    private String selectDriverLicTypeCode;
    private String selectCarBrandCode;
    private String selectProvinceCode;
    private String selectCityCode;
    private String selectCountyCode;
    private RecyclerView editLineList;
    private String selectCarTypeCode;
    private String carLongCode;
    /**
     * Non-null only in edit mode, after a successful getEditDriver response; checkAuth uses it to
     * relax the photo checks, to add car_id and to choose the edit endpoint.
     */
    private ResponseVo<ResponseEditDriverVo> responseEditRes;
    /**
     * Adapter that shows the server-side car photo URLs in edit mode; it is created by
     * initEditData and is null before that.
     */
    private GridImageRecyclerViewAdapter mCarPhotoRecyclerViewAdapter;
    private TextView editPhotoTv;
    /**
     * True while the local picker grid is on screen; initEditData sets it false to show the server
     * photos, and repickImage toggles it.
     */
    private boolean editPhoto = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so whatever the parent's onCreate does with the
        // view hierarchy already finds this layout.
        setContentView(R.layout.activity_auth_driver);
        super.onCreate(savedInstanceState);
        // Views and adapters are bound here; the dictionary load and the edit-info request are
        // deferred inside initChildView.
        initChildView();
    }

    @Override
    protected void initJSONData() {
        // The parent fills its own ID-related dictionary data first.
        super.initJSONData();
        // These fields are reassigned to the lists held by the dictionary response, replacing the
        // empty lists from the field initialisers.
        optionsCarLongItems = TransportHelper.getInstance().getmDictRes().data.dict.car_long;
        optionsCarTypeItems = TransportHelper.getInstance().getmDictRes().data.dict.car_type;
        optionsCarBrandItems = TransportHelper.getInstance().getmDictRes().data.dict.car_brand;
        optionsDriverLicTypeItems = TransportHelper.getInstance().getmDictRes().data.dict.driver_level;
        // With current year Y, the loop builds Y, Y-1 … Y-49, fifty entries with picker index 0 as
        // the current year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 50; i++) {
            optionsCarYearItems.add(String.valueOf(year - i));
        }
        // A province whose child list is null is skipped entirely, so it adds no entry to any of
        // the three lists and they stay index-aligned.
        for (AreaProvince areaProvince : TransportHelper.getInstance().getmDictRes().data.dict.area) {
            // 遍历省份
            ArrayList<DictArrayContentBean> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<DictContentBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            if (areaProvince.child != null) {
                for (DictArrayContentBean city : areaProvince.child) {
                    CityList.add(city);//添加城市
                    ArrayList<DictContentBean> City_AreaList = null;//该城市的所有地区列表
                    // A city without districts still gets a one-element list whose name is empty,
                    // so options3Items.get(p).get(c) exists for every city and the picker's third
                    // column has an item.
                    if (city.child == null) {
                        City_AreaList = new ArrayList<>();
                        DictContentBean DictContentBean = new DictContentBean();
                        DictContentBean.name = "";
                        City_AreaList.add(DictContentBean);
                        Province_AreaList.add(City_AreaList);
                        // continue skips the normal add below, so each city contributes exactly
                        // one district list.
                        continue;
                    }
                    Province_AreaList.add(city.child);//添加该城市的地区列表
                }
                options1Items.add(areaProvince);//添加省份
                options2Items.add(CityList);//添加城市
                options3Items.add(Province_AreaList);//添加地区
            }

        }
    }

    /**
     * Does nothing for other auth states, so responseEditRes stays null and the screen remains a
     * new registration.
     */
    private void loadEditInfo() {
        //修改已认证的内容，需要加载司机编辑信息
        if (StringUtils.equals("2", TransportHelper.getInstance().getmLoginData().driverAuth)) {
            // The request carries no data of its own; the driver is identified by whatever
            // EncryptService attaches.
            RequestVo request = new RequestVo();
            EncryptService.getInstance().postData("https://app.transport.example/app/getEditDriver.json", request, new LoadingDialogCallback(this, "正在加载中...") {
                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    Logger.d("jztcys", "onSuccess is " + response.body());
                    responseEditRes = FastJsonUtils.parseObject(response.body(),
                            new TypeReference<ResponseVo<ResponseEditDriverVo>>() {
                            });
                    // An unparsable or unsuccessful response clears responseEditRes, so checkAuth
                    // treats the form as a new registration and requires all photos.
                    if (responseEditRes == null || !responseEditRes.isSuccess()) {
                        responseEditRes = null;
                        return;
                    }

                    initEditData(responseEditRes.getData());
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    Logger.e("jztcys", "onError is  " + response.body());
                }
            });
        }
    }

    /**
     * Fills the form from a previous submission and puts the photo grid into server-photo mode.
     */
    private void initEditData(ResponseEditDriverVo editRes) {
        if (editRes == null) {
            return;
        }

        // Status "0" drops edit mode and leaves the form empty, so a submit would go to the
        // register endpoint unless the user leaves.
        if (StringUtils.equals(editRes.getCheck_status(), "0")) {
            responseEditRes = null;
            toast("已审核通过，请重新登录");
            return;
        }

        // The parent fills the ID section from the true-user record and the status.
        super.initEditData(editRes.getTrueUser(), editRes.getCheck_status());

        DriverVo editDriver = editRes.getDriver();
        CarVo editCar = editRes.getCar();
        // Without both records, only the ID section is filled; the photo grid stays on the local
        // picker and editPhoto stays true.
        if (editDriver == null || editCar == null) {
            return;
        }
        //审核意见
        auditErrTv.setText(editDriver.getAuditOpinion());
        auditErrTv.setVisibility(View.VISIBLE);
        //驾照地址
        driverAddrEt.setText(editDriver.getAddress());
        //驾照种类
        driverLicTypeTv.setText(editDriver.getDriverLevel());
        // The stored driver level is used both as the shown text and as the code, unlike car type
        // and length, which show a name and keep a separate code.
        selectDriverLicTypeCode = editDriver.getDriverLevel();
        //驾照年份
        driverLicYearTv.setText(editDriver.getDriverAge());
        //车辆年份
        carYearTv.setText(editCar.getCreateYear());
        //车辆类型
        carTypeTv.setText(editCar.getCarTypesName());
        selectCarTypeCode = editCar.getCarTypes();
        //车牌号
        carNumEt.setText(editCar.getCarNumber());
        //车主姓名
        carOwnerNameEt.setText(editCar.getCarName());
        //车辆长度
        carLengthTv.setText(editCar.getCarLongName());
        carLongCode = editCar.getCarLong();
        //车辆载重
        carWeightEt.setText(editCar.getCarLoad());
        // Brand resolution: if the stored brand matches a dictionary code, its name is shown and
        // the code kept. Otherwise the raw value goes into the free-text brand field, which
        // checkAuth sends whenever selectCarBrandCode is blank.
        boolean isFind = false;
        for (DictContentBean carBrandVo : TransportHelper.getInstance().getmDictRes().data.dict.car_brand) {
            if (StringUtils.equals(carBrandVo.code, editCar.getCarBrand())) {
                isFind = true;
                carBrandTv.setText(carBrandVo.name);
                break;
            }
        }
        if (isFind) {
            selectCarBrandCode = editCar.getCarBrand();
        } else {
            carBrandEt.setText(editCar.getCarBrand());
        }

        //地址信息
        addrProvinceTv.setText(editDriver.getProvinceName());
        // Codes are kept beside the names so that an unchanged address resubmits the same codes
        // without opening the area picker.
        selectProvinceCode = editDriver.getProvince();
        addrCityTv.setText(editDriver.getCityName());
        selectCityCode = editDriver.getCity();
        addrCountyTv.setText(editDriver.getCountyName());
        selectCountyCode = editDriver.getCounty();

        if (StringUtils.isNotBlank(editDriver.getDriverPhoto())) {
            TransportHelper.getInstance().showImage(driverLicIv, editDriver.getDriverPhoto(), R.drawable.input_photo);
        }
        if (StringUtils.isNotBlank(editCar.getDrivingPhoto())) {
            TransportHelper.getInstance().showImage(carLicIv, editCar.getDrivingPhoto(), R.drawable.input_photo);
        }
        // Lines are appended to the current list, and the adapter is given the same list object
        // that checkAuth later joins into main_line.
        if (editRes.getLine() != null) {
            allDriverLines.addAll(editRes.getLine());
            mLineAdapter.setDataList(allDriverLines);
        }
        // Only non-blank photo URLs are kept, in slot order; for example, if only photos 1 and 3
        // are set, the array becomes [photo1, photo3] with length 2.
        ArrayList<String> carPhotos = new ArrayList<>();
        if (StringUtils.isNotBlank(editCar.getCarPhoto1())) {
            carPhotos.add(editCar.getCarPhoto1());
        }
        if (StringUtils.isNotBlank(editCar.getCarPhoto2())) {
            carPhotos.add(editCar.getCarPhoto2());
        }
        if (StringUtils.isNotBlank(editCar.getCarPhoto3())) {
            carPhotos.add(editCar.getCarPhoto3());
        }
        if (StringUtils.isNotBlank(editCar.getCarPhoto4())) {
            carPhotos.add(editCar.getCarPhoto4());
        }
        String[] carPhotosArr = new String[carPhotos.size()];
        for (int i = 0; i < carPhotos.size(); i++) {
            carPhotosArr[i] = carPhotos.get(i);
        }
        // The same URL array is passed twice, and photoListener opens the full-screen viewer when
        // a thumbnail is tapped.
        mCarPhotoRecyclerViewAdapter = new GridImageRecyclerViewAdapter(this, carPhotosArr,
                carPhotosArr, photoListener);
        activityPubImgRv.setAdapter(mCarPhotoRecyclerViewAdapter);
        // editPhoto false means the server photos are shown, so checkAuth does not require new
        // photos, and the re-pick toggle becomes visible.
        editPhoto = false;
        editPhotoTv.setVisibility(View.VISIBLE);
    }

    /**
     * Click handler for the submit button. Checks run in order and the first failure shows a toast
     * and returns, so only one message is shown per tap.
     */
    public void checkAuth(final View v) {
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            toast("请联网再试");
            return;
        }
        // The parent validates the ID section and shows its own message on failure.
        if (!checkIdContent()) {
            return;
        }

        // A licence photo is required only for a new registration; in edit mode the one already on
        // the server is kept when none is picked.
        if (driverLicII == null && responseEditRes == null) {
            toast("请提交驾驶证照片");
            return;
        }

        // The year is checked through the TextView text, since no separate code is stored for it.
        if (StringUtils.isBlank(driverLicYearTv.getText().toString())) {
            toast("请选择驾照年份");
            return;
        }

        if (StringUtils.isBlank(selectDriverLicTypeCode)) {
            toast("请选择驾照种类");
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

        if (carLicII == null && responseEditRes == null) {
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
        // The load must parse as an int in 1..99; for example "0", "100" and "12.5" all fail, the
        // last one through NumberFormatException.
        if (StringUtils.isBlank(carWeightEt.getText().toString())) {
            toast("请输入汽车核载重量");
            return;
        } else {
            try {
                int carWeight = Integer.parseInt(carWeightEt.getText().toString());
                if (carWeight < 1 || carWeight > 99) {
                    toast("汽车载重请输入1-99的整数");
                    return;
                }
            } catch (NumberFormatException e) {
                toast("汽车载重请输入1-99的整数");
                return;
            }
        }

        // The car year is checked against the layout's placeholder text instead of blank, so the
        // view must start with exactly that text for this check to work.
        if (StringUtils.equals(carYearTv.getText().toString(), "请选择")) {
            toast("请选择出产年份");
            return;
        }

        // A brand counts if either a dictionary brand was picked or the free-text brand field is
        // filled.
        if (StringUtils.isBlank(selectCarBrandCode) && StringUtils.isBlank(carBrandEt.getText().toString())) {
            toast("请选择车辆品牌");
            return;
        }

        // For a new registration at least one car photo is required; the size() < 1 test repeats
        // isEmpty.
        if ((selectImages == null || selectImages.isEmpty() || selectImages.size() < 1) && responseEditRes == null) {
            toast("请至少提交一张张车辆侧身照片");
            return;
        }

        // In edit mode an empty or missing photo list only blocks submission while the picker is
        // shown (editPhoto true).
        if ((selectImages == null || selectImages.size() < 1) && responseEditRes != null && editPhoto) {
            toast("请至少提交一张车辆侧身照片");
            return;
        }

        if (allDriverLines == null || allDriverLines.isEmpty()) {
            toast("请选择运输路线");
            return;
        }

        // The button stays disabled until one of the callbacks below re-enables it, so repeated
        // taps cannot send duplicate submissions while a request is in flight.
        v.setEnabled(false);
        RequestVo<RequestDriverVo> request = new RequestVo<>();
        RequestDriverVo driverReq = new RequestDriverVo();
        driverReq.setUser_id(TransportHelper.getInstance().getmLoginData().user_id);
        //联系人地址
        driverReq.setProvince(selectProvinceCode);
        driverReq.setCity(selectCityCode);
        driverReq.setCounty(selectCountyCode);
        driverReq.setAddress(driverAddrEt.getText().toString());
        //汽车信息
        driverReq.setCar_name(carOwnerNameEt.getText().toString());
        driverReq.setCar_number(carNumEt.getText().toString());
        // The picked dictionary code wins; the free-text brand is sent only when no code was
        // chosen.
        driverReq.setCar_brand(StringUtils.isBlank(selectCarBrandCode) ? carBrandEt.getText().toString() :
                selectCarBrandCode);
        driverReq.setCar_types(selectCarTypeCode);
        driverReq.setCar_long(carLongCode);
        driverReq.setCar_load(carWeightEt.getText().toString());
        driverReq.setYear(carYearTv.getText().toString());
        driverReq.setDriver_age(driverLicYearTv.getText().toString());
        driverReq.setDriver_level(selectDriverLicTypeCode);
        // In edit mode the existing car id is sent so the edit endpoint can match the car record.
        if (responseEditRes != null && responseEditRes.getData() != null && responseEditRes.getData().getCar() != null) {
            if (StringUtils.isNotBlank(responseEditRes.getData().getCar().getId())) {
                driverReq.setCar_id(responseEditRes.getData().getCar().getId());
            }
        }
        // Route codes are joined with commas and the trailing comma is removed; for example, codes
        // A and B give "A,B".
        if (allDriverLines != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (YyLineVo lineVo : allDriverLines) {
                stringBuilder.append(lineVo.getCode());
                stringBuilder.append(",");
            }
            if (StringUtils.isNotBlank(stringBuilder.toString())) {
                driverReq.setMain_line(StringUtils.removeEnd(stringBuilder.toString(), ","));
            }
        }
        // Only images picked in this session are attached; in edit mode an untouched photo is left
        // out, and the server keeps the old one.
        List<FileVo> fileVos = new ArrayList<>();
        if (driverLicII != null) {//驾驶证没有修改不重新提交
            FileVo driverLicFile = new FileVo();
            driverLicFile.setForm_name("driver_photo");
            // The name, size and bytes all come from the file returned by corpImage, not from the
            // original path.
            File driverFile = ImageUtil.corpImage(driverLicII.path);
            driverLicFile.setFile_name(driverFile.getName());
            driverLicFile.setFile_size(String.valueOf(driverFile.length()));
            driverLicFile.setFile(ImageUtil.FileToByte(driverFile.getAbsolutePath()));
            fileVos.add(driverLicFile);
        }
        if (carLicII != null) {//行驶证没有修改不重新提交
            FileVo carLicFile = new FileVo();
            carLicFile.setForm_name("driving_photo");
            File carFile = ImageUtil.corpImage(carLicII.path);
            carLicFile.setFile_name(carFile.getName());
            carLicFile.setFile_size(String.valueOf(carFile.length()));
            carLicFile.setFile(ImageUtil.FileToByte(carFile.getAbsolutePath()));
            fileVos.add(carLicFile);
        }
        if (selectImages != null) {
            for (int i = 0; i < selectImages.size(); i++) {
                FileVo carFile = new FileVo();
                // Form names follow the index in selectImages, so three images give car_photo1,
                // car_photo2 and car_photo3.
                carFile.setForm_name("car_photo" + (i + 1));
                File file = ImageUtil.corpImage(selectImages.get(i).path);
                carFile.setFile_name(file.getName());
                carFile.setFile_size(String.valueOf(file.length()));
                carFile.setFile(ImageUtil.FileToByte(file.getAbsolutePath()));
                fileVos.add(carFile);
            }
        }

        request.setData(driverReq);
        request.setFiles(fileVos);
        // The parent adds the ID section's fields and files to the same request.
        appendDriverIdContentReqData(request);
        String url;
        // The choice of endpoint depends only on whether edit data was loaded.
        if (responseEditRes != null) {
            url = "https://app.transport.example/app/doEditDriver.json";
        } else {
            url = "https://app.transport.example/app/registerDriver.json";
        }
        EncryptService.getInstance().postData(url, request, new LoadingDialogCallback(this, "正在提交认证信息...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                v.setEnabled(true);
                Logger.d("jztcys", "onSuccess is " + response.body());
                HttpRes res = FastJsonUtils.parseObject(response.body(), new TypeReference<HttpRes>() {
                });
                if (res == null) {
                    AuthDriverActivity.this.toast("请求网络错误，请稍后再试");
                    return;
                }
                // On a relogin response the method returns without a toast and the screen stays
                // open.
                if (res.needRelogin()) {
                    return;
                }
                if (!res.isSuccess()) {
                    AuthDriverActivity.this.toast(res.message);
                    return;
                }
                // RESULT_OK tells the screen that started this one that the certification was
                // submitted.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                // Re-enabled before super.onError, so the button becomes usable again however the
                // parent's error handling ends.
                v.setEnabled(true);
                super.onError(response);
                AuthDriverActivity.this.toast("请求错误");
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    /**
     * Binds all views and adapters; it must finish before loadEditInfo's callback fills them.
     */
    private void initChildView() {
        super.initView();
        ((TextView) findViewById(R.id.title_tv)).setText("司机认证");
        //加载Json数据
        ((TextView) findViewById(R.id.title_tv)).post(new Runnable() {
            @Override
            public void run() {
                initJSONData();
                loadEditInfo();
            }
        });

        carNumEt = findViewById(R.id.auth_car_num_et);
        carOwnerNameEt = findViewById(R.id.auth_car_owner_name_et);
        carLengthTv = findViewById(R.id.auth_car_length_tv);
        carWeightEt = findViewById(R.id.auth_car_weight_et);
        carBrandEt = findViewById(R.id.other_car_brand_et);
        carBrandTv = findViewById(R.id.car_brand_tv);
        carTypeTv = findViewById(R.id.car_type_tv);
        carYearTv = findViewById(R.id.car_year_tv);
        driverLicYearTv = findViewById(R.id.driver_license_year_tv);
        driverLicTypeTv = findViewById(R.id.driver_license_type_tv);

        addrProvinceTv = findViewById(R.id.addr_province_tv);
        addrCityTv = findViewById(R.id.addr_city_tv);
        addrCountyTv = findViewById(R.id.addr_district_tv);
        driverAddrEt = findViewById(R.id.auth_driver_addr_et);

        driverLicIv = findViewById(R.id.id_driver_license_iv);
        carLicIv = findViewById(R.id.id_car_license_iv);
        activityPubImgRv = findViewById(R.id.publish_img_recycler_view);

        // Four columns, matching the four-photo limit set just below and in openPickImage.
        activityPubImgRv.setLayoutManager(new GridLayoutManager(this, 4));
        activityPubImgRv.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives this activity twice, as context and as the ImagePick listener that
        // handles slot taps.
        mImagePickRecyclerViewAdapter = new ImagePickRecyclerViewAdapter(this, this);
        mImagePickRecyclerViewAdapter.setMaxImgSize(4);
        activityPubImgRv.setAdapter(mImagePickRecyclerViewAdapter);

        editLineList = findViewById(R.id.edit_line_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL,
                false);
        editLineList.setLayoutManager(mLayoutManager);
        mLineAdapter = new DriverLineAdapter(this);
        // Swipe-to-delete removes the route from allDriverLines itself, so the list checkAuth
        // submits stays in step with the screen.
        mLineAdapter.setOnDelListener(new DriverLineAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                // Out-of-range positions and null entries are ignored instead of throwing.
                if (allDriverLines != null && pos < allDriverLines.size()) {
                    if (allDriverLines.get(pos) != null) {
                        allDriverLines.remove(pos);
                        mLineAdapter.setDataList(allDriverLines);
                    }
                }
            }
        });
        editLineList.setAdapter(mLineAdapter);

        editPhotoTv = findViewById(R.id.re_pick_photo_tv);

    }

    /**
     * Opens the three-level area picker. It is built once with the area lists, so initJSONData
     * must already have run.
     */
    public void selectAddr(View view) {
        //地址选择
        hideInput();
        if (addrPvOptions == null) {
            addrPvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    selectProvinceCode = options1Items.get(options1).code;
                    addrProvinceTv.setText(options1Items.get(options1).name);
                    // A province with an empty city list clears the city code and label instead of
                    // indexing into it.
                    if (options2Items.get(options1) == null || options2Items.get(options1).isEmpty()) {
                        selectCityCode = null;
                        addrCityTv.setText("");
                    } else {
                        selectCityCode = options2Items.get(options1).get(option2).code;
                        addrCityTv.setText(options2Items.get(options1).get(option2).name);
                    }
                    // If the chosen city has no districts, the county code and label are cleared;
                    // the empty-name placeholder from initJSONData is still a real entry, so it is
                    // chosen and gives a null code.
                    if (options3Items.get(options1).isEmpty() || options3Items.get(options1).get(option2) == null
                            || options3Items.get(options1).get(option2).isEmpty()) {
                        selectCountyCode = null;
                        addrCountyTv.setText("");
                    } else {
                        selectCountyCode = options3Items.get(options1).get(option2).get(options3).code;
                        addrCountyTv.setText(options3Items.get(options1).get(option2).get(options3)
                                .getPickerViewText());
                    }
                }
            })
                    .setTitleText("城市选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();

            addrPvOptions.setPicker(options1Items, options2Items, options3Items);
        }
        addrPvOptions.show();
    }

    /**
     * Car year picker; the chosen year string itself is stored in the TextView and later sent as
     * the year.
     */
    public void selectCarYear(View view) {
        hideInput();
        if (pvCarYearOptions == null) {
            pvCarYearOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    carYearTv.setText(optionsCarYearItems.get(options1));
                }
            })
                    .setTitleText("出产年份选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();

            pvCarYearOptions.setPicker(optionsCarYearItems);
        }
        pvCarYearOptions.show();
    }

    /**
     * The licence year reuses the same fifty-year list as the car year.
     */
    public void selectDriverLicYear(View view) {
        hideInput();
        if (pvDriverLicYearOptions == null) {
            pvDriverLicYearOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    driverLicYearTv.setText(optionsCarYearItems.get(options1));
                }
            })
                    .setTitleText("驾照年份选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();

            pvDriverLicYearOptions.setPicker(optionsCarYearItems);
        }
        pvDriverLicYearOptions.show();
    }

    /**
     * Each single-column picker follows the same pattern: it is built lazily on the first tap, and
     * a selection stores the item's code in a field and shows its label.
     */
    public void selectDriverLicType(View view) {
        hideInput();
        if (pvDirverLicTypeOptions == null) {
            pvDirverLicTypeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    selectDriverLicTypeCode = optionsDriverLicTypeItems.get(options1).code;
                    driverLicTypeTv.setText(optionsDriverLicTypeItems.get(options1).name);
                }
            })
                    .setTitleText("驾照类型选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();

            pvDirverLicTypeOptions.setPicker(optionsDriverLicTypeItems);
        }
        pvDirverLicTypeOptions.show();
    }

    /**
     * A dictionary brand picked here takes priority over the free-text brand field on submit.
     */
    public void selectCarBrand(View view) {
        hideInput();
        if (pvCarBrandOptions == null) {

            pvCarBrandOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    selectCarBrandCode = optionsCarBrandItems.get(options1).code;
                    carBrandTv.setText(optionsCarBrandItems.get(options1).getPickerViewText());
                }
            })
                    .setTitleText("车辆品牌选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();

            pvCarBrandOptions.setPicker(optionsCarBrandItems);
        }
        pvCarBrandOptions.show();
    }

    public void selectCarType(View view) {
        hideInput();
        if (pvCarTypeOptions == null) {

            pvCarTypeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    selectCarTypeCode = optionsCarTypeItems.get(options1).code;
                    carTypeTv.setText(optionsCarTypeItems.get(options1).getPickerViewText());
                }
            })
                    .setTitleText("车辆种类选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();

            pvCarTypeOptions.setPicker(optionsCarTypeItems);
        }
        pvCarTypeOptions.show();
    }

    /**
     * carLongCode is what checkAuth tests; the label in carLengthTv is for display only.
     */
    public void selectCarLong(View view) {
        hideInput();
        if (pvCarLongOptions == null) {
            pvCarLongOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    carLongCode = optionsCarLongItems.get(options1).code;
                    carLengthTv.setText(optionsCarLongItems.get(options1).getPickerViewText());
                }
            })
                    .setTitleText("车辆长度选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();

            pvCarLongOptions.setPicker(optionsCarLongItems);
        }
        pvCarLongOptions.show();
    }

    /**
     * Asks how to supply the driving licence photo: index 0 opens the camera and index 1 opens the
     * gallery picker.
     */
    public void pickDriverLicI(View view) {
        hideInput();
        if (optionsPhotoItems == null) {
            optionsPhotoItems = new ArrayList<>();
        }
        // The option list is filled only when empty, because it is shared with pickCarLicI and
        // must not grow to four entries.
        if (optionsPhotoItems.isEmpty()) {
            optionsPhotoItems.add("自动识别");
            optionsPhotoItems.add("手动选择");
        }

        if (driverLicPhotoPvOptions == null) {
            driverLicPhotoPvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    pickDriverLicType(options1);
                }
            })
                    .setTitleText("照片信息提交选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
            driverLicPhotoPvOptions.setPicker(optionsPhotoItems);
        }
        driverLicPhotoPvOptions.show();
    }

    /**
     * Same two-option choice as pickDriverLicI, for the vehicle licence photo; the result goes to
     * pickCarLicType.
     */
    public void pickCarLicI(View view) {
        hideInput();
        if (optionsPhotoItems == null) {
            optionsPhotoItems = new ArrayList<>();
        }
        if (optionsPhotoItems.isEmpty()) {
            optionsPhotoItems.add("自动识别");
            optionsPhotoItems.add("手动选择");
        }
        if (carLicPhotoPvOptions == null) {
            carLicPhotoPvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    pickCarLicType(options1);
                }
            })
                    .setTitleText("照片信息提交选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
            carLicPhotoPvOptions.setPicker(optionsPhotoItems);
        }
        carLicPhotoPvOptions.show();
    }

    /**
     * Option 0 opens the ID-card camera screen; any other index opens a single-select gallery
     * limited to one image.
     */
    private void pickDriverLicType(int options1) {
        if (options1 == 0) {
            CameraActivity.toCameraActivity(this, 3);
        } else {
            // ImagePicker is a shared instance, so single mode and a limit of 1 are set here and
            // must be reset to multi mode and 4 before the car-photo picker opens.
            ImagePicker.getInstance().setMultiMode(false);
            ImagePicker.getInstance().setSelectLimit(1);
            Intent intent = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent, IntentConst.SELECT_IMAGE_DRIVER_LIC_REQUEST_CODE);
        }
    }

    /**
     * Same as pickDriverLicType, but for the vehicle licence with its own camera type and request
     * code.
     */
    public void pickCarLicType(int options1) {
        if (options1 == 0) {
            CameraActivity.toCameraActivity(this, 4);
        } else {
            ImagePicker.getInstance().setMultiMode(false);
            ImagePicker.getInstance().setSelectLimit(1);
            Intent intent = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent, IntentConst.SELECT_IMAGE_CAR_LIC_REQUEST_CODE);
        }
    }

    /**
     * Dispatches first on resultCode and then on requestCode, so the route and camera branches are
     * reached only when the result is not an ImagePicker result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IntentConst.SELECT_MULTI_IMAGE_REQUEST_CODE) {
                if (selectImages == null) {
                    selectImages = new ArrayList<>();
                }
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                //标识是否是直接拍照，而不是点了相机按钮
                if (data.getBooleanExtra("fromCamera", false)) {
                    if (selectImages.size() == ImagePicker.getInstance().getSelectLimit()) {
                        toast("已超出图片数量限制");
                        return ;
                    }
                    selectImages.addAll(images);
                } else {
                    selectImages = images;
                }
                mImagePickRecyclerViewAdapter.setData(selectImages);
            } else if (requestCode == IntentConst.SELECT_IMAGE_DRIVER_LIC_REQUEST_CODE) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // Only a result with exactly one image replaces the licence photo; anything else
                // leaves the previous choice.
                if (images != null && images.size() == 1) {
                    driverLicII = images.get(0);
                    TransportHelper.getInstance().loadLocalImg(driverLicIv, driverLicII.path);
                }
            } else if (requestCode == IntentConst.SELECT_IMAGE_CAR_LIC_REQUEST_CODE) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null && images.size() == 1) {
                    carLicII = images.get(0);
                    TransportHelper.getInstance().loadLocalImg(carLicIv, carLicII.path);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            // Returning from the preview screen brings back the possibly reduced list, which
            // replaces selectImages.
            if (data != null && requestCode == IntentConst.SELECT_IMAGE_PREVIEW_REQUEST_CODE) {
                selectImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (selectImages != null) {
                    mImagePickRecyclerViewAdapter.setData(selectImages);
                }
            }
        } else if (requestCode == IntentConst.SELECT_DRIVER_LINE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Each confirmed route is appended, so picking the same route twice adds it twice.
                YyLineVo selectDriverLine = (YyLineVo) data.getSerializableExtra("selectDriverLine");
                if (selectDriverLine != null) {
                    allDriverLines.add(selectDriverLine);
                    mLineAdapter.setDataList(allDriverLines);
                }
            }
        } else if (resultCode == CameraActivity.RESULT_CODE) {
            // Request code 35 handles the driving licence camera shot: it stores the path, shows
            // it, and sends the image to the OCR service to prefill fields.
            if (requestCode == 35) {
                if (driverLicII == null) {
                    driverLicII = new ImageItem();
                }
                driverLicII.path = CameraActivity.getImagePath(data);
                if (!TextUtils.isEmpty(driverLicII.path)) {
                    TransportHelper.getInstance().loadLocalImg(driverLicIv, driverLicII.path);
                }

                // The photo is encoded with decodeBase64Img into a string, which postOcrData sends
                // to the licence OCR endpoint.
                String photo = ImageUtil.decodeBase64Img(driverLicII.path);
                EncryptService.getInstance().postOcrData("https://dm-52.data.aliyun.com/rest/160601/ocr/ocr_driver_license.json", photo,
                        new LoadingDialogCallback(this, "正在加载中...") {
                            @Override
                            public void onSuccess(Response<String> response) {
                                super.onSuccess(response);
                                Logger.d("jztcys", "onSuccess is " + response.body());
                                JSONObject ocrRes = FastJsonUtils.parseObject(response.body());
                                if (ocrRes == null) {
                                    return;
                                }
                                String issueData = ocrRes.getString("issue_date");
                                // Only an issue_date of exactly eight characters is used, and its
                                // first four characters become the licence year.
                                if (StringUtils.isNotBlank(issueData) && issueData.length() == 8) {
                                    driverLicYearTv.setText(issueData.substring(0, 4));
                                }

                                // The recognised vehicle_type is matched against the licence-type
                                // codes; the first match sets the label and the code, and no match
                                // leaves the previous choice.
                                String licType = ocrRes.getString("vehicle_type");
                                for (DictContentBean typeVo : optionsDriverLicTypeItems) {
                                    if (StringUtils.equals(licType, typeVo.code)) {
                                        driverLicTypeTv.setText(licType);
                                        selectDriverLicTypeCode = typeVo.code;
                                        return;
                                    }
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                Logger.e("jztcys", "onError is  " + response.body());
                            }
                        });
            } else if (requestCode == 36) {
                if (carLicII == null) {
                    carLicII = new ImageItem();
                }
                carLicII.path = CameraActivity.getImagePath(data);
                if (!TextUtils.isEmpty(carLicII.path)) {
                    TransportHelper.getInstance().loadLocalImg(carLicIv, carLicII.path);
                }
                String photo = ImageUtil.decodeBase64Img(carLicII.path);
                EncryptService.getInstance().postOcrData("https://dm-53.data.aliyun.com/rest/160601/ocr/ocr_vehicle.json", photo,
                        new LoadingDialogCallback(this, "正在加载中...") {
                            @Override
                            public void onSuccess(Response<String> response) {
                                super.onSuccess(response);
                                Logger.d("jztcys", "onSuccess is " + response.body());
                                JSONObject ocrRes = FastJsonUtils.parseObject(response.body());
                                if (ocrRes == null) {
                                    return;
                                }
                                // Both fields are overwritten with whatever the OCR returns for
                                // plate_num and owner, even if the user already typed values.
                                carNumEt.setText(ocrRes.getString("plate_num"));
                                carOwnerNameEt.setText(ocrRes.getString("owner"));
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                Logger.e("jztcys", "onError is  " + response.body());
                            }
                        });
            }
        }
    }

    /**
     * A null item means an empty slot was tapped and opens a multi-select picker with the current
     * photos; a real item opens the preview-and-delete screen at its index.
     */
    @Override
    public void openPickImage(ImageItem selectImageItem) {
        if (selectImageItem == null) {
            // 打开选择,本次允许选择的数量
            ImagePicker.getInstance().setMultiMode(true);
            // Multi mode and a limit of 4 are set again because the licence pickers leave the
            // shared ImagePicker in single mode with a limit of 1.
            ImagePicker.getInstance().setSelectLimit(4);
            Intent intent = new Intent(this, ImageGridActivity.class);
            intent.putExtra("IMAGES", selectImages);
            startActivityForResult(intent, IntentConst.SELECT_MULTI_IMAGE_REQUEST_CODE);
        } else {
            Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
            intentPreview.putExtra("extra_image_items", selectImages);
            intentPreview.putExtra("selected_image_position", selectImages.indexOf(selectImageItem));
            intentPreview.putExtra("extra_from_items", true);
            startActivityForResult(intentPreview, IntentConst.SELECT_IMAGE_PREVIEW_REQUEST_CODE);
        }
    }

    /**
     * The chosen route comes back through onActivityResult under SELECT_DRIVER_LINE_REQUEST_CODE.
     */
    public void addLine(View view) {
        open(SelectDriverLineActivity.class, IntentConst.SELECT_DRIVER_LINE_REQUEST_CODE);
    }

    /**
     * Switches the grid between the local picker and the server photos. While the server photos
     * are shown, editPhoto is false and checkAuth needs no new photos; switching to the picker
     * makes them required again.
     */
    public void repickImage(View view) {
        if (editPhoto) {
            activityPubImgRv.setAdapter(mCarPhotoRecyclerViewAdapter);
            ((TextView) view).setText("重选图片");
        } else {
            ((TextView) view).setText("返回");
            activityPubImgRv.setAdapter(mImagePickRecyclerViewAdapter);
        }
        // Flipped after the adapter swap, so editPhoto always matches the grid now on screen.
        editPhoto = !editPhoto;
    }


    /**
     * Opens the full-screen viewer for a server car photo. The adapter supplies the index and the
     * URL array through view tags.
     */
    private View.OnClickListener photoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // preventDoubleClick is shared with the parent; once set here it blocks later taps
            // until something clears it.
            if (preventDoubleClick) {
                return;
            }
            preventDoubleClick = true;
            int index = (int) v.getTag(R.id.photo_view_index_tag);
            String[] imgs = (String[]) v.getTag(R.id.photo_view_img_urls);
            ArrayList<Rect> bounds = new ArrayList<>();
            // With one image only the tapped view's rect is needed; otherwise one rect is
            // collected per child of the parent, in child order, so rect i lines up with image i.
            if (imgs.length == 1) {
                Rect bound = new Rect();
                v.getGlobalVisibleRect(bound);
                bounds.add(bound);
            } else {
                ViewGroup parent = (ViewGroup) v.getParent();
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childV = parent.getChildAt(i);
                    Rect bound = new Rect();
                    childV.getGlobalVisibleRect(bound);
                    bounds.add(bound);
                }
            }
            Intent intent = new Intent(AuthDriverActivity.this, PhotoActivity.class);
            intent.putExtra("imgUrls", imgs);
            intent.putExtra("index", index);
            intent.putExtra("bounds", bounds);
            startActivity(intent);
            // Turning off the default window transition lets the photo screen start from the
            // passed bounds without an extra slide animation.
            overridePendingTransition(0, 0);
        }
    };
}
