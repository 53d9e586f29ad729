/*
 * Shows a grid of images whose cell count comes from the full-image URL array, while the thumbnail
 * array supplies what each cell displays. Every cell is tagged with its own index and the whole
 * full-image array. All cells share one click listener, which can read from the tags which image
 * was tapped and the full set it belongs to.
 */
package com.garneno.transport.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garneno.transport.TransportHelper;
import com.garneno.transport.cys.R;

public class GridImageRecyclerViewAdapter extends RecyclerView.Adapter<GridImageRecyclerViewAdapter.GridViewHolder> {

    private Context mContext;
    private String[] mShowImages;
    private String[] mThumbImages;
    private View.OnClickListener mImageClickListener;

    public GridImageRecyclerViewAdapter(Context mContext, String[] showImages, String[] thumbImages, View.OnClickListener mImageClickListener) {
        this.mContext = mContext;
        this.mShowImages = showImages;
        this.mThumbImages = thumbImages;
        this.mImageClickListener = mImageClickListener;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image_pick_res, parent, false);
        return new GridViewHolder(viewRoot);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        // The tags are rewritten on every bind because recycled views still carry the previous
        // position's tags.
        holder.mPickImgIv.setTag(R.id.photo_view_index_tag, position);
        holder.mPickImgIv.setTag(R.id.photo_view_img_urls, mShowImages);
        holder.mPickImgIv.setOnClickListener(mImageClickListener);
        // There may be fewer thumbnails than full images. For example, with two thumbnails,
        // position 3 falls to the else branch and shows the default image instead of reading past
        // the array.
        if (position < mThumbImages.length) {
            TransportHelper.getInstance().showImage(holder.mPickImgIv, mThumbImages[position], com.lzy.imagepicker.R.mipmap.default_image);
        } else {
            holder.mPickImgIv.setImageResource(com.lzy.imagepicker.R.mipmap.default_image);
        }
    }

    @Override
    public int getItemCount() {
        // A null full-image array gives an empty grid. Only this array decides the count.
        return mShowImages == null ? 0 : mShowImages.length;
    }

    class GridViewHolder extends RecyclerView.ViewHolder {
        public ImageView mPickImgIv;
        public GridViewHolder(View itemView) {
            super(itemView);
            mPickImgIv = (ImageView) itemView.findViewById(R.id.publish_image_add);
        }
    }
}
