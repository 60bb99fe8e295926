/*
 * Builds a dropdown menu, shows it in a PopupWindow and tears it down when it is dismissed. On the
 * first call to show, while popupRoot is null, it builds a root layout styled from theme
 * attributes and a menu layout with one view per item. It also links focus between the first and
 * last focusable views. Every call re-measures the root, places the window at an explicit offset
 * or next to the anchor, and clamps the window to the screen. dismiss and dismissInternal are
 * guarded by flags so teardown runs once. Teardown clears listeners and nulls the references to
 * views, callbacks and the context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.jalsabex.app.R;

import java.util.ArrayList;

public final class PopupMenu2 {
    public Context context;
    public View anchor;
    public Drawable background;
    public OptionsMenuProvider menuListener;
    public PopupRootLayout popupRoot;
    public MenuLayout menuLayout;
    public FrameLayout contentFrame;
    public FrameLayout backdrop;
    /**
     * Records the argument of the latest dismiss call.
     */
    public boolean dismissing;
    /**
     * dismissed is set only by dismissInternal and turns every later dismiss or teardown call into
     * a no-op, while dismissRequested stops a second dismiss from starting.
     */
    public boolean dismissed;
    public ArrayList items;
    /**
     * offsetX and offsetY give an explicit screen position; when both are 0 and an anchor exists,
     * show derives the position from the anchor instead.
     */
    public int offsetX;
    public int offsetY;
    /**
     * Size of the popup root from the latest measurement in show, used to clamp the position.
     */
    public int measuredWidth;
    public int measuredHeight;
    /**
     * When true, teardown also removes the anchor's click listener.
     */
    public boolean clearAnchorOnDismiss;
    /**
     * The view and task last scheduled by showDelayed, kept so that cancelPending can unschedule
     * the task.
     */
    public View pendingView;
    public SeekHideTask pendingRunnable;
    public DismissCallback dismissCallback;
    public PopupWindow popupWindow;
    /**
     * A component of 0 or less falls back to the display metrics in show.
     */
    public Point screenSize;
    public boolean dismissRequested;

    /**
     * Unwraps ContextWrapper layers recursively until an Activity is found, and returns null when
     * the chain ends in any other context.
     */
    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Does nothing without a view or a listener. Any earlier task is cancelled first, so at most
     * one stays scheduled. The new task runs after entry.delay milliseconds, and the listener is
     * told at once.
     */
    public final void showDelayed(View view, MenuEntry entry) {
        if (view == null || menuListener == null) {
            return;
        }
        SeekHideTask hideTask = new SeekHideTask(3, this);
        cancelPending();
        pendingView = view;
        pendingRunnable = hideTask;
        view.postDelayed(hideTask, entry.delay);
        menuListener.onShowRequested(view, entry);
    }

    /**
     * Removes the scheduled task from the view it was posted to and then forgets both. With
     * nothing pending it only clears the fields.
     */
    public final void cancelPending() {
        if (pendingView != null && pendingRunnable != null) {
            pendingView.removeCallbacks(pendingRunnable);
        }
        pendingView = null;
        pendingRunnable = null;
    }

    /**
     * Collects visible, enabled views that are clickable or focusable, in layout order. A hidden
     * or disabled view is pruned together with its whole subtree, and the menu layout itself is
     * always searched rather than collected.
     */
    public final void collectFocusable(View view, ArrayList arrayList) {
        if (view == null || view.getVisibility() != View.VISIBLE || !view.isEnabled()) {
            return;
        }
        
        // The menu layout itself and non-interactive views are searched through for their children.
        if (view == menuLayout || (!view.isClickable() && !view.isFocusable())) {
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collectFocusable(group.getChildAt(i), arrayList);
                }
            }
        } else {
            arrayList.add(view);
        }
    }

    /**
     * The two flags make dismissal start at most once, even when it is called again during
     * teardown.
     */
    public final void dismiss(boolean z) {
        if (dismissed || dismissRequested) {
            return;
        }
        dismissRequested = true;
        cancelPending();

        if (dismissed) {
            return;
        }

        // The argument is stored before the window is closed, so any code reacting to the close
        // can read it.
        dismissing = z;

        // If closing the window already led to teardown, there is nothing left to do. Otherwise
        // teardown runs here only once the window reports that it is no longer showing.
        if (popupWindow != null) {
            popupWindow.dismiss();
            if (dismissed) {
                return;
            }
            if (!popupWindow.isShowing()) {
                dismissInternal(z);
            }
        } else {
            // Without a window, the content frame and backdrop are detached from whatever parent
            // currently holds them before teardown.
            if (contentFrame != null && contentFrame.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentFrame.getParent()).removeView(contentFrame);
            }
            if (backdrop != null && backdrop.getParent() instanceof ViewGroup) {
                ((ViewGroup) backdrop.getParent()).removeView(backdrop);
            }
            dismissInternal(z);
        }
    }

    /**
     * The flag is set first so re-entrant calls return. Exceptions from the dismiss callback are
     * swallowed so the rest of teardown always runs. Pending tasks, window and view listeners and
     * child views are then released.
     */
    public final void dismissInternal(boolean z) {
        if (dismissed) {
            return;
        }
        dismissed = true;

        if (dismissCallback != null) {
            try {
                dismissCallback.call();
            } catch (Exception e) {
            }
        }
        cancelPending();
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(null);
            popupWindow.setContentView(null);
        }
        if (popupRoot != null) {
            popupRoot.setEscapeKeyHandler(null);
            popupRoot.removeAllViews();
        }
        if (menuLayout != null) {
            menuLayout.removeAllViews();
        }
        if (backdrop != null) {
            backdrop.setOnClickListener(null);
        }
        if (clearAnchorOnDismiss && anchor != null) {
            anchor.setOnClickListener(null);
        }
        // items is emptied in place rather than replaced.
        if (items != null) {
            items.clear();
        }

        // Nulling these references leaves the popup holding no views, listeners or context.
        popupWindow = null;
        popupRoot = null;
        menuLayout = null;
        contentFrame = null;
        backdrop = null;
        menuListener = null;
        dismissCallback = null;
        background = null;
        anchor = null;
        context = null;
    }

    /**
     * z true places the popup above the anchor, false below it. The view tree is built only while
     * popupRoot is null, so later calls just re-measure and reposition.
     */
    public final void show(boolean z) {
        if (popupRoot == null) {
            if (popupRoot != null && popupRoot.getChildCount() > 0) {
                popupRoot.removeAllViews();
            }
            PopupRootLayout popupRootLayout = new PopupRootLayout(context, null, R.attr.droppyPopupStyle);
            Resources resources = popupRootLayout.getResources();

            // This drawable is the fallback background, used when the styled attribute at index 0
            // supplies none.
            Drawable defaultBackground = resources.getDrawable(R.drawable.default_popup_background, context.getTheme());
            TypedArray popupAttributes = context.obtainStyledAttributes(null,
                DroppyStyleable.ATTRS,
                R.attr.droppyPopupStyle, 0);

            Drawable styledBackground = popupAttributes.getDrawable(0);
            // Style index 2 gives the height and index 1 the width, each defaulting to -2, which
            // is WRAP_CONTENT.
            int layoutDimension = popupAttributes.getLayoutDimension(2, -2);
            int layoutDimension2 = popupAttributes.getLayoutDimension(1, -2);

            ViewGroup.LayoutParams popupParams = popupRootLayout.getLayoutParams();
            if (popupParams == null) {
                popupParams = new ViewGroup.LayoutParams(layoutDimension2, layoutDimension);
            } else {
                popupParams.width = layoutDimension2;
                popupParams.height = layoutDimension;
            }
            popupRootLayout.setLayoutParams(popupParams);

            if (styledBackground != null) {
                popupRootLayout.setBackground(styledBackground);
            } else {
                popupRootLayout.setBackground(defaultBackground);
            }

            // The TypedArray is recycled once read and must not be used afterwards.
            popupAttributes.recycle();

            popupRoot = popupRootLayout;
            // Handle the escape key on the popup.
            popupRoot.setEscapeKeyHandler(new DeferredAction2(4, this));
            // A background set on this menu overrides the themed or default one.
            if (background != null) {
                popupRoot.setBackground(background);
            }

            MenuLayout menu = new MenuLayout(context, null, R.attr.droppyMenuStyle);
            menu.setOrientation(1);
            TypedArray menuAttributes = context.obtainStyledAttributes(null,
                DroppyStyleable.ATTRS,
                R.attr.droppyMenuStyle, 0);

            ViewGroup.LayoutParams layoutParams = menu.getLayoutParams();
            int layoutDimension3 = menuAttributes.getLayoutDimension(2, -2);
            int layoutDimension4 = menuAttributes.getLayoutDimension(1, -2);
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(layoutDimension4, layoutDimension3);
            } else {
                layoutParams.width = layoutDimension4;
                layoutParams.height = layoutDimension3;
            }
            menu.setLayoutParams(layoutParams);

            menuAttributes.recycle();
            menuLayout = menu;
            // Set padding for the menu layout.
            int paddingDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
            // 2 dp is converted to pixels for the top and bottom padding, so a density of 2.0
            // gives 4 px on each side.
            menuLayout.setPadding(0, paddingDp, 0, paddingDp);

            popupRoot.addView(menuLayout);

            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // These WRAP_CONTENT params replace the themed size set on the root above.
            popupRoot.setLayoutParams(layoutParams2);
            contentFrame = popupRoot; // Set contentFrame to the popupRoot

            for (Object item : items) {
                MenuEntry entry = (MenuEntry) item;
                // A CustomMenuEntry builds its view with access to this popup, and any other entry
                // builds it from the context alone.
                View itemView = entry instanceof CustomMenuEntry ? ((CustomMenuEntry) entry).createCustomView(context, this) : entry.createView(context);
                // Set click listener if the MenuEntry is clickable.
                if (entry.clickable) {
                    itemView.setOnClickListener(new MenuClickListener(this, entry, 1));
                }
                // Set padding for the view if it's a MenuItemAction.
                if ((entry instanceof MenuItemAction) && ((MenuItemAction) entry).paddingLeft != -1) {
                    // A paddingLeft of -1 keeps the view's own left padding, and only the left
                    // side is changed.
                    itemView.setPadding(((MenuItemAction) entry).paddingLeft, itemView.getPaddingTop(), itemView.getPaddingRight(), itemView.getPaddingBottom());
                }

                menuLayout.addView(itemView);
            }

            // Finds the first and last focusable views so that focus wraps around: up from the
            // first goes to the last, and down from the last goes to the first. Nothing is linked
            // when fewer than two distinct views qualify.
            if (menuLayout != null) {
                ArrayList arrayList = new ArrayList();
                collectFocusable(menuLayout, arrayList);
                View firstFocusable = null;
                View lastFocusable = null;
                for (Object item : arrayList) {
                    View view = (View) item;
                    if (view != null && view.getVisibility() == View.VISIBLE && view.isEnabled()
                        && (view.isClickable() || view.isFocusable())) {
                        if (firstFocusable == null) {
                            firstFocusable = view;
                        }
                        lastFocusable = view;
                    }
                }
                if (firstFocusable != null && lastFocusable != null && firstFocusable != lastFocusable) {
                    // Generate IDs for the views if they don't already have one.
                    if (firstFocusable.getId() == View.NO_ID) {
                        firstFocusable.setId(View.generateViewId());
                    }
                    if (lastFocusable.getId() == View.NO_ID) {
                        lastFocusable.setId(View.generateViewId());
                    }
                    // Set up the focus navigation.
                    firstFocusable.setNextFocusUpId(lastFocusable.getId());
                    lastFocusable.setNextFocusDownId(firstFocusable.getId());
                }
            }
        }
        // The root is measured on every call, so the popup size reflects the current contents.
        popupRoot.measure(-2, -2);
        measuredWidth = popupRoot.getMeasuredWidth();
        measuredHeight = popupRoot.getMeasuredHeight();

        // The window is created once, focusable and touchable with outside touches enabled, and
        // given a transparent background drawable so that the outside-touch setting takes effect.
        // Later calls only swap in the root view.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupRoot, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOnDismissListener(new PopupDismissListener3(this));
        } else {
            popupWindow.setContentView(popupRoot);
        }
        popupWindow.update();

        int width = screenSize.x > 0 ? screenSize.x : context.getResources().getDisplayMetrics().widthPixels;
        int height = screenSize.y > 0 ? screenSize.y : context.getResources().getDisplayMetrics().heightPixels;
        // The window height is capped at the screen height: a 2400 px menu on a 2000 px screen
        // gets 2000 px.
        int i = Math.min(measuredHeight, height);
        popupWindow.setHeight(i);

        int posX = offsetX;
        int posY = offsetY;
        // With no explicit offset, x is the anchor's left edge, and y is the anchor's top when
        // opening above or its bottom when opening below.
        if (posX == 0 && posY == 0 && anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            posX = location[0];
            int anchorY = location[1];
            if (!z) {
                anchorY += anchor.getHeight();
            }
            posY = anchorY;
        }
        int statusBarHeight = 0;
        // Opening above puts the popup's bottom at the anchor's top, but the top is never placed
        // higher than the activity content root's top. For example, an anchor top of 300 with a
        // height of 500 gives -200, which is raised to the content top.
        if (z) {
            int top = posY - i;
            if (getActivity(context) != null) {
                ViewGroup contentView = (ViewGroup) getActivity(context).findViewById(android.R.id.content);
                View contentRoot = contentView.getChildCount() > 0 ? contentView.getChildAt(0) : null;
                if (contentRoot != null) {
                    int[] contentLocation = new int[2];
                    contentRoot.getLocationOnScreen(contentLocation);
                    statusBarHeight = contentLocation[1];
                }
            }
            posY = top < statusBarHeight ? statusBarHeight : top;
        }
        // Keeps the popup fully on screen and never negative, even when it is larger than the
        // screen. For example, x 900 with a 400 px popup on a 1080 px screen becomes 680.
        int clampedX = Math.max(0, Math.min(posX, Math.max(0, width - measuredWidth)));
        int clampedY = Math.max(0, Math.min(posY, Math.max(0, height - i)));
        if (popupWindow.isShowing()) {
            // A showing window is moved and resized in place, and -1 keeps its current width.
            popupWindow.update(clampedX, clampedY, -1, i);
        } else {
            popupWindow.showAtLocation(anchor, 51, clampedX, clampedY);
        }
    }
}
