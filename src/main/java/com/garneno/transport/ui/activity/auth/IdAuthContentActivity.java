/*
 * Collects a person's identity details for an authentication form (name, ID number, email, ID-type
 * code and three photos: ID front, ID back and a photo of the person), checks them and copies them
 * into outgoing request objects. Subclasses bind the widgets with initView, or with
 * initChildAccountView for the child-account flow, then prefill with initEditData, load ID-type
 * options with initJSONData, validate with a check method and fill the request with an append
 * method. Photo taps open a camera screen or the ImagePicker gallery, and onActivityResult stores
 * each result in an ImageItem field that appendRequestFiles reads later. When the login status is
 * "0" the section is hidden and its widgets stay unbound, so main-flow methods that read them
 * return early.
 */
package com.garneno.transport.ui.activity.auth;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.DictBean;
import com.garneno.transport.model.DictContentBean;
import com.garneno.transport.model.entity.TrueUserVo;
import com.garneno.transport.model.request.FileVo;
import com.garneno.transport.model.request.RequestCysVo;
import com.garneno.transport.model.request.RequestDriverVo;
import com.garneno.transport.model.request.RequestHzVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseEditDriverVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.ui.image.GlideImageLoader;
import com.garneno.transport.util.FastJsonUtils;
import com.garneno.transport.util.ImageUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;
import com.wildma.idcardcamera.camera.CameraActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IdAuthContentActivity extends BaseActivity {
    //身份证信息部分
    protected View idRealContentView;
    //身份证姓名EditText
    protected EditText regUserNameEt;
    //身份证ID EditText
    protected EditText regUserIdEt;
    //邮箱 EditText
    protected EditText regUserEmailEt;
    //身份证正面照片
    protected ImageView idLicFrontIv;
    //身份证背面照片
    protected ImageView idLicBackIv;
    //人员照片
    protected ImageView idLicFaceFrontIv;

    //审核错误信息Tv
    protected TextView auditErrTv;
    //证件类型选项
    protected ArrayList<DictContentBean> optionsIdTypesItems = new ArrayList<>();
    //证件类型
    protected TextView regIdTypeTv;
    //证件类型Code
    protected String regIdTypeCode;
    //照片处理
    protected ArrayList<String> optionsPhotoItems = new ArrayList<>();
    //照片选择处理
    private OptionsPickerView photoPvOptions;
    //身份证正面照片
    protected ImageItem idLicFrontII;
    //身份证反面照片
    protected ImageItem idLicBackII;
    //人员正面照
    protected ImageItem idLicFaceFrontII;

    /**
     * Configures the shared ImagePicker singleton before any photo button can be tapped; the
     * multi-mode and limit settings are applied again just before each launch.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImagePicker();
    }

    /**
     * Stored even when null or when status "0" makes initEditData return early, so it always holds
     * the last value passed in.
     */
    private TrueUserVo editUser;

    /**
     * 初始化用户数据显示
     *
     * @param editUser 用户信息
     */
    protected void initEditData(TrueUserVo editUser, String authType) {
        this.editUser = editUser;
        if (editUser == null) {
            return;
        }
        // initView returns before binding the text fields in this state, so calling setText here
        // would hit null fields.
        if (StringUtils.equals(TransportHelper.getInstance().getmLoginData().status, "0")) {
            return;
        }
        regUserNameEt.setText(editUser.getUserName());
        regUserIdEt.setText(editUser.getUserPaperworkNo());

    }

    /**
     * Child-account variant without the status check, because initChildAccountView always binds
     * the name and ID fields.
     */
    protected void initChildAccountEditData(TrueUserVo editUser, String authType) {
        this.editUser = editUser;
        if (editUser == null) {
            return;
        }
        regUserNameEt.setText(editUser.getUserName());
        regUserIdEt.setText(editUser.getUserPaperworkNo());
    }

    protected void initView() {
        auditErrTv = (TextView) findViewById(R.id.audit_err_tv);
        idRealContentView = findViewById(R.id.real_id_content_view);
        // Returning here leaves every text field, photo view and the ID-type view null, which is
        // why the main-flow methods below test the same status.
        if (StringUtils.equals(TransportHelper.getInstance().getmLoginData().status, "0")) {
            idRealContentView.setVisibility(View.GONE);
            return;
        } else {
            idRealContentView.setVisibility(View.VISIBLE);
        }
        regUserNameEt = (EditText) findViewById(R.id.reg_id_name_et);
        regUserIdEt = (EditText) findViewById(R.id.reg_id_no_et);
        regUserEmailEt = (EditText) findViewById(R.id.reg_email_et);

        idLicFrontIv = (ImageView) findViewById(R.id.id_card_front_iv);
        idLicBackIv = (ImageView) findViewById(R.id.id_card_back_iv);
        idLicFaceFrontIv = (ImageView) findViewById(R.id.id_person_card_back_iv);

        regIdTypeTv = (TextView) findViewById(R.id.reg_id_type_tv);
    }

    /**
     * Binds only the name, ID and photo views, not the email field, the ID-type view or the
     * content container. After this, use only the child methods, which never touch those widgets.
     */
    protected void initChildAccountView() {
        auditErrTv = (TextView) findViewById(R.id.audit_err_tv);
        regUserNameEt = (EditText) findViewById(R.id.reg_id_name_et);
        regUserIdEt = (EditText) findViewById(R.id.reg_id_no_et);
        idLicFrontIv = (ImageView) findViewById(R.id.id_card_front_iv);
        idLicBackIv = (ImageView) findViewById(R.id.id_card_back_iv);
        idLicFaceFrontIv = (ImageView) findViewById(R.id.id_person_card_back_iv);
    }

    /**
     * The ID number is trimmed, must be exactly 15 or 18 characters, and is written back trimmed.
     * The content is not checked.
     */
    protected boolean checkIdContent() {
        // With the section hidden there is nothing to validate, so the form passes.
        if (StringUtils.equals(TransportHelper.getInstance().getmLoginData().status, "0")) {
            return true;
        }
        if (StringUtils.isBlank(regUserNameEt.getText().toString())) {
            toast("请输入证件姓名");
            return false;
        }
        if (StringUtils.isBlank(regUserIdEt.getText().toString())) {
            toast("请输入身份证号码");
            return false;
        } else {
            // Example: an 18-digit number typed with a trailing space trims to 18 characters and
            // passes, while 16 characters shows the length prompt and returns false.
            String idNumber = regUserIdEt.getText().toString().trim();
            if (idNumber.length() != 18 && idNumber.length() != 15) {
                toast("请输入15或18位身份证号码");
                return false;
            }
            // Written back so the append methods, which read the EditText directly, send the
            // trimmed value.
            regUserIdEt.setText(idNumber);
        }
        return true;
    }

    /**
     * Same rules as checkIdContent with a different name prompt and no status check; reqData is
     * not read.
     */
    protected boolean checkChildIdContent(ResponseVo<ResponseEditDriverVo> reqData) {
        if (StringUtils.isBlank(regUserNameEt.getText().toString())) {
            toast("请输入真实姓名");
            return false;
        }
        if (StringUtils.isBlank(regUserIdEt.getText().toString())) {
            toast("请输入身份证号码");
            return false;
        } else {
            String idNumber = regUserIdEt.getText().toString().trim();
            if (idNumber.length() != 18 && idNumber.length() != 15) {
                toast("请输入15或18位身份证号码");
                return false;
            }
            regUserIdEt.setText(idNumber);
        }
        return true;
    }

    /**
     * 添加图片参数
     */
    private List<FileVo> appendRequestFiles(List<FileVo> requestFileVoList) {
        // Each picked photo becomes one FileVo, in the order user_photo, positive_photo,
        // obverse_photo, and a null ImageItem is skipped. Each image goes through
        // ImageUtil.corpImage, and the name, size and bytes are all taken from the file that call
        // returns.
        List<FileVo> fileVoList = new ArrayList<>();
        if (idLicFaceFrontII != null) {
            FileVo fileVo = new FileVo();
            fileVo.setForm_name("user_photo");
            File file = ImageUtil.corpImage(idLicFaceFrontII.path);
            fileVo.setFile_name(file.getName());
            fileVo.setFile_size(String.valueOf(file.length()));
            fileVo.setFile(ImageUtil.FileToByte(file.getAbsolutePath()));
            fileVoList.add(fileVo);
        }
        if (idLicFrontII != null) {
            FileVo fileVo = new FileVo();
            fileVo.setForm_name("positive_photo");
            File file = ImageUtil.corpImage(idLicFrontII.path);
            fileVo.setFile_name(file.getName());
            fileVo.setFile_size(String.valueOf(file.length()));
            fileVo.setFile(ImageUtil.FileToByte(file.getAbsolutePath()));
            fileVoList.add(fileVo);
        }
        if (idLicBackII != null) {
            FileVo fileVo = new FileVo();
            fileVo.setForm_name("obverse_photo");
            File file = ImageUtil.corpImage(idLicBackII.path);
            fileVo.setFile_name(file.getName());
            fileVo.setFile_size(String.valueOf(file.length()));
            fileVo.setFile(ImageUtil.FileToByte(file.getAbsolutePath()));
            fileVoList.add(fileVo);
        }
        // A non-null caller list is extended in place and returned, so files already in the
        // request stay ahead of these. With a null list and only the ID back picked, the result is
        // a new one-element list holding obverse_photo.
        if (requestFileVoList != null) {
            requestFileVoList.addAll(fileVoList);
            return requestFileVoList;
        }
        return fileVoList;
    }

    /**
     * reqData.getData() must be non-null. regIdTypeCode is whatever selectIdType last stored, or
     * null if no type was chosen.
     */
    protected void appendHzIdContentReqData(RequestVo<RequestHzVo> reqData) {
        if (StringUtils.equals(TransportHelper.getInstance().getmLoginData().status, "0")) {
            return;
        }
        if (reqData == null) {
            return;
        }
        reqData.getData().setUser_name(regUserNameEt.getText().toString());
        reqData.getData().setPaperwork_no(regUserIdEt.getText().toString());
        reqData.getData().setPaperwork_type(regIdTypeCode);
        reqData.getData().setUser_mail(regUserEmailEt.getText().toString());
        reqData.setFiles(appendRequestFiles(reqData.getFiles()));
    }


    /**
     * Driver variant: the same four fields and the photo files go into a RequestDriverVo, under
     * the same status and null guards.
     */
    protected void appendDriverIdContentReqData(RequestVo<RequestDriverVo> reqData) {
        if (StringUtils.equals(TransportHelper.getInstance().getmLoginData().status, "0")) {
            return;
        }
        if (reqData == null) {
            return;
        }
        reqData.getData().setUser_name(regUserNameEt.getText().toString());
        reqData.getData().setPaperwork_no(regUserIdEt.getText().toString());
        reqData.getData().setPaperwork_type(regIdTypeCode);
        reqData.getData().setUser_mail(regUserEmailEt.getText().toString());
        reqData.setFiles(appendRequestFiles(reqData.getFiles()));
    }

    /**
     * Sets only the name, ID number and files, which matches initChildAccountView binding no email
     * or ID-type widgets.
     */
    protected void appendChildDriverIdContentReqData(RequestVo<RequestDriverVo> reqData) {
        if (reqData == null) {
            return;
        }
        reqData.getData().setUser_name(regUserNameEt.getText().toString());
        reqData.getData().setPaperwork_no(regUserIdEt.getText().toString());
        reqData.setFiles(appendRequestFiles(reqData.getFiles()));
    }

    /**
     * Fills a RequestCysVo the same way as the Hz and driver variants.
     */
    protected void appendCysIdContentReqData(RequestVo<RequestCysVo> reqData) {
        if (StringUtils.equals(TransportHelper.getInstance().getmLoginData().status, "0")) {
            return;
        }
        if (reqData == null) {
            return;
        }
        reqData.getData().setUser_name(regUserNameEt.getText().toString());
        reqData.getData().setPaperwork_no(regUserIdEt.getText().toString());
        reqData.getData().setPaperwork_type(regIdTypeCode);
        reqData.getData().setUser_mail(regUserEmailEt.getText().toString());
        reqData.setFiles(appendRequestFiles(reqData.getFiles()));
    }

    //证件类型点击
    public void selectIdType(View v) {
        hideInput();
        // Rebuilt on every tap. options1 indexes optionsIdTypesItems, so initJSONData must have
        // loaded that list first. Picking the second row stores item 1's code and shows item 1's
        // name.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                regIdTypeCode = optionsIdTypesItems.get(options1).code;
                regIdTypeTv.setText(optionsIdTypesItems.get(options1).name);
            }
        })
                .setTitleText("证件类型选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(optionsIdTypesItems);//一级选择器
        pvOptions.show();
    }


    //身份证正面照
    public void pickIdFront(View v) {
        hideInput();
        // Filled only when empty, so repeated taps do not add duplicate entries; index 0 is the
        // camera choice and index 1 the gallery choice.
        if (optionsPhotoItems == null) {
            optionsPhotoItems = new ArrayList<>();
        }
        if (optionsPhotoItems.isEmpty()) {
            optionsPhotoItems.add("自动识别");
            optionsPhotoItems.add("手动选择");
        }
        // Built once and reused, since its two entries never change after being filled.
        if (photoPvOptions == null) {
            photoPvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    pickIdFrontPhotoType(options1);
                }
            })
                    .setTitleText("照片信息提交选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
            photoPvOptions.setPicker(optionsPhotoItems);//一级选择器
        }
        photoPvOptions.show();
    }

    private void pickIdFrontPhotoType(int options1) {
        // Index 0 opens the camera screen with argument 1. Any other index opens the gallery in
        // single-select mode under IMAGE_PICKER_ID, so the result lands in the ID-front branch of
        // onActivityResult.
        if (options1 == 0) {
            CameraActivity.toCameraActivity(this, 1);
        } else {
            //打开选择图片
            ImagePicker.getInstance().setMultiMode(false);
            ImagePicker.getInstance().setSelectLimit(1);
            Intent intent = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent, IMAGE_PICKER_ID);
        }
    }

    //身份证反面照
    public void pickIdBack(View v) {
        hideInput();
        //打开选择图片
        ImagePicker.getInstance().setMultiMode(false);
        ImagePicker.getInstance().setSelectLimit(1);
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, IMAGE_PICKER_ID_BACK);
    }

    //人员正面照
    public void pickIdPersonFront(View v) {
        hideInput();
        //打开选择图片
        ImagePicker.getInstance().setMultiMode(false);
        ImagePicker.getInstance().setSelectLimit(1);
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, IMAGE_PICKER_ID_PERSON_FRONT);
    }


    /**
     * Each gallery launch uses one of these request codes, which tells onActivityResult which
     * ImageItem field and view the picked image belongs to.
     */
    private static final int IMAGE_PICKER_ID = 1013;
    private static final int IMAGE_PICKER_ID_BACK = 1014;
    private static final int IMAGE_PICKER_ID_PERSON_FRONT = 1015;

    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //不允许裁剪
        imagePicker.setSaveRectangle(false);                   //是否按矩形区域保存
        imagePicker.setMultiMode(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择照片
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (requestCode == IMAGE_PICKER_ID) {   //身份证正面照
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // A result holding anything but exactly one image is dropped, leaving the previous
                // selection and thumbnail in place.
                if (images == null || images.size() != 1) {
                    return;
                }
                idLicFrontII = images.get(0);
                TransportHelper.getInstance().loadLocalImg(idLicFrontIv, idLicFrontII.path);
            } else if (requestCode == IMAGE_PICKER_ID_BACK) {    //身份证反面照
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images == null || images.size() != 1) {
                    return;
                }
                idLicBackII = images.get(0);
                TransportHelper.getInstance().loadLocalImg(idLicBackIv, idLicBackII.path);
            } else if (requestCode == IMAGE_PICKER_ID_PERSON_FRONT) {   //人员正面照
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images == null || images.size() != 1) {
                    return;
                }
                idLicFaceFrontII = images.get(0);
                TransportHelper.getInstance().loadLocalImg(idLicFaceFrontIv, idLicFaceFrontII.path);
            }
        } else if (resultCode == CameraActivity.RESULT_CODE) {
            //身份证拍照结果
            switch (requestCode) {
                case 33:
                    // The existing ImageItem is reused when present, so only its path changes.
                    // appendRequestFiles then sends this path as positive_photo.
                    if (idLicFrontII == null) {
                        idLicFrontII = new ImageItem();
                    }
                    idLicFrontII.path = CameraActivity.getImagePath(data);
                    // The thumbnail is updated only for a non-empty path, but the OCR request
                    // below runs either way.
                    if (!TextUtils.isEmpty(idLicFrontII.path)) {
                        TransportHelper.getInstance().loadLocalImg(idLicFrontIv, idLicFrontII.path);
                    }
                    // The captured image is converted with ImageUtil.decodeBase64Img and posted to
                    // the OCR endpoint, and the callback shows a loading dialog while the request
                    // runs.
                    String base64Img = ImageUtil.decodeBase64Img(idLicFrontII.path);
                    EncryptService.getInstance().postOcrData("https://dm-51.data.aliyun.com/rest/160601/ocr/ocr_idcard.json", base64Img, new LoadingDialogCallback(this, "正在加载中...") {
                        @Override
                        public void onSuccess(Response<String> response) {
                            super.onSuccess(response);
                            Logger.d("jztcys", "onSuccess is " + response.body());
                            // On success, the "name" and "num" keys overwrite whatever the user
                            // typed in the name and ID fields. If parsing yields null, both fields
                            // stay unchanged.
                            JSONObject jsonObject = FastJsonUtils.parseObject(response.body());
                            if (jsonObject != null) {
                                regUserNameEt.setText(jsonObject.getString("name"));
                                regUserIdEt.setText(jsonObject.getString("num"));
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // A failed OCR call is only logged, and the user fills in the fields
                            // by hand.
                            Logger.e("jztcys", "onError is  " + response.body());
                        }
                    });
                    break;
                // The back side is only stored and shown, with no OCR request.
                case 34:
                    if (idLicBackII == null) {
                        idLicBackII = new ImageItem();
                    }
                    idLicBackII.path = CameraActivity.getImagePath(data);
                    if (!TextUtils.isEmpty(idLicBackII.path)) {
                        TransportHelper.getInstance().loadLocalImg(idLicBackIv, idLicBackII.path);
                    }
                    break;
            }
        }
    }

    protected void initJSONData() {
        // Replaces the option list with the dictionary's reg_idtype entries. This must run before
        // selectIdType, whose listener indexes the list.
        optionsIdTypesItems = TransportHelper.getInstance().getmDictRes().data.dict.reg_idtype;
    }

}
