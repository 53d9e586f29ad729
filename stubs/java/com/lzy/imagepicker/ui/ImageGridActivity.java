// Stand-in for the ImagePicker library (com.lzy.imagepicker), written for this project.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the device's images (MediaStore, or the Pictures and DCIM folders when MediaStore has
 * none) in a grid. In single mode a tap returns that image; in multi mode taps toggle up to the
 * select limit and the OK button returns the selection. The result code is RESULT_CODE_ITEMS with
 * the list under EXTRA_RESULT_ITEMS; leaving with Back returns nothing.
 */
public class ImageGridActivity extends Activity {

    /** Images chosen earlier, shown as already selected in multi mode. */
    public static final String EXTRAS_IMAGES = "IMAGES";

    private final ArrayList<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private ImagePicker picker;
    private TextView titleTv;
    private Button okBtn;
    private GridAdapter adapter;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker = ImagePicker.getInstance();
        if (picker.isMultiMode()) {
            ArrayList<ImageItem> given = (ArrayList<ImageItem>) getIntent().getSerializableExtra(EXTRAS_IMAGES);
            if (given != null) {
                selected.addAll(given);
            }
        }
        images.addAll(loadImages());

        int pad = dp(8);
        cellSize = (getResources().getDisplayMetrics().widthPixels - pad * 4) / 3;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        titleTv = new TextView(this);
        titleTv.setTextSize(18);
        bar.addView(titleTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        okBtn = new Button(this);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnItems(selected);
            }
        });
        okBtn.setVisibility(picker.isMultiMode() ? View.VISIBLE : View.GONE);
        bar.addView(okBtn);
        root.addView(bar);

        // One flat grid of all images, with no camera cell, folder switcher or preview button, all
        // of which the library's grid screen has.
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(pad);
        grid.setVerticalSpacing(pad);
        grid.setPadding(pad, 0, pad, pad);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageTap(images.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有找到图片");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(root);
        updateBar();
    }

    private void onImageTap(ImageItem item) {
        if (!picker.isMultiMode()) {
            ArrayList<ImageItem> one = new ArrayList<>();
            one.add(item);
            returnItems(one);
            return;
        }
        // Here a tap on the image itself toggles it, whereas in the library a multi-mode tap on
        // the image opens its preview screen and only the check mark toggles the selection.
        if (selected.contains(item)) {
            selected.remove(item);
        } else if (selected.size() >= picker.getSelectLimit()) {
            Toast.makeText(this, "最多选择" + picker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(item);
        }
        adapter.notifyDataSetChanged();
        updateBar();
    }

    private void updateBar() {
        if (picker.isMultiMode()) {
            titleTv.setText("图片 " + selected.size() + "/" + picker.getSelectLimit());
            okBtn.setText("完成(" + selected.size() + ")");
        } else {
            titleTv.setText("图片");
        }
    }

    private void returnItems(ArrayList<ImageItem> items) {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(items));
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    /**
     * MediaStore first, newest first; an empty or unreadable store falls back to a scan of the
     * public Pictures and DCIM folders.
     */
    private List<ImageItem> loadImages() {
        ArrayList<ImageItem> list = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = null;
        // No storage permission is asked for here, unlike the library's grid, which requests it
        // before loading; a refused or failing query just falls through to the folder scan.
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.name = cursor.getString(0);
                item.path = cursor.getString(1);
                item.size = cursor.getLong(2);
                item.width = cursor.getInt(3);
                item.height = cursor.getInt(4);
                item.mimeType = cursor.getString(5);
                item.addTime = cursor.getLong(6);
                if (item.path != null && new File(item.path).isFile()) {
                    list.add(item);
                }
            }
        } catch (RuntimeException e) {
            // no media provider or no permission: the folder scan below
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // This folder scan has no counterpart in the library, which lists only what MediaStore
        // returns.
        if (list.isEmpty()) {
            scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), list, 0);
            scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), list, 0);
            Collections.sort(list, new Comparator<ImageItem>() {
                @Override
                public int compare(ImageItem a, ImageItem b) {
                    return Long.compare(b.addTime, a.addTime);
                }
            });
        }
        return list;
    }

    private static void scan(File dir, List<ImageItem> out, int depth) {
        File[] files = dir == null || depth > 4 ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                scan(f, out, depth + 1);
                continue;
            }
            String mime = mimeOf(f.getName());
            if (mime == null) {
                continue;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getAbsolutePath(), bounds);
            ImageItem item = new ImageItem();
            item.name = f.getName();
            item.path = f.getAbsolutePath();
            item.size = f.length();
            item.width = bounds.outWidth;
            item.height = bounds.outHeight;
            item.mimeType = mime;
            item.addTime = f.lastModified() / 1000;
            out.add(item);
        }
    }

    private static String mimeOf(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (n.endsWith(".png")) {
            return "image/png";
        } else if (n.endsWith(".gif")) {
            return "image/gif";
        } else if (n.endsWith(".webp")) {
            return "image/webp";
        } else if (n.endsWith(".bmp")) {
            return "image/bmp";
        }
        return null;
    }

    /**
     * Shows a local file through the app's ImageLoader, or decodes a scaled-down copy when none
     * is set.
     */
    static void showImage(Activity activity, String path, ImageView view, int width, int height) {
        ImageLoader loader = ImagePicker.getInstance().getImageLoader();
        if (loader != null) {
            loader.displayImage(activity, path, view, width, height);
            return;
        }
        // With no loader set, this stub decodes the file itself; the library's grid calls the
        // app's loader for every thumbnail and has no such fallback.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        view.setImageBitmap(bitmap);
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(ImageGridActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                ImageView iv = new ImageView(ImageGridActivity.this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(iv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(ImageGridActivity.this);
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(0xFF1F78FF);
                mark.setGravity(Gravity.CENTER);
                cell.addView(mark, new FrameLayout.LayoutParams(dp(22), dp(22), Gravity.TOP | Gravity.END));
            }
            ImageItem item = images.get(position);
            ImageView iv = (ImageView) cell.getChildAt(0);
            TextView mark = (TextView) cell.getChildAt(1);
            showImage(ImageGridActivity.this, item.path, iv, cellSize, cellSize);
            int index = selected.indexOf(item);
            mark.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            mark.setText(String.valueOf(index + 1));
            iv.setAlpha(index >= 0 ? 0.6f : 1f);
            return cell;
        }
    }
}
