package com.jalsabex.app;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.ForType;

/**
 * The device's touch screen and keys, for the tests and the start driver: the device's input dispatcher gives a
 * finger to the top shown window under it (or to a modal one) and a key to the top focusable window, and each event
 * goes through that window's input pipeline (ViewRootImpl), which also moves D-pad focus and touch mode.
 * Robolectric lays out the windows but has no input dispatcher.
 */
final class HostInput {
    private HostInput() {
    }

    /** An activity's current focus is its window's focused view (Robolectric's is a field that only a test sets). */
    @Implements(Activity.class)
    public static class WindowFocus extends ShadowActivity {
        @RealObject Activity activity;

        @Implementation
        @Override
        protected View getCurrentFocus() {
            return activity.getWindow() == null ? null : activity.getWindow().getCurrentFocus();
        }

        /**
         * Activity.recreate (a night-mode change) as the device relaunches the activity: the new instance's window is
         * laid out as it is added, so Robolectric's recreate can give it the focus through its view root (with the
         * display's frames paused, as the start driver keeps them, the view root would come at the next frame only).
         */
        @Implementation
        @Override
        protected void recreate() {
            ActivityController<?> controller = ReflectionHelpers.getField(this, "controller");
            new Handler(Looper.getMainLooper()).post(() -> {
                boolean paused = ShadowChoreographer.isPaused();
                ShadowChoreographer.setPaused(false);
                ShadowSystemClock.advanceBy(ShadowChoreographer.getFrameDelay()); // the frame that is due comes first
                try {
                    controller.recreate();
                } finally {
                    ShadowChoreographer.setPaused(paused);
                }
            });
        }
    }

    /**
     * The framework's default touch mode (config_defaultInTouchMode), which a view not yet in a window reads, so a
     * dialog's button can take its focus before the dialog shows: a TV's framework has it off (its device overlay),
     * while Robolectric's framework resources have a phone's on for every device. robolectric.properties names it.
     */
    @Implements(Resources.class)
    public static class DefaultTouchMode extends ShadowResources {
        @RealObject Resources resources;

        @Implementation
        protected boolean getBoolean(int id) {
            if (id == com.android.internal.R.bool.config_defaultInTouchMode && (resources.getConfiguration().uiMode
                    & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION) return false;
            return reflector(Direct.class, resources).getBoolean(id);
        }

        @ForType(Resources.class)
        interface Direct {
            @org.robolectric.util.reflector.Direct
            boolean getBoolean(int id);
        }
    }

    /** The shown windows' root views, bottom to top: app windows as they were added, system windows above them. */
    static List<View> windows() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> shown = new ArrayList<>();
        for (View root : views) {
            if (root.isShown()) shown.add(root); // (Robolectric tells no window visibility: hidden windows are INVISIBLE)
        }
        shown.sort((a, b) -> Integer.compare(layer(a), layer(b))); // stable: the order added among equals
        // An activity's own window lies under the other windows of its token (a dialog shown in onCreate is added first).
        for (int i = 0; i < shown.size(); i++) {
            WindowManager.LayoutParams p = params(shown.get(i));
            if (p.type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION || p.token == null) continue;
            for (int j = 0; j < i; j++) {
                if (params(shown.get(j)).token == p.token) {
                    shown.add(j, shown.remove(i));
                    break;
                }
            }
        }
        return shown;
    }

    static WindowManager.LayoutParams params(View root) {
        return (WindowManager.LayoutParams) root.getLayoutParams();
    }

    private static int layer(View root) {
        int type = params(root).type;
        return type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW ? type : 0;
    }

    private static boolean has(View root, int flag) {
        return (params(root).flags & flag) != 0;
    }

