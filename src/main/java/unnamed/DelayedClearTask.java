package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.jalsabex.filemanager.activities.GoogleDriveAuthorizationActivity;

/**
 * A Runnable posted for later by several owners; kind selects what it does with target:
 * 7 checks the TV screen's focus again after layout, 8 returns the saved Google Drive connection
 * and closes the authorization screen, 10 clears an idle connection request, 11 releases a media
 * service context whose binder went away, 13 hides all player control bars, 14 moves focus to the
 * preview pager again after layout, 15 reports a network change to the file browser.
 */
public final class DelayedClearTask implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedClearTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7:
                ((TelevisionMainFragment) target).hasFocusInContent();
                return;
            case 8: {
                GoogleDriveAuthorizationActivity activity = (GoogleDriveAuthorizationActivity) target;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                Intent result = new Intent();
                result.putExtra("connection_id", activity.pendingValue);
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
                return;
            }
            case 10: {
                ConnectionRequest request = (ConnectionRequest) target;
                // Cleared only if no new request arrived during the delay.
                if (request.pending.isEmpty()) {
                    request.connection = null;
                }
                return;
            }
            case 11:
                ((ServiceContext) target).release();
                return;
            case 13: {
                PlayerControlsAnimator animator = (PlayerControlsAnimator) target;
                if (!animator.autoHideEnabled) {
                    animator.updateVisibilityState(2);
                } else {
                    animator.hideFullAnimation.start();
                }
                return;
            }
            case 14:
                ((PreviewController) target).focusPager();
                return;
            case 15:
                ((NetworkStatusTracker) target).reportNetworkStatus();
                return;
            default:
                throw new IllegalStateException("Unknown task kind " + kind);
        }
    }
}
