/*
 * Binds each FeedbackVo into a feedback row showing title, type, time and content. When the status
 * is "1" it also shows a reply section with the reply text and reply time. Up to three non-blank
 * image URLs are gathered and shown in a three-column grid inside the row; a row with no images
 * hides the grid. Image taps go to the shared click listener set with setImageClickListener.
 */
package com.garneno.transport.ui.adapter.manager;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garneno.transport.cys.R;
import com.garneno.transport.model.entity.FeedbackVo;
import com.garneno.transport.ui.adapter.GridImageRecyclerViewAdapter;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;
import com.util.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAdapter extends ListBaseAdapter<FeedbackVo> {
    public FeedbackAdapter(Context context) {
        super(context);
    }

    /**
     * Shared by every row's image grid. It is handed to a new grid adapter at bind time, so
     * setting it after rows are bound affects only rows bound later.
     */
    private View.OnClickListener imageClickListener;



    @Override
    public int getLayoutId() {
        return R.layout.adapter_feedback;
    }


    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        TextView titleTV = (TextView) holder.getView(R.id.feedback_tit_tv);
        TextView classifyTV = (TextView) holder.getView(R.id.feedback_type_tv);
        TextView timeTV = (TextView) holder.getView(R.id.feedback_time_tv);
        TextView contentTV = (TextView) holder.getView(R.id.feedback_content_tv);
        TextView hfContentTV = (TextView) holder.getView(R.id.feedback_hf_content_tv);
        TextView statusTV = (TextView) holder.getView(R.id.feedback_status_tv);
        TextView replyTimeTV = (TextView) holder.getView(R.id.feedback_reply_time_tv);
        View replyView = holder.getView(R.id.reply_view);
        RecyclerView imageRecyclerView = (RecyclerView) holder.getView(R.id.content_img_recycle_view);

        // A null entry returns before any view is set, leaving the recycled row's previous content
        // showing.
        FeedbackVo item = getDataList().get(position);
        if (item == null) {
            return;
        }
        // Labels are prefixed in the code. A null field shows as "null" through string
        // concatenation.
        titleTV.setText("反馈主题："+item.getYjbt());
        classifyTV.setText("反馈类型："+item.getYjlx());
        timeTV.setText(item.getFksj());
        contentTV.setText("反馈内容："+item.getYjlr());
        // Only status "1" counts as replied. In the else branch the reply text and time are not
        // cleared, but the hidden reply view keeps them out of sight.
        if(StringUtils.equals("1",item.getStatus())){
            replyView.setVisibility(View.VISIBLE);

            hfContentTV.setText(item.getFklr());
            statusTV.setText("已回复");
            replyTimeTV.setText(item.getUpdate_time());
        }else{
            replyView.setVisibility(View.GONE);

            statusTV.setText("未回复");
        }

        // Each of the three image fields is added only if it is not blank, keeping their order.
        // Example: sbtp1 and sbtp3 set with sbtp2 empty gives a two-entry list.
        List<String> imgList = new ArrayList<>();
        if(StringUtils.isNotBlank(item.getSbtp1())){
            imgList.add(item.getSbtp1());
        }
        if(StringUtils.isNotBlank(item.getSbtp2())){
            imgList.add(item.getSbtp2());
        }
        if(StringUtils.isNotBlank(item.getSbtp3())){
            imgList.add(item.getSbtp3());
        }
        // Copies the list into an array, the form the grid adapter takes.
        String[] urlList = new String[imgList.size()];
        for (int i = 0; i < imgList.size() ; i++) {
            urlList[i] = imgList.get(i);
        }
        // The list is always created above, so the size alone decides whether the grid is shown.
        if(imgList != null && imgList.size() != 0){
            // A new three-column layout manager, animator and adapter are built on every bind, so
            // a recycled row never shows the previous row's images.
            GridLayoutManager layoutManager3 = new GridLayoutManager(mContext, 3);
            imageRecyclerView.setLayoutManager(layoutManager3);
            RecyclerView.ItemAnimator animator3 = new DefaultItemAnimator();
            imageRecyclerView.setItemAnimator(animator3);
            GridImageRecyclerViewAdapter recyclerViewAdapter3 = new GridImageRecyclerViewAdapter(mContext, urlList, urlList, imageClickListener);

            imageRecyclerView.setAdapter(recyclerViewAdapter3);

            imageRecyclerView.setVisibility(View.VISIBLE);
        }else{
            imageRecyclerView.setVisibility(View.GONE);

        }
    }

    /**
     * Must be set before rows bind for their grids to receive it.
     */
    public void setImageClickListener(View.OnClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

}
