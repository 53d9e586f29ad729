/*
 * Collects a cargo owner's company details, address, industry, staff-size class and license and
 * authorization photos, then submits them together with the identity data handled by the parent
 * class. Once the views are found, a posted task fills the picker lists from the cached
 * dictionary. If the logged-in user's hzAuth is "2", the same task also fetches the earlier
 * submission and pre-fills the form. The three pickers write chosen codes into fields that
 * checkAuth validates and copies into a RequestHzVo, and picked images arrive through
 * onActivityResult. Whether an edit response is held decides between the register and edit
 * endpoints.
 */
package com.garneno.transport.ui.activity.auth;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.garneno.transport.model.entity.HuozhuVo;
import com.garneno.transport.model.request.FileVo;
import com.garneno.transport.model.request.RequestHzVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseEditHzVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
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
import java.util.List;

/**
 * 货主认证
 */
public class AuthOwnerActivity extends IdAuthContentActivity {

    /**
     * Three index-aligned levels for the address picker: options2Items.get(i) holds the cities of
     * options1Items.get(i), and options3Items.get(i).get(j) holds the counties of city j in that
     * province. initJSONData appends to all three together so the indexes stay in step.
     */
    private ArrayList<AreaProvince> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<DictArrayContentBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<DictContentBean>>> options3Items = new ArrayList<>();

    /**
     * Flat staff-size list; initJSONData replaces it with the dictionary's user_num_class list.
     */
    private ArrayList<DictContentBean> optionsCompScaleItems = new ArrayList<>();
    /**
     * optionsCompRealItems.get(i) is the child list of optionsCompMainItems.get(i), so the
     * industry picker's second column follows the first.
     */
    private ArrayList<DictContentBean> optionsCompMainItems = new ArrayList<>();
    private ArrayList<ArrayList<DictContentBean>> optionsCompRealItems = new ArrayList<>();

    private EditText authOwnerUserNameEt;
    private EditText authOwnerUserPhoneEt;
    private EditText authOwnerUserEmailEt;
    private EditText authOwnerGroupNameEt;
    private EditText authOwnerGroupEnNameEt;
    private EditText authOwnerLicenseNoEt;
    private EditText authOwnerAddrEt;

    private TextView compScaleTv;
    private TextView compMainClassTv;
    private TextView compRealClassTv;
    private TextView addrProvinceTv;
    private TextView addrCityTv;
    private TextView addrCountyTv;
    private OptionsPickerView addrPvOptions;

    private ImageView busiLicIv;
    private ImageView busiAuthIv;

    /**
     * Images picked in this session; null means nothing new was chosen, and checkAuth then
     * attaches no file for that slot.
     */
    private ImageItem busiLicII;
    private ImageItem busiAuthII;
    /**
     * Codes chosen in the pickers or restored from an edit record; these codes, not the TextView
     * texts, are what the request carries.
     */
    private String compScaleCode;
    private String compClassCode;
    private String compMainClassCode;

    /**
     * Address codes set by selectAddr or initEditData; before submitting, checkAuth requires only
     * the city code.
     */
    private String selectProvinceCode;
    private String selectCityCode;
    private String selectCountyCode;
    /**
     * Both pickers are created on first use and then reused for later taps.
     */
    private OptionsPickerView compScalePvOptions;
    private OptionsPickerView compClassPvOptions;

