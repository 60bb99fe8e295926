/*
 * Forwards view calls either to androidx ViewCompat or straight to the framework View, and exposes
 * one weak map under two field names. Accessibility actions are added and removed through
 * ViewCompat. A content-change notice is built by hand and sent only while the system
 * accessibility service is enabled.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

/** View helpers in front of androidx ViewCompat, with the per-view map some callers touch. */
public final class ViewCompatRegistry {
    /**
     * Keys are held weakly, so an entry drops out once its key is no longer strongly reachable
     * elsewhere.
     */
    public static final WeakHashMap views = new WeakHashMap();
    /**
     * This is the same map object as views, not a copy, so a write through either name is seen
     * through both.
     */
    public static final WeakHashMap viewMap = views;

    private ViewCompatRegistry() {
    }

    public static void saveAttributeData(View view, Context context, int[] styleable, AttributeSet attrs, TypedArray typedArray, int defStyleAttr) {
        // The trailing 0 is the defStyleRes argument, so no default style resource is recorded
        // with the attributes.
        ViewCompat.saveAttributeDataForStyleable(view, context, styleable, attrs, typedArray, defStyleAttr, 0);
    }

    public static View.AccessibilityDelegate getAccessibilityDelegate(View view) {
        return view.getAccessibilityDelegate();
    }

    public static void setAccessibilityDelegate(View view, AccessibilityDelegateCompat delegate) {
        ViewCompat.setAccessibilityDelegate(view, delegate);
    }

    /** Puts action on the view, run by command; it replaces an action with the same id. */
    public static void addAccessibilityAction(View view, androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat action, androidx.core.view.accessibility.AccessibilityViewCommand command) {
        ViewCompat.replaceAccessibilityAction(view, action, null, command);
    }

    public static void removeAccessibilityAction(View view, int actionId) {
        ViewCompat.removeAccessibilityAction(view, actionId);
    }

    /** Tells accessibility services that the view's content changed (flags: the change types). */
    public static void setFlags(View view, int flags) {
        notifyAccessibilityStateChanged(view, flags);
    }

    public static void notifyAccessibilityStateChanged(View view, int changeTypes) {
        AccessibilityManager manager = (AccessibilityManager) view.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Returns before building any event when the manager is missing or accessibility is off.
        if (manager == null || !manager.isEnabled()) {
            return;
        }
        AccessibilityEvent event = AccessibilityEvent.obtain();
        event.setEventType(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        event.setContentChangeTypes(changeTypes);
        // The unchecked send skips the enabled check of sendAccessibilityEvent; the early return
        // above has already done that check.
        view.sendAccessibilityEventUnchecked(event);
    }
}
