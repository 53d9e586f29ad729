/*
 * Collects a driver's certification details (licence class, licence year, home area and address, a
 * licence photo and one or more transport lines) and submits them with the inherited child-account
 * identity fields as an encrypted POST. initChildView wires the views and posts a runnable that
 * builds the picker data and then, when driverAuth is "2", fetches the existing record to prefill
 * the form. A successful fetch stores responseEditRes, which later switches checkAuth to the
 * update endpoint and lets it skip the photo requirement. The pickers and onActivityResult write
 * to shared fields (codes, driverLicII, allDriverLines), and checkAuth reads those fields to build
 * the request.
 */
package com.garneno.transport.ui.activity.auth;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.garneno.transport.model.AreaProvince;
import com.garneno.transport.model.DictArrayContentBean;
import com.garneno.transport.model.DictContentBean;
import com.garneno.transport.model.HttpRes;
import com.garneno.transport.model.entity.DriverVo;
import com.garneno.transport.model.entity.YyLineVo;
import com.garneno.transport.model.request.FileVo;
import com.garneno.transport.model.request.RequestDriverVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseEditDriverVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.adapter.DriverLineAdapter;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.ui.image.GlideImageLoader;
import com.garneno.transport.util.FastJsonUtils;
import com.garneno.transport.util.ImageUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.model.Response;
import com.util.android.NetworkUtils;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Relies on IdAuthContentActivity for the identity part of the form: initChildAccountView,
 * initChildAccountEditData, checkChildIdContent, appendChildDriverIdContentReqData and the
 * auditErrTv field.
 */
public class AuthChildAccountDriverActivity extends IdAuthContentActivity {

    /**
     * 司机认证
     */

    private TextView driverLicYearTv; // 驾照年份
    private TextView driverLicTypeTv;   // 驾照种类
    private TextView addrProvinceTv; // 省
    private TextView addrCityTv; // 市
    private TextView addrCountyTv; // 区
    private TextView driverUserNameTv; // 姓名
    private EditText driverAddrEt;
    /**
     * Non-null only after a successful edit-info response. Its presence selects updateDriver.json
     * over applyDriver.json and makes a newly picked licence photo optional.
     */
    private ResponseVo<ResponseEditDriverVo> responseEditRes;
    private ImageView driverLicIv;
    /**
     * The licence image picked in this session. It stays null until onActivityResult receives
     * exactly one item, and only a non-null value adds a file to the request.
     */
    private ImageItem driverLicII;

    //省市区数据
    private ArrayList<AreaProvince> options1Items = new ArrayList<>();
    /**
     * Parallel to options1Items: options2Items.get(p) holds the cities of province p, and
     * options3Items.get(p).get(c) holds the counties of city c of that province.
     */
    private ArrayList<ArrayList<DictArrayContentBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<DictContentBean>>> options3Items = new ArrayList<>();


    //选中之后的值
    private String selectProvinceCode;
    /**
     * These codes are what get submitted, while the matching TextViews show names. Edit data and
     * the pickers both write them.
     */
    private String selectCityCode;
    private String selectCountyCode;
    private String selectDriverLicTypeCode;

    //选择控件
    private OptionsPickerView addrPvOptions;
    /**
     * Each picker is built lazily the first time its select method runs and is reused after that.
     */
    private OptionsPickerView pvDriverLicYearOptions;
    private OptionsPickerView pvDirverLicTypeOptions;


    /**
     * Filled in initJSONData with 50 year strings, counting down from the current year.
     */
    private ArrayList<String> optionsCarYearItems = new ArrayList<>();
    private ArrayList<DictContentBean> optionsDriverLicTypeItems = new ArrayList<>();

    private RecyclerView editLineList;
    private DriverLineAdapter mLineAdapter;
    /**
     * Backs the line list. Every add or remove is followed by setDataList so the adapter reflects
     * the change, and checkAuth requires at least one entry.
     */
    private ArrayList<YyLineVo> allDriverLines = new ArrayList<>();

