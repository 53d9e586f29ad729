/*
 * Shows one large image: onCreateView reads the image address and start bounds from the arguments,
 * then loads the image with Glide through ProgressModelLoader. ProgressModelLoader reports loading
 * progress to a ProgressHandler, which updates the progress bar on the main thread. Tapping the
 * image asks the hosting PhotoActivity to animate out. transformIn and transformOut pass the saved
 * start bounds to SmoothImageView, so they need onCreateView to have run first.
 */
package com.util.widgets.photoView;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garneno.transport.cys.R;
import com.util.widgets.photoView.glideprogress.ProgressModelLoader;

import java.lang.ref.WeakReference;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图显示
 * Glide中进度条监听
 */

public class PhotoFragment extends Fragment {
    private SmoothImageView ivPhoto;
    private Activity activity;
    private Rect startBounds;
    private ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_photo, null);
        activity = getActivity();
        ivPhoto = (SmoothImageView) v.findViewById(R.id.iv_photo);
        ivPhoto.setMinimumScale(0.5F);
        // The cast requires the host to be a PhotoActivity; any other host throws
        // ClassCastException on the first tap.
        ivPhoto.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                ((PhotoActivity) activity).transformOut();
            }
        });
        progressBar = (ProgressBar) v.findViewById(R.id.progress);

        Bundle bundle = getArguments();
        // Without an "img" argument nothing loads, and startBounds stays null for the transform
        // calls.
        if (bundle != null && bundle.containsKey("img")) {
            String img = bundle.getString("img");
            startBounds = bundle.getParcelable("startBounds");
            ivPhoto.setTransformEnabled(true);
            // Glide is given the application context rather than the activity.
            Glide.with(activity.getApplicationContext()).using(new ProgressModelLoader(new ProgressHandler(activity, progressBar))).load(img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivPhoto);
        }

        return v;
    }

    public void transformIn(SmoothImageView.onTransformListener l) {
        ivPhoto.transformIn(startBounds, l);
    }

    public void transformOut(SmoothImageView.onTransformListener l) {
        ivPhoto.transformOut(startBounds, l);
    }

    private static class ProgressHandler extends Handler {
        private final WeakReference<Activity> mActivity;
        private final ProgressBar mProgressBaeView;

        public ProgressHandler(Activity activity, ProgressBar progressBar) {
            super(Looper.getMainLooper());
            mActivity = new WeakReference<Activity>(activity);
            mProgressBaeView = progressBar;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The weak reference lets the activity be collected while a download still reports
            // progress; after that, messages are ignored.
            if (mActivity.get() == null) return;
            if (msg.what == ProgressModelLoader.MSG_PROGRESS) {
                // arg1 is treated as the amount loaded and arg2 as the total, so 512 of 2048 gives
                // 25. Integer division rounds down, and an arg2 of zero throws
                // ArithmeticException.
                final int percent = msg.arg1 * 100 / msg.arg2;
                if (percent >= 100) {
                    mProgressBaeView.setVisibility(View.GONE);
                } else {
                    mProgressBaeView.setVisibility(View.VISIBLE);
                    mProgressBaeView.setProgress(percent);
                }
            }
        }
    }
}
