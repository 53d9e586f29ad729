/*
 * Implements the swipe by scrolling this whole view sideways. The content stays laid out at 0 and
 * the menus are laid out outside the bounds. scrollX runs from 0 to mMenuWidth for left swipe, or
 * from -mMenuWidth to 0 for right swipe, with 0 meaning closed. Touch passes through
 * dispatchTouchEvent, which closes another open menu and may block. Next comes
 * onInterceptTouchEvent, which takes the gesture once it becomes a horizontal drag or when content
 * is tapped while open. Last, onTouchEvent drags, settles through a Scroller animation driven by
 * computeScroll, or clicks. The static sOpenedView is shared by every instance.
 */
package com.util.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

/**
 * 侧滑菜单:第一个子 View 是内容,占满宽度;其余子 View 是菜单按钮,依次排在内容外侧,
 * 横向拖动内容时露出。左滑(默认)时菜单在右边,右滑时菜单在左边。
 * 同一时间只有一个菜单打开,按下别的条目会先把它关上;打开时点内容区只关菜单。
 */
public class SwipeMenuView extends ViewGroup {

    /** 当前打开(或正在打开)的菜单 */
    private static SwipeMenuView sOpenedView;

    /**
     * Duration in milliseconds of the settle and close animations.
     */
    private static final int SETTLE_DURATION = 250;

    /**
     * Distance in pixels the finger must move sideways before a drag starts.
     */
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final Scroller mScroller;
    /**
     * Obtained lazily on the first onTouchEvent and recycled on up or cancel.
     */
    private VelocityTracker mVelocityTracker;

    /** true 时有别的菜单打开,按下本条只关闭那个菜单,本次手势不再响应 */
    private boolean mIos = true;
    /**
     * True puts the menus on the right, with a positive scrollX when open.
     */
    private boolean mLeftSwipe = true;

    /**
     * Total width of the visible menu children including margins; recomputed on each onMeasure.
     * While it is 0, no drag can start.
     */
    private int mMenuWidth;
    private float mDownX;
    private float mDownY;
    /**
     * X of the previous move event while dragging; each move scrolls by the change since then.
     */
    private float mLastX;
    private boolean mDragging;
    /** 本次手势被拦下(iOS 式阻塞或点内容关菜单),只消费不处理 */
    private boolean mBlocked;
    /**
     * Set when DOWN lands on the content while the menu is open; an UP without a drag then closes
     * the menu instead of clicking.
     */
    private boolean mCloseOnUp;

    public SwipeMenuView(Context context) {
        this(context, null);
    }

