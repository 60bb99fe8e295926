package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.jalsabex.filemanager.activities.DropboxOAuthActivity;

/**
 * A main-thread step chosen by kind. Kind 7 ends a successful Dropbox sign-in: the recovery
 * action kept for argument (the recovery id) is dropped, and the activity finishes with the
 * saved connection's id (empty after re-authorizing an existing connection).
 */
public final class RouteChangeTask implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public RouteChangeTask(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public void run() {
        DropboxOAuthActivity activity = (DropboxOAuthActivity) target;
        ErrorLogger2.discard((String) argument);
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("connection_id", activity.pendingState);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
