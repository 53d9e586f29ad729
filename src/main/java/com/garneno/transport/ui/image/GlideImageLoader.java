/*
 * Image loader for the image picker that shows local files through Glide, with the picker's
 * default image as both the placeholder and the error image.
 */
package com.garneno.transport.ui.image;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * 图片选择器用的加载器：用 Glide 显示本地图片文件。
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        DrawableRequestBuilder<File> request = Glide.with(activity)
                .load(new File(path))
                .placeholder(com.lzy.imagepicker.R.mipmap.default_image)
                .error(com.lzy.imagepicker.R.mipmap.default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // 列表格子给出尺寸时按格子大小解码，预览传 0 时按控件大小
        if (width > 0 && height > 0) {
            // Applied only when both sizes are positive; a zero or negative value on either side
            // leaves Glide to size the image from the ImageView.
            request = request.override(width, height);
        }
        request.into(imageView);
    }
}
