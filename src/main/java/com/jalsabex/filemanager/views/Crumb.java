/*
 * Shows a horizontally scrolling breadcrumb path and a small popup menu of directory actions for
 * any crumb. setPath rebuilds one inflated item per entry and attaches click, long-click and
 * context-click listeners that carry the entry's path. The menu looks up the host browser's node
 * for that path and checks it with OperationGuard to enable copy and delete, always offers
 * copy-path, and is placed by positionPopup. popupWindow holds at most one popup, which is
 * dismissed when a new menu opens, when showing fails and when the view is detached.
 */
package com.jalsabex.filemanager.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalsabex.app.R;

import java.util.Collections;
import java.util.List;

import unnamed.RequestFocusRunnable;
import unnamed.OperationGuard;
import unnamed.OnScrollToEdgeListener;
import unnamed.AppUtils;
import unnamed.ViewActionRunnable;
import unnamed.CrumbLongClickListener;
import unnamed.CrumbContextClickListener;
import unnamed.CrumbMenuDismissListener;
import unnamed.CrumbMenuClickListener;
import unnamed.FileBrowser;
import unnamed.CrumbClickListener;
import unnamed.BreadcrumbItem;
import unnamed.BrowserHost;
import unnamed.FileNode;

public class Crumb extends LinearLayout implements OnScrollToEdgeListener {
    public static final int DEFAULT_INDEX;
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PHorizontalScrollView scrollView;
    public final LinearLayout pathBox;
    public PopupWindow popupWindow;
    /**
     * Host used for node lookups; showDirectoryMenu casts it to FileBrowser.
     */
    public BrowserHost listener;
    public final View leftGradient;
    public final View rightGradient;

    static {
        DEFAULT_INDEX = 0;
    }

    public Crumb(Context context) {
        this(context, null);
    }

