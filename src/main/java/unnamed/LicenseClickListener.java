/*
 * Click handler that opens the licences screen from the activity it was built with.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.jalsabex.filemanager.activities.OpenSourceLicensesActivity;

/**
 * The About screen's "view full licences" button: opens OpenSourceLicensesActivity.
 */
public final class LicenseClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;

    public LicenseClickListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // ActivityNotFoundException is caught and ignored, so if the screen cannot be started the
        // click does nothing and the About screen stays open.
        try {
            activity.startActivity(new Intent(activity, OpenSourceLicensesActivity.class));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
