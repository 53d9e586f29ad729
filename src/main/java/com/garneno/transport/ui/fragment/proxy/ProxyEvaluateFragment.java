/*
 * Shows the driver evaluation for one child waybill. With no existing evaluation it is an editable
 * form that submits three star ratings, a remark and up to five picked photos. With an existing
 * evaluation it shows that evaluation read-only. onCreateView inflates the layout once and sets up
 * the rating bars, the four-column image grid and the shared ImagePicker singleton;
 * setEvaluationVo then either resets the ratings or locks the screen and fills it. Picked images
 * arrive through onActivityResult into selectImages, which commitEvaluation reads when the check
 * button is tapped, and a successful reply closes the host activity with RESULT_OK.
 */
package com.garneno.transport.ui.fragment.proxy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.entity.EvaluationVo;
import com.garneno.transport.model.request.FileVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.adapter.GridImageRecyclerViewAdapter;
import com.garneno.transport.ui.adapter.ImagePickRecyclerViewAdapter;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.ui.fragment.BaseFragment;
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
import com.util.widgets.photoView.PhotoActivity;
import com.willy.ratingbar.ScaleRatingBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the constructor with arguments, which the system does not use when
 * it recreates the fragment; that case relies on the empty constructor plus the state restored in
 * onCreate.
 */
@SuppressLint("ValidFragment")
public class ProxyEvaluateFragment extends BaseFragment implements View.OnClickListener, ImagePick {

    private TextView wayBillCodeTv;
    /**
     * Supplies the header text and the main and child codes sent on submit; commitEvaluation reads
     * it without a null check, so it must come from the constructor or from the restored state.
     */
    private ChildWaybillVo childWaybillVo;
    private TextView carInfoTv;
    private TextView driverInfoTv;
    private EditText remarkEt;
    private TextView remarkReplyTv;

    /**
     * The three bars map, in this order, to pjpf1, pjpf2 and pjpf3, both when submitting and when
     * filling a read-only evaluation.
     */
    ScaleRatingBar ydapRB;
    ScaleRatingBar hwbzRB;
    ScaleRatingBar fwtdRB;
    /**
     * Null means a new evaluation is being written; non-null means an existing one is displayed
     * read-only. It is set only through setEvaluationVo.
     */
    private EvaluationVo evaluationVo;
    /**
     * Picked images in selection order, where position i becomes the form field ecphoto(i+1). It
     * stays null until the first pick and is replaced wholesale by lists returned from the picker
     * screens.
     */
    private ArrayList<ImageItem> selectImages;
    private ImagePickRecyclerViewAdapter mImagePickRecyclerViewAdapter;

    private RecyclerView activityPubImgRv;
    private int evaluateType;

    /**
     * Cleared in onResume, so it only blocks taps between launching the viewer and coming back to
     * this screen.
     */
    private boolean preventDoubleClick = false;
    private View.OnClickListener photoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag blocks a second tap until the fragment resumes, once the viewer has been
            // closed.
            if (preventDoubleClick) {
                return;
            }
            preventDoubleClick = true;

            // The tapped thumbnail carries its own position and the full URL array as view tags.
            int index = (int) v.getTag(R.id.photo_view_index_tag);
            String[] imgUrls = (String[]) v.getTag(R.id.photo_view_img_urls);
            ArrayList<Rect> bounds = new ArrayList<>();
            // With a single image only the tapped view's on-screen rectangle is collected;
            // otherwise one rectangle is collected per sibling in child order, so with three
            // photos in the grid bounds holds three rects meant to line up with imgUrls by index.
            if (imgUrls.length == 1) {
                Rect bound = new Rect();
                v.getGlobalVisibleRect(bound);
                bounds.add(bound);
            } else {
                ViewGroup parent = (ViewGroup) v.getParent();
                int count = parent.getChildCount();
                for (int i = 0; i < count; i++) {
                    Rect bound = new Rect();
                    parent.getChildAt(i).getGlobalVisibleRect(bound);
                    bounds.add(bound);
                }
            }

