/*
 * Lets the user pick a route's start and end points from a three-level province, city and county
 * picker, and returns them as a YyLineVo. initJSONData flattens the dictionary's area tree into
 * three parallel lists, indexed by province and then by city. A single picker is built on first
 * use and reused for both points; selectAddrPointType decides whether the callback writes the
 * "from" or the "to" fields of selectYyLine. checkLine hands the line back to the caller only when
 * both provinces are set.
 */
package com.garneno.transport.ui.activity.auth;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.garneno.transport.TransportHelper;
import com.garneno.transport.cys.R;
import com.garneno.transport.model.AreaProvince;
import com.garneno.transport.model.DictArrayContentBean;
import com.garneno.transport.model.DictBean;
import com.garneno.transport.model.DictContentBean;
import com.garneno.transport.model.entity.YyLineVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.util.common.StringUtils;

import java.util.ArrayList;

public class SelectDriverLineActivity extends BaseActivity {

    private TextView startPointAddrTv,endPointAddrTv;

    /**
     * Created on the first confirmed pick and shared by both points, so picking the end point
     * keeps the start point already chosen.
     */
    private YyLineVo selectYyLine;

    /**
     * The three lists must stay aligned index for index. options2Items.get(p) holds the cities of
     * province p, and options3Items.get(p).get(c) holds the counties of city c. initJSONData keeps
     * this by appending exactly one entry to each list per province.
     */
    private ArrayList<AreaProvince> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<DictArrayContentBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<DictContentBean>>> options3Items = new ArrayList<>();
    /**
     * Built on the first showAddrPicker call and reused, so setPicker runs only once with these
     * list objects.
     */
    private OptionsPickerView addrPvOptions;
    /**
     * 当前输入的地址点属性，0--出发点，1--目的地
     */
    private int selectAddrPointType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_driver_line);
        ((TextView)findViewById(R.id.title_tv)).setText(R.string.select_line_tit);
        startPointAddrTv = (TextView)findViewById(R.id.select_start_addr_tv);
        endPointAddrTv = (TextView)findViewById(R.id.select_end_addr_tv);
        // The area lists are filled after onCreate returns, through a Runnable posted to the
        // start-point view.
        startPointAddrTv.post(new Runnable() {
            @Override
            public void run() {
                initJSONData();
            }
        });
    }

    /**
     * Setting the point type before showing the picker is what routes the shared callback to the
     * "from" fields.
     */
    public void selectStartAddr(View view){
        selectAddrPointType=0;//出发点
        showAddrPicker();
    }

    public void selectEndAddr(View view){
        selectAddrPointType=1;
        showAddrPicker();
    }

    private void showAddrPicker() {
        if (addrPvOptions == null) {
            addrPvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    switch (selectAddrPointType){
                        case 0://出发点
                            if(selectYyLine==null){
                                selectYyLine = new YyLineVo();
                            }
                            // City and county are cleared first, so a province with no cities does
                            // not keep values from an earlier pick. The province fields need no
                            // clearing because they are overwritten whenever the province entry is
                            // non-null.
                            selectYyLine.setFromCounty(null);
                            selectYyLine.setFromCountyName(null);
                            selectYyLine.setFromCity(null);
                            selectYyLine.setFromCityName(null);
                            // The county is written only when the province has city lists and the
                            // indexed city has a non-empty county list. For a city with no
                            // counties, the placeholder entry built in initJSONData is what gets
                            // read here.
                            if(!options3Items.get(options1).isEmpty() && options3Items.get(options1).get(options2)!=null && !options3Items.get(options1).get(options2).isEmpty() && options3Items.get(options1).get(options2).get(options3)!=null){
                                selectYyLine.setFromCountyName(options3Items.get(options1).get(options2).get(options3).getPickerViewText());
                                selectYyLine.setFromCounty(options3Items.get(options1).get(options2).get(options3).code);
                            }
                            // An empty city list means the province had no child cities; the
                            // isEmpty check avoids indexing into it.
                            if(!options2Items.get(options1).isEmpty() && options2Items.get(options1).get(options2)!=null){
                                selectYyLine.setFromCity(options2Items.get(options1).get(options2).code);
                                selectYyLine.setFromCityName(options2Items.get(options1).get(options2).name);
                            }
                            if(options1Items.get(options1)!=null){
                                selectYyLine.setFromProvince(options1Items.get(options1).code);
                                selectYyLine.setFromProvinceName(options1Items.get(options1).name);
                            }
                            startPointAddrTv.setText(selectYyLine.showFromPoint());
                            break;
                        // This mirrors the start-point branch but writes the "to" fields and
                        // updates the destination text.
                        case 1:
                            if(selectYyLine==null){
                                selectYyLine = new YyLineVo();
                            }
                            selectYyLine.setToCounty(null);
                            selectYyLine.setToCountyNname(null);
                            selectYyLine.setToCity(null);
                            selectYyLine.setToCityName(null);
                            if(!options3Items.get(options1).isEmpty() && options3Items.get(options1).get(options2)!=null && !options3Items.get(options1).get(options2).isEmpty() && options3Items.get(options1).get(options2).get(options3)!=null){
                                selectYyLine.setToCounty(options3Items.get(options1).get(options2).get(options3).code);
                                selectYyLine.setToCountyNname(options3Items.get(options1).get(options2).get(options3).getPickerViewText());
                            }
                            if(!options2Items.get(options1).isEmpty() && options2Items.get(options1).get(options2)!=null){
                                selectYyLine.setToCity(options2Items.get(options1).get(options2).code);
                                selectYyLine.setToCityName(options2Items.get(options1).get(options2).name);
                            }
                            if(options1Items.get(options1)!=null){
                                selectYyLine.setToProvince(options1Items.get(options1).code);
                                selectYyLine.setToProvinceName(options1Items.get(options1).name);
                            }
                            endPointAddrTv.setText(selectYyLine.showToPoint());
                            break;
                    }
                }
            })
                    .setTitleText("线路选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                    .setContentTextSize(20)
                    .build();
            addrPvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        }
        addrPvOptions.show();
    }

    /**
     * Only the two provinces are required; city and county may be null. The line is returned under
     * the extra key "selectDriverLine".
     */
    public void checkLine(View view){
        if(selectYyLine!=null && !StringUtils.isBlank(selectYyLine.getFromProvince())&& !StringUtils.isBlank(selectYyLine.getToProvince())) {
            setResult(RESULT_OK, new Intent().putExtra("selectDriverLine",selectYyLine));
            finish();
        }else{
            toast("出发点与到达点都要选择");
        }
    }

    /**
     * For example, a province whose cities are A (no counties) and B (counties x, y) yields
     * cityList [A, B] and province_AreaList [[placeholder], [x, y]]. A province with a null child
     * list adds an empty city list and an empty area list, which is why the picker callback checks
     * isEmpty before indexing.
     */
    private void initJSONData() {
        DictBean dictRes = TransportHelper.getInstance().getmDictRes().data;
        ArrayList<AreaProvince> jsonBean = (ArrayList<AreaProvince>) dictRes.dict.area;
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            AreaProvince entity = jsonBean.get(i);//省份对象
            ArrayList<DictArrayContentBean> cityList = new ArrayList<>();//该省的城市对象列表
            ArrayList<ArrayList<DictContentBean>> province_AreaList = new ArrayList<>();//该省的所有地区对象列表
            if (entity.child != null) {
                for(DictArrayContentBean c : entity.child){
                    cityList.add(c);//添加城市
                    if(c.child==null) {
                        ArrayList<DictContentBean> city_AreaList = new ArrayList<>();
                        DictContentBean contentBean = new DictContentBean();
                        // The placeholder gives every city a non-empty third level with an empty
                        // name, keeping the city and county indices aligned for the picker.
                        contentBean.name = "";
                        city_AreaList.add(contentBean);
                        province_AreaList.add(city_AreaList);//添加该城市所有地区数据
                    }else{
                        province_AreaList.add(c.child);
                    }
                }
            }
            /**
             * 添加城市数据
             */
            options2Items.add(cityList);
            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList);
            options1Items.add(entity);
        }
    }
}
