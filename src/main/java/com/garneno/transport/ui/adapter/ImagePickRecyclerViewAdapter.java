/*
 * Shows the chosen images as a grid, followed by an add cell while the count is below the maximum.
 * Binding tags each cell with its image, or with null for the add cell. The adapter, set as the
 * click listener on every cell, turns a tap into a picker request carrying that tag. The maximum
 * must be set for the add cell to appear once data is non-null.
 */
package com.garneno.transport.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garneno.transport.TransportHelper;
import com.garneno.transport.cys.R;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.listener.ImagePick;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class ImagePickRecyclerViewAdapter extends RecyclerView.Adapter<ImagePickRecyclerViewAdapter.ViewHolder> implements View.OnClickListener {

    private ArrayList<ImageItem> selectImageItems;
    private ImagePick mImagePick;
    private BaseActivity mContext;
    /**
     * Starts at 0; in that state a non-null list, even an empty one, shows no add cell.
     */
    private int mMaxImgSize;

    public ImagePickRecyclerViewAdapter(BaseActivity activity, ImagePick imagePick) {
        this.mImagePick = imagePick;
        this.mContext = activity;
    }

    public void setMaxImgSize(int maxImgSize) {
        this.mMaxImgSize = maxImgSize;
    }

    public void setData(ArrayList<ImageItem> data) {
        // Stores the given list by reference, so edits made to it later need a new notify to be
        // displayed.
        this.selectImageItems = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_image_pick_res, parent, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int size = selectImageItems != null ? selectImageItems.size() : 0;
        if (position < size) {
            ImageItem item = selectImageItems.get(position);
            TransportHelper.getInstance().showImage(holder.mPickImgIv, item.path, com.lzy.imagepicker.R.mipmap.default_image);
            holder.mPickImgIv.setTag(R.id.pick_image_type_tag, item);
        } else {
            holder.mPickImgIv.setImageResource(R.drawable.publish_add_iv);
            // The null tag has to be reset because a recycled holder may still hold an image tag
            // from an earlier position.
            holder.mPickImgIv.setTag(R.id.pick_image_type_tag, null);
        }
    }

    @Override
    public int getItemCount() {
        if (selectImageItems == null) {
            return 1;
        } else if (selectImageItems.size() < mMaxImgSize) {
            return selectImageItems.size() + 1;
        } else {
            return selectImageItems.size();
        }
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag(R.id.pick_image_type_tag);
        // A tap on the add cell requests a fresh pick, while a tap on an image passes that image
        // so the host can act on it.
        if (obj == null) {
            mImagePick.openPickImage(null);
        } else {
            mImagePick.openPickImage((ImageItem) obj);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mPickImgIv;
        private View.OnClickListener mClickListener;

        public ViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            mClickListener = listener;
            mPickImgIv = (ImageView) itemView.findViewById(R.id.publish_image_add);
            mPickImgIv.setOnClickListener(mClickListener);
        }
    }
}
