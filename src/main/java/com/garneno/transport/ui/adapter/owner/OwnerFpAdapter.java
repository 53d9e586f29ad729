/*
 * Binds each InvoiceVo to a row of adapter_owner_invoice_item. Each row shows six invoice details
 * in separate text views: company title, taxpayer number, bank, account, company address and
 * phone. Every value is written after its own fixed label, with no other formatting.
 */
package com.garneno.transport.ui.adapter.owner;

import android.content.Context;
import android.widget.TextView;

import com.garneno.transport.cys.R;
import com.garneno.transport.model.entity.InvoiceVo;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;

public class OwnerFpAdapter extends ListBaseAdapter<InvoiceVo> {


    public OwnerFpAdapter(Context context) {
        super(context);
    }



    @Override
    public int getLayoutId() {
        return R.layout.adapter_owner_invoice_item;
    }



    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView groupNameTv = holder.getView(R.id.group_name_tv);
        TextView fpLicenseTv = holder.getView(R.id.fp_license_tv);
        TextView bankTv = holder.getView(R.id.bank_tv);
        TextView bankNumTv = holder.getView(R.id.bank_num_tv);
        TextView addrTv = holder.getView(R.id.addr_tv);
        TextView telTv = holder.getView(R.id.tel_tv);
        InvoiceVo item = getDataList().get(position);
        // Null entries are skipped before any view is written.
        if(item == null)
            return ;

        // Java string concatenation turns a null getter result into the text "null" after the
        // label instead of leaving the field blank.
        groupNameTv.setText("公司抬头："+item.getFpName());
        fpLicenseTv.setText("纳税人识别号："+item.getFpLicenseNo());
        bankTv.setText("开户行名称："+item.getBank());
        bankNumTv.setText("银行账号："+item.getBankNum());
        addrTv.setText("公司地址："+item.getComAddress());
        telTv.setText("公司电话："+item.getComTel());

    }

}
