/*
 * Runs the carrier authentication form: identity fields, company fields, a three-level address
 * picker, a list of transport lines, two single photos and up to four yard photos, then posts
 * everything as one request with attached files. onCreate binds the views and posts initJSONData,
 * which fills the picker lists, and then loadEditInfo, which may prefill the form through
 * initEditData. A non-null responseEditRes marks edit mode: checkAuth then relaxes the photo
 * checks and posts to the edit endpoint instead of the registration one. Picker and line-selection
 * results come back through onActivityResult, routed by request code. Each pick method
 * reconfigures the shared ImagePicker singleton before launching it.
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
import android.support.v7.widget.OrientationHelper;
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
import com.garneno.transport.model.AreaProvince;
import com.garneno.transport.model.DictArrayContentBean;
import com.garneno.transport.model.DictContentBean;
import com.garneno.transport.model.HttpRes;
import com.garneno.transport.model.entity.CysVo;
import com.garneno.transport.model.entity.YyLineVo;
import com.garneno.transport.model.request.FileVo;
import com.garneno.transport.model.request.RequestCysVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseEditCysVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.adapter.DriverLineAdapter;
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
import java.util.List;

public class AuthProxyActivity extends BaseActivity implements ImagePick {

    /**
     * Hidden by default; initEditData shows it with the audit opinion only when check status is
     * "2".
     */
    protected TextView auditErrTv;
    private EditText authProxyUserNameEt,authProxyUserPhoneEt,
            authProxyGroupNameEt,authProxyLicenseNoEt,
            authProxyDlysxkzEt;
    private EditText authProxyAddrEt;
    private ImageView busiLicIv,busiDlysxkzIv;
    /**
     * Built on the first selectAddr call and reused afterwards, so its lists are bound at that
     * moment.
     */
    private OptionsPickerView addrPvOptions;
    /**
     * Parallel lists filled by initJSONData: options2Items.get(i) holds the cities of province i,
     * and options3Items.get(i).get(j) holds the counties of city j in that province.
     */
    private ArrayList<AreaProvince> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<DictArrayContentBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<DictContentBean>>> options3Items = new ArrayList<>();
    private TextView addrCountyTv;
    /**
     * Set either by the address picker or by the prefill; checkAuth requires only selectCityCode
     * to be non-blank.
     */
    private String selectProvinceCode;
    private String selectCityCode;
    private String selectCountyCode;
    /**
     * Null until a single image comes back for that request code; when non-null, its file is
     * uploaded with the form.
     */
    private ImageItem busiLicII,busiDlysxkzII;
    protected EditText regUserIdEt;
    protected EditText regUserNameEt;
    /**
     * Yard photos picked locally. Null until the first multi-pick result, then replaced or
     * appended to. Every entry is uploaded as hc_photoN.
     */
    private ArrayList<ImageItem> selectImages;
    private RecyclerView activityPubImgRv;
    private ImagePickRecyclerViewAdapter mImagePickRecyclerViewAdapter;
    private RecyclerView editLineList;
    private DriverLineAdapter mLineAdapter;
    /**
     * Industry dictionary, filled by initJSONData as a main list and a parallel list of each
     * entry's children.
     */
    private ArrayList<DictContentBean> optionsCompMainItems = new ArrayList<>();
    private ArrayList<ArrayList<DictContentBean>> optionsCompRealItems = new ArrayList<>();
    /**
     * Transport lines sent as main_line; checkAuth needs at least one. Entries are added by the
     * line picker or the prefill and removed by the adapter's delete callback.
     */
    private ArrayList<YyLineVo> allDriverLines = new ArrayList<>();
    /**
     * Stays null unless loadEditInfo gets a parseable response; any non-null value switches
     * checkAuth into edit mode.
     */
    private ResponseVo<ResponseEditCysVo> responseEditRes;
    /**
     * Shows the server-side yard photo URLs; it exists only after initEditData has run.
     */
    private GridImageRecyclerViewAdapter mCarPhotoRecyclerViewAdapter;
    /**
     * Tells repickImage which adapter to show next. Starts true, is set to false after prefill,
     * and flips on each tap.
     */
    private boolean editPhoto = true;

    /**
     * Sets defaults on the global picker: Glide loading, a camera entry, no cropping, single mode.
     * Every launcher below sets its own mode and limit again, because the singleton keeps whatever
     * the previous launch set.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(false);
        imagePicker.setMultiMode(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before super.onCreate and initChildView runs after it, so every
        // findViewById in initChildView finds the inflated views.
        setContentView(R.layout.activity_auth_proxy);
        super.onCreate(savedInstanceState);

        initChildView();
        initImagePicker();
    }

    /**
     * Fetches existing carrier data only when the login data's cysAuth equals "2"; otherwise the
     * screen stays in new-registration mode. The request carries an empty RequestVo. On error it
     * only logs, so responseEditRes stays null.
     */
    private void loadEditInfo() {
        if(StringUtils.equals("2", TransportHelper.getInstance().getmLoginData().cysAuth)){
            RequestVo searchReq = new RequestVo();
            EncryptService.getInstance().postData("https://app.carrier-service.example/app/getEditCys.json",searchReq,new LoadingDialogCallback(this,"正在加载中...") {
                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    Logger.d("jztcys", "onSuccess is " + response.body());
                    // This is assigned before the success check, so a parsed but unsuccessful
                    // response still makes responseEditRes non-null. checkAuth keys on that value.
                    responseEditRes = FastJsonUtils.parseObject(response.body(),new TypeReference<ResponseVo<ResponseEditCysVo>>() {});
                    if(responseEditRes!=null&&responseEditRes.isSuccess()){
                        initEditData(responseEditRes.getData());
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    Logger.d("jztcys", "onError is  " + response.body());
                }

            });
        }
    }

    /**
     * Prefills only when check status is "2" and a CysVo is present. Status "0" shows a toast and
     * leaves the form empty. Any other status, or a null cys, does nothing.
     */
    private void initEditData(ResponseEditCysVo responseEditCysVo) {
        if(responseEditCysVo==null){
            return ;
        }
        if(StringUtils.equals(responseEditCysVo.getCheck_status(),"0")){
            toast("已审核通过，请重新登录");
            return;
        }
        CysVo cys = responseEditCysVo.getCys();
        if(StringUtils.equals(responseEditCysVo.getCheck_status(),"2") && cys != null) {
            auditErrTv.setText(cys.getAuditOpinion());
            auditErrTv.setVisibility(View.VISIBLE);
            authProxyUserNameEt.setText(cys.getGroupAccountName());
            authProxyUserPhoneEt.setText(cys.getGroupTel());
            authProxyGroupNameEt.setText(cys.getGroupName());
            authProxyLicenseNoEt.setText(cys.getGroupLicenseNo());
            authProxyDlysxkzEt.setText(cys.getDlysxkz());
            authProxyAddrEt.setText(cys.getGroupAddress());
            selectProvinceCode = cys.getProvince();
            selectCityCode = cys.getCity();
            selectCountyCode = cys.getCounty();
            // The three names are concatenated without separators, in the same way the address
            // picker builds its label.
            addrCountyTv.setText(cys.getProvinceName() + cys.getCityName() + cys.getCountyName());
            if(StringUtils.isNotBlank(cys.getGroupLicensePhoto())){
                TransportHelper.getInstance().showImage(busiLicIv,cys.getGroupLicensePhoto(),R.drawable.input_photo);
            }
            if(StringUtils.isNotBlank(cys.getDlysxkzPhoto())){
                TransportHelper.getInstance().showImage(busiDlysxkzIv,cys.getDlysxkzPhoto(),R.drawable.input_photo);
            }

            // Server lines are appended to allDriverLines, not swapped in, and the list is then
            // pushed to the adapter.
            if(responseEditCysVo.getLine()!=null){
                allDriverLines.addAll(responseEditCysVo.getLine());
                mLineAdapter.setDataList(allDriverLines);
            }

            // Collects the non-blank photoSrc1..4 in order. For example, if only src1 and src3 are
            // set, urls becomes [src1, src3], which has length 2.
            ArrayList<String> yardPhotos = new ArrayList<>();
            if(StringUtils.isNotBlank(cys.getPhotoSrc1())){
                yardPhotos.add(cys.getPhotoSrc1());
            }
            if(StringUtils.isNotBlank(cys.getPhotoSrc2())){
                yardPhotos.add(cys.getPhotoSrc2());
            }
            if(StringUtils.isNotBlank(cys.getPhotoSrc3())){
                yardPhotos.add(cys.getPhotoSrc3());
            }
            if(StringUtils.isNotBlank(cys.getPhotoSrc4())){
                yardPhotos.add(cys.getPhotoSrc4());
            }
            String[] urls = new String[yardPhotos.size()];
            for(int i = 0; i < yardPhotos.size(); i ++){
                urls[i] = yardPhotos.get(i);
            }
            // The same URL array is passed as both array arguments. Clicks on the grid go to
            // photoListener.
            mCarPhotoRecyclerViewAdapter = new GridImageRecyclerViewAdapter(this, urls, urls, photoListener);
            activityPubImgRv.setAdapter(mCarPhotoRecyclerViewAdapter);
            // The server photos are now showing, so the next repickImage tap switches to the local
            // picker. The re-pick button is made visible here and nowhere else.
            editPhoto = false;
            findViewById(R.id.re_pick_photo_tv).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Validation runs in a fixed order: network, identity fields, company fields, photos, address,
     * lines. The first failure shows a toast and returns, so only one message appears per tap.
     */
    public void checkAuth(final View view) {
        if (!NetworkUtils.isNetworkAvailable(this
                .getApplicationContext())) {
            toast("请联网再试");
            return;
        }
        if (StringUtils.isBlank(regUserNameEt.getText().toString())) {
            toast("请输入证件姓名");
            return;
        }
        if (StringUtils.isBlank(regUserIdEt.getText().toString())) {
            toast("请输入身份证号码");
            return;
        }
        if (StringUtils.isBlank(authProxyUserNameEt.getText().toString())) {
            toast("请输入企业联系人姓名");
            return;
        }
        if (StringUtils.isBlank(authProxyUserPhoneEt.getText().toString())) {
            toast("请输入企业联系人号码");
            return;
        }
        if (StringUtils.isBlank(authProxyGroupNameEt.getText().toString())) {
            toast("请输入企业名称");
            return;
        }
        if (StringUtils.isBlank(authProxyLicenseNoEt.getText().toString())) {
            toast("请输入企业营业执照号码");
            return;
        }
        // In edit mode (responseEditRes non-null), missing license, yard and permit photos are
        // accepted. Only images picked in this session are uploaded.
        if (busiLicII == null&&responseEditRes==null) {
            toast("请提交企业营业执照照片");
            return;
        }
        if ((selectImages == null || selectImages.size() < 1)&&responseEditRes==null) {
            toast("请至少提交一张张企业货场照片");
            return;
        }
        if (busiDlysxkzII == null&&responseEditRes==null) {
            toast("请提交企业道路运输许可证");
            return;
        }
        // Only the city code is checked. selectCountyCode can still be unset, for example when the
        // chosen city has only the empty-name placeholder county from initJSONData.
        if (StringUtils.isBlank(selectCityCode)) {
            toast("请选择企业地址");
            return;
        }
        if (StringUtils.isBlank(authProxyAddrEt.getText().toString())) {
            toast("请输入企业详细地址");
            return;
        }

        // allDriverLines is initialised at declaration, so in practice this rejects only an empty
        // list.
        if(allDriverLines==null||allDriverLines.isEmpty()){
            toast("请选择运输路线");
            return;
        }
        RequestVo searchReq = new RequestVo<>();
        RequestCysVo requestCysVo = new RequestCysVo();
        requestCysVo.setUser_id(TransportHelper.getInstance().getmLoginData().user_id);
        requestCysVo.setGroup_name(authProxyGroupNameEt.getText().toString());
        requestCysVo.setProvince(selectProvinceCode);
        requestCysVo.setCity(selectCityCode);
        requestCysVo.setCounty(selectCountyCode);
        requestCysVo.setAddress(authProxyAddrEt.getText().toString());
        requestCysVo.setTel(authProxyUserPhoneEt.getText().toString());
        requestCysVo.setContact(authProxyUserNameEt.getText().toString());
        requestCysVo.setLicense_no(authProxyLicenseNoEt.getText().toString());
        requestCysVo.setDlysxkz(authProxyDlysxkzEt.getText().toString());
        //身份证信息
        requestCysVo.setUser_name(regUserNameEt.getText().toString());
        requestCysVo.setPaperwork_no(regUserIdEt.getText().toString());
        // Joins the line codes with commas and drops the trailing one. For example, codes A and B
        // give "A,B," and then "A,B".
        StringBuilder sb = new StringBuilder();
        for(YyLineVo lineVo:allDriverLines){
            sb.append(lineVo.getCode());
            sb.append(",");
        }
        if(StringUtils.isNotBlank(sb.toString())){
            requestCysVo.setMain_line(StringUtils.removeEnd(sb.toString(),","));
        }
        // Files go in this order: license_photo, dlysxkz_photo, then hc_photo1..n following
        // selectImages. Each one is run through ImageUtil.corpImage and sent with its name, byte
        // length and contents.
        List<FileVo> files = new ArrayList<FileVo>();
        FileVo tempFile;
        File imgIFile;
        if (busiLicII != null) {
            tempFile = new FileVo();
            tempFile.setForm_name("license_photo");
            imgIFile = ImageUtil.corpImage(busiLicII.path);
            tempFile.setFile_name(imgIFile.getName());
            tempFile.setFile_size(String.valueOf(imgIFile.length()));
            tempFile.setFile(ImageUtil.FileToByte(imgIFile.getAbsolutePath()));
            files.add(tempFile);
        }
        if (busiDlysxkzII != null) {
            tempFile = new FileVo();
            tempFile.setForm_name("dlysxkz_photo");
            imgIFile = ImageUtil.corpImage(busiDlysxkzII.path);
            tempFile.setFile_name(imgIFile.getName());
            tempFile.setFile_size(String.valueOf(imgIFile.length()));
            tempFile.setFile(ImageUtil.FileToByte(imgIFile.getAbsolutePath()));
            files.add(tempFile);
        }
        if (selectImages!=null) {
            // Numbering starts at 1 from the list index. With three yard photos the form names are
            // hc_photo1, hc_photo2 and hc_photo3.
            for (int i = 0; i < selectImages.size(); i++) {
                tempFile = new FileVo();
                tempFile.setForm_name("hc_photo" + (i + 1));
                imgIFile = ImageUtil.corpImage(selectImages.get(i).path);
                // If corpImage returns null, the original picked file is sent unprocessed.
                if(imgIFile == null){
                    imgIFile = new File(selectImages.get(i).path);
                }
                if(imgIFile != null) {
                    tempFile.setFile_name(imgIFile.getName());
                    tempFile.setFile_size(String.valueOf(imgIFile.length()));
                    tempFile.setFile(ImageUtil.FileToByte(imgIFile.getAbsolutePath()));
                    files.add(tempFile);
                }

            }
        }
        searchReq.setData(requestCysVo);
        searchReq.setFiles(files);
        String url = "https://app.carrier-service.example/app/registerCys.json";
        // The endpoint is chosen by edit mode alone, matching the relaxed photo checks above.
        if(responseEditRes!=null){
            url = "https://app.carrier-service.example/app/doEditCys.json";
        }
        // Disabled so repeated taps cannot send duplicate submissions; both callbacks enable it
        // again.
        view.setEnabled(false);
        EncryptService.getInstance().postData(url, searchReq, new LoadingDialogCallback(this, "正在提交认证信息...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                view.setEnabled(true);
                Logger.d("jztcys", "onSuccess is " + response.body());
                HttpRes searchRes = FastJsonUtils.parseObject(response.body(),
                        new TypeReference<HttpRes>() {
                        });
                // An unparseable body gives a generic network toast. On success the screen returns
                // RESULT_OK to its caller and closes. Any other outcome shows the server's
                // message.
                if (searchRes == null) {
                    toast("请求网络错误，请稍后再试");
                } else if(searchRes.needRelogin()){

                } else if (searchRes.isSuccess()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    toast(searchRes.message);
                }

            }

            @Override
            public void onError(Response<String> response) {
                view.setEnabled(true);
                toast("请求错误");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });

    }

    /**
     * Binds the form views and sets up the yard photo grid and the line list with its delete
     * callback.
     */
    private void initChildView() {
        auditErrTv = (TextView)findViewById(R.id.audit_err_tv);
        regUserNameEt = (EditText) findViewById(R.id.reg_id_name_et);
        regUserIdEt = (EditText) findViewById(R.id.reg_id_no_et);
        ((TextView) findViewById(R.id.title_tv)).setText("承运商认证");
        ((TextView) findViewById(R.id.title_tv)).post(new Runnable() {
            // Posted to the title view, so it runs on the UI thread after onCreate has returned.
            // The dictionary lists are filled before the edit fetch starts.
            @Override
            public void run() {
                initJSONData();
                loadEditInfo();
            }
        });
        busiLicIv = (ImageView) findViewById(R.id.id_business_license_iv);
        busiDlysxkzIv = (ImageView) findViewById(R.id.id_dlysxkz_auth_iv);
        authProxyUserNameEt = (EditText) findViewById(R.id.auth_proxy_username_et);
        authProxyUserPhoneEt = (EditText) findViewById(R.id.auth_proxy_phone_et);
        authProxyGroupNameEt = (EditText) findViewById(R.id.auth_proxy_group_name_et);
        authProxyLicenseNoEt = (EditText) findViewById(R.id.auth_proxy_license_no_et);
        authProxyAddrEt = (EditText) findViewById(R.id.auth_proxy_addr_et);
        authProxyDlysxkzEt = (EditText) findViewById(R.id.auth_proxy_dlysxkz_et);
        addrCountyTv = (TextView) findViewById(R.id.addr_district_tv);
        activityPubImgRv = (RecyclerView) findViewById(R.id.publish_img_recycler_view);
        // Four columns, matching the adapter's maximum of four images and the select limit of 4 in
        // openPickImage.
        activityPubImgRv.setLayoutManager(new GridLayoutManager(this, 4));
        activityPubImgRv.setItemAnimator(new DefaultItemAnimator());
        mImagePickRecyclerViewAdapter = new ImagePickRecyclerViewAdapter(this, this);
        activityPubImgRv.setAdapter(mImagePickRecyclerViewAdapter);
        mImagePickRecyclerViewAdapter.setMaxImgSize(4);
        editLineList = (RecyclerView) findViewById(R.id.edit_line_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext(),
                OrientationHelper.VERTICAL,false);
        editLineList.setLayoutManager(linearLayoutManager);
        mLineAdapter = new DriverLineAdapter(this);

        mLineAdapter.setOnDelListener(new DriverLineAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                // Deletes only a valid, non-null position and then re-pushes the list. For
                // example, with three lines, pos 1 removes the middle one and leaves two.
                if(allDriverLines!=null && pos<allDriverLines.size() && allDriverLines.get(pos)!=null){
                    allDriverLines.remove(pos);
                    mLineAdapter.setDataList(allDriverLines);
                }

            }
        });
        editLineList.setAdapter(mLineAdapter);
    }

    /**
     * Differs from pickBusinessAuthI only in its request code, which onActivityResult uses to put
     * the single result into busiLicII. Single mode and a limit of 1 are set again because
     * openPickImage may have left the singleton in multi mode with a limit of 4.
     */
    public void pickBusinessLicenseI(View view) {
        hideInput();
        ImagePicker.getInstance().setMultiMode(false);
        ImagePicker.getInstance().setSelectLimit(1);
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, IntentConst.SELECT_ONE_IMAGE_REQUEST_CODE);
    }

    /**
     * Same launch as pickBusinessLicenseI, but its request code routes the result into
     * busiDlysxkzII.
     */
    public void pickBusinessAuthI(View view) {
        hideInput();
        ImagePicker.getInstance().setMultiMode(false);
        ImagePicker.getInstance().setSelectLimit(1);
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, IntentConst.SELECT_IMAGE_BUSI_AUTH_REQUEST_CODE);
    }

    /**
     * Shows the province/city/county picker over the lists filled by initJSONData. It is built
     * once and bound to those lists on the first call.
     */
    public void selectAddr(View view) {
        hideInput();
        if (addrPvOptions == null) {
            addrPvOptions = new OptionsPickerBuilder(AuthProxyActivity.this, new OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int options2, int option3, View v) {
                    //返回的分别是三个级别的选中位置
                    String provinceStr = "", cityStr = "", countyStr = "";
                    // The three positions index the parallel lists. For example, 2, 0, 1 selects
                    // options3Items.get(2).get(0).get(1). The county is taken only when that
                    // city's list is non-empty, and each level is guarded separately so a missing
                    // level leaves its code unchanged and its label empty.
                    if (options3Items.get(options1) != null && options3Items.get(options1).get(options2) != null && !options3Items.get(options1).get(options2).isEmpty() && options3Items.get(options1).get(options2).get(option3) != null) {
                        selectCountyCode = options3Items.get(options1).get(options2).get(option3).code;
                        countyStr = options3Items.get(options1).get(options2).get(option3).getPickerViewText();
                    }
                    if (options2Items.get(options1) != null && !options2Items.get(options1).isEmpty() && options2Items.get(options1).get(options2) != null) {
                        selectCityCode = options2Items.get(options1).get(options2).code;
                        cityStr = options2Items.get(options1).get(options2).name;
                    }
                    if (options1Items.get(options1) != null) {
                        selectProvinceCode = options1Items.get(options1).code;
                        provinceStr = options1Items.get(options1).name;
                    }
                    // The label joins province, city and county names with no separator.
                    addrCountyTv.setText(provinceStr + cityStr + countyStr);
                }
            }).setTitleText("城市选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build();
            addrPvOptions.setPicker(options1Items, options2Items, options3Items);
        }
        addrPvOptions.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加选择
            if (data != null && requestCode == IntentConst.SELECT_MULTI_IMAGE_REQUEST_CODE) {
                if(selectImages==null){
                    selectImages = new ArrayList<>();
                }
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // A camera shot returns only the new image, so it is appended. A gallery pick
                // returns the full selection, which was seeded from selectImages in openPickImage,
                // so it replaces the list.
                boolean fromCamera = data.getBooleanExtra("fromCamera", false);
                if (fromCamera) {
                    // With a limit of 4 and four photos already held, a new camera shot is
                    // discarded with a toast. With two held, it is appended and the count becomes
                    // 3.
                    if(selectImages.size()==ImagePicker.getInstance().getSelectLimit()){
                        toast("已超出图片数量限制");
                        return ;
                    }
                    selectImages.addAll(images);
                } else {
                    selectImages = images;
                }
                mImagePickRecyclerViewAdapter.setData(selectImages);
            }else if(requestCode==IntentConst.SELECT_ONE_IMAGE_REQUEST_CODE){
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Accepts exactly one image; an empty or larger result leaves busiLicII unchanged
                // and shows a toast.
                if(images!=null&&images.size()==1){
                    busiLicII = images.get(0);
                    TransportHelper.getInstance().loadLocalImg(busiLicIv, busiLicII.path);
                }else{
                    toast("未选中图片");
                }
            }else if(requestCode==IntentConst.SELECT_IMAGE_BUSI_AUTH_REQUEST_CODE){
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Same single-image rule as the license photo, stored in busiDlysxkzII.
                if(images!=null&&images.size()==1){
                    busiDlysxkzII = images.get(0);
                    TransportHelper.getInstance().loadLocalImg(busiDlysxkzIv, busiDlysxkzII.path);
                }else{
                    toast("未选中图片");
                }
            }
        }else{
            // The preview-delete screen returns the images that remain after deletions, and these
            // replace the local selection.
            if(requestCode==IntentConst.SELECT_IMAGE_PREVIEW_REQUEST_CODE&&data!=null){
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if(images!=null){
                    selectImages = images;
                    mImagePickRecyclerViewAdapter.setData(selectImages);
                }
            }
            // The chosen line is appended as returned; choosing the same line twice leaves two
            // entries.
            if(requestCode==IntentConst.SELECT_DRIVER_LINE_REQUEST_CODE&&resultCode==Activity.RESULT_OK){
                YyLineVo lineVo = (YyLineVo) data.getSerializableExtra("selectDriverLine");
                if(lineVo!=null) {
                    allDriverLines.add(lineVo);
                    mLineAdapter.setDataList(allDriverLines);
                }
            }
        }
    }

    /**
     * Flattens the area dictionary into the three parallel picker lists. A province with no
     * children is skipped entirely, so the indices of the three lists stay aligned. A city with no
     * children gets one placeholder county with an empty name, so the third column always has an
     * entry. For example, cities A (3 counties) and B (none) give [A, B] and [[3 counties],
     * [placeholder]]. The lists are appended to, not cleared.
     */
    protected void initJSONData() {
        for(AreaProvince ap:TransportHelper.getInstance().getmDictRes().data.dict.area) {
            ArrayList<DictArrayContentBean> arrayList = new ArrayList<DictArrayContentBean>();
            ArrayList<ArrayList<DictContentBean>> arrayList2 = new ArrayList<ArrayList<DictContentBean>>();
            if(ap.child==null) {
                continue;
            }
            for(DictArrayContentBean contentBean:ap.child) {
                arrayList.add(contentBean);
                if(contentBean.child==null) {
                    ArrayList<DictContentBean> arrayList1=new ArrayList<DictContentBean>();
                    DictContentBean contentBean1 = new DictContentBean();
                    contentBean1.name = "";
                    arrayList1.add(contentBean1);
                    arrayList2.add(arrayList1);
                    continue;
                }
                arrayList2.add(contentBean.child);
            }
            options1Items.add(ap);
            options2Items.add(arrayList);
            options3Items.add(arrayList2);
        }
        // Industry entries and their child lists are stored at the same index; a null child list
        // is stored as it is.
        for(DictArrayContentBean dictBean:TransportHelper.getInstance().getmDictRes().data.dict.industry) {
            optionsCompMainItems.add(dictBean);
            optionsCompRealItems.add(dictBean.child);
        }
    }

    /**
     * The selection screen's result comes back under SELECT_DRIVER_LINE_REQUEST_CODE, and only
     * RESULT_OK adds a line.
     */
    public void addLine(View view) {
        open(SelectDriverLineActivity.class, IntentConst.SELECT_DRIVER_LINE_REQUEST_CODE);
    }

    @Override
    public void openPickImage(ImageItem item) {
        hideInput();
        if(item==null){
            ImagePicker.getInstance().setMultiMode(true);
            ImagePicker.getInstance().setSelectLimit(4);
            Intent intent = new Intent(this, ImageGridActivity.class);
            intent.putExtra("IMAGES", selectImages);
            startActivityForResult(intent, IntentConst.SELECT_MULTI_IMAGE_REQUEST_CODE);
        }else{
            Intent intent = new Intent(this, ImagePreviewDelActivity.class);
            intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, selectImages);
            intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, selectImages.indexOf(item));
            intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
            startActivityForResult(intent, IntentConst.SELECT_IMAGE_PREVIEW_REQUEST_CODE);
        }
    }

    /**
     * Handles taps on the server yard photos shown in edit mode by opening the full-screen viewer.
     */
    private View.OnClickListener photoListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // preventDoubleClick is set before launching, so further taps are ignored while it is
            // set.
            if (preventDoubleClick) {
                return;
            }
            preventDoubleClick = true;
            // The index and the URL array are read from tags on the tapped view.
            int index = (int) v.getTag(R.id.photo_view_index_tag);
            String[] imgUrls = (String[]) v.getTag(R.id.photo_view_img_urls);
            //获取所有图片的位置和尺寸
            ArrayList<Rect> bounds = new ArrayList<Rect>();
            // With one URL only the tapped view's on-screen rect is sent. Otherwise one rect is
            // sent per child of its parent, in child order, so the viewer gets a rect list
            // alongside the index.
            if(imgUrls.length==1){
                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);
                bounds.add(rect);
            }else{
                ViewGroup viewGroup = (ViewGroup) v.getParent();
                int cnt = viewGroup.getChildCount();
                for(int i=0;i<cnt;i++){
                    Rect rect = new Rect();
                    View view = viewGroup.getChildAt(i);
                    view.getGlobalVisibleRect(rect);
                    bounds.add(rect);
                }
            }
            Intent intent = new Intent(AuthProxyActivity.this, PhotoActivity.class);
            intent.putExtra("imgUrls", imgUrls);
            intent.putExtra("index", index);
            intent.putExtra("bounds", bounds);
            startActivity(intent);
            // Passing zero for both animations removes the default activity transition.
            overridePendingTransition(0, 0);

        }
    };

    /**
     * Toggles the yard photo grid between the server photos and the local picker. After prefill
     * editPhoto is false, so the first tap shows the picker and relabels the button, and the next
     * tap restores the server grid.
     */
    public void repickImage(View view) {
        hideInput();
        if(editPhoto){
            activityPubImgRv.setAdapter(mCarPhotoRecyclerViewAdapter);
            ((TextView)view).setText("重选图片");
        }else{
            ((TextView)view).setText("返回");
            activityPubImgRv.setAdapter(mImagePickRecyclerViewAdapter);
        }
        editPhoto = !editPhoto;
    }
}
