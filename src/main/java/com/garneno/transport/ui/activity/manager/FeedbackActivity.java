/*
 * Collects a feedback title, body text, a type chosen from the system dictionary and up to three
 * images, then posts them together as one request. onCreate builds the image grid and sets up the
 * shared ImagePicker. The grid adapter calls back into openPickImage, which opens either the
 * picker grid or the preview screen. onActivityResult writes the returned images into selectImages
 * and hands them to the adapter. feedback() validates the fields, packs the text into
 * RequestFeedbackVo and each selected image into a FileVo, then posts through EncryptService and
 * closes the screen on success.
 */
package com.garneno.transport.ui.activity.manager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.DictContentBean;
import com.garneno.transport.model.HttpRes;
import com.garneno.transport.model.request.FileVo;
import com.garneno.transport.model.request.RequestFeedbackVo;
import com.garneno.transport.model.request.RequestVo;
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
import com.util.android.NetworkUtils;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ImagePick so the image adapter, which is given this activity as its listener, can
 * route taps back to openPickImage.
 */
public class FeedbackActivity extends BaseActivity implements ImagePick {
    private RecyclerView activityPubImgRv;
    private ImagePickRecyclerViewAdapter mImagePickRecyclerViewAdapter;
    /**
     * Stays null until the first picker result, which is why feedback() and the camera branch of
     * onActivityResult check or create it. The list is replaced wholesale by gallery and preview
     * results.
     */
    private ArrayList<ImageItem> selectImages;
    private EditText feedbackEt;
    private EditText feedbackTitEt;
    private TextView feedbackTypeTv;
    /**
     * Set only by the type picker's selection callback; feedback() refuses to submit while it is
     * blank.
     */
    private String feedbackTypeCode;
    /**
     * Filled by the instance initializer below when the object is constructed, before onCreate.
     * The picker shows this list, and its selection index is read back from the same list.
     */
    private ArrayList<DictContentBean> optionsFeedbackTypesItems;

    {
        // 获取系统字典
        optionsFeedbackTypesItems = TransportHelper.getInstance().getmDictRes().data.dict.feedback_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because initView looks up its views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
        initImagePicker();
    }

    /**
     * 初始化系统照片选择
     */
    private void initImagePicker() {
        // ImagePicker is a singleton, so these settings are global. Single-select mode is set
        // here, and openPickImage switches to multi-select just before it launches the grid.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //是否允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setMultiMode(false);
        // The limit of three matches setMaxImgSize(3) on the adapter and the limit set again in
        // openPickImage.
        imagePicker.setSelectLimit(3);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    private void initView() {
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.feedback_tit);
        feedbackTitEt = findViewById(R.id.feedback_tit_et);
        feedbackEt = findViewById(R.id.feedback_et);
        feedbackTypeTv = findViewById(R.id.feedback_type_tv);
        //发布消息图片Recycler View
        activityPubImgRv = findViewById(R.id.publish_img_recycler_view);
        // Lays the selected images out four to a row.
        activityPubImgRv.setLayoutManager(new GridLayoutManager(this, 4));
        activityPubImgRv.setItemAnimator(new DefaultItemAnimator());
        mImagePickRecyclerViewAdapter = new ImagePickRecyclerViewAdapter(FeedbackActivity.this, this);
        activityPubImgRv.setAdapter(mImagePickRecyclerViewAdapter);
        // Caps the adapter at the same three images the picker allows.
        mImagePickRecyclerViewAdapter.setMaxImgSize(3);
    }

