/*
 * Binds each MainWaybillVo to a waybill card showing its code, project, release type, route,
 * cargo, ship time, receiver, expected fee, truck size and remarks. The status label is worked out
 * from the process, release-type and status codes. The copy and edit views share one click
 * listener supplied by the caller, and each carries the bound item as a tag so the listener can
 * tell which waybill was tapped.
 */
package com.garneno.transport.ui.adapter.owner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garneno.transport.TransportHelper;
import com.garneno.transport.cys.R;
import com.garneno.transport.model.entity.MainWaybillVo;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;
import com.util.common.StringUtils;

public class OwnerMainWaybillAdapter extends ListBaseAdapter<MainWaybillVo> {


    /**
     * Click handler from the owning screen, shared by the copy view and the edit view.
     */
    private View.OnClickListener mClickLestener ;
    public OwnerMainWaybillAdapter(Context context, View.OnClickListener clickLestener) {
        super(context);
        this.mClickLestener = clickLestener ;
    }


    @Override
    public int getLayoutId() {
        return R.layout.adapter_owner_mainwaybill_item;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        MainWaybillVo item = getDataList().get(position);
        if(item == null)
            return ;
        final TextView mainCodeTv = holder.getView(R.id.main_code_tv);
        final TextView xmNameTv = holder.getView(R.id.xm_name_tv);
        final TextView fblxTv = holder.getView(R.id.fblx_tv);
        final TextView tbStatusTv = holder.getView(R.id.tb_status_tv);
        final TextView fromToAddrTv = holder.getView(R.id.from_to_addr_tv);
        final TextView hwpmTv = holder.getView(R.id.hwpm_tv);
        final TextView fhTimeTv = holder.getView(R.id.fh_time_tv);
        final TextView recieveCompNameTv = holder.getView(R.id.recieve_comp_name_tv);
        final TextView recieveAddrTv= holder.getView(R.id.recieve_addr_tv);
        final TextView carMoneyTv = holder.getView(R.id.car_money_tv);
        final TextView checChexTv = holder.getView(R.id.chec_chex_tv);
        final TextView waybillRemarkTv = holder.getView(R.id.waybill_remark_tv);
        final View mView = holder.getView(R.id.view_copy_waybill_tv);
        final View editView = holder.getView(R.id.view_edit_waybill_tv);
        // The item is stored under R.id.main_way_bill_item so the shared listener can read it back
        // with getTag.
        mView.setTag(R.id.main_way_bill_item,item);
        editView.setTag(R.id.main_way_bill_item,item);
        // The edit view is hidden and its listener cleared first, so a row reused for another item
        // does not keep the edit action. It is switched back on only for process codes "0" and
        // "1".
        editView.setVisibility(View.GONE);
        mView.setOnClickListener(mClickLestener);
        editView.setOnClickListener(null);
        if(StringUtils.equals(item.getYdProcess(),"0") || StringUtils.equals(item.getYdProcess(),"1")){
            editView.setVisibility(View.VISIBLE);
            editView.setOnClickListener(mClickLestener);
        }
        mainCodeTv.setText("运单号："+item.getMain_code());
        // Status text is chosen in layers: first the helper's label for the process code, then a
        // replacement for process "1" depending on whether fblx is "01", then a final replacement
        // when status is "1". For example, process "1" with fblx "02" and status "1" ends on the
        // cancelled label.
        tbStatusTv.setText(TransportHelper.getInstance().showProcessStr(item.getYdProcess()));
        if(StringUtils.equals(item.getYdProcess(),"1")){
            if(StringUtils.equals(item.getFblx(),"01")){
                tbStatusTv.setText("指定待同意");
            }else{
                tbStatusTv.setText("待选标");
            }
        }

        if(StringUtils.equals(item.getStatus(),"1")){
            tbStatusTv.setText("已取消");
        }
        xmNameTv.setText(item.getXmName());
        fblxTv.setText("发布类型："+item.getFblxName());
        // When a group name is present, it is appended in full-width brackets after the
        // release-type name.
        if(!TextUtils.isEmpty(item.getGroupName())){
            fblxTv.setText("发布类型："+item.getFblxName()+"（"+item.getGroupName()+"）");
        }
        recieveCompNameTv.setText("收货单位："+item.getShdw());
        recieveAddrTv.setText("收货地址："+item.showShDz());
        fromToAddrTv.setText(item.getFhProvince() + " "+ item.getFhCity() + "  ---- >  "
                +item.getShProvince() + " " +item.getShCity());
        // The cargo line joins name, weight, volume and piece count with slashes, each number
        // followed by its unit suffix.
        hwpmTv.setText("货物信息："+item.getHwpm() + "/" + item.getHwWeight() + "KG/" + item.getHwVolume() + "方/" +
                item.getHwNum() + "件");
        fhTimeTv.setText("发货时间："+item.getFhTime());

        carMoneyTv.setText("预期费用："+item.getYqfy());
        checChexTv.setText("车长车型："+item.getCarLongName()+item.getCarTypesName());
        waybillRemarkTv.setText(item.getRemarks());



    }

}
