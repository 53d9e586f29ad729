/*
 * Collects a user's name, ID type, ID number and three photos, and submits them as a real-identity
 * request. The photos are the card front, the card back and a hand-held card photo. The ID-type
 * choices come from the dictionary data held by TransportHelper, loaded once layout work is
 * posted. Each photo button opens the shared ImagePicker with its own request code, and
 * onActivityResult uses that code to fill the matching ImageItem slot. checkReg refuses to send
 * until every field and slot is filled, then converts each image to bytes and posts the request
 * through EncryptService. It returns RESULT_OK and finishes only when the parsed response reports
 * success.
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
import com.garneno.transport.model.DictBean;
import com.garneno.transport.model.DictContentBean;
import com.garneno.transport.model.HttpRes;
import com.garneno.transport.model.request.FileVo;
import com.garneno.transport.model.request.RequestRealIdentityVo;
import com.garneno.transport.model.request.RequestVo;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RegIdAuthActivity extends BaseActivity {

    private EditText regUserNameEt,regUserIdEt;
    private ImageView idLicFrontIv,idLicBackIv,idLicFaceFrontIv;
    /**
     * Each slot stays null until a single picked image arrives in onActivityResult; checkReg
     * blocks submission while any slot is null.
     */
    private ImageItem idLicFrontII,idLicBackII,idLicFaceFrontII;
    private TextView regIdTypeTv;
    /**
     * Starts empty and is replaced with the dictionary's reg_idtype list in initJSONData, so a
     * picker opened before that runs has no options.
     */
    private ArrayList<DictContentBean> optionsIdTypesItems = new ArrayList<>();
    /**
     * Set only by the ID-type picker callback; a blank value means no type has been chosen and
     * stops submission.
     */
    private String regIdTypeCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_auth);
        initView();
        // Configures the shared ImagePicker singleton once; the pick methods later change only the
        // selection limit.
        initImagePicker();
    }

    private void initView() {
        ((TextView)findViewById(R.id.title_tv)).setText(R.string.register_auth_txt);
        ((TextView)findViewById(R.id.title_tv)).post(new Runnable() {
            @Override
            public void run() {
                initJSONData();
            }
        });
        regUserNameEt = (EditText)findViewById(R.id.reg_id_name_et);
        regUserIdEt = (EditText)findViewById(R.id.reg_id_no_et);
        idLicFrontIv = (ImageView)findViewById(R.id.id_card_front_iv);
        idLicBackIv = (ImageView)findViewById(R.id.id_card_back_iv);
        idLicFaceFrontIv = (ImageView)findViewById(R.id.id_person_card_back_iv);
        regIdTypeTv = (TextView)findViewById(R.id.reg_id_type_tv);
    }

    /**
     * Checks run in a fixed order: name, type, number, front photo, back photo, then hand-held
     * photo. The first failure shows its toast and returns without sending anything.
     */
    public void checkReg(final View v){
            if(StringUtils.isBlank(regUserNameEt.getText().toString())){
                toast("请输入证件姓名");
                return;
            }
            if(StringUtils.isBlank(regIdTypeCode)){
                toast("请选择证件类型");
                return;
            }
            if(StringUtils.isBlank(regUserIdEt.getText().toString())){
                toast("请输入证件号码");
                return;
            }
            if(idLicFrontII==null){
                toast("请提交证件正面照");
                return;
            }
            if(idLicBackII==null){
                toast("请提交证件反面照");
                return;
            }
            if(idLicFaceFrontII==null){
                toast("请提交手持证件照");
                return;
            }
            // Disabling the tapped view blocks a second submission while the request is in flight;
            // both callbacks enable it again.
            v.setEnabled(false);
            RequestVo<RequestRealIdentityVo> requestVo = new RequestVo<>();
            RequestRealIdentityVo identityVo = new RequestRealIdentityVo();
            identityVo.setUser_id(TransportHelper.getInstance().getmLoginData().user_id);
            identityVo.setUser_name(regUserNameEt.getText().toString());
            identityVo.setPaperwork_no(regUserIdEt.getText().toString());
            identityVo.setPaperwork_type(regIdTypeCode);

            // Each image goes through ImageUtil.corpImage, and the returned file's name, its
            // length as a decimal string and its bytes fill one FileVo. The list order is
            // user_photo (hand-held), positive_photo (front), then obverse_photo (back).
            List<FileVo> list = new ArrayList();
            FileVo idLicItem = new FileVo();
            idLicItem.setForm_name("user_photo");
            File file2 = ImageUtil.corpImage(idLicFaceFrontII.path);
            idLicItem.setFile_name(file2.getName());
            idLicItem.setFile_size(String.valueOf(file2.length()));
            idLicItem.setFile(ImageUtil.FileToByte(file2.getAbsolutePath()));
            list.add(idLicItem);

            FileVo idLicItem2 = new FileVo();
            idLicItem2.setForm_name("positive_photo");
            File file3 = ImageUtil.corpImage(idLicFrontII.path);
            idLicItem2.setFile_name(file3.getName());
            idLicItem2.setFile_size(String.valueOf(file3.length()));
            idLicItem2.setFile(ImageUtil.FileToByte(file3.getAbsolutePath()));
            list.add(idLicItem2);

            FileVo idLicItem3 = new FileVo();
            idLicItem3.setForm_name("obverse_photo");
            File file4 = ImageUtil.corpImage(idLicBackII.path);
            idLicItem3.setFile_name(file4.getName());
            idLicItem3.setFile_size(String.valueOf(file4.length()));
            idLicItem3.setFile(ImageUtil.FileToByte(file4.getAbsolutePath()));
            list.add(idLicItem3);

            requestVo.setData(identityVo);
            requestVo.setFiles(list);

            // LoadingDialogCallback shows the given loading text while the request runs; each
            // override calls the superclass so its own handling still happens.
            EncryptService.getInstance().postData("https://app.transport.example/app/realIdentity.json", requestVo, new LoadingDialogCallback(RegIdAuthActivity.this,"正在注册..."){

                @Override
                public void onSuccess(Response<String> response) {
                    super.onSuccess(response);
                    v.setEnabled(true);
                    Logger.d("jztcys","onSuccess is "+response.body());
                    // The screen closes with RESULT_OK only when the body parses and isSuccess is
                    // true; otherwise it stays open with the button enabled so the user can
                    // resubmit.
                    HttpRes res =  FastJsonUtils.parseObject(response.body(), new TypeReference<HttpRes>(){});
                    if(res!=null && res.isSuccess()){
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    // The button is enabled again before delegating, so a failed request never
                    // leaves it disabled.
                    v.setEnabled(true);
                    super.onError(response);
                    Logger.e("jztcys","onError is  "+response.body());
                }
            });

    }

    /**
     * Builds a fresh picker on every call from the current list. Only the first-level index
     * options1 is used, to take both the code and the display name from the same entry.
     */
    public void selectIdType(View view){
        hideInput();
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(RegIdAuthActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                regIdTypeCode = optionsIdTypesItems.get(options1).code;
                regIdTypeTv.setText(optionsIdTypesItems.get(options1).name);
            }
        })
                .setTitleText("证件类型选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(optionsIdTypesItems);//一级选择器
        pvOptions.show();
    }

    /**
     * Each pick method sets the limit to one image and opens the grid with a request code that
     * tells onActivityResult which slot to fill.
     */
    public void pickIdFront(View v){
        ImagePicker.getInstance().setSelectLimit(1);
        Intent intent = new Intent(RegIdAuthActivity.this, ImageGridActivity.class);
        startActivityForResult(intent, IntentConst.SELECT_REG_ID_FRONT_REQUEST_CODE);
    }

    public void pickIdBack(View v){
        ImagePicker.getInstance().setSelectLimit(1);
        Intent intent = new Intent(RegIdAuthActivity.this, ImageGridActivity.class);
        startActivityForResult(intent, IntentConst.SELECT_REG_ID_BACK_REQUEST_CODE);
    }

    public void pickIdPersonFront(View v){
        ImagePicker.getInstance().setSelectLimit(1);
        Intent intent = new Intent(RegIdAuthActivity.this, ImageGridActivity.class);
        startActivityForResult(intent, IntentConst.SELECT_REG_ID_FACE_FRONT_REQUEST_CODE);
    }
    /**
     * 初始化图片选择器控件
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(false);
        imagePicker.setMultiMode(false);
    }

    /**
     * Only ImagePicker.RESULT_CODE_ITEMS is handled, so any other result code leaves all slots
     * unchanged. A result with exactly one item replaces the slot and shows a local preview; zero
     * or several items are ignored. An unknown request code with an item result shows a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if(requestCode==IntentConst.SELECT_REG_ID_FRONT_REQUEST_CODE) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() == 1) {
                    idLicFrontII=images.get(0);
                    TransportHelper.getInstance().loadLocalImg(idLicFrontIv,idLicFrontII.path);
                }
            }else if(requestCode==IntentConst.SELECT_REG_ID_BACK_REQUEST_CODE) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() == 1) {
                    idLicBackII=images.get(0);
                    TransportHelper.getInstance().loadLocalImg(idLicBackIv,idLicBackII.path);
                }
            }else if(requestCode==IntentConst.SELECT_REG_ID_FACE_FRONT_REQUEST_CODE) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() == 1) {
                    idLicFaceFrontII=images.get(0);
                    TransportHelper.getInstance().loadLocalImg(idLicFaceFrontIv,idLicFaceFrontII.path);
                }
            }else{
                toast("未选中图片");
            }
        }
    }

    /**
     * Replaces the list reference rather than filling it, so a picker built afterwards sees the
     * dictionary entries.
     */
    private void initJSONData() {
        DictBean dictRes = TransportHelper.getInstance().getmDictRes().data;
        optionsIdTypesItems = dictRes.dict.reg_idtype;
    }
}