    public void selectFeedbackType(View view) {
        // Hides the soft keyboard first so it does not cover the bottom picker.
        hideInput();
        OptionsPickerView pvNoLink = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the row position in the list passed to setPicker. Choosing the
                // second row stores entry 1's code for the request and shows entry 1's name.
                feedbackTypeCode = optionsFeedbackTypesItems.get(options1).code;
                feedbackTypeTv.setText(optionsFeedbackTypesItems.get(options1).name);
            }
        }).setTitleText("意见类型选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build();
        pvNoLink.setPicker(optionsFeedbackTypesItems);
        pvNoLink.show();
    }

    public void feedback(View view) {
        // Checks run in order: network, content, title, then type. The first check that fails
        // shows a toast and returns before the button is disabled.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            toast("请联网再试");
            return;
        }
        if (StringUtils.isBlank(feedbackEt.getText().toString())) {
            toast("请输入您要反馈内容");
            return;
        }
        if (StringUtils.isBlank(feedbackTitEt.getText().toString())) {
            toast("请输入您要反馈标题");
            return;
        }
        if (StringUtils.isBlank(feedbackTypeCode)) {
            toast("请选择您要意见类型");
            return;
        }
        // Disables the tapped button so repeat taps cannot send duplicate requests. Both onSuccess
        // and onError re-enable it.
        view.setEnabled(false);
        RequestVo requestVo = new RequestVo();
        RequestFeedbackVo data = new RequestFeedbackVo();
        data.setYjlr(feedbackEt.getText().toString());
        data.setYjbt(feedbackTitEt.getText().toString());
        data.setYjlx(feedbackTypeCode);
        requestVo.setData(data);
        List<FileVo> files = new ArrayList<>();
        if (selectImages != null) {
            for (int i = 0; i < selectImages.size(); i++) {
                FileVo fileVo = new FileVo();
                // Form names are numbered from 1, so three images are sent as photo1, photo2 and
                // photo3.
                fileVo.setForm_name("photo" + (i + 1));
                // Uses the file returned by ImageUtil.corpImage for this path, and falls back to
                // the original file when that returns null.
                File corpFile = ImageUtil.corpImage(selectImages.get(i).path);
                if (corpFile == null) {
                    corpFile = new File(selectImages.get(i).path);
                }
                if (corpFile != null) {
                    fileVo.setFile_name(corpFile.getName());
                    // The size is the file length in bytes as a string, sent alongside the bytes
                    // read by FileToByte.
                    fileVo.setFile_size(String.valueOf(corpFile.length()));
                    fileVo.setFile(ImageUtil.FileToByte(corpFile.getAbsolutePath()));
                    files.add(fileVo);
                }
            }
        }
        // Files are attached only when at least one image was collected; otherwise the request
        // carries no file list.
        if (!files.isEmpty()) {
            requestVo.setFiles(files);
        }
        EncryptService.getInstance().postData("https://api.example/app/addFeedback.json", requestVo, new LoadingDialogCallback(this, "正在请求网络...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                view.setEnabled(true);
                Logger.d("jztcys", "onSuccess is " + response.body());
                HttpRes httpRes = FastJsonUtils.parseObject(response.body(), new TypeReference<HttpRes>() {
                });
                // When the server reports failure, its message is shown and the screen stays open
                // so the user can edit and resend. The button is already re-enabled at this point.
                if (!httpRes.isSuccess()) {
                    toast(httpRes.message);
                    return;
                }
                toast("成功提交,谢谢您的意见");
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

    /**
     * 选择返回监听
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // There are two result paths. The grid picker returns RESULT_CODE_ITEMS, and the preview
        // screen returns RESULT_CODE_BACK with the list left after any deletions.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IntentConst.SELECT_MULTI_IMAGE_REQUEST_CODE) {
                if (selectImages == null) {
                    selectImages = new ArrayList<>();
                }
                ArrayList<ImageItem> selectimages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // A camera shot is appended to the current list and is rejected once the list
                // already holds the select limit of three. A gallery result replaces the list,
                // because the grid was opened with the current selection and returns the full
                // selection.
                if (data.getBooleanExtra("fromCamera", false)) {
                    if (selectImages.size() == ImagePicker.getInstance().getSelectLimit()) {
                        toast("已超出图片数量限制");
                        return;
                    } else {
                        selectImages.addAll(selectimages);
                    }
                } else {
                    selectImages = selectimages;
                }
                mImagePickRecyclerViewAdapter.setData(selectImages);
            } else {
                toast("未选中图片");
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK && data != null && requestCode == IntentConst.SELECT_IMAGE_PREVIEW_REQUEST_CODE) {
            // The preview result replaces the whole list, so images deleted in preview disappear
            // from the request as well.
            selectImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
            if (selectImages != null) {
                mImagePickRecyclerViewAdapter.setData(selectImages);
            }
        }
    }

    @Override
    public void openPickImage(ImageItem imageItem) {
        if (imageItem == null) {
            // Switches the shared picker into multi-select, because initImagePicker leaves it in
            // single-select mode.
            ImagePicker.getInstance().setMultiMode(true);
            ImagePicker.getInstance().setSelectLimit(3);
            Intent intent = new Intent(FeedbackActivity.this, ImageGridActivity.class);
            //图片选择已选中图片的
            intent.putExtra("IMAGES", selectImages);
            startActivityForResult(intent, IntentConst.SELECT_MULTI_IMAGE_REQUEST_CODE);
        } else {
            //预览图片
            Intent intent = new Intent(this, ImagePreviewDelActivity.class);
            intent.putExtra("extra_image_items", selectImages);
            intent.putExtra("selected_image_position", selectImages.indexOf(imageItem));
            intent.putExtra("extra_from_items", true);
            startActivityForResult(intent, IntentConst.SELECT_IMAGE_PREVIEW_REQUEST_CODE);
        }
    }
}
