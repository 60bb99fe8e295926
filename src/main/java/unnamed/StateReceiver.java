/*
 * Refreshes a transfer screen on each received broadcast, reading the server's running flag and
 * passing it to the screen that kind selects.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalsabex.filemanager.activities.BrowserTransportActivity;
import com.jalsabex.httptransfer.WebService;

/**
 * Receives the transfer server's STATE_CHANGED broadcast and refreshes the screen: kind 0 the
 * BrowserTransportFragment, kind 1 the BrowserTransportActivity.
 */
public final class StateReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public StateReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag is read once, so both updates in a branch see the same value.
        boolean running = WebService.running;
        // Any kind other than 0 is taken as the activity, so target must match its kind or the
        // cast throws.
        if (kind == 0) {
            BrowserTransportFragment fragment = (BrowserTransportFragment) target;
            fragment.updateStatus(running);
            fragment.updateUrl();
        } else {
            BrowserTransportActivity activity = (BrowserTransportActivity) target;
            activity.updateStatusUi(running);
            activity.updateServerInfo();
        }
    }
}
