/*
 * Builds one waybill record from a long form and sends it to the server, either starting blank
 * (updateType 0) or prefilled from a fetched record for editing (1) or copying (2). onCreate
 * flattens the shared dictionary into picker lists, binds the views and, for a nonzero updateType,
 * loadDetail fetches the record and initEditData fills the form, mapping stored names back to
 * dictionary codes. Pickers, the time dialog, the address cascade and child activities write their
 * choices into plain string fields, with selectDateType, selectAddrType and actionRecycleViewId
 * telling shared components which target to update. On save, checkCommitContent validates in a
 * fixed order while copying every value into mMainWaybillVo. commitToServer then adds the chosen
 * images as byte payloads and posts the request; only a successful reply sets RESULT_OK and closes
 * the screen.
 */
package com.garneno.transport.ui.activity.owner;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.garneno.transport.TransportApp;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.constant.IntentConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.AreaProvince;
import com.garneno.transport.model.DictArrayContentBean;
import com.garneno.transport.model.DictContentBean;
import com.garneno.transport.model.HttpRes;
import com.garneno.transport.model.entity.CysVo;
import com.garneno.transport.model.entity.FhrVo;
import com.garneno.transport.model.entity.InvoiceVo;
import com.garneno.transport.model.entity.MainWaybillVo;
import com.garneno.transport.model.entity.ShrVo;
import com.garneno.transport.model.request.FileVo;
import com.garneno.transport.model.request.RequestMainVo;
import com.garneno.transport.model.request.RequestSavaMainVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.adapter.GridImageRecyclerViewAdapter;
import com.garneno.transport.ui.adapter.ImagePickByFromRecyclerViewAdapter;
import com.garneno.transport.ui.dialog.LoadingDialogCallback;
import com.garneno.transport.ui.image.GlideImageLoader;
import com.garneno.transport.ui.listener.ImagePickFromRecycleView;
import com.garneno.transport.util.FastJsonUtils;
import com.garneno.transport.util.ImageUtil;
import com.garneno.transport.util.OpenFiles;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.util.android.NetworkUtils;
import com.util.android.logger.Logger;
import com.util.common.DateUtil;
import com.util.common.StringUtils;
import com.util.widgets.photoView.PhotoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements ImagePickFromRecycleView so both image-picking grids report taps back through
 * openPickImage, each passing the id of its own RecyclerView so the activity can tell the goods
 * photos from the list photos.
 */
public class AddOrUpdateDetailActivity extends BaseActivity implements ImagePickFromRecycleView {
    /**
     * Read once from the intent in initView; any nonzero value triggers loadDetail, 1 selects the
     * update endpoint and relaxes the "time must be in the future" checks, and 2 resets the loaded
     * ydProcess to "0".
     */
    private int updateType;             //0:发布新运单 1:修改已经发布的运单 2:复制已经发布的运单
    /**
     * Sent as main_code in the read or copy request; it is not used when saving.
     */
    private String mMainCode;

    private Button saveDraftBtn;
    private Button saveReleaseBtn;
    private EditText xmNameEt;
    private EditText hzCodeEt;
    /**
     * Each picker-backed item is kept as a pair: the String field holds the dictionary code and
     * the TextView holds the display name, and checkCommitContent reads the code from the field
     * and, where it stores a name, from the TextView.
     */
    private String ysms;
    private TextView ysmsNameTv;
    private EditText hzPhoneEt;
    /**
     * Only the values "01" and "02" change the form: "01" shows the carrier chooser and requires
     * groupCode, "02" shows the deadline row and requires a future deadline.
     */
    private String fblx;
    private TextView fblxNameTv;
    /**
     * Set either from the SelectProxyActivity result or from the loaded record; checkCommitContent
     * requires it only when fblx is "01" and clears it on the record when fblx is "02".
     */
    private String groupCode;
    private TextView groupNameTv;
    private TextView tbEndTimeTv;
    private EditText yqfyEt;
    private EditText fhdwEt;
    private EditText fhLxrEt;
    private EditText fhLxdhEt;
    private TextView fhAddrPretv;
    private EditText fhAddressEt;
    private TextView fhTimeTv;
    private EditText shdwEt;
    private EditText shLxrEt;
    private EditText shLxdhEt;
    private TextView shAddrPretv;
    private EditText shAddressEt;
    private TextView shTimeTv;
    private EditText hwpmEt;
    private String hwlxdm;
    private TextView hwlxdmNameTv;
    private EditText hwLongEt;
    private EditText hwWidthEt;
    private EditText hwHeightEt;
    private EditText hwWeightEt;
    private EditText hwVolumeEt;
    private EditText hwNumEt;
    private String hwPackage;
    private TextView hwPackageNameTv;
    /**
     * This RecyclerView alternates between the pick adapter (up to 5 local images) and, after
     * loading a record, a read-only grid of saved URLs; repickHwImage swaps the adapter attached
     * to it.
     */
    private RecyclerView activityPubHwImgRv;    //货物照片
    private RecyclerView activityPubHwqdImgRv;  //货物清单

    private String carLong;
    private TextView carLongTv;
    private String carTypes;
    private TextView carTypesNameTv;
    private String qsdyq;
    private TextView qsdyqNameTv;
    private String sfxyfp;
    private TextView sfxyfpNameTv;
    private EditText fpNameEt;
    private EditText comAddressEt;
    private EditText comTelEt;
    private EditText fpLicenseNoEt;
    private EditText bankEt;
    private EditText bankNumEt;
    private String sfxytb;
    private TextView sfxytbNameTv;
    private String bxgsdm;
    private TextView bxgsNameTv;
    private EditText bxdhEt;
    private EditText remarksEt;

    /**
     * The three address lists are parallel: options1Items[p] is a province, options2Items[p][c]
     * its city and options3Items[p][c][d] that city's district, all filled once by initJSONData
     * and handed together to addrPvOptions.
     */
    private ArrayList<AreaProvince> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<DictArrayContentBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<DictContentBean>>> options3Items = new ArrayList<>();

    /**
     * Single-level lists for the one-column pickers; each picker reads them by the index the user
     * selects, so their order must match what the picker was given in setPicker.
     */
    private ArrayList<DictContentBean> optionsYsmsItems = new ArrayList<>();
    private ArrayList<DictContentBean> optionsFblxItems = new ArrayList<>();
    private ArrayList<DictContentBean> optionsHwlxItems = new ArrayList<>();
    private ArrayList<DictContentBean> optionsHwPackageItems = new ArrayList<>();

    private ArrayList<DictContentBean> optionsSignItems = new ArrayList<>();
    private ArrayList<DictContentBean> optionsInvoiceItems = new ArrayList<>();
    private ArrayList<DictContentBean> optionsInsuranceItems = new ArrayList<>();

    private ArrayList<DictContentBean> optionsBxgsItems = new ArrayList<>();
    private ArrayList<DictContentBean> optionsCarTypeItems = new ArrayList<>();
    private ArrayList<DictContentBean> optionsCarLongItems = new ArrayList<>();

    /**
     * "0" for draft and "1" for release; assigned just before commitToServer, which copies it into
     * the request.
     */
    private String saveType;
    /**
     * The three save flags stay "0" unless the matching toggle view is left in its selected state,
     * in which case they become "1" and are sent with the request.
     */
    private String saveFhxx = "0";
    private String saveShxx = "0";
    private String saveFpxx = "0";

    /**
     * The one-column pickers are created lazily on the first tap and then reused, so their item
     * lists are fixed at first display.
     */
    private OptionsPickerView ysmsPvOptions;
    private OptionsPickerView fblxPvOptions;
    private OptionsPickerView hwlxPvOptions;
    private OptionsPickerView hwPackagePvOptions;

    private OptionsPickerView signPvOptions;
    private OptionsPickerView invoicePvOptions;
    private OptionsPickerView insurancePvOptions;
    private OptionsPickerView bxgsPvOptions;
    private OptionsPickerView carTypePvOptions;
    private OptionsPickerView carLongPvOptions;
    /**
     * Unlike the other pickers this one is built eagerly in onCreate, because selectFhdz and
     * selectShdz call show on it without a null check.
     */
    private OptionsPickerView addrPvOptions;
    private TimePickerView pvTime;

    /**
     * Holds the loaded record, or is created on the first save attempt; checkCommitContent writes
     * form values into it in place and commitToServer sends this same object.
     */
    private MainWaybillVo mMainWaybillVo;

