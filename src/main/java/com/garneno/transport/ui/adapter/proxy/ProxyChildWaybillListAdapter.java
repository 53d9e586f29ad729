/*
 * Fills one row of a sub-waybill list from a ChildWaybillVo and decides which of ten action views,
 * and the phone button, the row shows. Text fields are set first. The status label is built in
 * steps, and later checks override earlier ones. Next, every action view is hidden, tagged with
 * the item under R.id.child_way_bill_item and given the one shared listener. Only after that are
 * some views shown again, based on the cancel status, the exception flag and the progress step.
 * Because of this hide-then-show order, each rule can only add views, and a view that no rule
 * names stays hidden.
 */
package com.garneno.transport.ui.adapter.proxy;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garneno.transport.TransportHelper;
import com.garneno.transport.cys.R;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;
import com.util.common.StringUtils;

public class ProxyChildWaybillListAdapter extends ListBaseAdapter<ChildWaybillVo>{
    private View.OnClickListener mClickLestener;
    public ProxyChildWaybillListAdapter(Context mContext,View.OnClickListener listener) {
        super(mContext);
        this.mClickLestener = listener;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView wayBillCodeTv = holder.getView(R.id.way_bill_code_tv);
        TextView wayBillStatusTv = holder.getView(R.id.way_bill_status_tv);
        TextView xmNameTv = holder.getView(R.id.xm_name_tv);
        TextView fromToAddrTv = holder.getView(R.id.from_to_addr_tv);
        TextView shCompNameTv = holder.getView(R.id.sh_comp_name_tv);
        TextView shAddrTv = holder.getView(R.id.sh_addr_tv);
        TextView hwDetailTv = holder.getView(R.id.hw_detail_tv);
        TextView fhTimeTv = holder.getView(R.id.fh_time_tv);
        TextView carlongCartypeTv = holder.getView(R.id.carlong_cartype_tv);
        TextView driverAccountTv = holder.getView(R.id.driver_account_tv);
        TextView fblxTv = holder.getView(R.id.fblx_tv);
        TextView tenderEndtimeTv = holder.getView(R.id.tender_endtime_tv);
        ImageButton goTelIb = holder.getView(R.id.go_tel_ib);

        View mFollowTv = holder.getView(R.id.follow_tv); // 跟踪详情
        View mUploadExceptionTv = holder.getView(R.id.upload_exception_tv); // 上传异常
        View mLookExceptionTv = holder.getView(R.id.look_exception_tv); // 查看异常
        View mCancelWaybillTv = holder.getView(R.id.cancel_waybill_tv); // 取消运单
        View mSelectBidTv = holder.getView(R.id.select_bid_tv); // 查看投标
        View mReleaseTv = holder.getView(R.id.release_tv); // 重新发布
        View mCheckSignTv = holder.getView(R.id.check_sign_tv); // 验收
        View mCommentTv = holder.getView(R.id.comment_tv); // 评价
        View mLookCommentTv = holder.getView(R.id.look_comment_tv); // 查看评论
        View mCarGpsTv = holder.getView(R.id.car_gps_tv);//车辆gps

        //----先隐藏发布类型和投标截止时间----
        fblxTv.setVisibility(View.GONE);
        tenderEndtimeTv.setVisibility(View.GONE);

        ChildWaybillVo childWaybillVo = getDataList().get(position);
        // A null entry returns here, so every view other than the two above keeps what the
        // previous bind set.
        if (childWaybillVo == null) {
            return;
        }
        wayBillCodeTv.setText("分单号：" + childWaybillVo.getChild_code());
        // The default label comes from the shared helper. The progress "3" and status "1" checks
        // below may replace it.
        wayBillStatusTv.setText(TransportHelper.getInstance().showProcessStr(childWaybillVo.getChildProcess()));

        // For progress "3", the label depends on the publish type. Type "01" picks one of two
        // agreement labels from agree, where "1" gives the not-agreed one. Any other type shows
        // the tender deadline and the awaiting-selection label.
        if(StringUtils.equals(childWaybillVo.getChildProcess(),"3")){
            fblxTv.setVisibility(View.VISIBLE);
            if(StringUtils.equals(childWaybillVo.getFblx(),"01")){
                fblxTv.setText("发布类型："+childWaybillVo.getFblxName());
                if(StringUtils.equals(childWaybillVo.getAgree(),"1")){
                    wayBillStatusTv.setText("指定不同意");
                }else {
                    wayBillStatusTv.setText("指定待同意");
                }

            }else {
                fblxTv.setText("发布类型："+childWaybillVo.getFblxName());
                tenderEndtimeTv.setVisibility(View.VISIBLE);
                tenderEndtimeTv.setText("投标截止时间："+childWaybillVo.getTbEndTime());
                wayBillStatusTv.setText("待选标");
            }
        }
        // Runs after the progress checks, so a cancelled waybill always reads as cancelled. For
        // example, progress "3", type "02" and status "1" end with "已取消".
        if(StringUtils.equals(childWaybillVo.getStatus(),"1")){
            wayBillStatusTv.setText("已取消");
        }

        xmNameTv.setText(childWaybillVo.getXmName());
        fromToAddrTv.setText(childWaybillVo.getFhProvince() + " " + childWaybillVo.getFhCity() + "  ---- >  " + childWaybillVo.getShProvince() + " " + childWaybillVo.getShCity());
        // Unlike the route line, province, city and street address are run together with no
        // spaces.
        shAddrTv.setText("收货地址："+childWaybillVo.getShProvince() + childWaybillVo.getShCity() + childWaybillVo.getShAddress());
        hwDetailTv.setText("货物详细："+childWaybillVo.getHwpm() + "/" + childWaybillVo.getHwWeight() + "KG / " + childWaybillVo.getHwVolume() + "方 / " + childWaybillVo.getHwNum() + "件");
        fhTimeTv.setText("发货时间："+childWaybillVo.getFhTime());
        carlongCartypeTv.setText("车长车型："+childWaybillVo.getCarLongName() + "/" + childWaybillVo.getCarTypeName());
        // Type "01" always shows the contact line with the named driver. Other types show it only
        // when a selected driver name is present. A blank phone is dropped, but the three spaces
        // before it stay.
        if(StringUtils.equals(childWaybillVo.getFblx(),"01")){
            driverAccountTv.setVisibility(View.VISIBLE);
            driverAccountTv.setText("联系人："+childWaybillVo.getZdDriverName() + "   " + (StringUtils.isBlank(childWaybillVo.getDriverPhone())?"":childWaybillVo.getDriverPhone()));

        }else {
            if(StringUtils.isBlank(childWaybillVo.getSelectDriverName())){
                driverAccountTv.setVisibility(View.GONE);
            }else{
                driverAccountTv.setVisibility(View.VISIBLE);
                driverAccountTv.setText("联系人：" + childWaybillVo.getSelectDriverName() + "   " + (StringUtils.isBlank(childWaybillVo.getDriverPhone())?"":childWaybillVo.getDriverPhone()));
            }
        }
        // Every action view is reset to hidden here, and the rules further down only ever turn
        // views on.
        mFollowTv.setVisibility(View.GONE);
        mCarGpsTv.setVisibility(View.GONE);
        mCheckSignTv.setVisibility(View.GONE);
        mCancelWaybillTv.setVisibility(View.GONE);
        mSelectBidTv.setVisibility(View.GONE);
        mReleaseTv.setVisibility(View.GONE);
        mUploadExceptionTv.setVisibility(View.GONE);
        mLookExceptionTv.setVisibility(View.GONE);
        mCommentTv.setVisibility(View.GONE);
        mLookCommentTv.setVisibility(View.GONE);
        //----设置viewTag---
        mFollowTv.setTag(R.id.child_way_bill_item, childWaybillVo);
        mCarGpsTv.setTag(R.id.child_way_bill_item,childWaybillVo);
        mCheckSignTv.setTag(R.id.child_way_bill_item, childWaybillVo);
        mCancelWaybillTv.setTag(R.id.child_way_bill_item, childWaybillVo);
        mSelectBidTv.setTag(R.id.child_way_bill_item, childWaybillVo);
        mUploadExceptionTv.setTag(R.id.child_way_bill_item, childWaybillVo);
        mLookExceptionTv.setTag(R.id.child_way_bill_item, childWaybillVo);
        mReleaseTv.setTag(R.id.child_way_bill_item, childWaybillVo);
        mCommentTv.setTag(R.id.child_way_bill_item, childWaybillVo);
        mLookCommentTv.setTag(R.id.child_way_bill_item, childWaybillVo);
        goTelIb.setTag(R.id.child_way_bill_item,childWaybillVo);
        //-----设置监听器----
        mFollowTv.setOnClickListener(mClickLestener);
        mCarGpsTv.setOnClickListener(mClickLestener);
        mCheckSignTv.setOnClickListener(mClickLestener);
        mCancelWaybillTv.setOnClickListener(mClickLestener);
        mSelectBidTv.setOnClickListener(mClickLestener);
        mUploadExceptionTv.setOnClickListener(mClickLestener);
        mReleaseTv.setOnClickListener(mClickLestener);
        mCommentTv.setOnClickListener(mClickLestener);
        mLookExceptionTv.setOnClickListener(mClickLestener);
        mLookCommentTv.setOnClickListener(mClickLestener);
        goTelIb.setOnClickListener(mClickLestener);

        // The phone button shows only with a non-blank driver phone. It is tagged and wired either
        // way.
        if(StringUtils.isBlank(childWaybillVo.getDriverPhone())){
            goTelIb.setVisibility(View.GONE);
        }else{
            goTelIb.setVisibility(View.VISIBLE);
        }
        //----剩余条件判断----
        //----异常标志不为 0 时显示 查看异常---
        if (!StringUtils.equals(childWaybillVo.getExceptionFlag(), "0")) {
            mLookExceptionTv.setVisibility(View.VISIBLE);
        }

        // A progress string that fails to parse leaves 0, and the exception is dropped. Such a row
        // then falls into the "below 4" rule. For example, "abc" shows upload-exception and
        // republish.
        int process = 0;
        try{
            process = Integer.parseInt(childWaybillVo.getChildProcess());
        }catch (Exception e){}

        //----是否可以取消订单----
        if (!StringUtils.equals(childWaybillVo.getStatus(), "1") && process < Integer.parseInt("8") && process > Integer.parseInt("3")) {
            mCancelWaybillTv.setVisibility(View.VISIBLE);
        }

        //----进度小于 4 时，可以上传异常和重新发布---
        if (process < Integer.parseInt("4")) {
            mUploadExceptionTv.setVisibility(View.VISIBLE);
            mReleaseTv.setVisibility(View.VISIBLE);
            //----当发布方式为竞标时 才可以查看标----
            if (StringUtils.equals(childWaybillVo.getFblx(), "02")) {
                mSelectBidTv.setVisibility(View.VISIBLE);
            }
        }
        //----根据运单进度控制某些控件是否可见-----
        if (StringUtils.equals(childWaybillVo.getChildProcess(), "4")) {
            mUploadExceptionTv.setVisibility(View.VISIBLE);
            mCarGpsTv.setVisibility(View.VISIBLE);
            mFollowTv.setVisibility(View.VISIBLE);
        } else if (StringUtils.equals(childWaybillVo.getChildProcess(), "5")){
            mUploadExceptionTv.setVisibility(View.VISIBLE);
            mCarGpsTv.setVisibility(View.VISIBLE);
            mFollowTv.setVisibility(View.VISIBLE);
        } else if(StringUtils.equals(childWaybillVo.getChildProcess(), "6")){
            mUploadExceptionTv.setVisibility(View.VISIBLE);
            mCarGpsTv.setVisibility(View.VISIBLE);
            mFollowTv.setVisibility(View.VISIBLE);
        } else if (StringUtils.equals(childWaybillVo.getChildProcess(), "7")) {
            mUploadExceptionTv.setVisibility(View.VISIBLE);
            mCarGpsTv.setVisibility(View.VISIBLE);
            mFollowTv.setVisibility(View.VISIBLE);
        }else if (StringUtils.equals(childWaybillVo.getChildProcess(), "8")) {
            mUploadExceptionTv.setVisibility(View.VISIBLE);
            mFollowTv.setVisibility(View.VISIBLE);
            mCheckSignTv.setVisibility(View.VISIBLE);
        }else if(StringUtils.equals("9",childWaybillVo.getChildProcess())){
            mFollowTv.setVisibility(View.VISIBLE);
            mCommentTv.setVisibility(View.VISIBLE);
        }else if(StringUtils.equals("10",childWaybillVo.getChildProcess())){
            mLookCommentTv.setVisibility(View.VISIBLE);
            mFollowTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        // Row layout for each sub-waybill.
        return R.layout.adapter_proxy_childwaybill_order;
    }
}
