package com.garneno.transport.ui.listener;

import com.lzy.imagepicker.bean.ImageItem;

/**
 * 同一界面有多个图片格子时的点击回调，recycleViewId 说明是哪一个格子列表。
 * item 为 null 表示点了添加格。
 */
public interface ImagePickFromRecycleView {
    void openPickImage(ImageItem item, int recycleViewId);
}