    //编辑用参数
    private ResponseVo<ResponseEditHzVo> responseEditRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the parent's onCreate runs, and initChildView runs after it, so
        // both the parent and this class look up views in activity_auth_owner.
        setContentView(R.layout.activity_auth_owner);
        super.onCreate(savedInstanceState);
        initChildView();
    }

    /**
     * Fetches the previous owner submission only when the login data's hzAuth equals "2"; for any
     * other value the form starts empty and responseEditRes stays null.
     */
    private void loadEditInfo(){
        if(StringUtils.equals("2",TransportHelper.getInstance().getmLoginData().hzAuth)){
            RequestVo requestVo = new RequestVo();
            // Posts an empty RequestVo; the loading dialog belongs to the callback and is shown
            // while the request runs.
            EncryptService.getInstance().postData("https://api.transport.example/app/getEditHz.json", requestVo, new LoadingDialogCallback(this,"正在加载中...") {
                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    Logger.d("jztcys", "onSuccess is " + response.body());
                    // The parsed result is stored before the success check, so a response that
                    // parses but reports failure still leaves responseEditRes non-null, and
                    // checkAuth then uses the edit URL.
                    responseEditRes = FastJsonUtils.parseObject(response.body()
                            , new TypeReference<ResponseVo<ResponseEditHzVo>>() {
                            });
                    if (responseEditRes == null || !responseEditRes.isSuccess()) {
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
     * Applies a fetched edit record: status "0" stops with a toast, any other status is passed to
     * the parent, and only status "2" with a huozhu record fills the form fields.
     */
    private void initEditData(ResponseEditHzVo editHzVo){
        if(editHzVo == null){
            return;
        }
        // Status "0" shows the approved message and leaves every field untouched, the parent's as
        // well.
        if(StringUtils.equals(editHzVo.getCheck_status(),"0")){
            toast("已审核通过，请重新登录");
            return;
        }
        // The parent receives the true-user data and status before the owner fields are filled.
        super.initEditData(editHzVo.getTrueUser(),editHzVo.getCheck_status());
        if(StringUtils.equals(editHzVo.getCheck_status(),"2") && editHzVo.getHuozhu() != null){
            HuozhuVo huozhuVo = editHzVo.getHuozhu();
            // The audit opinion becomes visible only in this rejected case.
            auditErrTv.setText(huozhuVo.getAuditOpinion());
            auditErrTv.setVisibility(View.VISIBLE);
            authOwnerUserNameEt.setText(huozhuVo.getGroupAccountName());
            authOwnerUserPhoneEt.setText(huozhuVo.getGroupTel());
            authOwnerUserEmailEt.setText(huozhuVo.getGroupMail());
            authOwnerGroupNameEt.setText(huozhuVo.getGroupName());
            authOwnerGroupEnNameEt.setText(huozhuVo.getGroupEnName());
            authOwnerLicenseNoEt.setText(huozhuVo.getGroupLicenseNo());
            authOwnerAddrEt.setText(huozhuVo.getGroupAddress());

            addrProvinceTv.setText(huozhuVo.getProvinceName());
            selectProvinceCode = huozhuVo.getProvince();

            addrCityTv.setText(huozhuVo.getCityName());
            selectCityCode = huozhuVo.getCity();

            addrCountyTv.setText(huozhuVo.getCountyName());
            selectCountyCode = huozhuVo.getCounty();

            compScaleTv.setText(huozhuVo.getGroupPeopleName());
            compScaleCode = huozhuVo.getGroupPeople();

            compMainClassTv.setText(huozhuVo.getIndustryName());
            compMainClassCode = huozhuVo.getIndustry();

            compRealClassTv.setText(huozhuVo.getIndustryTypeName());
            // The industry is stored in compMainClassCode and the industry type in compClassCode,
            // matching the fields checkAuth sends.
            compClassCode = huozhuVo.getIndustryType();
            // Server photos are only displayed; busiLicII and busiAuthII stay null, so an
            // unchanged photo is not uploaded again.
            if(StringUtils.isNotBlank(huozhuVo.getGroupLicensePhoto())){
                TransportHelper.getInstance().showImage(busiLicIv,huozhuVo.getGroupLicensePhoto(), R.drawable.input_photo);
            }
            if(StringUtils.isNotBlank(huozhuVo.getComProofOfAuthorizing())){
                TransportHelper.getInstance().showImage(busiAuthIv,huozhuVo.getComProofOfAuthorizing(), R.drawable.input_photo);
            }
        }

    }
    /**
     * Validates in a fixed order and stops at the first failure with a toast, then builds the
     * request, disables the tapped view and posts. Network availability is checked before any
     * field, and the parent's identity fields are checked next.
     */
    public void checkAuth(final View rootView) {
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            toast("请联网再试");
            return;
        }
        if(!checkIdContent()){
            return;
        }
        if (StringUtils.isBlank(authOwnerUserNameEt.getText().toString())) {
            toast("请输入企业联系人姓名");
            return;
        }
        if (StringUtils.isBlank(authOwnerUserPhoneEt.getText().toString())) {
            toast("请输入企业联系人号码");
            return;
        }
        if (StringUtils.isBlank(authOwnerGroupNameEt.getText().toString())) {
            toast("请输入托运人名称");
            return;
        }
        if (StringUtils.isBlank(authOwnerLicenseNoEt.getText().toString())) {
            toast("请输入企业社会信用代码");
            return;
        }
        // The license photo passes either when one was picked now or when the held edit record
        // already has a non-blank license photo URL. Example: editing a record that has a photo,
        // with nothing new picked, passes this check.
        if (busiLicII == null && (responseEditRes == null || responseEditRes.getData() == null ||
                responseEditRes.getData().getHuozhu() == null || StringUtils.isBlank(responseEditRes.getData().getHuozhu().getGroupLicensePhoto()))) {
            toast("请提交企业营业执照照片");
            return;
        }
        if (StringUtils.isBlank(compMainClassCode)) {
            toast("请选择所属行业");
            return;
        }
        // Only the city code is required; the province and county codes are sent as they stand,
        // possibly null when no address was chosen.
        if (StringUtils.isBlank(selectCityCode)) {
            toast("请选择企业地址");
            return;
        }
        if (StringUtils.isBlank(authOwnerAddrEt.getText().toString())) {
            toast("请输入企业详细地址");
            return;
        }
        RequestVo<RequestHzVo> requestVo = new RequestVo();
        RequestHzVo requestHzVo = new RequestHzVo();
        requestHzVo.setUser_id(TransportHelper.getInstance().getmLoginData().user_id);
        requestHzVo.setGroup_name(authOwnerGroupNameEt.getText().toString());
        requestHzVo.setProvince(selectProvinceCode);
        requestHzVo.setCity(selectCityCode);
        requestHzVo.setCounty(selectCountyCode);
        requestHzVo.setAddress(authOwnerAddrEt.getText().toString());
        requestHzVo.setTel(authOwnerUserPhoneEt.getText().toString());
        requestHzVo.setContact(authOwnerUserNameEt.getText().toString());
        // Email and English name are set only when non-blank, so blank input leaves those request
        // fields unset instead of empty.
        if (StringUtils.isNotBlank(authOwnerUserEmailEt.getText().toString())) {
            requestHzVo.setEmail(authOwnerUserEmailEt.getText().toString());
        }
        if (StringUtils.isNotBlank(authOwnerGroupEnNameEt.getText().toString())) {
            requestHzVo.setEn_name(authOwnerGroupEnNameEt.getText().toString());
        }
        requestHzVo.setLicense_no(authOwnerLicenseNoEt.getText().toString());
        requestHzVo.setIndustry(compMainClassCode);
        requestHzVo.setMin_industry(compClassCode);
        requestHzVo.setPeople(compScaleCode);
        List<FileVo> fileVoList = new ArrayList<>();
        // Each newly picked image is passed through ImageUtil.corpImage and sent as bytes with its
        // name and size under a fixed form name; the authorization image is optional and has no
        // validation step.
        if (busiLicII != null) {
            FileVo fileVo = new FileVo();
            fileVo.setForm_name("license_photo");
            File file = ImageUtil.corpImage(busiLicII.path);
            fileVo.setFile_name(file.getName());
            fileVo.setFile_size(String.valueOf(file.length()));
            fileVo.setFile(ImageUtil.FileToByte(file.getAbsolutePath()));
            fileVoList.add(fileVo);
        }
        // 企业授权书：新选的才提交，字段 authorizing_photo
        if (busiAuthII != null) {
            FileVo fileVo = new FileVo();
            fileVo.setForm_name("authorizing_photo");
            File file = ImageUtil.corpImage(busiAuthII.path);
            fileVo.setFile_name(file.getName());
            fileVo.setFile_size(String.valueOf(file.length()));
            fileVo.setFile(ImageUtil.FileToByte(file.getAbsolutePath()));
            fileVoList.add(fileVo);
        }
        requestVo.setData(requestHzVo);
        requestVo.setFiles(fileVoList);
        // The parent adds its identity content to the same request after the owner data and files
        // are set.
        appendHzIdContentReqData(requestVo);
        // A null responseEditRes means no edit record was fetched, so the register endpoint is
        // used; any held response selects the edit endpoint.
        String url = responseEditRes == null ?  "https://api.transport.example/app/registerHz.json" : "https://api.transport.example/app/doEditHz.json";
        // Disabling the tapped view blocks a second submit; both callbacks enable it again before
        // doing anything else.
        rootView.setEnabled(false);
        EncryptService.getInstance().postData(url, requestVo, new LoadingDialogCallback(this,"正在提交认证信息...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                rootView.setEnabled(true);
                Logger.d("jztcys", "onSuccess is " + response.body());
                HttpRes res = FastJsonUtils.parseObject(response.body(), new
                        TypeReference<HttpRes>() {
                        });
                // A body that cannot be parsed gets a generic network message.
                if (res == null) {
                    toast("请求网络错误，请稍后再试");
                    return;
                }
                // A relogin response returns without a toast, leaving the activity open.
                if(res.needRelogin()){
                    return;
                }
                // A server rejection shows the server's own message.
                if (!res.isSuccess()) {
                    toast(res.message);
                    return;
                }
                // Only a successful response closes the screen with RESULT_OK for the caller.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                rootView.setEnabled(true);
                toast("请求错误");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    /**
     * Sets up the parent's views and the title, hides the email row, and binds this screen's
     * fields.
     */
    private void initChildView() {
        super.initView();
        findViewById(R.id.reg_user_email_view).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_tv)).setText("货主认证");
        ((TextView) findViewById(R.id.title_tv)).post(new Runnable() {
            @Override
            public void run() {
                // The posted task runs only after this method and onCreate have returned, so every
                // view field below is assigned before initEditData writes to it. The dictionaries
                // load before the edit fetch.
                initJSONData();
                loadEditInfo();
            }
        });

        busiLicIv = (ImageView) findViewById(R.id.id_business_license_iv);
        busiAuthIv = (ImageView) findViewById(R.id.id_business_auth_iv);
        authOwnerUserNameEt = (EditText) findViewById(R.id.auth_owner_name_et);
        authOwnerUserPhoneEt = (EditText) findViewById(R.id.auth_owner_phone_et);
        authOwnerUserEmailEt = (EditText) findViewById(R.id.auth_owner_email_et);
        authOwnerGroupNameEt = (EditText) findViewById(R.id.auth_owner_group_name_et);
        authOwnerGroupEnNameEt = (EditText) findViewById(R.id.auth_owner_group_en_name_et);
        authOwnerLicenseNoEt = (EditText) findViewById(R.id.auth_owner_license_no_et);
        authOwnerAddrEt = (EditText) findViewById(R.id.auth_owner_addr_et);

        compScaleTv = (TextView) findViewById(R.id.comp_scale_tv);
        compMainClassTv = (TextView) findViewById(R.id.comp_main_class_tv);
        compRealClassTv = (TextView) findViewById(R.id.comp_real_class_tv);

        addrProvinceTv = (TextView) findViewById(R.id.addr_province_tv);
        addrCityTv = (TextView) findViewById(R.id.addr_city_tv);
        addrCountyTv = (TextView) findViewById(R.id.addr_district_tv);
    }

    /**
     * 地址选择
     */
    public void selectAddr(View view) {
        // Hides the keyboard so it does not cover the picker.
        hideInput();
        // The picker is built once and keeps the three list references given to setPicker.
        if (addrPvOptions == null) {
            addrPvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // The county is taken only when the chosen city has a non-empty county list;
                    // for a city without counties this is the blank placeholder from initJSONData,
                    // so the county text becomes empty.
                    if (options3Items.get(options1) != null && options3Items.get(options1).get(options2) != null && !options3Items.get(options1).get(options2).isEmpty()
                            && options3Items.get(options1).get(options2).get(options3) != null) {
                        selectCountyCode = options3Items.get(options1).get(options2).get(options3).code;
                        addrCountyTv.setText(options3Items.get(options1).get(options2).get(options3).getPickerViewText());
                    }
                    // Province, city and county are all set from the same three indexes, so the
                    // codes always describe one path through the lists.
                    if (options2Items.get(options1) != null && !options2Items.get(options1).isEmpty()
                            && options2Items.get(options1).get(options2) != null) {
                        selectCityCode = options2Items.get(options1).get(options2).code;
                        addrCityTv.setText(options2Items.get(options1).get(options2).name);
                    }
                    if (options1Items.get(options1) != null) {
                        selectProvinceCode = options1Items.get(options1).code;
                        addrProvinceTv.setText(options1Items.get(options1).name);
                    }

                }
            }).setTitleText("城市选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                    .setContentTextSize(20)
                    .build();
            addrPvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        }
        addrPvOptions.show();
    }

    public void selectCompUserNum(View view) {
        hideInput();
        if (compScalePvOptions == null) {
            compScalePvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // One column only, so options1 alone indexes the staff-size list and gives
                    // both the code and the label.
                    compScaleCode = optionsCompScaleItems.get(options1).code;
                    compScaleTv.setText(optionsCompScaleItems.get(options1).name);
                }
            }).setTitleText("员工数量选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                    .setContentTextSize(20)
                    .build();
            compScalePvOptions.setPicker(optionsCompScaleItems);
        }
        compScalePvOptions.show();
    }

    public void selectCompClass(View view) {
        if (compClassPvOptions == null) {
            compClassPvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // The industry and its sub-type come from the same options1, options2 pair,
                    // matching the aligned main and real lists.
                    compMainClassCode = optionsCompMainItems.get(options1).code;
                    compClassCode = optionsCompRealItems.get(options1).get(options2).code;
                    compMainClassTv.setText(optionsCompMainItems.get(options1).name);
                    compRealClassTv.setText(optionsCompRealItems.get(options1).get(options2).name);

                }
            }).setTitleText("行业选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                    .setContentTextSize(20)
                    .build();
            compClassPvOptions.setPicker(optionsCompMainItems, optionsCompRealItems);
        }
        compClassPvOptions.show();
    }

    /**
     * Both image pickers open the same gallery screen; only the request code tells
     * onActivityResult which slot to fill.
     */
    public void pickBusinessLicenseBack(View view) {
        hideInput();
        // 打开图片选择
        Intent intent1 = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent1, IntentConst.SELECT_ONE_IMAGE_REQUEST_CODE);
    }


    public void pickBusinessAuthI(View view) {
        hideInput();
        // 打开图片选择
        Intent intent1 = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent1, IntentConst.SELECT_IMAGE_BUSI_AUTH_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 本次时调用相册或者拍照的返回
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (requestCode == IntentConst.SELECT_ONE_IMAGE_REQUEST_CODE) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // Exactly one image must come back; a null or multi-item list shows a toast and
                // keeps any earlier selection.
                if (images != null && images.size() == 1) {
                    busiLicII = images.get(0);
                    TransportHelper.getInstance().loadLocalImg(busiLicIv, busiLicII.path);
                } else {
                    toast("未选中图片");
                }
            } else if (requestCode == IntentConst.SELECT_IMAGE_BUSI_AUTH_REQUEST_CODE) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null && images.size() == 1) {
                    busiAuthII = images.get(0);
                    TransportHelper.getInstance().loadLocalImg(busiAuthIv, busiAuthII.path);
                } else {
                    toast("未选中图片");
                }
            }
        }
    }

    @Override
    protected void initJSONData() {
        super.initJSONData();
        // The staff-size list is taken directly from the cached dictionary rather than copied item
        // by item.
        optionsCompScaleItems = TransportHelper.getInstance().getmDictRes().data.dict.user_num_class;

        // Each industry and its child list are added at the same index, keeping the two picker
        // columns aligned.
        for(DictArrayContentBean dictArrayContentBean : TransportHelper.getInstance().getmDictRes().data.dict.industry ){
            optionsCompMainItems.add(dictArrayContentBean);
            optionsCompRealItems.add(dictArrayContentBean.child);
        }
        for (AreaProvince province : TransportHelper.getInstance().getmDictRes().data.dict.area) {
            ArrayList<DictArrayContentBean> CityList = new ArrayList<>();
            ArrayList<ArrayList<DictContentBean>> Province_AreaList = new ArrayList<>();
            // A province without cities is skipped entirely, so it adds nothing to any of the
            // three lists and the alignment is kept.
            if (province.child == null) {
                continue;
            }
            for (DictArrayContentBean city : province.child) {
                CityList.add(city);
                // A city without districts gets a one-item list holding an empty-named entry, so
                // the third column always has something to show. Example: a province with two
                // cities, where the first has three districts and the second has none, yields city
                // list size 2 and district lists [[3 items], [blank]].
                if (city.child == null) {
                    // 直辖市
                    ArrayList<DictContentBean> lists = new ArrayList<>();
                    DictContentBean cityEmpty = new DictContentBean();
                    cityEmpty.name = "";
                    lists.add(cityEmpty);
                    Province_AreaList.add(lists);
                } else {
                    Province_AreaList.add(city.child);
                }
            }
            // The province and its two derived lists are appended together, so index i refers to
            // the same province in every level.
            options1Items.add(province);
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }

    }
}