            Intent intent = new Intent(mActivity, PhotoActivity.class);
            intent.putExtra("imgUrls", imgUrls);
            intent.putExtra("index", index);
            intent.putExtra("bounds", bounds);
            startActivity(intent);
            // Turns off the system activity transition; the viewer is given the thumbnail bounds
            // instead.
            mActivity.overridePendingTransition(0, 0);
        }
    };

    public ProxyEvaluateFragment() {
    }

    /**
     * State given here is kept in the saved instance state, so it is restored when the system
     * recreates the fragment through the empty constructor.
     */
    public ProxyEvaluateFragment(ChildWaybillVo childWaybillVo,int evaluateType) {
        this.childWaybillVo = childWaybillVo;
        this.evaluateType = evaluateType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when the constructor did not supply the waybill, i.e. after recreation
        // through the empty constructor. evaluateType keeps its current value when the key is
        // absent.
        if (childWaybillVo == null && savedInstanceState != null) {
            childWaybillVo = (ChildWaybillVo) savedInstanceState.getSerializable("childWaybillVo");
            evaluateType = savedInstanceState.getInt("evaluateType", evaluateType);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("childWaybillVo", childWaybillVo);
        outState.putInt("evaluateType", evaluateType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d( "jztcys", "-->onCreateView");
        mActivity = (BaseActivity) getActivity();

        // The inflated view is kept between calls, so initView and the picker setup run only on
        // first inflation and later calls return the same view.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.fragment_proxy_evaluate, container, false);
            initView();
            initImagePicker();
        }
        return mFragmentView;
    }

    /**
     * For a new evaluation every bar starts at five stars and stays editable. For an existing one,
     * the submit button is made INVISIBLE, so it still takes up layout space. The remark is
     * disabled, and the reply row appears only when the reply is non-blank. Each score string is
     * parsed with Float.valueOf, so "4" becomes 4.0f and non-numeric text throws.
     */
    private void initData(){
        if(evaluationVo==null){//新增评价
            ydapRB.setRating( (float) 5.0);
            hwbzRB.setRating((float) 5.0);
            fwtdRB.setRating((float) 5.0);
            return;
        }
        mFragmentView.findViewById(R.id.check_btn).setVisibility(View.INVISIBLE);

        remarkEt.setEnabled(false);
        remarkEt.setText(evaluationVo.getPjlr());
        if(StringUtils.isNotBlank(evaluationVo.getHflr())){
            mFragmentView.findViewById(R.id.remark_reply_view).setVisibility(View.VISIBLE);
            remarkReplyTv.setText(evaluationVo.getHflr());
        }

        ydapRB.setRating(Float.valueOf(evaluationVo.getPjpf1()));
        hwbzRB.setRating(Float.valueOf(evaluationVo.getPjpf2()));
        fwtdRB.setRating(Float.valueOf(evaluationVo.getPjpf3()));

        // Each bar is locked four ways (scroll, click, enabled, clear-on-tap) and then redrawn.
        ydapRB.setScrollable(false);
        ydapRB.setClickable(false);
        ydapRB.setEnabled(false);
        ydapRB.setClearRatingEnabled(false);
        ydapRB.invalidate();
        hwbzRB.setScrollable(false);
        hwbzRB.setClickable(false);
        hwbzRB.setEnabled(false);
        hwbzRB.setClearRatingEnabled(false);
        hwbzRB.invalidate();
        fwtdRB.setScrollable(false);
        fwtdRB.setClickable(false);
        fwtdRB.setEnabled(false);
        fwtdRB.setClearRatingEnabled(false);
        fwtdRB.invalidate();

        // Collects the non-blank photo URLs from slots one to five in slot order, so with only
        // slots 1 and 3 filled the array has two entries.
        ArrayList<String> urlList = new ArrayList<>();
        if(!StringUtils.isBlank(evaluationVo.getUpPhoto1())){
            urlList.add(evaluationVo.getUpPhoto1());
        }

        if(!StringUtils.isBlank(evaluationVo.getUpPhoto2())){
            urlList.add(evaluationVo.getUpPhoto2());
        }

        if(!StringUtils.isBlank(evaluationVo.getUpPhoto3())){
            urlList.add(evaluationVo.getUpPhoto3());
        }

        if(!StringUtils.isBlank(evaluationVo.getUpPhoto4())){
            urlList.add(evaluationVo.getUpPhoto4());
        }

        if(!StringUtils.isBlank(evaluationVo.getUpPhoto5())){
            urlList.add(evaluationVo.getUpPhoto5());
        }

        String[] ımgUrls = new String[urlList.size()];
        for(int i=0;i<urlList.size();i++){
            ımgUrls[i]  = urlList.get(i);
        }

        // With no photos the whole photo section is hidden. Otherwise the picker adapter set in
        // initView is replaced by a display grid whose taps go to photoListener; the same array is
        // passed for both URL arguments.
        if(urlList==null ||urlList.size()==0 ){
            mFragmentView.findViewById(R.id.pj_photo_view).setVisibility(View.GONE);
        }else{
            GridImageRecyclerViewAdapter mRvAdapterImgList = new GridImageRecyclerViewAdapter(mActivity, ımgUrls, ımgUrls, photoListener);
            activityPubImgRv.setAdapter(mRvAdapterImgList);
        }

    }

    protected void initView() {
        mFragmentView.findViewById(R.id.check_btn).setOnClickListener(this);

        wayBillCodeTv = (TextView) mFragmentView.findViewById(R.id.way_bill_code_tv);
        carInfoTv = (TextView) mFragmentView.findViewById(R.id.car_info_tv);
        driverInfoTv = (TextView) mFragmentView.findViewById(R.id.driver_info_tv);
        remarkEt = (EditText) mFragmentView.findViewById(R.id.remark_et);
        remarkReplyTv = (TextView) mFragmentView.findViewById(R.id.remark_reply_et);

        ydapRB = (ScaleRatingBar) mFragmentView.findViewById(R.id.ydap_ratingbar);
        hwbzRB = (ScaleRatingBar) mFragmentView.findViewById(R.id.hwbz_ratingbar);
        fwtdRB = (ScaleRatingBar) mFragmentView.findViewById(R.id.fwtd_ratingbar);

        // Header fields are filled only when a waybill is known; the spaces separate the plate
        // from the length/type pair and the driver name from the phone.
        if (childWaybillVo != null) {
            wayBillCodeTv.setText("子运单号：" + childWaybillVo.getChild_code());
            carInfoTv.setText(childWaybillVo.getSelectCarNumber() + "      " + childWaybillVo.getCarLongName() + "/" + childWaybillVo.getCarTypeName());
            driverInfoTv.setText(childWaybillVo.getSelectDriverName() + "      " + childWaybillVo.getDriverPhone());
        }

        activityPubImgRv = (RecyclerView) mFragmentView.findViewById(R.id.publish_img_recycler_view);
        // Four thumbnails per row. The adapter cap of five matches the picker's select limit.
        activityPubImgRv.setLayoutManager(new GridLayoutManager(mActivity, 4));
        activityPubImgRv.setItemAnimator(new DefaultItemAnimator());
        mImagePickRecyclerViewAdapter = new ImagePickRecyclerViewAdapter(mActivity, this);
        mImagePickRecyclerViewAdapter.setMaxImgSize(5);
        activityPubImgRv.setAdapter(mImagePickRecyclerViewAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_btn:
                commitEvaluation(v);
                break;
        }
    }

    /**
     * The network check and the non-blank remark check run before the button is disabled, so a
     * rejected attempt leaves it tappable. After sending, every reply path re-enables it except
     * the relogin one.
     */
    private void commitEvaluation(final View v) {
        if (checkNetWorkEffect() == false) {
            mActivity.toast("没有网络");
            return;
        }

        if (StringUtils.isBlank(remarkEt.getText().toString())) {
            mActivity.toast("请输入评论内容");
            return;
        }
        v.setEnabled(false);

        RequestVo<EvaluationVo> request = new RequestVo<>();
        EvaluationVo vo = new EvaluationVo();
        vo.setMainCode(childWaybillVo.getMain_code());
        vo.setChildCode(childWaybillVo.getChild_code());
        vo.setPjlr(remarkEt.getText().toString());
        // The cast truncates, so a rating of 4.5 is sent as "4".
        vo.setPjpf1(String.valueOf((int) ydapRB.getRating()));
        vo.setPjpf2(String.valueOf((int) hwbzRB.getRating()));
        vo.setPjpf3(String.valueOf((int) fwtdRB.getRating()));

        request.setData(vo);

        // Each picked image is first passed through ImageUtil.corpImage; when that returns null,
        // the file at the original picked path is used. The bytes are read fully into memory and
        // sent with the file name and length, under the field names ecphoto1 to ecphotoN in
        // selection order.
        List<FileVo> files=new ArrayList<>();
        if(selectImages!=null){
            for(int i=0;i<selectImages.size();i++){
                FileVo fileVo=new FileVo();
                fileVo.setForm_name("ecphoto"+(i+1));
                File file=ImageUtil.corpImage(selectImages.get(i).path);
                if(file==null){
                    file=new File(selectImages.get(i).path);
                }
                if(file!=null) {
                    fileVo.setFile_name(file.getName());
                    fileVo.setFile_size(String.valueOf(file.length()));
                    fileVo.setFile(ImageUtil.FileToByte(file.getAbsolutePath()));
                    files.add(fileVo);
                }
            }
        }

        // The files list is attached only when at least one photo was added, so a request without
        // photos carries no files.
        if(!files.isEmpty()){
            request.setFiles(files);
        }

        String url = "https://app.example/app/cys/doPjDriver.json";
        EncryptService.getInstance().postData(url, request, new LoadingDialogCallback(mActivity, "正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d( "jztcys", "onSuccess is " + response.body());

                ResponseVo<Object> responseVo = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<Object>>() {
                });
                // A body that fails to parse re-enables the button and shows the generic network
                // error.
                if (responseVo == null) {
                    v.setEnabled(true);
                    mActivity.toast("请求网络错误，请稍后再试");
                    return;
                }

                // On a relogin reply the method returns without a toast and without re-enabling
                // the button.
                if (responseVo.needRelogin()) {
                    return;
                }

                if (!responseVo.isSuccess()) {
                    v.setEnabled(true);
                    mActivity.toast(responseVo.getMessage());
                    return;
                }

                // On success the server's own message is shown, and the host activity ends with
                // RESULT_OK so its caller can refresh.
                mActivity.toast(responseVo.getMessage());
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            }

            @Override
            public void onError(Response<String> response) {
                // Transport or HTTP errors re-enable the button before delegating to the base
                // callback.
                v.setEnabled(true);
                mActivity.toast("请求网络错误，请稍后再试");
                super.onError(response);
                Logger.e( "jztcys", "onError is  " + response.body());
            }
        });
    }

    public EvaluationVo getEvaluationVo() {
        return evaluationVo;
    }

    /**
     * initData runs immediately and reads the views, so this must be called only after
     * onCreateView has run initView.
     */
    public void setEvaluationVo(EvaluationVo evaluationVo) {
        this.evaluationVo = evaluationVo;
        initData();
    }

    /**
     * The picker is a process-wide singleton, so these settings also apply to any other screen
     * that uses it. Single-select mode is set here, and openPickImage switches to multi-select
     * with a limit of five before launching the grid.
     */
    private void initImagePicker(){
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //不裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setMultiMode(false);
        imagePicker.setSelectLimit(5);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // From the grid, a camera result is appended to the current list unless the list already
        // holds the select limit. For example, two selected plus one shot gives three, while five
        // plus one shot only shows the toast. A gallery result replaces the list, since the grid
        // was opened with the current selection.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IntentConst.SELECT_MULTI_IMAGE_REQUEST_CODE) {
                if (selectImages == null) {
                    selectImages = new ArrayList<>();
                }
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                boolean isClick = data.getBooleanExtra("fromCamera", false);
                if (isClick) {
                    if (selectImages.size() == ImagePicker.getInstance().getSelectLimit()) {
                        mActivity.toast("已超出图片数量限制");
                        return;
                    }
                    selectImages.addAll(images);
                } else {
                    selectImages = images;
                }
                mImagePickRecyclerViewAdapter.setData(selectImages);
            } else {
                // Shown when the intent is null or the request code does not match the
                // multi-select request.
                mActivity.toast("未选中图片");
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //从图片预览界面返回的
            if (data != null && requestCode == IntentConst.SELECT_IMAGE_PREVIEW_REQUEST_CODE) {
                // The preview screen returns the full list after any deletions, which replaces the
                // current selection.
                selectImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (selectImages != null) {
                    mImagePickRecyclerViewAdapter.setData(selectImages);
                }
            }
        }
    }

    @Override
    public void openPickImage(ImageItem imageItem) {
        if (imageItem == null) {
            ImagePicker.getInstance().setMultiMode(true);
            ImagePicker.getInstance().setSelectLimit(5);
            Intent intent = new Intent(mActivity, ImageGridActivity.class);
            intent.putExtra("IMAGES", selectImages);
            startActivityForResult(intent, IntentConst.SELECT_MULTI_IMAGE_REQUEST_CODE);
        } else {
            Intent intent = new Intent(mActivity, ImagePreviewDelActivity.class);
            intent.putExtra("extra_image_items", selectImages);
            intent.putExtra("selected_image_position", selectImages.indexOf(imageItem));
            intent.putExtra("extra_from_items", true);
            startActivityForResult(intent, IntentConst.SELECT_IMAGE_PREVIEW_REQUEST_CODE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the photo viewer resumes this fragment, so thumbnails become tappable
        // again here.
        preventDoubleClick = false;
    }
}
