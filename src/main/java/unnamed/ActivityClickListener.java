/*
 * Click handler with two behaviours chosen by actionId. For 0 it opens BrowserTransportActivity
 * from the fragment, with three boolean extras set to true: START_SERVER_ON_OPEN,
 * STOP_SERVER_ON_FINISH and PHONE_TITLE_BAR. For any other value it finishes the activity held in
 * target.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jalsabex.filemanager.activities.BrowserTransportActivity;
import com.jalsabex.filemanager.activities.GoogleDriveAuthorizationActivity;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * actionId selects the behaviour, and target must match it: a HomeFragment2 for 0, a
 * GoogleDriveAuthorizationActivity otherwise.
 */
public final class ActivityClickListener implements View.OnClickListener {

    public final int actionId;
    public final Object target;

    public ActivityClickListener(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.actionId) {
            case 0:
                HomeFragment2 fragment = (HomeFragment2) this.target;
                // A null activity means the click does nothing, so no Intent is built without a
                // context.
                FragmentActivity activity = fragment.getLiveActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, BrowserTransportActivity.class);
                    intent.putExtra("com.jalsabex.filemanager.START_SERVER_ON_OPEN", true);
                    intent.putExtra("com.jalsabex.filemanager.STOP_SERVER_ON_FINISH", true);
                    intent.putExtra("com.jalsabex.filemanager.PHONE_TITLE_BAR", true);
                    try {
                        // Any exception from startActivity is swallowed, so a failed launch leaves
                        // the screen unchanged and shows no error.
                        fragment.startActivity(intent);
                    } catch (Exception ignored) {
                    }
                }
                break;
            default:
                // This cast throws ClassCastException if a non-zero actionId was paired with any
                // other target.
                Activity activity2 = (GoogleDriveAuthorizationActivity) this.target;
                ThreadPoolExecutor threadPoolExecutor = GoogleDriveAuthorizationActivity.googleDriveAuthExecutor;
                activity2.finish();
                break;
        }
    }
}
