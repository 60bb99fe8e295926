package unnamed;

import android.view.ViewTreeObserver;

import com.jalsabex.filemanager.activities.OneDriveAuthorizationActivity;

/** Once the device-code actions are laid out, moves the focus to Cancel (TV remote) and stops listening. */
public final class ActionsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final OneDriveAuthorizationActivity activity;

    public ActionsLayoutListener(OneDriveAuthorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.actionsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.cancelButton.requestFocus();
    }
}
