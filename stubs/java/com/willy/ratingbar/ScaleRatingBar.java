// Stand-in for the ScaleRatingBar library (com.willy.ratingbar), written for this project.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RatingBar;

/**
 * A RatingBar (whole stars unless android:stepSize says otherwise) where a tap sets the rating
 * (when clickable), dragging sets it (when scrollable), and tapping the current rating again
 * clears it (when clear is enabled).
 */
public class ScaleRatingBar extends RatingBar {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private boolean scrollable = true;
    private boolean clearRatingEnabled = true;
    private float downRating;

    public ScaleRatingBar(Context context) {
        this(context, null);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "stepSize") == null) {
            setStepSize(1f);
        }
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "clickable") == null) {
            setClickable(true);
        }
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setClearRatingEnabled(boolean clearRatingEnabled) {
        this.clearRatingEnabled = clearRatingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || isIndicator() || (!scrollable && !isClickable())) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRating = getRating();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scrollable) {
                    setRating(ratingAt(event.getX()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (isClickable()) {
                    float rating = ratingAt(event.getX());
                    setRating(clearRatingEnabled && rating == downRating ? 0f : rating);
                }
                return true;
            default:
                return true;
        }
    }

    /** The rating for a touch at x, rounded up to the step; for example the middle of star 3 gives 3. */
    private float ratingAt(float x) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return getRating();
        }
        float stars = (x - getPaddingLeft()) / width * getNumStars();
        float step = getStepSize();
        float rating = (float) Math.ceil(stars / step) * step;
        return Math.max(0f, Math.min(getNumStars(), rating));
    }
}
