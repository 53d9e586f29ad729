/*
 * Binds each exception record to a row showing its process, uploader group, type, uploader, upload
 * time, reason, cargo condition and driver-read state, plus a three-column grid of the record's
 * uploaded photos. The photo list is rebuilt on every bind from the non-blank photo fields, and a
 * new GridImageRecyclerViewAdapter is attached each time. When there are no photos the grid is
 * hidden. The listener stored by setImageClickListener is passed to every grid adapter created
 * after it is set, so it should be set before rows bind if all photos are to react to taps.
 */
package com.garneno.transport.ui.adapter.driver;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garneno.transport.TransportHelper;
import com.garneno.transport.cys.R;
import com.garneno.transport.model.entity.ExceptionVo;
import com.garneno.transport.ui.adapter.GridImageRecyclerViewAdapter;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;
import com.util.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常记录adapter
 */
public class ExceptionAdapter extends ListBaseAdapter<ExceptionVo> {

    /**
     * Click listener handed to each photo grid adapter; it stays null until setImageClickListener
     * is called.
     */
    private View.OnClickListener imageClickListener;


    public ExceptionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_exception;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final TextView processTv = holder.getView(R.id.ex_process_tv);
        final TextView groupTypeTv = holder.getView(R.id.ex_group_type_tv);
        final TextView typeTv = holder.getView(R.id.ex_type_tv);
        final TextView upUserTv = holder.getView(R.id.ex_up_user_tv);
        final TextView uploadTimeTv = holder.getView(R.id.upload_time_tv);
        final TextView contentTv = holder.getView(R.id.ex_content_tv);
        final TextView statusTv = holder.getView(R.id.ex_status_tv);
        final View hwAbnormalView = holder.getView(R.id.hw_abnormal_view);
        final TextView hwNormalTv = holder.getView(R.id.ex_hw_normal_tv);
        final RecyclerView mRecycleView = holder.getView(R.id.content_img_recycle_view);

        ExceptionVo item = getDataList().get(position);
        // A null entry returns before any view is touched.
        if (item == null) {
            return;
        }

        hwNormalTv.setText(item.getYcHwqkName());

        processTv.setText(TransportHelper.getInstance().showProcessStr(item.getYdProcess()));

        // Group type codes map to labels: "1" shipper, "2" carrier, "3" driver; any other value
        // leaves the text as it was.
        if (StringUtils.equals("1", item.getGroupType())) {
            groupTypeTv.setText("货主");
        } else if (StringUtils.equals("2", item.getGroupType())) {
            groupTypeTv.setText("承运商");
        } else if (StringUtils.equals("3", item.getGroupType())) {
            groupTypeTv.setText("司机");
        }
        upUserTv.setText(item.getAddUser());
        typeTv.setText(item.getYclxName());
        contentTv.setText(item.getYcyy());

        uploadTimeTv.setText(item.getAddTime());

        // Only "1" shows the read label. Any other value clears it, so a recycled row never keeps
        // an old label.
        if (StringUtils.equals("1", item.getDriverReadFlag())) {
            statusTv.setText("已阅读");
        } else {
            statusTv.setText("");
        }

        // Photos are collected in field order 1 to 5 and blank ones are skipped, so a record with
        // only photo1 and photo3 set gives the list [photo1, photo3].
        List<String> urls = new ArrayList<>();

        if (StringUtils.isNotBlank(item.getUpPhoto1())) {
            urls.add(item.getUpPhoto1());
        }
        if (StringUtils.isNotBlank(item.getUpPhoto2())) {
            urls.add(item.getUpPhoto2());
        }
        if (StringUtils.isNotBlank(item.getUpPhoto3())) {
            urls.add(item.getUpPhoto3());
        }
        if (StringUtils.isNotBlank(item.getUpPhoto4())) {
            urls.add(item.getUpPhoto4());
        }
        if (StringUtils.isNotBlank(item.getUpPhoto5())) {
            urls.add(item.getUpPhoto5());
        }

        // The grid adapter takes arrays, so the list is copied, and the same array is passed for
        // both of its array arguments.
        String[] imgFiles = new String[urls.size()];

        for (int i = 0; i < urls.size(); i++) {
            imgFiles[i] = urls.get(i);
        }

        // An empty list hides the grid; the else branch sets it visible again because a recycled
        // row may have been hidden earlier.
        if (urls == null || urls.size() == 0) {
            mRecycleView.setVisibility(View.GONE);
        } else {
            //设置管理器
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            // The layout manager, animator and adapter are recreated on every bind; with three
            // columns, five photos fill two rows.
            mRecycleView.setLayoutManager(manager);
            mRecycleView.setItemAnimator(new DefaultItemAnimator());
            GridImageRecyclerViewAdapter gridImageRecyclerViewAdapter = new GridImageRecyclerViewAdapter(mContext, imgFiles,
                    imgFiles, imageClickListener);
            mRecycleView.setAdapter(gridImageRecyclerViewAdapter);
            mRecycleView.setVisibility(View.VISIBLE);
        }
    }

    public void setImageClickListener(View.OnClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }
}