    @Override
    protected void onCreate(Bundle icicle) {
        // The layout is set before super.onCreate, and initChildView runs after it, so every
        // findViewById call made there finds an inflated view.
        setContentView(R.layout.activity_auth_child_account_driver);
        super.onCreate(icicle);
        initChildView();
        initImagePicker();
    }

    /**
     * Configures the process-wide ImagePicker singleton, so these settings persist for other users
     * of it. pickDriverLicI sets single mode and a limit of 1 again before each launch.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //是否允许裁剪
        imagePicker.setSaveRectangle(false);                   //是否按矩形区域保存

        imagePicker.setMultiMode(false);
    }

    /**
     * 加载编辑信息
     */
    private void loadEditInfo() {
        // Existing data is fetched only when the login's driverAuth equals "2". Otherwise the form
        // starts empty, responseEditRes stays null, and submission goes to the apply endpoint with
        // a photo required.
        String auth = TransportHelper.getInstance().getmLoginData().driverAuth;
        if(StringUtils.equals("2", auth)) {
            String url = "https://app.example/app/getEditDriver.json";
            RequestVo reqVo = new RequestVo();
            EncryptService.getInstance().postData(url, reqVo, new LoadingDialogCallback(this, "正在加载中...") {
                @Override
                public void onSuccess(Response<String> response) {
                    Logger.d("jztcys", "onSuccess is " + response.body());
                    // This is assigned only after the success check. A failed response leaves
                    // checkAuth on the apply endpoint with the photo requirement.
                    ResponseVo<ResponseEditDriverVo> editRes = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<ResponseEditDriverVo>>(){});
                    if(editRes != null && editRes.isSuccess()){
                        responseEditRes = editRes;
                        initEditData(editRes.getData());
                    }

                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // Only logs; the form and responseEditRes are left unchanged.
                    Logger.e("jztcys", "onError is  " + response.body());
                }
            });
        }
    }

    /**
     * Prefills the form from the server's driver record. It returns silently on a missing payload
     * or driver, and on status "0" it shows a toast and fills nothing, although responseEditRes
     * has already been set by the caller.
     */
    private void initEditData(ResponseEditDriverVo editVo) {
        if(editVo == null || editVo.getDriver() == null) {
            return;
        }
        DriverVo trueDriver = editVo.getDriver();
        if(StringUtils.equals(trueDriver.getStatus(), "0")) {
            toast("已审核通过，请重新登录");
            return;
        }
        // The base class fills the identity fields from the true-user record and check status.
        super.initChildAccountEditData(editVo.getTrueUser(), editVo.getCheck_status());
        if(StringUtils.isNotBlank(trueDriver.getAuditOpinion())) {
            auditErrTv.setText(trueDriver.getAuditOpinion());
            auditErrTv.setVisibility(View.VISIBLE);
        }
        driverAddrEt.setText(trueDriver.getAddress());
        // Both the shown text and the submitted code come from getDriverLevel, so an untouched
        // prefill sends back the same value it displays.
        driverLicTypeTv.setText(trueDriver.getDriverLevel());
        selectDriverLicTypeCode = trueDriver.getDriverLevel();
        driverLicYearTv.setText(trueDriver.getDriverAge());
        addrProvinceTv.setText(trueDriver.getProvinceName());
        selectProvinceCode = trueDriver.getProvince();
        addrCityTv.setText(trueDriver.getCityName());
        selectCityCode = trueDriver.getCity();
        addrCountyTv.setText(trueDriver.getCountyName());
        selectCountyCode = trueDriver.getCounty();
        // The remote photo is only displayed; driverLicII stays null, so no file is resent unless
        // the user picks a new image.
        if(StringUtils.isNotBlank(trueDriver.getDriverPhoto())){
            TransportHelper.getInstance().showImage(driverLicIv, trueDriver.getDriverPhoto(), R.drawable.input_photo);
        }
        if(editVo.getLine() != null) {
            // Lines are appended, so any lines added before the response arrived are kept
            // alongside the server's lines.
            allDriverLines.addAll(editVo.getLine());
            mLineAdapter.setDataList(allDriverLines);
        }
    }


    /**
     * 提交认证信息
     */
    public void checkAuth(final View view) {
        // Checks run in this order, and each failure shows a toast and returns before the button
        // is disabled. For example, an editing user who picks no new photo passes the photo check
        // because responseEditRes is non-null.
        if(!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            toast("请联网再试");
            return;
        }
        if(!checkChildIdContent(responseEditRes)) {
            return;
        }
        if(driverLicII == null && responseEditRes == null) {
            toast("请提交驾驶证照片");
            return;
        }

        if(StringUtils.isBlank(selectDriverLicTypeCode)) {
            toast("请选择驾照种类");
            return;
        }
        if(StringUtils.isBlank(driverLicYearTv.getText().toString())) {
            toast("请选择驾照年份");
            return;
        }

        if(allDriverLines == null || allDriverLines.isEmpty()) {
            toast("请选择运输路线");
            return;
        }
        // The button stays disabled while the request is in flight; both onSuccess and onError
        // re-enable it.
        view.setEnabled(false);
        String reqUrl;
        RequestVo<RequestDriverVo> reqVo = new RequestVo<>();
        RequestDriverVo driverVo = new RequestDriverVo();
        driverVo.setUser_id(TransportHelper.getInstance().getmLoginData().user_id);
        driverVo.setProvince(selectProvinceCode);
        driverVo.setCity(selectCityCode);
        driverVo.setCounty(selectCountyCode);
        driverVo.setAddress(driverAddrEt.getText().toString());
        driverVo.setDriver_age(driverLicYearTv.getText().toString());
        driverVo.setDriver_level(selectDriverLicTypeCode);
        if(allDriverLines != null) {
            // Joins line codes with commas and strips the trailing one: codes "A" and "B" build
            // "A,B," and send "A,B".
            StringBuilder messageEl = new StringBuilder();
            for (YyLineVo vo : allDriverLines) {
                messageEl.append(vo.getCode());
                messageEl.append(",");
            }
            if(StringUtils.isNotBlank(messageEl.toString())) {
                driverVo.setMain_line(StringUtils.removeEnd(messageEl.toString(), ","));
            }
        }


        File file;
        byte[] checkImg;
        List<FileVo> fileList = new ArrayList<FileVo>();
        // Only a newly picked image is sent. It goes through ImageUtil.corpImage first, then
        // travels under form name driver_photo with its file name, byte length and content.
        if(driverLicII != null) {
            FileVo fileVo = new FileVo();
            fileVo.setForm_name("driver_photo");
            file = ImageUtil.corpImage(driverLicII.path);
            fileVo.setFile_name(file.getName());
            fileVo.setFile_size(String.valueOf(file.length()));
            checkImg = ImageUtil.FileToByte(file.getAbsolutePath());
            fileVo.setFile(checkImg);
            fileList.add(fileVo);
        }
        reqVo.setData(driverVo);
        reqVo.setFiles(fileList);
        // The base class adds the child-account identity fields to the same request before it is
        // posted.
        appendChildDriverIdContentReqData(reqVo);
        reqUrl = responseEditRes != null ? "https://app.example/app/driver/updateDriver.json"
                : "https://app.example/app/driver/applyDriver.json";

        EncryptService.getInstance().postData(reqUrl, reqVo, new LoadingDialogCallback(this, "正在提交认证信息...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                view.setEnabled(true);
                Logger.d("jztcys", "onSuccess is " + response.body());
                HttpRes res = FastJsonUtils.parseObject(response.body(),
                        new TypeReference<HttpRes>() {});
                // A body that does not parse produces a generic network toast. needRelogin returns
                // without a toast, a failure shows the server's message, and only success sets
                // RESULT_OK and closes the screen.
                if (res == null) {
                    toast("请求网络错误，请稍后再试");
                    return;
                }
                if (res.needRelogin()) {
                    return;
                }
                if (!res.isSuccess()) {
                    toast(res.message);
                    return;
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                view.setEnabled(true);
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    private void initChildView() {
        super.initChildAccountView();
        ((TextView)findViewById(R.id.title_tv)).setText("司机认证");

        ((TextView)findViewById(R.id.title_tv)).post(new Runnable() {
            @Override
            public void run() {
                initJSONData();
                loadEditInfo();
            }
        });
        // auditErrTv is declared in the base class and assigned here, so initEditData can show the
        // audit opinion in it.
        auditErrTv = (TextView)findViewById(R.id.audit_err_tv);
        driverLicYearTv = (TextView)findViewById(R.id.driver_license_year_tv);
        driverLicTypeTv = (TextView)findViewById(R.id.driver_license_type_tv);
        addrProvinceTv = (TextView)findViewById(R.id.addr_province_tv);
        addrCityTv = (TextView)findViewById(R.id.addr_city_tv);
        addrCountyTv = (TextView)findViewById(R.id.addr_district_tv);
        driverUserNameTv = (TextView)findViewById(R.id.auth_driver_username_tv);
        driverAddrEt = (EditText)findViewById(R.id.auth_driver_addr_et);
        driverLicIv = (ImageView)findViewById(R.id.id_driver_license_iv);
        editLineList = (RecyclerView)findViewById(R.id.edit_line_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        editLineList.setLayoutManager(layoutManager);
        mLineAdapter = new DriverLineAdapter(this);
        // A delete removes the entry only when pos is inside the list and the entry is non-null,
        // then re-sets the adapter data.
        mLineAdapter.setOnDelListener(new DriverLineAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                if(allDriverLines != null && pos < allDriverLines.size() && allDriverLines.get(pos) != null) {
                    allDriverLines.remove(pos);
                    mLineAdapter.setDataList(allDriverLines);
                }
            }
        });
        editLineList.setAdapter(mLineAdapter);
        // The name field is filled with the login's user_id.
        driverUserNameTv.setText(TransportHelper.getInstance().getmLoginData().user_id);
    }


    /**
     * 选择地址
     */
    public void selectAddr(View view) {
        // The three-level picker shares its lists with initJSONData. The callback updates county,
        // city and province separately, and each is guarded, so a level whose entry is missing
        // keeps its previous value.
        hideInput();
        if (addrPvOptions == null) {
            addrPvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // For a city that initJSONData gave only the placeholder entry, the county
                    // text is set to that entry's empty name.
                    if(options3Items.get(options1) != null && options3Items.get(options1).get(options2) != null && !options3Items.get(options1).get(options2).isEmpty() &&
                            options3Items.get(options1).get(options2).get(options3) != null) {
                        selectCountyCode = options3Items.get(options1).get(options2).get(options3).code;
                        addrCountyTv.setText(options3Items.get(options1).get(options2).get(options3).getPickerViewText());
                    }
                    if(options2Items.get(options1) != null && !options2Items.get(options1).isEmpty() &&
                            options2Items.get(options1).get(options2) != null) {
                        selectCityCode = options2Items.get(options1).get(options2).code;
                        addrCityTv.setText(options2Items.get(options1).get(options2).name);
                    }
                    if(options1Items.get(options1) != null) {
                        selectProvinceCode = options1Items.get(options1).code;
                        addrProvinceTv.setText(options1Items.get(options1).name);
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
        addrPvOptions.show(); //弹出到窗口底部
    }

    /**
     * 选择驾照年份
     */
    public void selectDriverLicYear(View view) {
        hideInput();
        if (pvDriverLicYearOptions == null) {
            // Position maps straight into optionsCarYearItems: if the current year is Y, position
            // 0 gives Y and position 3 gives Y-3.
            pvDriverLicYearOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String tx = optionsCarYearItems.get(options1);
                    driverLicYearTv.setText(tx);
                }
            })
                    .setTitleText("驾照年份选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
            pvDriverLicYearOptions.setPicker(optionsCarYearItems); //添加数据
        }
        pvDriverLicYearOptions.show(); //弹出到窗口底部
    }

    /**
     * 选择驾照类型
     */
    public void selectDriverLicType(View view) {
        hideInput();
        if (pvDirverLicTypeOptions == null) {
            pvDirverLicTypeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    selectDriverLicTypeCode = optionsDriverLicTypeItems.get(options1).code;
                    String tx = optionsDriverLicTypeItems.get(options1).name;
                    driverLicTypeTv.setText(tx);
                }
            })
                    .setTitleText("驾照类型选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
            pvDirverLicTypeOptions.setPicker(optionsDriverLicTypeItems); //添加数据
        }
        pvDirverLicTypeOptions.show(); //弹出到窗口底部
    }


    /**
     * Resets the shared picker to single selection with a limit of 1 before launching, so
     * onActivityResult receives at most one image for this request code.
     */
    public void pickDriverLicI(View view) {
        ImagePicker.getInstance().setMultiMode(false);
        ImagePicker.getInstance().setSelectLimit(1);
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, IntentConst.SELECT_IMAGE_DRIVER_LIC_REQUEST_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ImagePicker reports picks with RESULT_CODE_ITEMS instead of RESULT_OK, so image results
        // are matched on that code first. Any result other than exactly one image leaves
        // driverLicII unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (requestCode == IntentConst.SELECT_IMAGE_DRIVER_LIC_REQUEST_CODE) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() == 1) {
                    driverLicII = images.get(0);
                    TransportHelper.getInstance().loadLocalImg(driverLicIv, driverLicII.path);
                }

            }
        } else if(requestCode == IntentConst.SELECT_DRIVER_LINE_REQUEST_CODE && resultCode == RESULT_OK) {
            // A returned line is appended even if the same line is already listed, so the list and
            // the submitted codes keep both copies.
            YyLineVo vo = (YyLineVo)data.getSerializableExtra("selectDriverLine");
            if(vo != null) {
                allDriverLines.add(vo);
                mLineAdapter.setDataList(allDriverLines);
            }
        }
    }
    @Override
    protected void initJSONData() {

        // The licence-type options are the dictionary's driver_level list as held by
        // TransportHelper.
        optionsDriverLicTypeItems = TransportHelper.getInstance().getmDictRes().data.dict.driver_level;
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        // 50 entries, from the current year down to the current year minus 49.
        for(int i = 0; i < 50; i ++) {
            optionsCarYearItems.add(String.valueOf(nowYear - i));
        }


        // Provinces whose child list is null are skipped entirely. Positions in options1Items can
        // therefore differ from positions in the dictionary's area list, but the three option
        // lists stay aligned with each other.
        for(AreaProvince province : TransportHelper.getInstance().getmDictRes().data.dict.area) {
            ArrayList<DictArrayContentBean> cityBeans = new ArrayList<>();
            ArrayList<ArrayList<DictContentBean>> areaBeans = new ArrayList<>();
            if(province.child != null) {
                for(DictArrayContentBean city : province.child) {
                    cityBeans.add(city);
                    // A city without counties gets a one-item list holding an entry with an empty
                    // name, so the third picker column always has an entry at each city position.
                    if(city.child == null) {
                        ArrayList<DictContentBean> emptyBean = new ArrayList<>();
                        DictContentBean emptyContentBean = new DictContentBean();
                        emptyContentBean.name = "";
                        emptyBean.add(emptyContentBean);
                        areaBeans.add(emptyBean);
                    } else{
                        areaBeans.add(city.child);
                    }
                }
                options1Items.add(province);
                options2Items.add(cityBeans);
                options3Items.add(areaBeans);
            }
        }
    }

    /**
     * The chosen line comes back through onActivityResult under SELECT_DRIVER_LINE_REQUEST_CODE
     * and is appended to allDriverLines.
     */
    public void addLine(View view) {
        open(SelectDriverLineActivity.class, IntentConst.SELECT_DRIVER_LINE_REQUEST_CODE);
    }
}