    /**
     * onCreate inflates the layout before any init step that calls findViewById, then runs the
     * init steps in a fixed order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_owner_main_order_detail);
        super.onCreate(savedInstanceState);
        // initJSONData must run before initAddrOption, since the address picker is given the lists
        // it fills; initView may also start loadDetail, whose result relies on the same
        // dictionary.
        initJSONData();
        initView();
        initImagePicker();
        initTimePicker();
        initAddrOption();
    }

    private OnTimeSelectListener onTimeSelectListener = new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(Date date, View v) {
            // Shared by three rows: selectTbEndTime, selectFhtime and selectShtime set
            // selectDateType to 0, 1 or 2 before showing the dialog, so the chosen date lands in
            // the matching TextView as text from getTime.
            switch (selectDateType) {
                case 0:
                    tbEndTimeTv.setText(getTime(date));
                    break;
                case 1:
                    fhTimeTv.setText(getTime(date));
                    break;
                case 2:
                    shTimeTv.setText(getTime(date));
                    break;
            }
        }
    };

    /**
     * One time picker serves all three date rows; the six true flags enable every column from year
     * down to second.
     */
    private void initTimePicker() {
        pvTime = new TimePickerBuilder(AddOrUpdateDetailActivity.this, onTimeSelectListener)
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, true})
                .isDialog(true)
                .build();
        // The picker is built in dialog mode, so its content is re-laid out full width at the
        // bottom and the window gets a slide animation; both steps are skipped if no dialog or
        // window is available.
        Dialog dialog = pvTime.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    /**
     * The null guard makes repeated calls harmless; the listener below turns the three selected
     * indices into codes and display names.
     */
    private void initAddrOption() {
        if (addrPvOptions == null) {
            addrPvOptions = new OptionsPickerBuilder(AddOrUpdateDetailActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Every level defaults to an empty string, so a level with no data yields an
                    // empty code and name rather than failing.
                    String sValue3 = "";
                    String sValue2 = "";
                    String sKey3 = "";
                    String sKey2 = "";
                    String sKey1 = "";
                    String sValue1 = "";
                    // Each nesting level is checked before indexing. Cities without districts
                    // carry a one-entry placeholder list from initJSONData whose code is never
                    // assigned there, so the third level then contributes that placeholder's
                    // values.
                    if (options3Items.get(options1) != null && options3Items.get(options1).get(options2) != null &&
                            !options3Items.get(options1).get(options2).isEmpty()
                            && options3Items.get(options1).get(options2).get(options3) != null) {
                        sKey3 = options3Items.get(options1).get(options2).get(options3).code;
                        sValue3 = options3Items.get(options1).get(options2).get(options3).getPickerViewText();
                    }
                    if (options2Items.get(options1) != null && !options2Items.get(options1).isEmpty() && options2Items.get(options1).get(options2) != null) {
                        sKey2 = options2Items.get(options1).get(options2).code;
                        sValue2 = options2Items.get(options1).get(options2).name;
                    }
                    if (options1Items.get(options1) != null) {
                        sKey1 = options1Items.get(options1).code;
                        sValue1 = options1Items.get(options1).name;
                    }
                    // selectAddrType chooses the side: 0 writes the shipper fields and label, 1
                    // the receiver fields and label. The label is the three names joined, e.g. "A"
                    // + "B" + "" gives "AB".
                    switch (selectAddrType) {
                        case 0:
                            fhProvince = sKey1;
                            fhCity = sKey2;
                            fhCounty = sKey3;
                            fhProvinceVal = sValue1;
                            fhCityVal = sValue2;
                            fhCountyVal = sValue3;
                            fhAddrPretv.setText(sValue1 + sValue2 + sValue3);
                            break;
                        case 1:
                            shProvince = sKey1;
                            shCity = sKey2;
                            shCounty = sKey3;
                            shProvinceVal = sValue1;
                            shCityVal = sValue2;
                            shCountyVal = sValue3;
                            shAddrPretv.setText(sValue1 + sValue2 + sValue3);
                            break;

                    }
                }
            })
                    .setTitleText("地址选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
            // The three parallel lists are bound together so the second and third columns follow
            // the first column's selection.
            addrPvOptions.setPicker(options1Items, options2Items, options3Items);
        }
    }

    /**
     * All date rows are filled through this one formatter; checkCommitContent later parses this
     * text with DateUtil.getTimeStamp and also compares it as a string, so every date row must
     * keep the same format.
     */
    private String getTime(Date date) {
        return DateUtil.simpleDateFormat.format(date);
    }

    /**
     * Configures the shared ImagePicker singleton once; the per-grid selection limit is not set
     * here but in openPickImage each time a grid opens the picker.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(false); //是否按矩形区域保存
        imagePicker.setMultiMode(true);
    }

    private void initView() {
        // Both extras come from the launching screen; with type 0 the main code is not used.
        updateType = getIntentInt("owner_publish_waybill_type");
        mMainCode = getIntentString("wayBillMainCode");
        if (updateType == 1) {
            ((TextView) findViewById(R.id.title_tv)).setText("修改运单");
        } else {
            ((TextView) findViewById(R.id.title_tv)).setText("发布运单");
        }
        saveDraftBtn = (Button) findViewById(R.id.save_draft_btn);
        saveReleaseBtn = (Button) findViewById(R.id.save_release_btn);
        xmNameEt = (EditText) findViewById(R.id.xm_name_et);
        hzCodeEt = (EditText) findViewById(R.id.hz_code_et);
        hzPhoneEt = (EditText) findViewById(R.id.hz_phone_et);
        // New waybills start with the logged-in user's phone; initEditData overwrites it with the
        // stored phone when a record is loaded.
        hzPhoneEt.setText(TransportHelper.getInstance().getmLoginData().phone);
        yqfyEt = (EditText) findViewById(R.id.yqfy_et);
        ysmsNameTv = (TextView) findViewById(R.id.ysms_name_tv);
        fblxNameTv = (TextView) findViewById(R.id.fblx_name_tv);
        groupNameTv = (TextView) findViewById(R.id.group_name_tv);
        tbEndTimeTv = (TextView) findViewById(R.id.tb_endtime_tv);

        fhdwEt = (EditText) findViewById(R.id.fhdw_et);
        fhLxrEt = (EditText) findViewById(R.id.fhlxr_et);
        fhLxdhEt = (EditText) findViewById(R.id.fhlxdh_et);
        fhAddrPretv = (TextView) findViewById(R.id.fh_addr_pre_tv);
        fhAddressEt = (EditText) findViewById(R.id.fh_address_et);
        fhTimeTv = (TextView) findViewById(R.id.fh_time_tv);

        shdwEt = (EditText) findViewById(R.id.shdw_et);
        shLxrEt = (EditText) findViewById(R.id.shlxr_et);
        shLxdhEt = (EditText) findViewById(R.id.shlxdh_et);
        shAddrPretv = (TextView) findViewById(R.id.sh_addr_pre_tv);
        shAddressEt = (EditText) findViewById(R.id.sh_address_et);
        shTimeTv = (TextView) findViewById(R.id.sh_time_tv);

        hwpmEt = (EditText) findViewById(R.id.hwpm_et);
        hwlxdmNameTv = (TextView) findViewById(R.id.hwlxdm_name_tv);
        hwLongEt = (EditText) findViewById(R.id.hw_long_et);
        hwWidthEt = (EditText) findViewById(R.id.hw_width_et);
        hwHeightEt = (EditText) findViewById(R.id.hw_height_et);
        hwWeightEt = (EditText) findViewById(R.id.hw_weight_et);
        hwVolumeEt = (EditText) findViewById(R.id.hw_volume_et);
        hwNumEt = (EditText) findViewById(R.id.hw_num_et);
        hwPackageNameTv = (TextView) findViewById(R.id.hw_packagename_tv);

        activityPubHwImgRv = (RecyclerView) findViewById(R.id.publish_img_recycler_view);
        // Both image grids use four columns.
        activityPubHwImgRv.setLayoutManager(new GridLayoutManager(this, 4));
        activityPubHwImgRv.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives this activity as callback plus its own RecyclerView id, which
        // openPickImage gets back to decide which selection list and limit apply.
        mHwImagePickRecyclerViewAdapter = new ImagePickByFromRecyclerViewAdapter(this, this, R.id.publish_img_recycler_view);
        activityPubHwImgRv.setAdapter(mHwImagePickRecyclerViewAdapter);
        // The caps of 5 and 3 match the setSelectLimit values used in openPickImage and the number
        // of photo slots read back in initEditData.
        mHwImagePickRecyclerViewAdapter.setMaxImgSize(5);

        activityPubHwqdImgRv = (RecyclerView) findViewById(R.id.publish_qd_img_recycler_view);
        activityPubHwqdImgRv.setLayoutManager(new GridLayoutManager(this, 4));
        activityPubHwqdImgRv.setItemAnimator(new DefaultItemAnimator());
        mHwqdImagePickRecyclerViewAdapter = new ImagePickByFromRecyclerViewAdapter(this, this, R.id.publish_qd_img_recycler_view);
        activityPubHwqdImgRv.setAdapter(mHwqdImagePickRecyclerViewAdapter);
        mHwqdImagePickRecyclerViewAdapter.setMaxImgSize(3);

        carLongTv = (TextView) findViewById(R.id.car_long_name_tv);
        carTypesNameTv = (TextView) findViewById(R.id.car_type_name_tv);

        fpNameEt = (EditText) findViewById(R.id.fp_name_et);
        comAddressEt = (EditText) findViewById(R.id.com_address_et);
        comTelEt = (EditText) findViewById(R.id.com_tel_et);
        fpLicenseNoEt = (EditText) findViewById(R.id.fpLicense_no_et);
        bankEt = (EditText) findViewById(R.id.bank_et);
        bankNumEt = (EditText) findViewById(R.id.bank_num_et);

        bxdhEt = (EditText) findViewById(R.id.bxdh_et);
        remarksEt = (EditText) findViewById(R.id.remark_et);
        qsdyqNameTv = (TextView) findViewById(R.id.qsdyq_name_tv);
        sfxyfpNameTv = (TextView) findViewById(R.id.sfxyfp_name_tv);
        sfxytbNameTv = (TextView) findViewById(R.id.sfxytb_name_tv);

        bxgsNameTv = (TextView) findViewById(R.id.bxgs_name_tv);
        // New waybills start empty and skip the network; edit and copy fetch the record first.
        if (updateType != 0) {
            loadDetail();
        }
    }

    /**
     * Fetches one record for edit or copy, then hands it to initEditData; any other updateType
     * leaves path null and returns immediately.
     */
    private void loadDetail() {
        String path = null;
        if (updateType == 1) {
            //修改已经发布的运单
            path = "https://api.waybill.example/app/hz/readYd.json";
        } else if (updateType == 2) {
            //复制已经发布的运单
            path = "https://api.waybill.example/app/hz/cloneYd.json";
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        RequestVo requestVo = new RequestVo();
        RequestMainVo requestMainVo = new RequestMainVo();
        requestMainVo.setMain_code(mMainCode);
        requestVo.setData(requestMainVo);
        // The request goes through EncryptService with a loading dialog shown by
        // LoadingDialogCallback; its super calls keep that dialog's handling in place.
        EncryptService.getInstance().postData(path, requestVo, new LoadingDialogCallback(this, "正在加载中...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                // A TypeReference is needed so the generic ResponseVo is parsed with MainWaybillVo
                // as its data type.
                ResponseVo<MainWaybillVo> result = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<MainWaybillVo>>() {
                });
                // A null result means the body could not be parsed; a parsed but unsuccessful
                // result shows the server message instead.
                if (result == null) {
                    toast("请求网络错误，请稍后再试");
                    return;
                }
                if (!result.isSuccess()) {
                    toast(result.getMessage());
                    return;
                }
                mMainWaybillVo = result.getData();
                // A copy is treated as a fresh draft: resetting ydProcess to "0" makes
                // initEditData show the draft button and keep the form editable.
                if (updateType == 2) {
                    mMainWaybillVo.setYdProcess("0");
                }
                initEditData(mMainWaybillVo);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Logger.d("jztcys", "onError is  " + response.body());
            }
        });
    }

    /**
     * Fills every view and code field from the record. ydProcess drives editability: "0" shows the
     * draft button, "1" hides only that button, and any value above 1 (e.g. "2") hides both save
     * buttons and switches the title to view-only. The value is parsed with Integer.parseInt.
     */
    private void initEditData(MainWaybillVo mMainWaybillVo) {
        if (mMainWaybillVo == null) {
            return;
        }
        if (TextUtils.equals("0", mMainWaybillVo.getYdProcess())) {
            saveDraftBtn.setVisibility(View.VISIBLE);
        } else {
            saveDraftBtn.setVisibility(View.GONE);
        }
        if (Integer.parseInt(mMainWaybillVo.getYdProcess()) > Integer.parseInt("1")) {
            saveDraftBtn.setVisibility(View.GONE);
            saveReleaseBtn.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.title_tv)).setText("查看运单详情");
        }

        xmNameEt.setText(mMainWaybillVo.getXmName());
        hzCodeEt.setText(mMainWaybillVo.getHzCode());
        ysms = mMainWaybillVo.getYsms();
        ysmsNameTv.setText(mMainWaybillVo.getYsmsName());
        hzPhoneEt.setText(mMainWaybillVo.getHzPhone());

        fblx = mMainWaybillVo.getFblx();
        fblxNameTv.setText(mMainWaybillVo.getFblxName());

        // Mirrors the visibility switch in selectFblx so a loaded record opens with the same
        // sections as a fresh selection would show.
        if (TextUtils.equals(fblx, "01")) {
            findViewById(R.id.select_cys_v).setVisibility(View.VISIBLE);
            findViewById(R.id.select_tb_endtime_v).setVisibility(View.GONE);
            groupCode = mMainWaybillVo.getGroupCode();
            groupNameTv.setText(mMainWaybillVo.getGroupName());
        } else if (TextUtils.equals(fblx, "02")) {
            findViewById(R.id.select_cys_v).setVisibility(View.GONE);
            findViewById(R.id.select_tb_endtime_v).setVisibility(View.VISIBLE);
            tbEndTimeTv.setText(mMainWaybillVo.getTbEndTime());
        }

        // The container for these fblx sub-rows is shown here as soon as a record is loaded.
        findViewById(R.id.falx_child_v).setVisibility(View.VISIBLE);
        yqfyEt.setText(mMainWaybillVo.getYqfy());

        fhdwEt.setText(mMainWaybillVo.getFhdw());
        fhLxrEt.setText(mMainWaybillVo.getFhLxr());
        fhLxdhEt.setText(mMainWaybillVo.getFhLxdh());
        //按名称在字典中查找发货省市县的编码
        for (AreaProvince item : TransportHelper.getInstance().getmDictRes().data.dict.area) {
            // The record stores names, so codes are recovered by nested name matching, stopping at
            // the first match on each level. Without a match the code field keeps its earlier
            // value; a null district list is treated as empty.
            if (TextUtils.equals(item.name, mMainWaybillVo.getFhProvince())) {
                fhProvince = item.code;
                for (DictArrayContentBean itemBean : item.child) {
                    if (TextUtils.equals(itemBean.name, mMainWaybillVo.getFhCity())) {
                        fhCity = itemBean.code;
                        for (DictContentBean itemDbean : itemBean.child != null ? itemBean.child : new ArrayList<DictContentBean>()) {
                            if (TextUtils.equals(itemDbean.name, mMainWaybillVo.getFhCounty())) {
                                fhCounty = itemDbean.code;
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }
        // The display names are taken straight from the record, independent of whether the code
        // lookup found a match.
        fhProvinceVal = mMainWaybillVo.getFhProvince();
        fhCityVal = mMainWaybillVo.getFhCity();
        fhCountyVal = mMainWaybillVo.getFhCounty();
        fhAddrPretv.setText(mMainWaybillVo.getFhProvince() + mMainWaybillVo.getFhCity() + mMainWaybillVo.getFhCounty());

        fhAddressEt.setText(mMainWaybillVo.getFhAddress());
        fhTimeTv.setText(mMainWaybillVo.getFhTime());

        shdwEt.setText(mMainWaybillVo.getShdw());
        shLxrEt.setText(mMainWaybillVo.getShLxr());
        shLxdhEt.setText(mMainWaybillVo.getShLxdh());
        //按名称在字典中查找收货省市县的编码
        for (AreaProvince item : TransportHelper.getInstance().getmDictRes().data.dict.area) {
            // Same name-to-code lookup as for the shipper, writing the receiver code fields
            // instead.
            if (TextUtils.equals(item.name, mMainWaybillVo.getShProvince())) {
                shProvince = item.code;
                for (DictArrayContentBean itemBean : item.child) {
                    if (TextUtils.equals(itemBean.name, mMainWaybillVo.getShCity())) {
                        shCity = itemBean.code;
                        for (DictContentBean itemDbean : itemBean.child != null ? itemBean.child : new ArrayList<DictContentBean>()) {
                            if (TextUtils.equals(itemDbean.name, mMainWaybillVo.getShCounty())) {
                                shCounty = itemDbean.code;
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }
        shProvinceVal = mMainWaybillVo.getShProvince();
        shCityVal = mMainWaybillVo.getShCity();
        shCountyVal = mMainWaybillVo.getShCounty();
        shAddrPretv.setText(mMainWaybillVo.getShProvince() + mMainWaybillVo.getShCity() + mMainWaybillVo.getShCounty());
        shAddressEt.setText(mMainWaybillVo.getShAddress());
        shTimeTv.setText(mMainWaybillVo.getShTime());

        hwpmEt.setText(mMainWaybillVo.getHwpm());
        hwlxdm = mMainWaybillVo.getHwlxdm();
        hwlxdmNameTv.setText(mMainWaybillVo.getHwlxdmName());
        hwLongEt.setText(mMainWaybillVo.getHwLong());
        hwWidthEt.setText(mMainWaybillVo.getHwWidth());
        hwHeightEt.setText(mMainWaybillVo.getHwHeight());
        hwNumEt.setText(mMainWaybillVo.getHwNum());
        hwWeightEt.setText(mMainWaybillVo.getHwWeight());
        hwVolumeEt.setText(mMainWaybillVo.getHwVolume());
        hwPackage = mMainWaybillVo.getHwPackage();
        hwPackageNameTv.setText(mMainWaybillVo.getHwPackageName());
        // Blank slots are skipped so the array has no gaps: if only photo1 and photo3 are set, the
        // array has length 2 holding those two URLs in order.
        List<String> hwPhotoUrlList = new ArrayList<>();
        if (StringUtils.isNotBlank(mMainWaybillVo.getHwPhoto1())) {
            hwPhotoUrlList.add(mMainWaybillVo.getHwPhoto1());
        }
        if (StringUtils.isNotBlank(mMainWaybillVo.getHwPhoto2())) {
            hwPhotoUrlList.add(mMainWaybillVo.getHwPhoto2());
        }
        if (StringUtils.isNotBlank(mMainWaybillVo.getHwPhoto3())) {
            hwPhotoUrlList.add(mMainWaybillVo.getHwPhoto3());
        }
        if (StringUtils.isNotBlank(mMainWaybillVo.getHwPhoto4())) {
            hwPhotoUrlList.add(mMainWaybillVo.getHwPhoto4());
        }
        if (StringUtils.isNotBlank(mMainWaybillVo.getHwPhoto5())) {
            hwPhotoUrlList.add(mMainWaybillVo.getHwPhoto5());
        }
        String[] hwPhotoUrlString = new String[hwPhotoUrlList.size()];
        for (int i = 0; i < hwPhotoUrlList.size(); i++) {
            hwPhotoUrlString[i] = hwPhotoUrlList.get(i);
        }
        // The saved photos replace the pick adapter in the grid; tapping one opens the full-screen
        // viewer through photoListener.
        mHwPhotoRecyclerViewAdapter = new GridImageRecyclerViewAdapter(this, hwPhotoUrlString, hwPhotoUrlString, photoListener);
        activityPubHwImgRv.setAdapter(mHwPhotoRecyclerViewAdapter);
        // For editable records, editHwPhoto is set to false so the first tap on the re-pick label
        // switches the grid to the pick adapter.
        if (Integer.parseInt(mMainWaybillVo.getYdProcess()) > Integer.parseInt("1")) {
            findViewById(R.id.re_pick_photo_tv).setVisibility(View.GONE);
        } else {
            editHwPhoto = false;
            findViewById(R.id.re_pick_photo_tv).setVisibility(View.VISIBLE);
        }
        //货物清单
        if (StringUtils.isNotBlank(mMainWaybillVo.getHwqdDoc())) {
            // Marks that the record already has a list document; commitToServer sends this value
            // unless new list images replace it.
            hwqdselect = "0";
            ((TextView) findViewById(R.id.hwqd_photo_label_tv)).setText("清单图片：(如果提交图片会自动覆盖已存在的文件类型清单)");
            findViewById(R.id.hw_qd_file_view).setVisibility(View.VISIBLE);
            // The File is used only to take the last path segment of the stored document string as
            // the label shown to the user.
            File hwqdDoc = new File(mMainWaybillVo.getHwqdDoc());
            TextView hwDocTv = (TextView) findViewById(R.id.hw_qingdan_tv);
            hwDocTv.setText(hwqdDoc.getName());
            hwDocTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            hwDocTv.getPaint().setAntiAlias(true);//抗锯齿
        } else {
            findViewById(R.id.hw_qd_file_view).setVisibility(View.GONE);
        }

        // Same gap-free collection as the goods photos, over three list-photo slots.
        List<String> hwqdPhotoUrlList = new ArrayList<>();
        if (StringUtils.isNotBlank(mMainWaybillVo.getHwqdPhoto1())) {
            hwqdPhotoUrlList.add(mMainWaybillVo.getHwqdPhoto1());
        }
        if (StringUtils.isNotBlank(mMainWaybillVo.getHwqdPhoto2())) {
            hwqdPhotoUrlList.add(mMainWaybillVo.getHwqdPhoto2());
        }
        if (StringUtils.isNotBlank(mMainWaybillVo.getHwqdPhoto3())) {
            hwqdPhotoUrlList.add(mMainWaybillVo.getHwqdPhoto3());
        }
        String[] hwqdPhotoUrlString = new String[hwqdPhotoUrlList.size()];
        for (int i = 0; i < hwqdPhotoUrlList.size(); i++) {
            hwqdPhotoUrlString[i] = hwqdPhotoUrlList.get(i);
        }
        // The saved-photo grid replaces the pick grid only when there is at least one list photo;
        // otherwise the pick grid stays, and the whole list section is hidden for records past
        // process 1.
        if (hwqdPhotoUrlString.length > 0) {
            mHwqdPhotoRecyclerViewAdapter = new GridImageRecyclerViewAdapter(this, hwqdPhotoUrlString, hwqdPhotoUrlString, photoListener);
            activityPubHwqdImgRv.setAdapter(mHwqdPhotoRecyclerViewAdapter);
            if (Integer.parseInt(mMainWaybillVo.getYdProcess()) > Integer.parseInt("1")) {
                findViewById(R.id.re_pick_qd_photo_tv).setVisibility(View.GONE);
            } else {
                editHwqdPhoto = false;
                findViewById(R.id.re_pick_qd_photo_tv).setVisibility(View.VISIBLE);
            }
        } else {
            if (Integer.parseInt(mMainWaybillVo.getYdProcess()) > Integer.parseInt("1")) {
                findViewById(R.id.hwqd_view).setVisibility(View.GONE);
            } else {
                findViewById(R.id.hwqd_view).setVisibility(View.VISIBLE);
            }
        }

        // Car length, car type and sign-off choices store the code in a field and the name in a
        // view, matching what checkCommitContent reads back.
        carLong = mMainWaybillVo.getCarLong();
        carLongTv.setText(mMainWaybillVo.getCarLongName());
        carTypes = mMainWaybillVo.getCarTypes();
        carTypesNameTv.setText(mMainWaybillVo.getCarTypesName());
        qsdyq = mMainWaybillVo.getQsdyq();
        qsdyqNameTv.setText(mMainWaybillVo.getQsdyqName());

        sfxyfp = mMainWaybillVo.getSfxyfp();
        sfxyfpNameTv.setText(mMainWaybillVo.getSfxyfpName());
        // Invoice detail fields are filled and shown only when sfxyfp is "1", matching the rule in
        // checkCommitContent that requires them in that case.
        if (TextUtils.equals("1", sfxyfp)) {
            fpNameEt.setText(mMainWaybillVo.getFpName());
            fpLicenseNoEt.setText(mMainWaybillVo.getFpLicenseNo());
            comTelEt.setText(mMainWaybillVo.getComTel());
            comAddressEt.setText(mMainWaybillVo.getComAddress());
            bankEt.setText(mMainWaybillVo.getBank());
            bankNumEt.setText(mMainWaybillVo.getBankNum());
            findViewById(R.id.fapiao_v).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.fapiao_v).setVisibility(View.GONE);
        }

        sfxytb = mMainWaybillVo.getSfxytb();
        sfxytbNameTv.setText(mMainWaybillVo.getSfxytbName());
        // Insurance company and number are loaded only when sfxytb is "1", the same condition
        // under which checkCommitContent requires them.
        if (TextUtils.equals("1", sfxytb)) {
            bxgsdm = mMainWaybillVo.getBxgsdm();
            bxgsNameTv.setText(mMainWaybillVo.getBxgsName());
            bxdhEt.setText(mMainWaybillVo.getBxdh());
            findViewById(R.id.bxgs_v).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.bxgs_v).setVisibility(View.GONE);
        }
        remarksEt.setText(mMainWaybillVo.getRemarks());
    }

    /**
     * 保存草稿
     *
     * @param view
     */
    public void saveDraft(View view) {
        // The button is disabled only after validation passes, and commitToServer's callbacks
        // enable both buttons again; a failed validation leaves the button usable.
        hideInput();
        if (!checkCommitContent()) {
            return;
        }
        saveDraftBtn.setEnabled(false);
        //提交
        saveType = "0";
        commitToServer();
    }

    /**
     * 保存发布
     *
     * @param view
     */
    public void saveRelease(View view) {
        // Same flow as saveDraft but with saveType "1".
        hideInput();
        if (!checkCommitContent()) {
            return;
        }
        saveReleaseBtn.setEnabled(false);
        //提交
        saveType = "1";
        commitToServer();
    }

    /**
     * 选择业务类型
     *
     * @param view
     */
    public void selectYsms(View view) {
        // The picker's selected index points into optionsYsmsItems; the code goes to ysms and the
        // display text to the label.
        hideInput();
        if (ysmsPvOptions == null) {
            ysmsPvOptions = new OptionsPickerBuilder(AddOrUpdateDetailActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    ysms = optionsYsmsItems.get(options1).code;
                    ysmsNameTv.setText(optionsYsmsItems.get(options1).getPickerViewText());
                }
            })
                    .setTitleText("业务类型选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
            ysmsPvOptions.setPicker(optionsYsmsItems);
        }
        ysmsPvOptions.show();
    }

    /**
     * 选择发布类型
     *
     * @param view
     */
    public void selectFblx(View view) {
        // Selecting also toggles which sub-row is visible, so the carrier row and the deadline row
        // are never both shown for "01" or "02".
        hideInput();
        if (fblxPvOptions == null) {
            fblxPvOptions = new OptionsPickerBuilder(AddOrUpdateDetailActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    fblx = optionsFblxItems.get(options1).code;
                    fblxNameTv.setText(optionsFblxItems.get(options1).getPickerViewText());
                    if (TextUtils.equals(fblx, "01")) {

                        findViewById(R.id.select_cys_v).setVisibility(View.VISIBLE);
                        findViewById(R.id.select_tb_endtime_v).setVisibility(View.GONE);

                    } else if (TextUtils.equals(fblx, "02")) {

                        findViewById(R.id.select_tb_endtime_v).setVisibility(View.VISIBLE);
                        findViewById(R.id.select_cys_v).setVisibility(View.GONE);

                    }
                    findViewById(R.id.falx_child_v).setVisibility(View.VISIBLE);
                }
            })
                    .setTitleText("发布类型选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
            fblxPvOptions.setPicker(optionsFblxItems);
        }
        fblxPvOptions.show();
    }

    /**
     * 选择指定承运商
     *
     * @param view
     */
    public void selectCys(View view) {
        // The chosen carrier comes back in onActivityResult under
        // OWNER_PUBLISH_SELECT_PROXY_REQUEST_CODE and sets groupCode and its label.
        hideInput();
        open(SelectProxyActivity.class, IntentConst.OWNER_PUBLISH_SELECT_PROXY_REQUEST_CODE);
    }

    /**
     * selectDateType takes 0, 1 or 2 for deadline, loading and delivery time; selectAddrType takes
     * 0 for shipper and 1 for receiver. Both must be set before the shared picker is shown.
     */
    private int selectDateType;
    private int selectAddrType;

    /**
     * 选择投标截至时间
     *
     * @param view
     */
    public void selectTbEndTime(View view) {
        // Setting the type before show makes onTimeSelectListener write into tbEndTimeTv.
        selectDateType = 0;
        hideInput();
        pvTime.show(view);
    }

    /**
     * 选择发货人
     *
     * @param view
     */
    public void selectFhr(View view) {
        // The selected shipper returns in onActivityResult and fills name, contact, phone, address
        // codes and detail address at once.
        hideInput();
        open(SelectFhrActivity.class, IntentConst.OWNER_PUBLISH_SELECT_FHR_REQUEST_CODE);
    }

    /**
     * 是否保存发货人信息
     *
     * @param view
     */
    public void saveFhxx(View view) {
        // The view's selected state is the toggle; the flag is derived from the new state, so two
        // taps return it to "0".
        view.setSelected(!view.isSelected());
        hideInput();
        saveFhxx = view.isSelected() ? "1" : "0";
    }

    /**
     * 选择发货地址
     *
     * @param view
     */
    public void selectFhdz(View view) {
        // addrPvOptions is built in onCreate, so it can be shown directly; the listener writes
        // shipper fields because of the 0 set here.
        selectAddrType = 0;
        hideInput();
        addrPvOptions.show(view);
    }

    public void selectFhtime(View view) {
        // Type 1 routes the chosen date to the loading-time row.
        selectDateType = 1;
        hideInput();
        pvTime.show(view);
    }

    /**
     * 选择收货人
     *
     * @param view
     */
    public void selectShr(View view) {
        // The result fills the receiver fields in onActivityResult under
        // OWNER_PUBLISH_SELECT_SHR_REQUEST_CODE.
        hideInput();
        open(SelectShrActivity.class, IntentConst.OWNER_PUBLISH_SELECT_SHR_REQUEST_CODE);
    }

    /**
     * 是否保存收货人信息
     *
     * @param view
     */
    public void saveShxx(View view) {
        // Same toggle rule as saveFhxx, applied to saveShxx.
        view.setSelected(!view.isSelected());
        hideInput();
        saveShxx = view.isSelected() ? "1" : "0";
    }

    /**
     * 选择收货地址
     *
     * @param view
     */
    public void selectShdz(View view) {
        // Type 1 makes the address listener write receiver codes and the receiver label.
        selectAddrType = 1;
        hideInput();
        addrPvOptions.show(view);
    }

    public void selectShtime(View view) {
        // Type 2 routes the chosen date to the delivery-time row.
        selectDateType = 2;
        hideInput();
        pvTime.show(view);
    }

    /**
     * 选择货物类型
     *
     * @param view
     */
    public void selectHwlx(View view) {
        // Same lazy picker pattern; the selected index reads optionsHwlxItems.
        hideInput();
        if (hwlxPvOptions == null) {
            hwlxPvOptions = new OptionsPickerBuilder(AddOrUpdateDetailActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    hwlxdm = optionsHwlxItems.get(options1).code;
                    hwlxdmNameTv.setText(optionsHwlxItems.get(options1).getPickerViewText());
                }
            })
                    .setTitleText("货物类型选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
            hwlxPvOptions.setPicker(optionsHwlxItems);
        }
        hwlxPvOptions.show();
    }

    /**
     * 选择货物包装形式
     *
     * @param view
     */
    public void selectHwPackage(View view) {
        // The package code is required by checkCommitContent, which also stores the label text as
        // its name.
        hideInput();
        if (hwPackagePvOptions == null) {
            hwPackagePvOptions = new OptionsPickerBuilder(AddOrUpdateDetailActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    hwPackage = optionsHwPackageItems.get(options1).code;
                    hwPackageNameTv.setText(optionsHwPackageItems.get(options1).getPickerViewText());
                }
            })
                    .setTitleText("货物包装形式选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
            hwPackagePvOptions.setPicker(optionsHwPackageItems);
        }
        hwPackagePvOptions.show();
    }

    /**
     * 货物列表
     */
    private GridImageRecyclerViewAdapter mHwPhotoRecyclerViewAdapter;
    /**
     * The saved-photo adapters are created only in initEditData, so for new waybills they stay
     * null; the pick adapters exist from initView on.
     */
    private ImagePickByFromRecyclerViewAdapter mHwImagePickRecyclerViewAdapter;
    /**
     * Stays null until the first image result; onActivityResult then replaces or appends to it,
     * and commitToServer uploads whatever it holds.
     */
    private ArrayList<ImageItem> selectHwImages;
    //货物清单列表
    private GridImageRecyclerViewAdapter mHwqdPhotoRecyclerViewAdapter;
    private ImagePickByFromRecyclerViewAdapter mHwqdImagePickRecyclerViewAdapter;
    private ArrayList<ImageItem> selectHwqdImages;

    /**
     * Both grids use the same request codes, so this id, stored when a grid is tapped, is what
     * onActivityResult uses to route the returned images.
     */
    private int actionRecycleViewId;

    @Override
    public void openPickImage(ImageItem imageItem, int recycleViewId) {
        hideInput();
        actionRecycleViewId = recycleViewId;
        if (R.id.publish_img_recycler_view == actionRecycleViewId) {
            if (imageItem == null) {
                // The limit lives on the shared singleton, so it is reset to this grid's cap on
                // every open; onActivityResult reads it back to check camera additions.
                ImagePicker.getInstance().setMultiMode(true);
                ImagePicker.getInstance().setSelectLimit(5);
                Intent intent = new Intent(AddOrUpdateDetailActivity.this, ImageGridActivity.class);
                intent.putExtra("IMAGES", selectHwImages);
                startActivityForResult(intent, IntentConst.SELECT_MULTI_IMAGE_REQUEST_CODE);
            } else {
                Intent intent = new Intent(AddOrUpdateDetailActivity.this, ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", selectHwImages);
                intent.putExtra("selected_image_position", selectHwImages.indexOf(imageItem));
                intent.putExtra("extra_from_items", true);
                startActivityForResult(intent, IntentConst.SELECT_IMAGE_PREVIEW_REQUEST_CODE);
            }
        } else if (R.id.publish_qd_img_recycler_view == actionRecycleViewId) {
            if (imageItem == null) {
                ImagePicker.getInstance().setMultiMode(true);
                ImagePicker.getInstance().setSelectLimit(3);
                Intent intent = new Intent(AddOrUpdateDetailActivity.this, ImageGridActivity.class);
                intent.putExtra("IMAGES", selectHwqdImages);
                startActivityForResult(intent, IntentConst.SELECT_MULTI_IMAGE_REQUEST_CODE);
            } else {
                Intent intent = new Intent(AddOrUpdateDetailActivity.this, ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", selectHwqdImages);
                intent.putExtra("selected_image_position", selectHwqdImages.indexOf(imageItem));
                intent.putExtra("extra_from_items", true);
                startActivityForResult(intent, IntentConst.SELECT_IMAGE_PREVIEW_REQUEST_CODE);
            }
        }

    }

    /**
     * true means the next tap shows the saved-photo grid; false means the next tap shows the pick
     * grid. initEditData sets it to false for editable records.
     */
    private boolean editHwPhoto = true;

    /**
     * Toggles between the two adapters and relabels the button. Example: an editable loaded record
     * starts false, so the first tap shows the pick grid, labels the button "back" and flips the
     * flag to true; the next tap restores the saved grid.
     */
    public void repickHwImage(View view) {
        hideInput();
        if (editHwPhoto) {
            activityPubHwImgRv.setAdapter(mHwPhotoRecyclerViewAdapter);
            ((TextView) view).setText("重选图片");
        } else {
            ((TextView) view).setText("返回");
            activityPubHwImgRv.setAdapter(mHwImagePickRecyclerViewAdapter);
        }
        editHwPhoto = !editHwPhoto;
    }

    private boolean editHwqdPhoto = true;

    /**
     * Same adapter swap as repickHwImage, for the list-photo grid and editHwqdPhoto.
     */
    public void repickQdImage(View view) {
        hideInput();
        if (editHwqdPhoto) {
            activityPubHwqdImgRv.setAdapter(mHwqdPhotoRecyclerViewAdapter);
            ((TextView) view).setText("重选图片");
        } else {
            ((TextView) view).setText("返回");
            activityPubHwqdImgRv.setAdapter(mHwqdImagePickRecyclerViewAdapter);
        }
        editHwqdPhoto = !editHwqdPhoto;
    }

    /**
     * 选择车长
     *
     * @param view
     */
    public void selectCarLong(View view) {
        // The picker index reads optionsCarLongItems, which initJSONData assigns directly from the
        // dictionary.
        hideInput();
        if (carLongPvOptions == null) {
            carLongPvOptions = new OptionsPickerBuilder(AddOrUpdateDetailActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    carLong = optionsCarLongItems.get(options1).code;
                    carLongTv.setText(optionsCarLongItems.get(options1).getPickerViewText());
                }
            })
                    .setTitleText("建议车长选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
            carLongPvOptions.setPicker(optionsCarLongItems);
        }
        carLongPvOptions.show();
    }

    /**
     * 选择车型
     *
     * @param view
     */
    public void selectCarType(View view) {
        // The code goes to carTypes, which checkCommitContent requires along with the label text.
        hideInput();
        if (carTypePvOptions == null) {
            carTypePvOptions = new OptionsPickerBuilder(AddOrUpdateDetailActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    carTypes = optionsCarTypeItems.get(options1).code;
                    carTypesNameTv.setText(optionsCarTypeItems.get(options1).getPickerViewText());
                }
            })
                    .setTitleText("建议车型选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
            carTypePvOptions.setPicker(optionsCarTypeItems);
        }
        carTypePvOptions.show();
    }

    /**
     * Same lazy picker pattern for the sign-off requirement, storing its code in qsdyq.
     */
    public void selectQsdyq(View view) {
        hideInput();
        if (signPvOptions == null) {
            signPvOptions = new OptionsPickerBuilder(AddOrUpdateDetailActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    qsdyq = optionsSignItems.get(options1).code;
                    qsdyqNameTv.setText(optionsSignItems.get(options1).getPickerViewText());
                }
            })
                    .setTitleText("签收单要求选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
            signPvOptions.setPicker(optionsSignItems);
        }
        signPvOptions.show();
    }

    /**
     * 是否需要发票
     *
     * @param view
     */
    public void selectSfxyfp(View view) {
        // Choosing "1" shows the invoice detail block; any other code hides it, and
        // checkCommitContent then clears those fields on the record.
        hideInput();
        if (invoicePvOptions == null) {
            invoicePvOptions = new OptionsPickerBuilder(AddOrUpdateDetailActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    sfxyfp = optionsInvoiceItems.get(options1).code;
                    sfxyfpNameTv.setText(optionsInvoiceItems.get(options1).getPickerViewText());
                    if (TextUtils.equals(sfxyfp, "1")) {
                        findViewById(R.id.fapiao_v).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.fapiao_v).setVisibility(View.GONE);
                    }
                }
            })
                    .setTitleText("是否需要发票选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
            invoicePvOptions.setPicker(optionsInvoiceItems);
        }
        invoicePvOptions.show();
    }

    /**
     * 选择发票信息
     *
     * @param view
     */
    public void selectFpxx(View view) {
        // The selected invoice profile fills the six invoice text fields in onActivityResult.
        hideInput();
        open(SelectFpActivity.class, IntentConst.OWNER_PUBLISH_SELECT_FP_REQUEST_CODE);
    }

    /**
     * 是否保存发票信息
     *
     * @param view
     */
    public void saveFpxx(View view) {
        // Same toggle rule as the other save flags, applied to saveFpxx.
        hideInput();
        view.setSelected(!view.isSelected());
        saveFpxx = view.isSelected() ? "1" : "0";
    }

    /**
     * 是否需要投保
     *
     * @param view
     */
    public void selectSfxytb(View view) {
        // Choosing "1" shows the insurance company and number rows; any other code hides them.
        hideInput();
        if (insurancePvOptions == null) {
            insurancePvOptions = new OptionsPickerBuilder(AddOrUpdateDetailActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    sfxytb = optionsInsuranceItems.get(options1).code;
                    sfxytbNameTv.setText(optionsInsuranceItems.get(options1).getPickerViewText());
                    if (TextUtils.equals(sfxytb, "1")) {
                        findViewById(R.id.bxgs_v).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.bxgs_v).setVisibility(View.GONE);
                    }
                }
            })
                    .setTitleText("是否需要投保选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
            insurancePvOptions.setPicker(optionsInsuranceItems);
        }
        insurancePvOptions.show();
    }

    /**
     * The code goes to bxgsdm, which checkCommitContent requires only when sfxytb is "1".
     */
    public void selectBxgs(View view) {
        hideInput();
        if (bxgsPvOptions == null) {
            bxgsPvOptions = new OptionsPickerBuilder(AddOrUpdateDetailActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    bxgsdm = optionsBxgsItems.get(options1).code;
                    bxgsNameTv.setText(optionsBxgsItems.get(options1).getPickerViewText());
                }
            })
                    .setTitleText("保险公司选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();
            bxgsPvOptions.setPicker(optionsBxgsItems);
        }
        bxgsPvOptions.show();
    }

    /**
     * Called only after checkCommitContent returned true, so mMainWaybillVo exists and already
     * holds the validated values.
     */
    private void commitToServer() {
        RequestVo requestVo = new RequestVo();
        RequestSavaMainVo requestSavaMainVo = new RequestSavaMainVo();
        // hwqdselect is "0" only if a list document was loaded; choosing list images overrides it
        // to "1" and clears the document fields on the record so the images take its place.
        requestSavaMainVo.setHwqdselect(hwqdselect);
        if (selectHwqdImages != null && !selectHwqdImages.isEmpty()) {
            //使用图片覆盖清单文件，原文件需要重新置空处理
            mMainWaybillVo.setHwqdDoc(null);
            mMainWaybillVo.setHwqdDocUrl(null);
            requestSavaMainVo.setHwqdselect("1");
        }
        requestSavaMainVo.setSaveType(saveType);
        requestSavaMainVo.setSaveFhxx(saveFhxx);
        requestSavaMainVo.setSaveShxx(saveShxx);
        requestSavaMainVo.setSaveFpxx(saveFpxx);
        requestSavaMainVo.setVo(mMainWaybillVo);
        // Each image becomes a FileVo named by its 1-based position, e.g. the third goods image is
        // hw_photo3, in the order of the selection list.
        List<FileVo> files = new ArrayList<>();
        if (selectHwImages != null) {
            for (int i = 0; i < selectHwImages.size(); i++) {
                FileVo fileVo = new FileVo();
                fileVo.setForm_name("hw_photo" + (i + 1));
                // The processed file from ImageUtil.corpImage is sent when available; a null
                // result falls back to the original file path.
                File file = ImageUtil.corpImage(selectHwImages.get(i).path);
                if (file == null) {
                    file = new File(selectHwImages.get(i).path);
                }
                if (file != null) {
                    fileVo.setFile_name(file.getName());
                    fileVo.setFile_size(String.valueOf(file.length()));
                    fileVo.setFile(ImageUtil.FileToByte(file.getAbsolutePath()));
                    files.add(fileVo);
                }
            }
        }
        if (selectHwqdImages != null) {
            for (int i = 0; i < selectHwqdImages.size(); i++) {
                FileVo fileVo = new FileVo();
                fileVo.setForm_name("hwqd_photo" + (i + 1));
                File file = ImageUtil.corpImage(selectHwqdImages.get(i).path);
                if (file == null) {
                    file = new File(selectHwqdImages.get(i).path);
                }
                if (file != null) {
                    fileVo.setFile_name(file.getName());
                    fileVo.setFile_size(String.valueOf(file.length()));
                    fileVo.setFile(ImageUtil.FileToByte(file.getAbsolutePath()));
                    files.add(fileVo);
                }
            }
        }
        // The record, flags and files all travel in one request object.
        requestVo.setData(requestSavaMainVo);
        requestVo.setFiles(files);
        // Only type 1 uses the update endpoint; new waybills and copies both go to the save
        // endpoint.
        String path = null;
        if (updateType == 1) {
            //修改已经发布的运单
            path = "https://api.waybill.example/app/hz/updateYd.json";
        } else {
            path = "https://api.waybill.example/app/hz/saveYd.json";
        }
        EncryptService.getInstance().postData(path, requestVo, new LoadingDialogCallback(this, "正在请求网络...") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Both buttons are enabled again on every reply, undoing the disable done before
                // submitting.
                saveDraftBtn.setEnabled(true);
                saveReleaseBtn.setEnabled(true);
                Logger.d("jztcys", "onSuccess is " + response.body());
                // An unparseable body shows a generic network error; a reply asking for re-login
                // returns silently; an unsuccessful reply shows its message.
                HttpRes result = FastJsonUtils.parseObject(response.body(), new TypeReference<HttpRes>() {
                });
                if (result == null) {
                    toast("请求网络错误，请稍后再试");
                    return;
                }
                if (result.needRelogin()) {
                    return;
                }
                if (!result.isSuccess()) {
                    toast(result.message);
                    return;
                }
                // Only success reaches here, so the caller receives RESULT_OK only after the
                // server accepted the waybill.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                // Errors also enable both buttons again so the user can retry.
                saveDraftBtn.setEnabled(true);
                saveReleaseBtn.setEnabled(true);
                toast("请求错误");
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    /**
     * 提交前校验
     *
     * @return
     */
    private boolean checkCommitContent() {
        // Validates in form order and returns false with a toast at the first failure. Values
        // checked before that point are already written to mMainWaybillVo, so a failed attempt
        // leaves a partly updated record that the next attempt overwrites.
        if (!NetworkUtils.isNetworkAvailable(TransportApp.INSTANCE)) {
            toast("没有网络");
            return false;
        }
        if (TextUtils.isEmpty(xmNameEt.getText().toString())) {
            toast("请输入项目名称");
            return false;
        }
        // The record is created here on the first save attempt for a new waybill.
        if (mMainWaybillVo == null) {
            mMainWaybillVo = new MainWaybillVo();
        }
        //项目名称
        if (TextUtils.isEmpty(xmNameEt.getText().toString())) {
            toast("项目名称不能为空");
            return false;
        }
        mMainWaybillVo.setXmName(xmNameEt.getText().toString());
        if (TextUtils.isEmpty(hzCodeEt.getText().toString())) {
            toast("原始单号不能为空");
            return false;
        }
        mMainWaybillVo.setHzCode(hzCodeEt.getText().toString());

        if (TextUtils.isEmpty(ysms)) {
            toast("请选择业务类型");
            return false;
        }
        mMainWaybillVo.setYsms(ysms);
        if (TextUtils.isEmpty(hzPhoneEt.getText().toString())) {
            toast("项目信息联系电话不能为空");
            return false;
        }
        mMainWaybillVo.setHzPhone(hzPhoneEt.getText().toString());

        if (TextUtils.isEmpty(fblx)) {
            toast("请选择发布类型");
            return false;
        }
        mMainWaybillVo.setFblx(fblx);
        // For "02" the deadline is required and must be after now unless editing (updateType 1),
        // and the carrier fields are cleared; for "01" a carrier is required and the deadline is
        // cleared. Other values skip both branches.
        if (TextUtils.equals(fblx, "02")) {
            if (TextUtils.isEmpty(tbEndTimeTv.getText().toString())) {
                toast("请选择投标截止时间");
                return false;
            }
            // Example: with a deadline parsed one hour before the current time, a new or copied
            // waybill is rejected while an edited one passes.
            if (Calendar.getInstance().getTimeInMillis() > DateUtil.getTimeStamp(tbEndTimeTv.getText().toString()) && updateType != 1) {
                toast("投标截止时间不能小于当前时间");
                return false;
            }
            mMainWaybillVo.setTbEndTime(tbEndTimeTv.getText().toString());
            mMainWaybillVo.setGroupCode(null);
            mMainWaybillVo.setGroupName(null);
        } else if (TextUtils.equals(fblx, "01")) {
            if (TextUtils.isEmpty(groupCode)) {
                toast("请选择指定承运商");
                return false;
            }
            mMainWaybillVo.setTbEndTime(null);
            mMainWaybillVo.setGroupCode(groupCode);
            mMainWaybillVo.setGroupName(groupNameTv.getText().toString());
        }

        if (TextUtils.isEmpty(yqfyEt.getText().toString())) {
            toast("项目运单费用不能为空");
            return false;
        }
        mMainWaybillVo.setYqfy(yqfyEt.getText().toString());

        if (TextUtils.isEmpty(fhdwEt.getText().toString())) {
            toast("托运人名称不能为空");
            return false;
        }
        mMainWaybillVo.setFhdw(fhdwEt.getText().toString());

        if (TextUtils.isEmpty(fhLxrEt.getText().toString())) {
            toast("托运人联系人不能为空");
            return false;
        }
        mMainWaybillVo.setFhLxr(fhLxrEt.getText().toString());

        if (TextUtils.isEmpty(fhLxdhEt.getText().toString())) {
            toast("托运人联系电话不能为空");
            return false;
        }
        mMainWaybillVo.setFhLxdh(fhLxdhEt.getText().toString());

        // The label is checked for presence, but the codes copied below come from the fields set
        // by the address picker, the shipper selector or initEditData.
        if (TextUtils.isEmpty(fhAddrPretv.getText().toString())) {
            toast("请选择装货地址");
            return false;
        }

        if (TextUtils.isEmpty(fhAddressEt.getText().toString())) {
            toast("装货详细地址不能为空");
            return false;
        }
        mMainWaybillVo.setFhProvince(fhProvince);
        mMainWaybillVo.setFhCity(fhCity);
        mMainWaybillVo.setFhCounty(fhCounty);
        mMainWaybillVo.setFhAddress(fhAddressEt.getText().toString());

        if (TextUtils.isEmpty(fhTimeTv.getText().toString())) {
            toast("请选择装货时间");
            return false;
        }
        // For "02" the loading time must not be before the bidding deadline, compared as strings;
        // otherwise it must be after now unless editing.
        if (TextUtils.equals(fblx, "02")) {
            if (fhTimeTv.getText().toString().compareTo(tbEndTimeTv.getText().toString()) < 0) {
                toast("装货时间不能小于投标截止时间");
                return false;
            }
        } else {
            if (Calendar.getInstance().getTimeInMillis() > DateUtil.getTimeStamp(fhTimeTv.getText().toString()) && updateType != 1) {
                toast("装货时间不能小于当前时间");
                return false;
            }
        }
        mMainWaybillVo.setFhTime(fhTimeTv.getText().toString());

        if (TextUtils.isEmpty(shdwEt.getText().toString())) {
            toast("收货人名称不能为空");
            return false;
        }
        mMainWaybillVo.setShdw(shdwEt.getText().toString());

        if (TextUtils.isEmpty(shLxrEt.getText().toString())) {
            toast("收货人联系人不能为空");
            return false;
        }
        mMainWaybillVo.setShLxr(shLxrEt.getText().toString());

        if (TextUtils.isEmpty(shLxdhEt.getText().toString())) {
            toast("收货人联系电话不能为空");
            return false;
        }
        mMainWaybillVo.setShLxdh(shLxdhEt.getText().toString());

        if (TextUtils.isEmpty(shAddrPretv.getText().toString())) {
            toast("请选择收货地址");
            return false;
        }

        if (TextUtils.isEmpty(shAddressEt.getText().toString())) {
            toast("收货详细地址不能为空");
            return false;
        }

        mMainWaybillVo.setShProvince(shProvince);
        mMainWaybillVo.setShCity(shCity);
        mMainWaybillVo.setShCounty(shCounty);
        mMainWaybillVo.setShAddress(shAddressEt.getText().toString());

        if (TextUtils.isEmpty(shTimeTv.getText().toString())) {
            toast("请选择收货截止时间");
            return false;
        }
        // The delivery time must not sort before the loading time, compared as strings in the
        // format produced by getTime.
        if (shTimeTv.getText().toString().compareTo(fhTimeTv.getText().toString()) < 0) {
            toast("装货时间不能小于发货时间");
            return false;
        }
        mMainWaybillVo.setShTime(shTimeTv.getText().toString());

        if (TextUtils.isEmpty(hwpmEt.getText().toString())) {
            toast("货物品名不能为空");
            return false;
        }
        mMainWaybillVo.setHwpm(hwpmEt.getText().toString());

        if (TextUtils.isEmpty(hwlxdm)) {
            toast("请选择货物类型");
            return false;
        }
        mMainWaybillVo.setHwlxdm(hwlxdm);
        mMainWaybillVo.setHwlxdmName(hwlxdmNameTv.getText().toString());

        if (TextUtils.isEmpty(hwLongEt.getText().toString())) {
            toast("货物长度不能为空");
            return false;
        }
        mMainWaybillVo.setHwLong(hwLongEt.getText().toString());

        if (TextUtils.isEmpty(hwWidthEt.getText().toString())) {
            toast("货物宽度不能为空");
            return false;
        }
        mMainWaybillVo.setHwWidth(hwWidthEt.getText().toString());

        if (TextUtils.isEmpty(hwHeightEt.getText().toString())) {
            toast("货物高度不能为空");
            return false;
        }
        mMainWaybillVo.setHwHeight(hwHeightEt.getText().toString());

        // Only a parse check: an empty field, "3.5" or a value beyond the int range is rejected,
        // while "12" passes and is stored as the original text.
        try {
            Integer.parseInt(hwNumEt.getText().toString());
        } catch (NumberFormatException e) {
            toast("货物件数必须为整数");
            return false;
        }
        mMainWaybillVo.setHwNum(hwNumEt.getText().toString());

        if (TextUtils.isEmpty(hwWeightEt.getText().toString())) {
            toast("货物毛重不能为空");
            return false;
        }
        mMainWaybillVo.setHwWeight(hwWeightEt.getText().toString());

        if (TextUtils.isEmpty(hwVolumeEt.getText().toString())) {
            toast("货物体积不能为空");
            return false;
        }
        mMainWaybillVo.setHwVolume(hwVolumeEt.getText().toString());

        if (TextUtils.isEmpty(hwPackage)) {
            toast("请选择货物包装形式");
            return false;
        }
        // Images are required only for new waybills; edited and copied records keep their saved
        // URLs when nothing new is picked.
        if (updateType == 0) {
            if (selectHwImages == null || selectHwImages.isEmpty()) {
                toast("货物图片至少传一张");
                return false;
            }
            if (selectHwqdImages == null || selectHwqdImages.isEmpty()) {
                toast("货物清单图片至少传一张");
                return false;
            }
        }
        // The package code and name are stored only after the image check.
        mMainWaybillVo.setHwPackage(hwPackage);
        mMainWaybillVo.setHwPackageName(hwPackageNameTv.getText().toString());

        if (TextUtils.isEmpty(carLong)) {
            toast("请选择建议车长");
            return false;
        }
        mMainWaybillVo.setCarLong(carLong);
        mMainWaybillVo.setCarLongName(carLongTv.getText().toString());

        if (TextUtils.isEmpty(carTypes)) {
            toast("请选择建议车型");
            return false;
        }
        mMainWaybillVo.setCarTypes(carTypes);
        mMainWaybillVo.setCarTypesName(carTypesNameTv.getText().toString());

        if (TextUtils.isEmpty(qsdyq)) {
            toast("请选择签收单要求");
            return false;
        }
        mMainWaybillVo.setQsdyq(qsdyq);
        mMainWaybillVo.setQsdyqName(qsdyqNameTv.getText().toString());

        if (TextUtils.isEmpty(sfxyfp)) {
            toast("请选择是否需要发票");
            return false;
        }
        mMainWaybillVo.setSfxyfp(sfxyfp);
        mMainWaybillVo.setSfxyfpName(sfxyfpNameTv.getText().toString());
        // With invoice "1" all six fields are required and stored; otherwise they are cleared to
        // null so a switch to "no invoice" removes earlier values from the record.
        if (TextUtils.equals(sfxyfp, "1")) {
            if (TextUtils.isEmpty(fpNameEt.getText().toString())) {
                toast("发票公司抬头不能为空");
                return false;
            }
            mMainWaybillVo.setFpName(fpNameEt.getText().toString());

            if (TextUtils.isEmpty(comAddressEt.getText().toString())) {
                toast("发票公司地址不能为空");
                return false;
            }
            mMainWaybillVo.setComAddress(comAddressEt.getText().toString());

            if (TextUtils.isEmpty(comTelEt.getText().toString())) {
                toast("发票电话号码不能为空");
                return false;
            }
            mMainWaybillVo.setComTel(comTelEt.getText().toString());

            if (TextUtils.isEmpty(fpLicenseNoEt.getText().toString())) {
                toast("发票纳税人识别号不能为空");
                return false;
            }
            mMainWaybillVo.setFpLicenseNo(fpLicenseNoEt.getText().toString());

            if (TextUtils.isEmpty(bankEt.getText().toString())) {
                toast("发票开户行不能为空");
                return false;
            }
            mMainWaybillVo.setBank(bankEt.getText().toString());

            if (TextUtils.isEmpty(bankNumEt.getText().toString())) {
                toast("发票银行账号不能为空");
                return false;
            }
            mMainWaybillVo.setBankNum(bankNumEt.getText().toString());
        } else {
            mMainWaybillVo.setFpName(null);
            mMainWaybillVo.setComAddress(null);
            mMainWaybillVo.setComTel(null);
            mMainWaybillVo.setFpLicenseNo(null);
            mMainWaybillVo.setBank(null);
            mMainWaybillVo.setBankNum(null);
        }

        if (TextUtils.isEmpty(sfxytb)) {
            toast("请选择是否需要投保");
            return false;
        }
        mMainWaybillVo.setSfxytb(sfxytb);
        mMainWaybillVo.setSfxytbName(sfxytbNameTv.getText().toString());

        // With insurance "1" the company and number are required; otherwise the three insurance
        // fields are cleared to null.
        if (TextUtils.equals("1", sfxytb)) {
            if (TextUtils.isEmpty(bxgsdm)) {
                toast("请选择保险公司");
                return false;
            }
            mMainWaybillVo.setBxgsdm(bxgsdm);
            mMainWaybillVo.setBxgsName(bxgsNameTv.getText().toString());

            if (TextUtils.isEmpty(bxdhEt.getText().toString())) {
                toast("保险单号不能为空");
                return false;
            }
            mMainWaybillVo.setBxdh(bxdhEt.getText().toString());
        } else {
            mMainWaybillVo.setBxgsdm(null);
            mMainWaybillVo.setBxgsName(null);
            mMainWaybillVo.setBxdh(null);
        }
        // Remarks are optional and stored as typed, empty text included.
        mMainWaybillVo.setRemarks(remarksEt.getText().toString());
        return true;
    }

    /**
     * Provinces with a null city list are skipped entirely, keeping the three address lists
     * aligned by index. A city with no districts gets a one-entry placeholder list so the third
     * column always has an item. Example: a province with two cities, the first with three
     * districts and the second with none, adds a row of two cities and [[d1, d2, d3],
     * [placeholder]].
     */
    protected void initJSONData() {//解析数据
        for (AreaProvince jsonBean : TransportHelper.getInstance().getmDictRes().data.dict.area) {//遍历省份
            ArrayList<DictArrayContentBean> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<DictContentBean>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            if (jsonBean.child != null) {
                for (DictArrayContentBean cityBean : jsonBean.child) {//遍历该省份的所有城市
                    cityList.add(cityBean);//添加城市
                    //该城市的所有地区列表
                    if (cityBean.child == null) {
                        ArrayList<DictContentBean> city_AreaList = new ArrayList<>();
                        DictContentBean dictContentBean = new DictContentBean();
                        dictContentBean.name = "";
                        city_AreaList.add(dictContentBean);
                        province_AreaList.add(city_AreaList);

                    } else {
                        province_AreaList.add(cityBean.child);
                    }
                }
                /**
                 * 添加省份数据
                 */
                options1Items.add(jsonBean);
                // The three lists get one row each per kept province, which keeps their indices in
                // step.
                options2Items.add(cityList);
                options3Items.add(province_AreaList);
            }
        }
        optionsYsmsItems.addAll(TransportHelper.getInstance().getmDictRes().data.dict.ywlx);
        optionsFblxItems.addAll(TransportHelper.getInstance().getmDictRes().data.dict.fblx);
        optionsHwlxItems.addAll(TransportHelper.getInstance().getmDictRes().data.dict.hwlx);
        optionsSignItems.addAll(TransportHelper.getInstance().getmDictRes().data.dict.signing);
        optionsInvoiceItems.addAll(TransportHelper.getInstance().getmDictRes().data.dict.invoice);
        optionsInsuranceItems.addAll(TransportHelper.getInstance().getmDictRes().data.dict.insurance);
        optionsBxgsItems.addAll(TransportHelper.getInstance().getmDictRes().data.dict.bxgs);
        // These three lists are replaced by the dictionary's own list objects rather than copied
        // with addAll as the ones above are.
        optionsCarLongItems = TransportHelper.getInstance().getmDictRes().data.dict.car_long;
        optionsCarTypeItems = TransportHelper.getInstance().getmDictRes().data.dict.jycar_type;
        optionsHwPackageItems = TransportHelper.getInstance().getmDictRes().data.dict.package_type;
    }

    private String fhProvince;
    private String fhCity;
    private String fhCounty;

    private String fhProvinceVal;
    private String fhCityVal;
    private String fhCountyVal;
    private String shProvince;
    private String shCity;
    private String shCounty;

    private String shProvinceVal;
    private String shCityVal;
    private String shCountyVal;
    private String hwqdselect; //货物清单来源 0：已有清单文件 1：提交清单图片

    /**
     * Image results arrive with ImagePicker result codes, not RESULT_OK, so they are handled first
     * and then end at the RESULT_OK check below; the selector activities use RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == IntentConst.SELECT_MULTI_IMAGE_REQUEST_CODE) {
                // actionRecycleViewId, stored in openPickImage, decides which list and adapter
                // receive the images.
                if (actionRecycleViewId == R.id.publish_img_recycler_view) {
                    if (selectHwImages == null) {
                        selectHwImages = new ArrayList<>();
                    }
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    // A camera result appends to the current list, but only if the list is not
                    // already at the picker limit. Example: limit 5 with 5 images shows the limit
                    // toast and keeps the list; with 4 images the new one is added.
                    if (data.getBooleanExtra("fromCamera", false)) {
                        //拍照返回（追加到原集合中）
                        if (selectHwImages.size() == ImagePicker.getInstance().getSelectLimit()) {
                            toast("已超出图片数量限制");
                            return;
                        }
                        // A gallery result replaces the list, because the grid screen was opened
                        // with the current selection and returns the full chosen set.
                        selectHwImages.addAll(images);
                    } else {
                        //相册返回（覆盖原集合）
                        selectHwImages = images;
                    }
                    // The pick adapter always receives the updated list so the grid shows the
                    // current selection.
                    mHwImagePickRecyclerViewAdapter.setData(selectHwImages);
                } else if (actionRecycleViewId == R.id.publish_qd_img_recycler_view) {
                    if (selectHwqdImages == null) {
                        selectHwqdImages = new ArrayList<>();
                    }
                    // Same camera-append and gallery-replace rules, applied to the list-photo
                    // selection.
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (data.getBooleanExtra("fromCamera", false)) {
                        //拍照返回（追加到原集合中）
                        if (selectHwqdImages.size() == ImagePicker.getInstance().getSelectLimit()) {
                            toast("已超出图片数量限制");
                            return;
                        }
                        selectHwqdImages.addAll(images);
                    } else {
                        //相册返回（覆盖原集合）
                        selectHwqdImages = images;
                    }
                    mHwqdImagePickRecyclerViewAdapter.setData(selectHwqdImages);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK && requestCode == IntentConst.SELECT_IMAGE_PREVIEW_REQUEST_CODE && data != null) {
            //预览返回（可能已删除图片）
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
            // A preview result replaces the list with the images left after any deletions.
            if (actionRecycleViewId == R.id.publish_img_recycler_view) {
                selectHwImages = images;
                mHwImagePickRecyclerViewAdapter.setData(selectHwImages);
            } else if (actionRecycleViewId == R.id.publish_qd_img_recycler_view) {
                selectHwqdImages = images;
                mHwqdImagePickRecyclerViewAdapter.setData(selectHwqdImages);
            }
        }
        // From here on only RESULT_OK results from the selector activities are handled.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Each selector returns its object under its own extra key; the carrier sets groupCode and
        // its label.
        if (requestCode == IntentConst.OWNER_PUBLISH_SELECT_PROXY_REQUEST_CODE) {
            CysVo cysVo = (CysVo) data.getSerializableExtra("ownerPublishSelectProxy");
            groupCode = cysVo.getGroupCode();
            groupNameTv.setText(cysVo.getGroupName());
        } else if (requestCode == IntentConst.OWNER_PUBLISH_SELECT_FHR_REQUEST_CODE) {
            FhrVo fhrVo = (FhrVo) data.getSerializableExtra("ownerPublishSelectFhr");
            fhdwEt.setText(fhrVo.fhdw);
            // The shipper profile sets both codes and display names, matching what the address
            // picker would set.
            fhAddrPretv.setText(fhrVo.getShowPreAddr());
            fhProvince = fhrVo.province;
            fhCity = fhrVo.city;
            fhCounty = fhrVo.county;
            fhProvinceVal = fhrVo.provinceName;
            fhCityVal = fhrVo.cityName;
            fhCountyVal = fhrVo.countyName;
            fhAddressEt.setText(fhrVo.address);
            fhLxdhEt.setText(fhrVo.lxdh);
            fhLxrEt.setText(fhrVo.lxr);
        } else if (requestCode == IntentConst.OWNER_PUBLISH_SELECT_SHR_REQUEST_CODE) {
            // Same as the shipper case, writing the receiver fields.
            ShrVo shrVo = (ShrVo) data.getSerializableExtra("ownerPublishSelectShr");
            shdwEt.setText(shrVo.shdw);
            shAddrPretv.setText(shrVo.getShowPreAddr());
            shProvince = shrVo.province;
            shCity = shrVo.city;
            shCounty = shrVo.county;
            shProvinceVal = shrVo.provinceName;
            shCityVal = shrVo.cityName;
            shCountyVal = shrVo.countyName;
            shAddressEt.setText(shrVo.address);
            shLxdhEt.setText(shrVo.lxdh);
            shLxrEt.setText(shrVo.lxr);
        } else if (requestCode == IntentConst.OWNER_PUBLISH_SELECT_FP_REQUEST_CODE) {
            // The invoice profile fills only the text fields; sfxyfp and the visibility of the
            // invoice block are not changed.
            InvoiceVo invoiceVo = (InvoiceVo) data.getSerializableExtra("ownerPublishSelectFp");
            fpNameEt.setText(invoiceVo.getFpName());
            fpLicenseNoEt.setText(invoiceVo.getFpLicenseNo());
            comTelEt.setText(invoiceVo.getComTel());
            comAddressEt.setText(invoiceVo.getComAddress());
            bankEt.setText(invoiceVo.getBank());
            bankNumEt.setText(invoiceVo.getBankNum());
        }
    }


    //点击图片查看大图
    private View.OnClickListener photoListener = new View.OnClickListener() {
        // Opens the full-screen photo viewer. The flag is set before launching so extra taps are
        // ignored; this listener never clears it.
        @Override
        public void onClick(View v) {
            if (preventDoubleClick) {
                return;
            }
            preventDoubleClick = true;
            // The index and URL array are read from tags on the tapped view.
            int clickIndex = (int) v.getTag(R.id.photo_view_index_tag);
            String[] imgUrls = (String[]) v.getTag(R.id.photo_view_img_urls);
            ArrayList<Rect> bounds = new ArrayList<>();
            // A single image passes only the tapped view's bounds; with several, every sibling's
            // bounds are collected in child order so the list index matches the photo index.
            if (imgUrls.length == 1) {
                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);
                bounds.add(rect);
            } else {
                ViewGroup parent = (ViewGroup) v.getParent();
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    Rect rect = new Rect();
                    View vChild = parent.getChildAt(i);
                    vChild.getGlobalVisibleRect(rect);
                    bounds.add(rect);
                }
            }
            Intent intent = new Intent(AddOrUpdateDetailActivity.this, PhotoActivity.class);
            intent.putExtra("imgUrls", imgUrls);
            intent.putExtra("index", clickIndex);
            intent.putExtra("bounds", bounds);
            startActivity(intent);
            // Zero animation ids turn off the default activity transition.
            overridePendingTransition(0, 0);
        }
    };

    /**
     * Downloads the stored list document and opens it. The request is tagged with this activity,
     * so cancelling the dialog cancels it through OkGo.cancelTag.
     */
    public void downloadFile(View view) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                OkGo.getInstance().cancelTag(AddOrUpdateDetailActivity.this);
            }
        });
        dialog.setMessage("文件下载中...");

        // The stored document string is used directly as the download URL.
        String url = mMainWaybillVo.getHwqdDoc();
        GetRequest request = OkGo.get(url);
        request.tag(this).execute(new FileCallback() {

            @Override
            public void onSuccess(Response<File> response) {
                // The dialog is shown in onStart and dismissed on success, error and finish.
                if (dialog != null) {
                    dialog.dismiss();
                }
                File file = response.body();
                // A null or missing file counts as a failed download; otherwise openFile chooses a
                // viewer by extension.
                if (file == null || !file.exists()) {
                    toast("文件下载失败");
                    return;
                }
                openFile(file);
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                if (dialog != null) {
                    dialog.show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Case-sensitive suffix match that returns true on the first matching ending and false for an
     * empty array.
     */
    private boolean checkEndsWithInStringArray(String checkItsEnd, String[] fileEndings) {
        for (String aEnd : fileEndings) {
            if (checkItsEnd.endsWith(aEnd))
                return true;
        }
        return false;
    }

    /**
     * 打开文件夹下文件
     */
    public void openFile(File file) {
        //文件为空或不是文件时提示
        if (file == null || !file.isFile()) {
            toast("对不起，这不是文件！");
            return;
        }
        // The whole path string is tested, but only its ending matters. The groups are checked in
        // a fixed order and the first match picks the intent; no match shows a toast.
        String fileName = file.toString();
        if (checkEndsWithInStringArray(fileName, getResources()
                .getStringArray(R.array.fileEndingImage))) {
            startActivity(OpenFiles.getImageFileIntent(file));
        } else if (checkEndsWithInStringArray(fileName, getResources()
                .getStringArray(R.array.fileEndingWebText))) {
            startActivity(OpenFiles.getHtmlFileIntent(file));
        } else if (checkEndsWithInStringArray(fileName, getResources()
                .getStringArray(R.array.fileEndingPackage))) {
            startActivity(OpenFiles.getApkFileIntent(file));
        } else if (checkEndsWithInStringArray(fileName, getResources()
                .getStringArray(R.array.fileEndingZip))) {
            startActivity(OpenFiles.getZipFileIntent(file));
        } else if (checkEndsWithInStringArray(fileName, getResources()
                .getStringArray(R.array.fileEndingRar))) {
            startActivity(OpenFiles.getRarFileIntent(file));
        } else if (checkEndsWithInStringArray(fileName, getResources()
                .getStringArray(R.array.fileEndingAudio))) {
            startActivity(OpenFiles.getAudioFileIntent(file));
        } else if (checkEndsWithInStringArray(fileName, getResources()
                .getStringArray(R.array.fileEndingVideo))) {
            startActivity(OpenFiles.getVideoFileIntent(file));
        } else if (checkEndsWithInStringArray(fileName, getResources()
                .getStringArray(R.array.fileEndingText))) {
            startActivity(OpenFiles.getTextFileIntent(file));
        } else if (checkEndsWithInStringArray(fileName, getResources()
                .getStringArray(R.array.fileEndingPdf))) {
            startActivity(OpenFiles.getPdfFileIntent(file));
        } else if (checkEndsWithInStringArray(fileName, getResources()
                .getStringArray(R.array.fileEndingWord))) {
            startActivity(OpenFiles.getWordFileIntent(file));
        } else if (checkEndsWithInStringArray(fileName, getResources()
                .getStringArray(R.array.fileEndingExcel))) {
            startActivity(OpenFiles.getExcelFileIntent(file));
        } else if (checkEndsWithInStringArray(fileName, getResources()
                .getStringArray(R.array.fileEndingPPT))) {
            startActivity(OpenFiles.getPPTFileIntent(file));
        } else {
            toast("无法打开，请安装相应的软件！");
        }
    }
}
