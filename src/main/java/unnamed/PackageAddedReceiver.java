package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Waits for PACKAGE_ADDED of Play services while its update dialog shows; context is the context it
 * is registered with (null once unregistered).
 */
public final class PackageAddedReceiver extends BroadcastReceiver {
    public Context context;
    private final UpdatingDialogCallback callback;

    public PackageAddedReceiver(UpdatingDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context received, Intent intent) {
        Uri data = intent.getData();
        if (data != null && "com.google.android.gms".equals(data.getSchemeSpecificPart())) {
            callback.onUpdated();
            synchronized (this) {
                if (context != null) {
                    context.unregisterReceiver(this);
                }
                context = null;
            }
        }
    }
}
