/*
 * Horizontal pager: a LinearLayout whose children are each measured to the full view size and
 * shown one at a time, scrolled by whole widths. Drags scroll the content directly. On release, a
 * fast fling moves one screen; otherwise the view snaps to the nearest screen, animated by a
 * Scroller that computeScroll steps each frame. Before changing screens it has page create any
 * modules not yet built, saves the old module's state and switches modules. setMax must be called
 * with the screen count, since clamping and fling limits read it.
 */
package com.evrarel.eframe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;


public class DoFlingView extends LinearLayout {

    private Scroller scroller;

    public int screenWidth;
    public int currentScreen;
    private int initialScreen = 0;

    private float lastX;
    /**
     * 0 when idle, 1 while a horizontal drag is in progress.
     */
    private int touchState = 0;

    public int screenCount = 0;
    /**
     * Scroll offset of the last screen; drags stop adding scroll once past 100 px beyond 0 or
     * beyond this value.
     */
    public int maxScroll;
    private int touchSlop;
    private VelocityTracker velocityTracker;

    public MainPageBase page;

    public DoFlingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        scroller = new Scroller(context);

        currentScreen = initialScreen;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void snapToNearest() {
        int width = getWidth();
        // Adding half a width rounds to the nearest screen: with width 480, scroll 700 gives 940 /
        // 480 = 1, and scroll 730 gives 2.
        int nearScreen = (getScrollX() + (width / 2)) / width;
        scrollToScreen(nearScreen);
    }

    public void scrollToScreen(int screenNum) {
        // Clamped to the valid range; with screenCount 0 the result is 0.
        screenNum = Math.max(0, Math.min(screenNum, screenCount - 1));
        if (getScrollX() != (getWidth() * screenNum)) {
            int delta = screenNum * getWidth() - getScrollX();
            // Duration is 2 ms per pixel, so moving one 480 px screen takes 960 ms.
            scroller.startScroll(getScrollX(), 0, delta, 0,
                    Math.abs(delta) * 2);
            // Runs before currentScreen changes, because prepareScreen compares against the old
            // screen and saves its state.
            prepareScreen(screenNum);
            currentScreen = screenNum;
            invalidate();
        }
    }

    public void prepareScreen(int whichScreen) {
        if (page == null || whichScreen == currentScreen) {
            return;
        }

        int startScreen = currentScreen;
        int endScreen = whichScreen;
        if (whichScreen > currentScreen) {
            startScreen = currentScreen;
            endScreen = whichScreen;
        } else {
            startScreen = whichScreen;
            endScreen = currentScreen;
        }
        CommonUtils.logInfo("whichScreen:" + whichScreen + " curent:" + currentScreen);
        // Creates modules from the lower index up to, but not including, the higher one: moving
        // from 0 to 3 checks 0, 1 and 2.
        for (int s = startScreen; s < endScreen; s++) {
            if (page.modules[s].container == null) {
                CommonUtils.logInfo("init:" + s);
                page.modules[s].onCreate();
            }
        }
        page.modules[currentScreen].saveState();
        page.switchModule(whichScreen);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // postInvalidate keeps frames coming until the scroller finishes.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Once dragging, move events are taken from the children at once.
        if ((action == MotionEvent.ACTION_MOVE) && (touchState != 0)) {
            return true;
        }
        final float x = ev.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                // A touch during a running animation is captured immediately so the user can grab
                // the moving content.
                touchState = scroller.isFinished() ? 0 : 1;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchState = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                final int xDiff = (int) Math.abs(lastX - x);
                if (xDiff > touchSlop) {
                    touchState = 1;
                }
                break;
        }
        return touchState != 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        screenWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Both dimensions must be EXACTLY because each child gets the same specs and so fills the
        // whole view.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("FlingView only can run at EXACTLY mode!");
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("FlingView only can run at EXACTLY mode!");
        }
        CommonUtils.logInfo("fling Measure");
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Realigns to the current screen after a size change such as rotation.
        scrollTo(currentScreen * screenWidth, 0);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);

        final int action = event.getAction();
        final float x = event.getX();

        switch (action) {
            //当屏幕被按下时记录此时按下的坐标
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished())
                    scroller.abortAnimation();
                lastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) (lastX - x);
                lastX = x;
                // The bounds are checked before scrolling, so one move can overshoot the 100 px
                // margin by its own delta.
                if (getScrollX() >= -100 && getScrollX() <= maxScroll + 100)
                    scrollBy(deltaX, 0);
                break;
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second; a positive value means the finger moved right,
                // which goes to the previous screen.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                if (velocityX > 800 && currentScreen > 0) {
                    scrollToScreen(currentScreen - 1);
                } else if (velocityX < -800 && currentScreen < screenCount - 1) {
                    scrollToScreen(currentScreen + 1);
                } else {
                    snapToNearest();
                }
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                touchState = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchState = 0;
                break;
        }
        return true;
    }

    public void setMax(int screenCount, int screenWidth) {
        this.screenCount = screenCount;
        maxScroll = (this.screenCount - 1) * screenWidth;
    }

    public void setToScreen(int whichScreen) {
        // Same clamping and module preparation as scrollToScreen, but the view jumps without
        // animation.
        whichScreen = Math.max(0, Math.min(whichScreen, screenCount - 1));
        prepareScreen(whichScreen);
        currentScreen = whichScreen;
        scrollTo(whichScreen * getWidth(), 0);
    }
}
