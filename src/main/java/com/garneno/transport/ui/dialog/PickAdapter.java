/*
 * Adapter for a list of strings using popup_pick_item rows. Every row shares one click listener
 * and carries its position as a tag, so the listener recovers which row was tapped.
 */
package com.garneno.transport.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garneno.transport.cys.R;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;

public class PickAdapter extends ListBaseAdapter<String> {

    public View.OnClickListener mSelectListener;

    public PickAdapter(Context context,View.OnClickListener selectListener) {
        super(context);
        mSelectListener = selectListener;
    }


    @Override
    public int getLayoutId() {
        return R.layout.popup_pick_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        View clickItemView = holder.getView(R.id.click_item_view);
        TextView txtItemTv = holder.getView(R.id.txt_item);

        // For a String list this is false only for null elements, which leave the text unset.
        if (mDataList.get(position) instanceof String) {
            txtItemTv.setText(mDataList.get(position));
        }

        // Stored under R.id.popup_select_item_position, the key that ListPicker.onClick reads
        // back.
        clickItemView.setTag(R.id.popup_select_item_position,position);
        clickItemView.setOnClickListener(mSelectListener);


    }


}
