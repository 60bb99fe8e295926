/*
 * Ties an action to the next draw of a SurfaceView's window. Unless the view has no root surface
 * control, the root is added to a new SurfaceSyncGroup stored in syncGroup, the action runs, and
 * an empty transaction is queued to apply on that draw.
 */
package unnamed;

import android.view.AttachedSurfaceControl;
import android.view.SurfaceControl;
import android.view.SurfaceView;
import android.window.SurfaceSyncGroup;

public final class SurfaceSyncHelper {
    public SurfaceSyncGroup syncGroup;

    public final void attachSync(SurfaceView surfaceView, Callable2 action) {
        AttachedSurfaceControl rootSurfaceControl = surfaceView.getRootSurfaceControl();
        if (rootSurfaceControl == null) {
            return;
        }
        SurfaceSyncGroup surfaceSyncGroup = new SurfaceSyncGroup("exo-sync-b-334901521");
        this.syncGroup = surfaceSyncGroup;
        Checks.checkCondition(surfaceSyncGroup.add(rootSurfaceControl, new SyncCompleteCallback()));
        action.run();
        rootSurfaceControl.applyTransactionOnDraw(new SurfaceControl.Transaction());
    }
}
