// Stand-in for the PhotoView library (uk.co.senab.photoview), written for this project.
package uk.co.senab.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Gives an ImageView tap callbacks and a pinch zoom (scaling the view between the minimum scale
 * and 3x). A click that reaches the view without a touch stream (e.g. performClick) counts as a
 * tap at its centre.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnClickListener {

    private static final float MAX_SCALE = 3f;

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final GestureDetector tapDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnViewTapListener viewTapListener;
    private float minScale = 1f;
    private float scale = 1f;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // Only single taps are handled, while PhotoView also zooms on a double tap.
        tapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                applyScale(scale * detector.getScaleFactor());
                return true;
            }
        });
        imageView.setOnTouchListener(this);
        imageView.setOnClickListener(this);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public void setMinimumScale(float minimumScale) {
        // Any value is accepted here, while PhotoView throws when the minimum is not below its
        // medium scale.
        this.minScale = minimumScale;
        applyScale(scale);
    }

    private void applyScale(float s) {
        scale = Math.max(minScale, Math.min(MAX_SCALE, s));
        // The view itself is scaled, not the drawable's matrix as in PhotoView, so a zoomed image
        // cannot be panned.
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (viewTapListener != null) {
            viewTapListener.onViewTap(v, v.getWidth() / 2f, v.getHeight() / 2f);
        }
    }
}