    public SwipeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mScroller = new Scroller(context);
        setClickable(true);
    }

    /**
     * 是否 iOS 式阻塞交互:打开则别的菜单开着时,本条这次按下只用来关闭它
     */
    public SwipeMenuView setIos(boolean ios) {
        mIos = ios;
        return this;
    }

    /**
     * true 左滑出菜单(菜单在右),false 右滑出菜单(菜单在左)。
     * 条目每次绑定都会调用,所以同时把菜单复位为关闭,复用的条目不会带着打开的菜单
     */
    public SwipeMenuView setLeftSwipe(boolean leftSwipe) {
        if (mLeftSwipe != leftSwipe) {
            mLeftSwipe = leftSwipe;
            requestLayout();
        }
        closeImmediately();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            return;
        }
        View content = getChildAt(0);
        // The content is measured with this view's own specs and no space used, so it can take the
        // full width.
        measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
        MarginLayoutParams clp = (MarginLayoutParams) content.getLayoutParams();
        int width = content.getMeasuredWidth() + clp.leftMargin + clp.rightMargin;
        int height = content.getMeasuredHeight() + clp.topMargin + clp.bottomMargin;
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);

        // 菜单与条目等高,宽度按自身内容
        mMenuWidth = 0;
        for (int i = 1; i < count; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
            // An UNSPECIFIED width lets a WRAP_CONTENT menu take its natural width. Margins add to
            // mMenuWidth, so two 80-wide buttons with 8 margin on each side give 192.
            int childWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    lp.leftMargin + lp.rightMargin, lp.width);
            // Menus get the row height minus their vertical margins, EXACTLY, clamped at 0.
            int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, height - lp.topMargin - lp.bottomMargin),
                    MeasureSpec.EXACTLY);
            menu.measure(childWidthSpec, childHeightSpec);
            mMenuWidth += menu.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        View content = getChildAt(0);
        MarginLayoutParams clp = (MarginLayoutParams) content.getLayoutParams();
        content.layout(clp.leftMargin, clp.topMargin, clp.leftMargin + content.getMeasuredWidth(),
                clp.topMargin + content.getMeasuredHeight());

        // Left swipe: menus start at the right edge and run rightwards. Right swipe: they start at
        // -mMenuWidth so the last one ends at 0. With width 400 and two 96-wide menus, that is 400
        // and 496, or -192 and -96.
        int x = mLeftSwipe ? getMeasuredWidth() : -mMenuWidth;
        for (int i = 1; i < count; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
            int left = x + lp.leftMargin;
            menu.layout(left, lp.topMargin, left + menu.getMeasuredWidth(), lp.topMargin + menu.getMeasuredHeight());
            x = left + menu.getMeasuredWidth() + lp.rightMargin;
        }
        // 尺寸变化后保持开/关状态与新菜单宽度一致
        if (getScrollX() != 0) {
            scrollTo(mLeftSwipe ? mMenuWidth : -mMenuWidth, 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mBlocked = false;
            mCloseOnUp = false;
            mDragging = false;
            mDownX = mLastX = ev.getX();
            mDownY = ev.getY();
            // A DOWN on any other row starts closing the open menu. With mIos set, the rest of the
            // gesture is consumed here and reaches neither the children nor onTouchEvent.
            if (sOpenedView != null && sOpenedView != this) {
                sOpenedView.smoothClose();
                if (mIos) {
                    mBlocked = true;
                }
            }
        }
        if (mBlocked) {
            // 阻塞式交互:这次手势只用来关闭别的菜单
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A DOWN during a settle animation stops it at its current point, so the finger
                // catches the row mid-motion.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                    scrollTo(mScroller.getCurrX(), 0);
                }
                if (isMenuOpen() && isOnContent(ev.getX())) {
                    // 菜单开着时点内容区:不传给内容,抬起时关闭菜单
                    mCloseOnUp = true;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // Returning true once the drag starts takes the gesture from the child: the child
                // gets CANCEL and later events go to onTouchEvent.
                return startDragIfNeeded(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for DOWN keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag can also start here when the gesture reached onTouchEvent directly, for
                // example after a DOWN with mCloseOnUp set.
                if (!mDragging) {
                    startDragIfNeeded(ev);
                }
                if (mDragging) {
                    // Moving the finger left makes mLastX - x positive, which raises scrollX and
                    // pulls the content left. clampScroll keeps the value inside the menu range.
                    int target = clampScroll(getScrollX() + (int) (mLastX - ev.getX()));
                    scrollTo(target, 0);
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // Velocity in pixels per second, matching the units of mMinFlingVelocity.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    settle(mVelocityTracker.getXVelocity());
                } else if (mCloseOnUp) {
                    smoothClose();
                } else {
                    // A tap without a drag calls performClick, so click listeners on this view
                    // fire.
                    performClick();
                }
                releaseTracker();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // A cancelled drag settles by position alone, since a velocity of 0 never
                    // counts as a fling.
                    settle(0);
                }
                releaseTracker();
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        // Runs during drawing and keeps posting invalidation until the Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closing on detach clears sOpenedView when it points here, so the static field does not
        // keep a detached view.
        closeImmediately();
        super.onDetachedFromWindow();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Default children fill the width and wrap their height, using MarginLayoutParams because
        // measure and layout cast to that type.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Children without MarginLayoutParams fail this check and get converted through
        // generateLayoutParams.
        return p instanceof MarginLayoutParams;
    }

    private boolean startDragIfNeeded(MotionEvent ev) {
        // With no visible menu there is nothing to reveal.
        if (mMenuWidth <= 0) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // The move must pass the slop and be more horizontal than vertical, so a parent list can
        // still scroll vertically.
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            mCloseOnUp = false;
            mLastX = ev.getX();
            ViewParent parent = getParent();
            if (parent != null) {
                // Stops the parent, such as a list, from taking the gesture for its own scroll.
                parent.requestDisallowInterceptTouchEvent(true);
            }
            if (sOpenedView != null && sOpenedView != this) {
                sOpenedView.smoothClose();
            }
            sOpenedView = this;
            return true;
        }
        return false;
    }

    /** 快甩按方向开关,否则拉过菜单一半就打开 */
    private void settle(float velocityX) {
        boolean open;
        // Example: with mMinFlingVelocity 50 the threshold is 200 px/s. A left-swipe fling at -600
        // opens the menu; one at +600 closes it. Without a fling and with mMenuWidth 192, a
        // scrollX of 100 opens (over 96) and 90 closes.
        if (Math.abs(velocityX) > mMinFlingVelocity * 4) {
            open = mLeftSwipe ? velocityX < 0 : velocityX > 0;
        } else {
            open = Math.abs(getScrollX()) > mMenuWidth / 2;
        }
        if (open) {
            smoothScrollTo(mLeftSwipe ? mMenuWidth : -mMenuWidth);
            sOpenedView = this;
        } else {
            smoothClose();
        }
    }

    private void smoothClose() {
        if (sOpenedView == this) {
            sOpenedView = null;
        }
        smoothScrollTo(0);
    }

    private void closeImmediately() {
        if (sOpenedView == this) {
            sOpenedView = null;
        }
        // Stops any running animation first, so computeScroll does not move the view away from 0
        // again.
        mScroller.forceFinished(true);
        scrollTo(0, 0);
    }

    private void smoothScrollTo(int x) {
        // The new animation replaces any running one and starts from the current position.
        mScroller.forceFinished(true);
        int dx = x - getScrollX();
        // With nothing to move, no animation is started and computeScroll stays idle.
        if (dx == 0) {
            return;
        }
        mScroller.startScroll(getScrollX(), 0, dx, 0, SETTLE_DURATION);
        postInvalidateOnAnimation();
    }

    private int clampScroll(int x) {
        // Left swipe with mMenuWidth 192: -20 becomes 0 and 250 becomes 192.
        return mLeftSwipe ? Math.max(0, Math.min(mMenuWidth, x)) : Math.max(-mMenuWidth, Math.min(0, x));
    }

    private boolean isMenuOpen() {
        return getScrollX() != 0;
    }

    /** 触点(本 View 坐标)是否落在内容区 */
    private boolean isOnContent(float x) {
        // Shifts the touch into content coordinates. With left swipe, scrollX 192 and width 400, a
        // touch at x 100 maps to 292 (content) and one at 300 maps to 492 (menu).
        float contentX = x + getScrollX();
        return contentX >= 0 && contentX < getWidth();
    }

    private void releaseTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
