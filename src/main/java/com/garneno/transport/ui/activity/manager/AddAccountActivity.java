/*
 * Creates a child account, or edits one when an existing account arrives in the
 * "selectChildAccount" extra. In edit mode the screen fetches the full account from the server
 * once the views are bound, fills the form from it, and shows a right-hand button that opens the
 * role list. The user fills the text fields, picks an ID type from the dictionary list, and picks
 * photos through the shared ImagePicker, with each request code routing its result to one photo
 * slot. checkAuth validates the form, packs the fields and any newly picked photos into one
 * RequestVo, and posts it to the add or save-edit endpoint depending on the mode.
 */
package com.garneno.transport.ui.activity.manager;

import android.app.Activity;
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
import com.garneno.transport.model.DictBean;
import com.garneno.transport.model.DictContentBean;
import com.garneno.transport.model.HttpRes;
import com.garneno.transport.model.entity.ChildAccountVo;
import com.garneno.transport.model.request.FileVo;
import com.garneno.transport.model.request.RequestAccountVo;
import com.garneno.transport.model.request.RequestEditChildVo;
import com.garneno.transport.model.request.RequestVo;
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
import com.util.android.NetworkUtils;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddAccountActivity extends BaseActivity {

    private EditText mobileEt;
    private EditText telEt;
    private EditText regLoginNameEt;
    private EditText regLoginPwdEt;
    private EditText regLoginPwdAgainEt;
    private EditText regEmailEt;
    private EditText regUserNameEt;
    private EditText regUserIdEt;

    private ImageView idLicFrontIv;
    private ImageView idLicBackIv;
    private ImageView idLicFaceFrontIv;
    private TextView regIdTypeTv;
    /**
     * ID-type options read from the helper's dictionary once, when the activity object is
     * constructed; selectIdType indexes this list by the picker's first-column position.
     */
    private ArrayList<DictContentBean> optionsIdTypesItems = TransportHelper.getInstance().getmDictRes().data.dict.idtype;


    /**
     * Photos picked in this session, or null until picked; in edit mode they stay null unless
     * replaced, so only changed photos are uploaded.
     */
    private ImageItem idLicFrontII;
    private ImageItem idLicBackII;
    private ImageItem idLicFaceFrontII;

    /**
     * Code of the chosen ID type, sent to the server; the text view shows only its display name.
     */
    private String regIdTypeCode;

    /**
     * Non-null means edit mode; it starts as the intent extra and is replaced by the server copy
     * once loadChildAccountDetail succeeds.
     */
    private ChildAccountVo editChildAccountVo;

    private TextView rightTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_account);
        super.onCreate(savedInstanceState);
        // Null when no account was passed, which selects add mode for every later check.
        editChildAccountVo = (ChildAccountVo) this.getIntent().getSerializableExtra("selectChildAccount");
        initView();
        initImagePicker();
    }


    /**
     * Validates in a fixed order and stops at the first failure with a toast, so the user sees one
     * problem at a time.
     */
    public void checkAuth(final View v) {

        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            toast("请联网再试");
            return;
        }

        //非空校验
        if (StringUtils.isBlank(regLoginNameEt.getText().toString())) {
            toast("请输入账号");
            return;
        }

        // A password is required only when adding; when editing, a blank password keeps it out of
        // the request.
        if (StringUtils.isBlank(regLoginPwdEt.getText().toString()) && editChildAccountVo == null) {
            toast("请输入密码");
            return;
        }
        // Runs in both modes, so two blank fields pass while one filled and one blank fails.
        if (!StringUtils.equals(regLoginPwdEt.getText().toString(), regLoginPwdAgainEt.getText().toString())) {
            toast("两次密码输入不一致");
            return;
        }
        if (StringUtils.isBlank(mobileEt.getText().toString())) {
            toast("请输入手机号码");
            return;
        }
        if (StringUtils.isBlank(regUserNameEt.getText().toString())) {
            toast("请输入证件姓名");
            return;
        }
        if (StringUtils.isBlank(regIdTypeCode)) {
            toast("请选择证件类型");
            return;
        }
        if (StringUtils.isBlank(regUserIdEt.getText().toString())) {
            toast("请输入证件号码");
            return;
        }
        // The three photo checks apply only when adding, because an edited account already has
        // photos on the server.
        if (idLicFrontII == null && editChildAccountVo == null) {
            toast("请提交证件正面照");
            return;
        }
        if (idLicBackII == null && editChildAccountVo == null) {
            toast("请提交证件反面照");
            return;
        }
        if (idLicFaceFrontII == null && editChildAccountVo == null) {
            toast("请提交手持证件照");
            return;
        }

        // Disabled so repeated taps cannot send duplicate requests; both callbacks enable it
        // again.
        v.setEnabled(false);

        RequestVo requestVo = new RequestVo();
        RequestEditChildVo requestEditChildVo = new RequestEditChildVo();
        ChildAccountVo childAccountVo = new ChildAccountVo();
        childAccountVo.setAccountName(regLoginNameEt.getText().toString());
        childAccountVo.setUserMail(regEmailEt.getText().toString());
        childAccountVo.setUserPhoneNumber(mobileEt.getText().toString());
        childAccountVo.setUserPaperworkNo(regUserIdEt.getText().toString());
        childAccountVo.setUserPaperworkType(regIdTypeCode);
        childAccountVo.setUserName(regUserNameEt.getText().toString());
        requestEditChildVo.ChildAccount = childAccountVo;

        // Both password fields are sent only when a new password was typed; they already matched
        // the check above.
        if (StringUtils.isNotBlank(regLoginPwdEt.getText().toString())) {
            requestEditChildVo.user_password = regLoginPwdEt.getText().toString();
            requestEditChildVo.user_repassword = regLoginPwdAgainEt.getText().toString();
        }


        // One FileVo per picked photo, under form names user_photo, positive_photo and
        // obverse_photo; an unpicked slot adds no entry, so an edit may send an empty list.
        List<FileVo> files = new ArrayList<>();

        if (idLicFaceFrontII != null) {
            FileVo fileV01 = new FileVo();
            fileV01.setForm_name("user_photo");
            // The picked image is passed through ImageUtil.corpImage first, and the name, size and
            // bytes all come from the file it returns.
            File file = ImageUtil.corpImage(idLicFaceFrontII.path);
            fileV01.setFile_name(file.getName());
            fileV01.setFile_size(String.valueOf(file.length()));
            fileV01.setFile(ImageUtil.FileToByte(file.getAbsolutePath()));
            files.add(fileV01);
        }

        if (idLicFrontII != null) {
            FileVo fileV01 = new FileVo();
            fileV01.setForm_name("positive_photo");
            File file = ImageUtil.corpImage(idLicFrontII.path);
            fileV01.setFile_name(file.getName());
            fileV01.setFile_size(String.valueOf(file.length()));
            fileV01.setFile(ImageUtil.FileToByte(file.getAbsolutePath()));
            files.add(fileV01);
        }

        if (idLicBackII != null) {
            FileVo fileV01 = new FileVo();
            fileV01.setForm_name("obverse_photo");
            File file = ImageUtil.corpImage(idLicBackII.path);
            fileV01.setFile_name(file.getName());
            fileV01.setFile_size(String.valueOf(file.length()));
            fileV01.setFile(ImageUtil.FileToByte(file.getAbsolutePath()));
            files.add(fileV01);
        }

        requestVo.setData(requestEditChildVo);
        requestVo.setFiles(files);

        String url;
        // The mode decides the endpoint: save-edit for an existing account, add otherwise.
        if (editChildAccountVo != null) {
            url = "https://app.service-host.example/app/manage/saveEditChild.json";
        } else {
            url = "https://app.service-host.example/app/manage/addChild.json";
        }
        EncryptService.getInstance().postData(url, requestVo, new LoadingDialogCallback(AddAccountActivity.this, "正在提交认证信息...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                v.setEnabled(true);
                Logger.d("jztcys", "onSuccess is " + response.body());
                HttpRes httpRes = FastJsonUtils.parseObject(response.body(), new TypeReference<HttpRes>() {
                });
                // Only a successful response closes the screen with RESULT_OK; otherwise the form
                // stays open with the button enabled again.
                if (httpRes != null && httpRes.isSuccess()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Response<String> response) {
                v.setEnabled(true);
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    /**
     * Binds the views and, in edit mode, switches the title and shows the role button.
     */
    private void initView() {
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.add_account);

        if (editChildAccountVo != null) {
            ((TextView) findViewById(R.id.title_tv)).setText(R.string.edit_account);
            ((TextView) findViewById(R.id.title_tv)).post(new Runnable() {
                @Override
                public void run() {
                    loadChildAccountDetail();
                }
            });
            rightTv = findViewById(R.id.right_tv);
            findViewById(R.id.layout_right).setVisibility(View.VISIBLE);
            rightTv.setText(R.string.manager_acount_role_btn);
        }

        mobileEt = findViewById(R.id.account_mobile_et);


        telEt = findViewById(R.id.account_tel_et);
        regLoginNameEt = findViewById(R.id.account_name_et);
        regLoginPwdEt = findViewById(R.id.account_pwd_et);
        regLoginPwdAgainEt = findViewById(R.id.account_again_pwd_et);

        regEmailEt = findViewById(R.id.reg_email_et);
        regUserNameEt = findViewById(R.id.account_real_name_et);
        regUserIdEt = findViewById(R.id.account_id_no_et);


        idLicFrontIv = findViewById(R.id.id_card_front_iv);
        idLicBackIv = findViewById(R.id.id_card_back_iv);
        idLicFaceFrontIv = findViewById(R.id.id_person_card_back_iv);
        regIdTypeTv = findViewById(R.id.account_id_type_tv);
    }


    /**
     * Fetches the full account by account name; the passed-in object alone is not used to fill the
     * form.
     */
    private void loadChildAccountDetail() {

        if (editChildAccountVo == null) {
            return;
        }

        RequestVo requestVo = new RequestVo();
        RequestAccountVo requestAccountVo = new RequestAccountVo();
        requestAccountVo.setAccount_name(editChildAccountVo.getAccountName());
        requestVo.setData(requestAccountVo);
        EncryptService.getInstance().postData("https://app.service-host.example/app/manage/getChild.json", requestVo, new LoadingDialogCallback(this, "正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo<ChildAccountVo> responseVo = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<ChildAccountVo>>() {
                });

                if (responseVo == null) {
                    toast("请求网络错误，请稍后再试");
                } else if (responseVo.needRelogin()) {
                    return;
                } else if (!responseVo.isSuccess()) {
                    toast(responseVo.getMessage());
                } else {
                    // The server copy replaces the passed one, so the role button also receives
                    // the refreshed account.
                    editChildAccountVo = responseVo.getData();
                    initEditData();
                }
            }

            @Override
            public void onError(Response<String> response) {
                toast("请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });

    }

    /**
     * Fills the form from editChildAccountVo; the password fields stay blank so the edit keeps the
     * old password unless a new one is typed.
     */
    private void initEditData() {
        if (editChildAccountVo == null) {
            return;
        }
        regLoginNameEt.setText(editChildAccountVo.getAccountName());
        mobileEt.setText(editChildAccountVo.getUserPhoneNumber());
        regEmailEt.setText(editChildAccountVo.getUserMail());
        regUserNameEt.setText(editChildAccountVo.getUserName());
        regUserIdEt.setText(editChildAccountVo.getUserPaperworkNo());
        regIdTypeTv.setText(editChildAccountVo.getUserPaperworkTypeName());
        // Setting the code as well as the shown name lets checkAuth pass its ID-type check without
        // a new selection.
        regIdTypeCode = editChildAccountVo.getUserPaperworkType();

        // Server photos are only displayed; the ImageItem fields stay null, so they are not
        // uploaded again.
        if (StringUtils.isNotBlank(editChildAccountVo.getUserPaperworkObversePhoto())) {
            TransportHelper.getInstance().showImage(idLicBackIv, editChildAccountVo.getUserPaperworkObversePhoto(), R.drawable.input_photo);
        }

        if (StringUtils.isNotBlank(editChildAccountVo.getUserPaperworkPositivePhoto())) {
            TransportHelper.getInstance().showImage(idLicFrontIv, editChildAccountVo.getUserPaperworkPositivePhoto(), R.drawable.input_photo);
        }

        if (StringUtils.isNotBlank(editChildAccountVo.getUserPhoto())) {
            TransportHelper.getInstance().showImage(idLicFaceFrontIv, editChildAccountVo.getUserPhoto(), R.drawable.input_photo);
        }

    }


    /**
     * The limit is set on each call because the picker is a shared singleton; the request code
     * tells onActivityResult which slot to fill.
     */
    public void pickIdFront(View view) {
        ImagePicker.getInstance().setSelectLimit(1);
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, IntentConst.SELECT_REG_ID_FRONT_REQUEST_CODE);
    }

    public void pickIdBack(View view) {
        ImagePicker.getInstance().setSelectLimit(1);
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, IntentConst.SELECT_REG_ID_BACK_REQUEST_CODE);
    }

    public void pickIdPersonFront(View view) {
        ImagePicker.getInstance().setSelectLimit(1);
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, IntentConst.SELECT_REG_ID_FACE_FRONT_REQUEST_CODE);
    }


    /**
     * Configures the shared picker for single-image selection with a camera option and no
     * cropping.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1004: image picker returned selected items
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (requestCode == IntentConst.SELECT_REG_ID_FRONT_REQUEST_CODE) {
                //添加图片返回
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");

                if (images != null && images.size() == 1) {
                    idLicFrontII = images.get(0);
                    TransportHelper.getInstance().loadLocalImg(idLicFrontIv, idLicFrontII.path);
                }

            } else if (requestCode == IntentConst.SELECT_REG_ID_BACK_REQUEST_CODE) {
                //添加图片返回
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null && images.size() == 1) {
                    idLicBackII = images.get(0);
                    TransportHelper.getInstance().loadLocalImg(idLicBackIv, idLicBackII.path);
                }
            } else if (requestCode == IntentConst.SELECT_REG_ID_FACE_FRONT_REQUEST_CODE) {
                //添加图片返回
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null && images.size() == 1) {
                    idLicFaceFrontII = images.get(0);
                    TransportHelper.getInstance().loadLocalImg(idLicFaceFrontIv, idLicFaceFrontII.path);
                }
            } else {
                toast("未选中图片");
            }
        }
    }


    /**
     * Hides the keyboard first so the bottom picker is not covered by it.
     */
    public void selectIdType(View view) {
        hideInput();
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int x, int y, int z, View v) {
                // x is the index into optionsIdTypesItems; choosing the third entry gives x = 2,
                // which stores that entry's code and shows its name.
                regIdTypeCode = optionsIdTypesItems.get(x).code;
                regIdTypeTv.setText(optionsIdTypesItems.get(x).name);
            }
        }).setTitleText("证件类型选择").
                setDividerColor(Color.BLACK).
                setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        optionsPickerView.setPicker(optionsIdTypesItems);
        optionsPickerView.show();
    }

    /**
     * The button is visible only in edit mode, so editChildAccountVo is non-null when this runs
     * from it.
     */
    public void rightClick(View view) {
        open(RoleListActivity.class, "selectChildAccount", editChildAccountVo);
    }
}
