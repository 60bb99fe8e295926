/*
 * A ViewPager for full-screen previews that routes keys, mouse wheel and touch through an optional
 * PreviewExtraController before normal paging. Key events reach the controller's handlers first.
 * On TV devices, while the top area and button row are visible, D-pad left and right stay inside
 * the buttons, with first and last buttons, and the back and more views, linked to wrap around.
 * Each ACTION_DOWN decides whether the current page's previewer takes the drag. Detaching drops
 * the controller, so events take the plain pager path until setExtraViewController is called
 * again.
 */
package com.jalsabex.filemanager.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalsabex.app.R;

import unnamed.BaseViewPager;
import unnamed.AppUtils;
import unnamed.PreviewFlingListener;
import unnamed.PagerTapListener;
import unnamed.PreviewExtraController;
import unnamed.PreviewPagerAdapter;
import unnamed.TouchPreviewView;
import unnamed.ZoomImageView;

/**
 * TV:自定义ViewPager类，处理全屏预览页面的左右翻页；
 */
public class PPreviewViewPager extends BaseViewPager {
    public static final int INITIAL_INDEX = 0;
    /**
     * Null means dispatchKeyEvent and onGenericMotionEvent fall straight to the superclass; set by
     * setExtraViewController and cleared in onDetachedFromWindow.
     */
    public PreviewExtraController extraController;
    /**
     * Sees touch events only while consumingTouch is false, so flings reach PreviewFlingListener
     * only when the pager owns the gesture.
     */
    public GestureDetector gestureDetector;
    /**
     * Recomputed on every ACTION_DOWN in onInterceptTouchEvent and held for the rest of that
     * gesture; true stops both interception and gesture detection.
     */
    public boolean consumingTouch;

    //处理单点击事件
    public final PagerTapListener singleTapListener = new PagerTapListener(17, this);