    /** The window that has the input focus: the top one that can take it. */
    static View focusedWindow() {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (!has(windows.get(i), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) return windows.get(i);
        }
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    /** Tells each shown window whether it has the input focus, as the window manager does when windows come and go. */
    static void updateWindowFocus() {
        View focused = focusedWindow();
        for (View root : windows()) {
            if (root.getViewRootImpl() != null && root.hasWindowFocus() != (root == focused)) {
                root.getViewRootImpl().windowFocusChanged(root == focused);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The centre of the view's part that is on screen, in screen coordinates; null when none of it is. */
    static float[] centre(View view) {
        Rect visible = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(visible)) return null;
        int[] window = new int[2];
        view.getRootView().getLocationOnScreen(window);
        return new float[] {window[0] + visible.exactCenterX(), window[1] + visible.exactCenterY()};
    }

    /**
     * A finger on the view's centre, held for holdMs while the clock moves (as MediaJobsTest.idle; past the
     * long-press timeout it is a long press), then lifted. The touch goes to the given window, or with null to the
     * one the device's input dispatcher gives it (a window above the view's may take it). Returns the screen point.
     */
    static float[] tap(View view, int holdMs, View window) throws InterruptedException {
        float[] at = centre(view);
        if (at == null) throw new IllegalStateException("not on screen: " + view);
        tap(at[0], at[1], holdMs, window);
        return at;
    }

    /** A finger at the screen point (x, y), as tap(View, ...). */
    static void tap(float x, float y, int holdMs, View window) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        window = touch(window, down, MotionEvent.ACTION_DOWN, x, y);
        if (holdMs > 0) MediaJobsTest.idle(holdMs);
        // Lifted on the screen as it is drawn: frames come while a window asks for a layout (a list refreshed meanwhile).
        for (int i = 0; holdMs > 0 && i < 5 && windows().stream().anyMatch(View::isLayoutRequested); i++) {
            MediaJobsTest.idle(20);
        }
        touch(window, down, MotionEvent.ACTION_UP, x, y);
    }

    /** A finger drag from the view's centre by (dx, dy) pixels over about 200 ms, then lifted. */
    static void swipe(View view, float dx, float dy) throws InterruptedException {
        float[] at = centre(view);
        if (at == null) throw new IllegalStateException("not on screen: " + view);
        long down = SystemClock.uptimeMillis();
        View window = touch(null, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
        for (int step = 1; step <= 10; step++) {
            MediaJobsTest.idle(20);
            touch(window, down, MotionEvent.ACTION_MOVE, at[0] + dx * step / 10, at[1] + dy * step / 10);
        }
        touch(window, down, MotionEvent.ACTION_UP, at[0] + dx, at[1] + dy);
    }

    /**
     * One touch event at the screen point: a down goes to the top touchable window that is modal or holds the point
     * (the windows passed over that watch outside touches are told), the rest of the gesture to the same window.
     * Returns the window.
     */
    private static View touch(View window, long downTime, int action, float x, float y) {
        if (window == null) {
            List<View> windows = windows();
            for (int i = windows.size() - 1; i >= 0 && window == null; i--) {
                View root = windows.get(i);
                if (has(root, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)) continue;
                boolean modal = !has(root, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                        && !has(root, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                if (i == 0 || modal || inside(root, x, y)) {
                    window = root;
                } else if (has(root, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)) {
                    send(root, downTime, MotionEvent.ACTION_OUTSIDE, x, y);
                }
            }
        }
        if (window != null) send(window, downTime, action, x, y);
        return window;
    }

    private static boolean inside(View root, float x, float y) {
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        return x >= at[0] && x < at[0] + root.getWidth() && y >= at[1] && y < at[1] + root.getHeight();
    }

    private static void send(View root, long downTime, int action, float x, float y) {
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x - at[0], y - at[1], 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        deliver(root, event);
    }

    /** A key press (down and up) on the focused window. Returns false when no window can take it. */
    static boolean key(int code) {
        updateWindowFocus();
        View window = focusedWindow();
        if (window == null) return false;
        int source = code >= KeyEvent.KEYCODE_DPAD_UP && code <= KeyEvent.KEYCODE_DPAD_CENTER
                ? InputDevice.SOURCE_DPAD : InputDevice.SOURCE_KEYBOARD;
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            deliver(window, new KeyEvent(down, SystemClock.uptimeMillis(), action, code, 0, 0,
                    KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, source));
        }
        return true;
    }

    /** Through the window's input pipeline, as the device's input channel delivers it. */
    private static void deliver(View root, InputEvent event) {
        if (root.getViewRootImpl() == null) return; // the window went (a popup that the touch's down closed)
        root.getViewRootImpl().dispatchInputEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
