/*
 * Static helpers that cast an object to an NSD ServiceInfoCallback and set a SurfaceView's surface
 * lifecycle.
 */
package unnamed;

public abstract class NsdCompatHelper {
    public static android.net.nsd.NsdManager.ServiceInfoCallback toServiceInfoCallback(Object callback) {
        return (android.net.nsd.NsdManager.ServiceInfoCallback) callback;
    }

    public static void enableSurfaceLifecycle(android.view.SurfaceView surfaceView) {
        surfaceView.setSurfaceLifecycle(2);
    }
}