    public Crumb(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.crumb,this,true);
        this.pathBox = findViewById(R.id.qpath_box_layout);
        this.scrollView = findViewById(R.id.qpath_hscroll_view);
        if (scrollView != null) {
            scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
            scrollView.setOnScrollToEdgeListener(this);
        }
        leftGradient = findViewById(R.id.gradient_left);
        rightGradient = findViewById(R.id.gradient_right);
    }

    public void setListener(BrowserHost listener) {
        this.listener = listener;
    }

    /**
     * Expects the item's first child to be the icon and its second child the label; a disabled
     * item gets no click listener, so it cannot trigger its action.
     */
    public final void bindMenuItem(View root, int id, boolean enabled, String path) {
        View item = root.findViewById(id);
        if (item == null) return;
        item.setEnabled(enabled);
        ViewGroup group = item instanceof ViewGroup ? (ViewGroup) item : null;
        ImageView icon = group != null && group.getChildCount() > 0 && group.getChildAt(0) instanceof ImageView ? (ImageView) group.getChildAt(0) : null;
        TextView label = group != null && group.getChildCount() > 1 && group.getChildAt(1) instanceof TextView ? (TextView) group.getChildAt(1) : null;
        if (label != null) label.setEnabled(enabled);
        if (icon != null) icon.setEnabled(enabled);
        item.setOnClickListener(enabled ? new CrumbMenuClickListener(this, id, path) : null);
    }

    public final boolean showDirectoryMenu(View anchor, String fullPath) {
        if (anchor == null || context == null || TextUtils.isEmpty(fullPath)) return false;
        try {
            // The field is cleared before the old popup is dismissed, so a dismiss that throws
            // still leaves no stale reference.
            PopupWindow old = popupWindow;
            popupWindow = null;
            if (old != null) try {
                old.dismiss();
            } catch (RuntimeException ignored) {
            }
            View root = LayoutInflater.from(context).inflate(R.layout.crumb_directory_menu, null, false);
            // A missing listener or an unknown path leaves node null, which disables copy and
            // delete.
            FileNode node = listener != null ? ((FileBrowser) listener).findNodeByPath(fullPath) : null;
            boolean canCopyDir = node != null && OperationGuard.isOperationAllowed(1, Collections.singletonList(node));
            bindMenuItem(root, R.id.crumb_copy_directory, canCopyDir, fullPath);
            FileNode node2 = listener != null ? ((FileBrowser) listener).findNodeByPath(fullPath) : null;
            // Delete also needs a non-empty parent path, so it is never enabled for a node without
            // a parent.
            boolean canDeleteDir = node2 != null && !TextUtils.isEmpty(node2.getParentPath()) && OperationGuard.isOperationAllowed(3, Collections.singletonList(node2));
            bindMenuItem(root, R.id.crumb_delete_directory, canDeleteDir, fullPath);
            bindMenuItem(root, R.id.crumb_copy_path, true, fullPath);
            // The last argument makes the popup focusable, so it takes key input; because outside
            // touches are enabled, tapping elsewhere dismisses it.
            PopupWindow popup = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setTouchable(true);
            popup.setOutsideTouchable(true);
            popup.setBackgroundDrawable(context.getDrawable(android.R.color.transparent));
            popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            popup.setClippingEnabled(true);
            popup.setOnDismissListener(new CrumbMenuDismissListener(this, popup, anchor));
            // Stored before it is shown, so the catch block can dismiss it if positioning throws.
            popupWindow = popup;
            positionPopup(popup, root, anchor);
            if (AppUtils.isTvDevice(context)) {
                // Move focus to the first usable menu entry.
                int[] ids = new int[]{R.id.crumb_copy_directory, R.id.crumb_delete_directory, R.id.crumb_copy_path};
                for (int id : ids) {
                    View item = root.findViewById(id);
                    if (item == null || !item.isEnabled() || item.getVisibility() != View.VISIBLE) continue;
                    // Posted so it runs on a later pass of the main loop, after showAtLocation has
                    // attached the menu.
                    item.post(new ViewActionRunnable(2, item));
                    break;
                }
            }
            return true;
        } catch (RuntimeException e) {
            PopupWindow p = popupWindow;
            popupWindow = null;
            if (p != null) {
                try {
                    p.dismiss();
                } catch (RuntimeException ignored) {
                }
            }
            return false;
        }
    }

    // Places the menu above the anchor, or below it when there is no room above, kept inside the root view.
    public final void positionPopup(PopupWindow popup, View root, View anchor) {
        // Measured at its natural size, because the popup was created with WRAP_CONTENT and has
        // not been laid out yet.
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int menuWidth = root.getMeasuredWidth();
        int menuHeight = root.getMeasuredHeight();
        int offset = Math.round(2f * getResources().getDisplayMetrics().density);
        int margin = Math.round(4f * getResources().getDisplayMetrics().density);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        View architect = anchor.getRootView();
        // Both sizes are raised to at least the menu size plus both margins, so the clamp ranges
        // below never invert.
        int screenWidth = Math.max(architect.getWidth(), menuWidth + margin * 2);
        int screenHeight = Math.max(architect.getHeight(), menuHeight + margin * 2);
        int x;
        if (anchor.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) x = location[0] + anchor.getWidth() - menuWidth;
        else x = location[0];
        // Keeps the menu inside the margins: at 2x density the margin is 8, so an anchor at x 900
        // on a 1080-wide root with a 400-wide menu is pulled back to 672.
        x = Math.max(margin, Math.min(x, screenWidth - menuWidth - margin));
        int y = location[1] - menuHeight + offset;
        // At 2x density the offset is 4, so an anchor at y 100 with a 300-high menu gives -196;
        // the menu then goes below the anchor, overlapping it by the offset and capped to end
        // above the bottom margin.
        if (y < margin) y = Math.min(location[1] + anchor.getHeight() - offset, screenHeight - menuHeight - margin);
        y = Math.max(margin, y);
        popup.showAtLocation(architect, Gravity.TOP | Gravity.START, x, y);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Dismissed on detach so the popup does not stay on screen after the breadcrumb leaves the
        // window.
        PopupWindow p = popupWindow;
        popupWindow = null;
        if (p != null) try {
            p.dismiss();
        } catch (RuntimeException ignored) {
        }
        super.onDetachedFromWindow();
    }

    public void setPath(final List<BreadcrumbItem> pathEntries) {
        if (pathEntries == null || pathBox == null) return;
        // Each call rebuilds the whole bar from the list.
        pathBox.removeAllViews();
        for (int i = 0; i < pathEntries.size(); i++) {
            if (i < 0 || i >= pathEntries.size() || context == null) continue;
            BreadcrumbItem pathItem = pathEntries.get(i);
            if (pathItem == null) continue;
            String name = pathItem.title;
            final String fullPath = pathItem.path;
            // Entries with empty titles are skipped, but listeners still receive the list index i,
            // so view positions and list indices can differ after a skip.
            if (TextUtils.isEmpty(name)) continue;
            // Show only the part after '@' when present.
            int index = name.indexOf("@");
            // An '@' at index 0 is kept: "user@host" shows as "host", while "@x" shows as it is.
            final String displayName = index > 0 ? name.substring(index + 1) : name;
            View item = LayoutInflater.from(context).inflate(R.layout.crumb_item, null);
            if (item == null) continue;
            TextView text = item.findViewById(R.id.crumb_item_text);
            if (text == null) continue;
            text.setText(displayName);
            // The last crumb has no following arrow.
            if (i == pathEntries.size() - 1) {
                View rightArrow = item.findViewById(R.id.right_arrow_icon);
                if (rightArrow != null) rightArrow.setVisibility(GONE);
            }
            text.setOnClickListener(new CrumbClickListener(this, i, pathEntries, fullPath));
            text.setOnLongClickListener(new CrumbLongClickListener(this, fullPath));
            text.setOnContextClickListener(new CrumbContextClickListener(this, fullPath));
            pathBox.addView(item);
        }
        if (handler != null && scrollView != null) {
            try {
                // Runs 30 ms later on the main thread, after this call has finished rebuilding the
                // items; a failure to post is ignored.
                handler.postDelayed(new RequestFocusRunnable(1, this), 30L);
            } catch (Exception ignored) {
            }
        }
    }
}
