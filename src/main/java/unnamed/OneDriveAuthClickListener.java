/*
 * Click listener bound to one authorization activity: each click, whichever view was clicked,
 * calls that activity's startAuthorization. The listener keeps the activity reference for as long
 * as it lives.
 */
package unnamed;

import android.view.View;

import com.jalsabex.filemanager.activities.OneDriveAuthorizationActivity;

import java.util.concurrent.ThreadPoolExecutor;

public final class OneDriveAuthClickListener implements View.OnClickListener {
    public final OneDriveAuthorizationActivity activity;

    public OneDriveAuthClickListener(OneDriveAuthorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ThreadPoolExecutor executor = OneDriveAuthorizationActivity.oneDriveAuthExecutor;
        this.activity.startAuthorization();
    }
}
