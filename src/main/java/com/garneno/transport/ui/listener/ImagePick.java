package com.garneno.transport.ui.listener;

import com.lzy.imagepicker.bean.ImageItem;

/**
 * 图片选择格子的点击回调：item 为 null 表示点了添加格，否则是点中的已选图片。
 */
public interface ImagePick {
    void openPickImage(ImageItem item);
}
