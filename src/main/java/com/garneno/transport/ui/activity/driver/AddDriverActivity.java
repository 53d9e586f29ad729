/*
 * Shows a driver's record, received as the serialized extra "driverSelectDriver", in a form with
 * name, address, licence level and years, province/city/county names and the licence photo.
 * onCreate closes the screen at once when the extra is missing. Otherwise initView binds the views
 * and gives the line list an empty DriverLineAdapter, and then initEditData copies the driver's
 * fields into them. Along with the displayed names, the licence-type and region codes are kept in
 * fields.
 */
package com.garneno.transport.ui.activity.driver;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneno.transport.TransportHelper;
import com.garneno.transport.cys.R;
import com.garneno.transport.model.entity.DriverVo;
import com.garneno.transport.model.entity.YyLineVo;
import com.garneno.transport.model.request.ResponseEditDriverVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.adapter.DriverLineAdapter;
import com.lzy.imagepicker.bean.ImageItem;
import com.util.common.StringUtils;

import java.util.ArrayList;

/*
 * 司机查看编辑详情
 */
public class AddDriverActivity extends BaseActivity{


    private TextView auditErrTv;
    private EditText driverNameEt;
    private TextView driverLicYearTv,driverLicTypeTv,addrProvinceTv,addrCityTv,addrCountyTv;
    private EditText driverAddrEt;
    private ImageView driverLicIv;
    private RecyclerView editLineList;
    private DriverLineAdapter mLineAdapter;
    private ArrayList<YyLineVo> allDriverLines = new ArrayList<>();

    private ResponseVo<ResponseEditDriverVo> responseEditRes;
    private DriverVo selectDriverVo;

    private ImageItem driverLicII;//司机驾驶证
    /**
     * Filled from getDriverLevel, so the licence type text and its code start out as the same
     * string.
     */
    private String selectDriverLicTypeCode;
    /**
     * Region codes come from getProvince/getCity/getCounty, while the views show the matching
     * *Name values.
     */
    private String selectProvinceCode, selectCityCode, selectCountyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_driver);
        super.onCreate(savedInstanceState);

        // The driver must arrive under this key; without it there is nothing to show, so the
        // activity closes before any view lookup.
        selectDriverVo = (DriverVo) getIntent().getSerializableExtra("driverSelectDriver");

        if (selectDriverVo == null) {
            finish();
            return;
        }

        // initView has to run before initEditData, which writes into the views it looks up.
        initView();

        initEditData(selectDriverVo);
    }

    private void initView(){
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.show_driver);
        ((TextView) findViewById(R.id.title_tv)).post(new Runnable() {
            @Override
            public void run() {

            }
        });

        auditErrTv = (TextView) findViewById(R.id.audit_err_tv);
        driverNameEt = (EditText) findViewById(R.id.auth_driver_name_et);

        driverLicYearTv = (TextView) findViewById(R.id.driver_license_year_tv);
        driverLicTypeTv = (TextView) findViewById(R.id.driver_license_type_tv);

        addrProvinceTv = (TextView) findViewById(R.id.addr_province_tv);
        addrCityTv = (TextView) findViewById(R.id.addr_city_tv);
        addrCountyTv = (TextView) findViewById(R.id.addr_district_tv);
        driverAddrEt = (EditText) findViewById(R.id.auth_driver_addr_et);

        driverLicIv = (ImageView) findViewById(R.id.id_driver_license_iv);

        editLineList = (RecyclerView) findViewById(R.id.edit_line_list);

        // A vertical, non-reversed layout for the driver's lines; the RecyclerView needs a layout
        // manager before it can place adapter rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false);
        editLineList.setLayoutManager(layoutManager);

        mLineAdapter = new DriverLineAdapter(this);

        editLineList.setAdapter(mLineAdapter);
    }


    private void initEditData(DriverVo driverVo) {
        // Repeats onCreate's null check so the method can also be called on its own.
        if (driverVo == null) {
            return;
        }

        // The audit opinion is shown only when status equals "2"; otherwise auditErrTv keeps the
        // visibility set in the layout.
        if (StringUtils.equals(driverVo.getStatus(), "2")) {
            auditErrTv.setText(driverVo.getAuditOpinion());
            auditErrTv.setVisibility(View.VISIBLE);
        }

        driverNameEt.setText(driverVo.getDriverName());

        driverAddrEt.setText(driverVo.getAddress());

        driverLicTypeTv.setText(driverVo.getDriverLevel());
        selectDriverLicTypeCode = driverVo.getDriverLevel();

        driverLicYearTv.setText(driverVo.getDriverAge());

        addrProvinceTv.setText(driverVo.getProvinceName());
        selectProvinceCode = driverVo.getProvince();
        addrCityTv.setText(driverVo.getCityName());
        selectCityCode = driverVo.getCity();
        addrCountyTv.setText(driverVo.getCountyName());
        selectCountyCode = driverVo.getCounty();

        // A blank photo path leaves the image as laid out; otherwise TransportHelper loads the
        // photo into driverLicIv, with input_photo passed as the drawable argument.
        if (StringUtils.isNotBlank(driverVo.getDriverPhoto())) {
            TransportHelper.getInstance().showImage(driverLicIv, driverVo.getDriverPhoto(), R.drawable.input_photo);
        }
    }

    private void loadEditInfo(){

    }

    public void selectAddr(View view) {

    }



}
