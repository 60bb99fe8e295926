/*
 * Chooses the Glide RequestManager for a Context. On the main thread, a FragmentActivity gets a
 * manager from the registry, tied to its Lifecycle and support FragmentManager, and context
 * wrappers are unwrapped until one resolves. In all other cases, including background threads and
 * Application contexts, one application-wide manager is created lazily and reused. A first-frame
 * watcher, picked once from the hardware-bitmap flags, is registered with each activity served.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;

import java.util.List;

public final class RequestManagerRetriever implements Handler.Callback {
    /**
     * Factory config used when the constructor receives null.
     */
    public static final ConfigValue DEFAULT_FACTORY = new ConfigValue(14);
    /**
     * Volatile, so the double-checked creation below publishes a fully built manager to other
     * threads.
     */
    public volatile RequestManager applicationManager;
    public final FirstFrameWatcher connectivityMonitorFactory;
    public final LinkedTable viewToFragmentMap = new LinkedTable(0);
    public final LifecycleManagerRegistry requestManagerFactory;

    public RequestManagerRetriever(ConfigValue configValue) {
        if (configValue == null) {
            configValue = DEFAULT_FACTORY;
        }
        this.requestManagerFactory = new LifecycleManagerRegistry(configValue);
        // Uses the hardware watcher only when hardware bitmaps are supported and the blocking flag
        // is on; otherwise it uses a no-op.
        this.connectivityMonitorFactory = HardwareConfigState.HARDWARE_BITMAPS_SUPPORTED && HardwareConfigState.BLOCK_HARDWARE_BITMAPS_WHEN_GL_CONTEXT_MIGHT_NOT_BE_INITIALIZED ? new HardwareFirstFrameWatcher() : new NoOpMediaDrm();
    }

    /**
     * Walks the ContextWrapper base-context chain and returns the first Activity, or null if the
     * chain ends without one.
     */
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Recursively maps each fragment's view to its fragment, child fragments included. Null lists,
     * null fragments and fragments without a view are skipped.
     */
    public static void collectFragmentViews(List list, LinkedTable map) {
        if (list == null) {
            return;
        }
        for (Fragment fragment : (List<Fragment>) list) {
            if (fragment != null && fragment.getView() != null) {
                map.put(fragment.getView(), fragment);
                collectFragmentViews(fragment.getChildFragmentManager().getFragments(), map);
            }
        }
    }

    public final RequestManager getRequestManager(Context context) {
        if (context == null) {
            Log2.reportError("You cannot start a load on a null Context");
            return null;
        }
        if (Looper.myLooper() == Looper.getMainLooper() && !(context instanceof Application)) {
            if (context instanceof FragmentActivity) {
                return getFragmentRequestManager((FragmentActivity) context);
            }
            // Unwraps only when the base context has an application context; otherwise it falls
            // through to the application-wide manager. Recursion ends at a FragmentActivity, an
            // Application or a non-wrapper.
            if ((context instanceof ContextWrapper) && ((ContextWrapper) context).getBaseContext().getApplicationContext() != null) {
                return getRequestManager(((ContextWrapper) context).getBaseContext());
            }
        }
        if (this.applicationManager == null) {
            // Second null test inside the lock stops two threads from each creating a manager.
            synchronized (this) {
                if (this.applicationManager == null) {
                    Glide glide = Glide.get(context.getApplicationContext());
                    ConfigValue configValue = new ConfigValue(1);
                    ConscryptPlatform conscryptPlatform = new ConscryptPlatform();
                    Context applicationContext = context.getApplicationContext();
                    this.applicationManager = new RequestManager(glide, configValue, conscryptPlatform, applicationContext);
                }
            }
        }
        return this.applicationManager;
    }

    public final RequestManager getFragmentRequestManager(FragmentActivity activity) {
        boolean z = Looper.myLooper() == Looper.getMainLooper();
        // Off the main thread, falls back to the application-wide manager.
        if (!z) {
            return getRequestManager(activity.getApplicationContext());
        }
        if (activity.isDestroyed()) {
            Log2.reportError("You cannot start a load for a destroyed activity");
            return null;
        }
        this.connectivityMonitorFactory.register(activity);
        Activity activityFindActivity = findActivity(activity);
        // True unless an Activity was found and it is finishing.
        boolean z2 = activityFindActivity == null || !activityFindActivity.isFinishing();
        Glide glide = Glide.get(activity.getApplicationContext());
        Lifecycle lifecycle = activity.getLifecycle();
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        return this.requestManagerFactory.getOrCreate(activity, glide, lifecycle, supportFragmentManager, z2);
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        // Returns false for every message, so none is consumed here.
        return false;
    }
}