    public PPreviewViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.gestureDetector = new GestureDetector(context, new PreviewFlingListener(this));
    }

    /**
     * 判断视图是否可获取到焦点
     * @param view 视图
     * @return true：可获取到焦点，false：不可获取到焦点
     */
    public static boolean isFocusableVisible(View view) {
        // Null-safe, so callers can pass findViewById results directly; a view must be VISIBLE,
        // enabled and focusable all at once to count.
        return (view != null) && (view.getVisibility() == View.VISIBLE) && view.isEnabled() && view.isFocusable();
    }

    /**
     * 分发按键事件
     * @param event 按键事件
     * @return true:事件已处理，false：事件未处理
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if(event == null){
            return false;
        }
        if(extraController == null){
            return super.dispatchKeyEvent(event);
        }
        // The controller gets the first chance in a fixed order: handleKeyEvent, then
        // handleSpaceKeyEvent for the space key only, then handleExtraKeyEvent; the first that
        // returns true ends dispatch.
        if (this.extraController.handleKeyEvent(event)) {
            return true;
        }
        if ((event.getKeyCode() == KeyEvent.KEYCODE_SPACE) && (this.extraController.handleSpaceKeyEvent(event))) {
            return true;
        }
        if (this.extraController.handleExtraKeyEvent(event)) {
            return true;
        }

        int keyCode = event.getKeyCode();
        int direction = -1;
        View parentView;
        if (AppUtils.isTvDevice(this.getContext())) {
            // Buttons are looked up from the parent view when there is one, otherwise from the
            // root view.
            if (this.getParent() instanceof View) {
                parentView = (View) this.getParent();
            } else {
                parentView = this.getRootView();
            }

            View topAreaView;
            if (parentView == null) {
                topAreaView = null;
            } else {
                topAreaView = parentView.findViewById(R.id.top_area);
            }

            View buttonContainer;
            if (parentView == null) {
                buttonContainer = null;
            } else {
                buttonContainer = parentView.findViewById(R.id.preview_button_container);
            }

            // The button focus rules apply only when both the top area and the button container
            // exist and are visible; otherwise the key falls through to the generic handling
            // below.
            if (topAreaView != null && buttonContainer != null && topAreaView.getVisibility() == View.VISIBLE && buttonContainer.getVisibility() == View.VISIBLE) {
                // Wrap links are rebuilt on every key-down, so they follow buttons that have since
                // been hidden or disabled; with children A hidden, B, C, D disabled, B's left goes
                // to C and C's right to B.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 按钮区域首尾按钮的焦点循环
                    View firstView = null;
                    View lastView = null;
                    if (buttonContainer instanceof LinearLayout) {
                        LinearLayout containerLayout = (LinearLayout) buttonContainer;
                        for (int i = 0; i < containerLayout.getChildCount(); i++) {
                            View childView = containerLayout.getChildAt(i);
                            if (isFocusableVisible(childView)) {
                                if (firstView == null) {
                                    firstView = childView;
                                }
                                lastView = childView;
                            }
                        }
                        // Views without an id (-1) cannot be named as focus targets, so no link is
                        // set then.
                        if ((firstView != null) && (lastView != null) && (firstView.getId() != -1) && (lastView.getId() != -1)) {
                            firstView.setNextFocusLeftId(lastView.getId());
                            lastView.setNextFocusRightId(firstView.getId());
                        }
                    }
                    View previewBackView = parentView.findViewById(R.id.preview_back);
                    View moreView = parentView.findViewById(R.id.more);
                    // Back and more are linked the same way: left from back reaches more, right
                    // from more reaches back.
                    if (isFocusableVisible(previewBackView) && isFocusableVisible(moreView)) {
                        previewBackView.setNextFocusLeftId(moreView.getId());
                        moreView.setNextFocusRightId(previewBackView.getId());
                    }
                }

                // Focus already on a button moves to its neighbour. Otherwise:
                // LEFT scans the buttons from last to first, RIGHT from first to last; the first
                // one that takes focus wins. With 3 children, LEFT tries 2, 1, 0 and stops at -1.
                boolean isLeft = (keyCode == KeyEvent.KEYCODE_DPAD_LEFT);
                if ((isLeft) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // 焦点已在按钮上时，按相邻按钮及首尾循环关系移动焦点
                        View focusedView = parentView.findFocus();
                        // When focus is already inside the button row or on back or more,
                        // focusSearch picks the neighbour, using the wrap links set above; the key
                        // is consumed even when no neighbour is found.
                        if (focusedView != null && (buttonContainer.hasFocus() || focusedView.getId() == R.id.preview_back || focusedView.getId() == R.id.more)) {
                            View nextView = focusedView.focusSearch(isLeft ? View.FOCUS_LEFT : View.FOCUS_RIGHT);
                            if (nextView != null) {
                                nextView.requestFocus();
                            }
                            return true;
                        }
                        if (buttonContainer instanceof LinearLayout) {
                            LinearLayout containerLayout = (LinearLayout) buttonContainer;
                            int end;
                            int index;
                            if (isLeft) {
                                end = -1;
                                index = containerLayout.getChildCount() - 1;
                            } else {
                                end = containerLayout.getChildCount();
                                index = 0;
                            }
                            // direction keeps its initial -1 for LEFT, so the index walks down
                            // toward end, which is -1.
                            if (!isLeft) {
                                direction = 1;
                            }
                            while(index != end){
                                View childView = containerLayout.getChildAt(index);
                                if ((isFocusableVisible(childView)) && childView.requestFocus()) {
                                    return true;
                                }
                                index += direction;
                            }
                        }
                        // No button took focus: LEFT tries more and then back, RIGHT tries back
                        // and then more.
                        int firstTargetId = isLeft ? R.id.more : R.id.preview_back;
                        int secondTargetId = isLeft ? R.id.preview_back : R.id.more;
                        View firstTarget = parentView.findViewById(firstTargetId);
                        if (isFocusableVisible(firstTarget) && firstTarget.requestFocus()) {
                            return true;
                        }
                        View secondTarget = parentView.findViewById(secondTargetId);
                        // The second target's requestFocus result is not checked; the key is
                        // consumed either way.
                        if (isFocusableVisible(secondTarget)) {
                            secondTarget.requestFocus();
                            return true;
                        }
                    }
                    // Left and right, including their key-ups, are always consumed while the
                    // buttons are shown, so the pager never turns a page with them then.
                    return true;
                }
            }
        }
        // On TV, the controller's TV key handling runs only while no overlay is showing.
        if (AppUtils.isTvDevice(this.getContext()) && !this.extraController.isOverlayShowing()
                && this.extraController.handleTvKeyEvent(event)) {
            return true;
        }
        // With vertical navigation enabled, up and down act on key-down and are consumed; their
        // key-ups go on below.
        if (event.getAction() == KeyEvent.ACTION_DOWN && this.extraController.isVerticalNavigationEnabled()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                this.extraController.navigateUp();
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                this.extraController.navigateDown();
                return true;
            }
        }
        // Space, Ctrl+D, Enter and D-pad center act on key-up only; key-downs of these reach the
        // superclass.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                default:
                    break;
                case KeyEvent.KEYCODE_SPACE: // 62
                    // A focused control receives the space key through normal dispatch instead of
                    // onSpacePressed.
                    if(this.extraController.hasFocusedControl()) {
                        return super.dispatchKeyEvent(event);
                    }
                    this.extraController.onSpacePressed();
                    return true;
                case KeyEvent.KEYCODE_D: // 32
                    //ctrl + D
                    if(event.isCtrlPressed()) {
                        this.extraController.onCtrlD();
                        return true;
                    }
                    // A plain D without Ctrl is left to the superclass.
                    break;
                case KeyEvent.KEYCODE_ENTER: // 66
                case KeyEvent.KEYCODE_DPAD_CENTER: // 23
                    // Only on TV does a focused control keep Enter or center; elsewhere
                    // onConfirmPressed runs even when a control has focus.
                    if(AppUtils.isTvDevice(this.getContext()) && this.extraController.hasFocusedControl()){
                        return super.dispatchKeyEvent(event);
                    }
                    this.extraController.onConfirmPressed();
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 从窗口删除时调用，重置参数
     */
    @Override
    public final void onDetachedFromWindow() {
        // The listener is cleared while the adapter can still be reached, and the reset means a
        // reattached pager starts with no controller and no touch claim.
        clearSingleTapListener();
        extraController = null;
        consumingTouch = false;
        super.onDetachedFromWindow();
    }

    /**
     * 通用运动事件
     * @param event 运动事件
     * @return true:截获，false：不截获
     */
    @Override
    public final boolean onGenericMotionEvent(MotionEvent event) {
        if(event == null){
            return false;
        }
        if(extraController == null){
            return super.onGenericMotionEvent(event);
        }
        boolean res = false;
        // Only pointer-class sources (InputDevice.SOURCE_CLASS_POINTER) with a scroll action count
        // as a wheel.
        if (((event.getSource() & 0x2) != 0) && (event.getAction() == MotionEvent.ACTION_SCROLL)) {
            // A negative vertical axis calls onWheelDown; zero or positive calls onWheelUp.
            if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0F) {
                this.extraController.onWheelDown();
            } else {
                this.extraController.onWheelUp();
            }
            res = true;
        }
       // When the wheel was handled, the short-circuit skips the superclass entirely.
       return res || super.onGenericMotionEvent(event);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if(event == null){
            return false;
        }
       // Decided once per gesture on ACTION_DOWN. consumingTouch is true when the current page
       // holds a TouchPreviewView, or a ZoomImageView that is not fitsView; the pager then
       // neither intercepts nor pages, leaving drags to the previewer.
       if(event.getActionMasked() == MotionEvent.ACTION_DOWN) {
           //注册单击事件监听器
           clearSingleTapListener();
           // The tap listener was just removed from the current page, and it is set again below
           // only if the ZoomImageView is still not fitsView.
           PreviewPagerAdapter adapter;
           if (getAdapter() instanceof PreviewPagerAdapter) {
               adapter = (PreviewPagerAdapter) getAdapter();
           } else {
               adapter = null;
           }

           ViewGroup currentGroup;
           if (adapter == null) {
               currentGroup = null;
           } else {
               currentGroup = adapter.currentGroup;
           }

           if (currentGroup == null) {
               currentGroup = null;
           } else {
               currentGroup = currentGroup;
           }

           if (currentGroup == null) {
               this.consumingTouch = false;
           } else {
               // The first child of the current page holds the view with id previewer_id.
               View mView = currentGroup.getChildAt(0);
               if (mView == null) {
                   this.consumingTouch = false;
               } else {
                   View previewerView = mView.findViewById(R.id.previewer_id);
                   if(((previewerView instanceof ZoomImageView) && !((ZoomImageView) previewerView).fitsView)){
                       this.consumingTouch = true;
                   }else if((previewerView instanceof TouchPreviewView)){
                       this.consumingTouch = true;
                   }else {
                       this.consumingTouch = false;
                   }
                   previewerView = mView.findViewById(R.id.previewer_id);
                   // The single-tap listener is attached only to a ZoomImageView that is not
                   // fitsView.
                   if (!(previewerView instanceof ZoomImageView)) {
                   } else if (!((ZoomImageView) previewerView).fitsView) {
                       ((ZoomImageView) previewerView).setOnSingleTapListener(this.singleTapListener);
                   }
               }
           }
       }
        // While the pager owns the gesture, the detector sees this event here, including the
        // ACTION_DOWN.
        if(!this.consumingTouch){
            if(this.gestureDetector != null){
                this.gestureDetector.onTouchEvent(event);
            }
        }
        if(!this.consumingTouch){
            try {
                // An exception from the superclass turns into no interception instead of
                // propagating.
                return super.onInterceptTouchEvent(event);
            } catch (Exception e) {
                return false;
            }
        }
        // Returning false leaves every event of this gesture to the child previewer.
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if(event == null){
            return false;
        }
        try {
            // The superclass does the paging; if it throws, the event is reported unhandled and
            // the detector is not fed.
            super.onTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
        // ACTION_DOWN is skipped here because onInterceptTouchEvent already passed it to the
        // detector, which would otherwise see it twice.
        if ((!this.consumingTouch) && (event.getAction() != MotionEvent.ACTION_DOWN)) {
            if ((this.gestureDetector != null)) {
                this.gestureDetector.onTouchEvent(event);
            }
        }
        // Claims every event that the superclass processed without error, so the rest of the
        // gesture keeps arriving.
        return true;
    }


    public void setExtraViewController(PreviewExtraController controller) {
        extraController = controller;
    }

    /**
     * Walks adapter, current page group, first child and previewer_id view, and removes the
     * single-tap listener from a ZoomImageView; it returns quietly at any step that is missing,
     * such as an adapter that is not a PreviewPagerAdapter or a group with no children.
     */
    public final void clearSingleTapListener() {
        PreviewPagerAdapter adapter;
        if (getAdapter() instanceof PreviewPagerAdapter) {
            adapter = (PreviewPagerAdapter) getAdapter();
        } else {
            adapter = null;
        }

        ViewGroup viewGroup;
        if (adapter == null) {
            viewGroup = null;
        } else {
            viewGroup = adapter.currentGroup;
        }

        if (viewGroup == null) {
            viewGroup = null;
        } else {
            viewGroup = viewGroup;
        }

        if ((viewGroup != null) && (viewGroup.getChildCount() > 0)) {
        } else {
            return;
        }

        View childView = viewGroup.getChildAt(0);
        if (childView == null) {
            return;
        }

        childView = childView.findViewById(R.id.previewer_id);
        if (childView instanceof ZoomImageView) {
            ((ZoomImageView) childView).setOnSingleTapListener(null);
        }
    }

}
