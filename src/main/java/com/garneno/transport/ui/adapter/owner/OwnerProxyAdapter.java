/*
 * Binds each CysVo to a row of adapter_owner_proxy_item, the same layout used for the FhrVo and
 * ShrVo lists. Four text views show the group name, account name, telephone and getShowAddr()
 * address; ListBaseAdapter calls getLayoutId to inflate rows and onBindItemHolder for each
 * position.
 */
package com.garneno.transport.ui.adapter.owner;

import android.content.Context;
import android.widget.TextView;

import com.garneno.transport.cys.R;
import com.garneno.transport.model.entity.CysVo;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;

public class OwnerProxyAdapter extends ListBaseAdapter<CysVo> {


    public OwnerProxyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_owner_proxy_item;
    }



    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView groupNameTv = holder.getView(R.id.group_name_tv);
        TextView lxrNameTv = holder.getView(R.id.lxr_name_tv);
        TextView lxrDhTv = holder.getView(R.id.lxr_dh_tv);
        TextView groupAddrTv = holder.getView(R.id.group_addr_tv);
        CysVo item = getDataList().get(position);
        // A null entry returns before any view is written.
        if(item == null)
            return ;

        groupNameTv.setText(item.getGroupName());
        lxrNameTv.setText(item.getGroupAccountName());
        lxrDhTv.setText(item.getGroupTel());
        groupAddrTv.setText(item.getShowAddr());

    }

}
