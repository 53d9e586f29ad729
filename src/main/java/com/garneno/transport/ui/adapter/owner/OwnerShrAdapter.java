/*
 * Binds each ShrVo to a row of the shared adapter_owner_proxy_item layout. ListBaseAdapter
 * inflates the layout from getLayoutId and calls onBindItemHolder for each position, which fills
 * four text views from the item's shdw, lxr and lxdh fields and its getShowAddr() text.
 */
package com.garneno.transport.ui.adapter.owner;

import android.content.Context;
import android.widget.TextView;

import com.garneno.transport.cys.R;
import com.garneno.transport.model.entity.ShrVo;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;

public class OwnerShrAdapter extends ListBaseAdapter<ShrVo> {


    public OwnerShrAdapter(Context context) {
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
        ShrVo item = getDataList().get(position);
        // A null entry returns before any text is set, leaving that row's views as they were.
        if(item == null)
            return ;

        groupNameTv.setText(item.shdw);
        lxrNameTv.setText(item.lxr);
        lxrDhTv.setText(item.lxdh);
        groupAddrTv.setText(item.getShowAddr());

    }

}
