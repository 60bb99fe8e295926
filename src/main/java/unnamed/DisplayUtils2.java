package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Window;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.core.view.WindowCompat;

/**
 * Helpers for the window and display: the activities' back handling, display sizes, edge-to-edge
 * windows, and little-endian reads of header bytes.
 */
public final class DisplayUtils2 {
    private DisplayUtils2() {
    }

    /**
     * Routes back presses to the activity's own handler through the back-pressed dispatcher, which
     * takes them from the platform's back-invoked callback on Android 13 and later where the app
     * opts in to it, and from onBackPressed otherwise.
     */
    public static void install(ComponentActivity activity, Runnable backAction, Runnable backInvokedCallback) {
        Runnable action = Build.VERSION.SDK_INT >= 33 ? backInvokedCallback : backAction;
        activity.getOnBackPressedDispatcher().addCallback(activity, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                action.run();
            }
        });
    }

    public static void registerListeners(ComponentActivity activity, Runnable backAction, Runnable backInvokedCallback) {
        install(activity, backAction, backInvokedCallback);
    }

    /** The size of the activity's window area in pixels. */
    public static Point getDisplaySize(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            Rect bounds = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
            return new Point(bounds.width(), bounds.height());
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** The screen resolution in pixels. */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static String getFallbackHardware() {
        return Build.HARDWARE;
    }

    /** Lets the window draw behind the system bars; the insets are applied by the layouts. */
    public static void enableEdgeToEdge(Window window) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
    }

    public static short readShort(byte[] data, int offset) {
        return (short) ((data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8);
    }

    public static int readIntLittleEndian(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16 | (data[offset + 3] & 0xFF) << 24;
    }

    /** A session controller callback has no call that tells it a task completed. */
    public static void complete(ClientCallback callback) {
        throw new UnsupportedOperationException("No completion call on " + callback);
    }
}
