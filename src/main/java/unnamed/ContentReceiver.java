package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registered by a list page while its view lives: a storage volume that is mounted, unmounted or
 * removed makes the page list its folder again. registered tells whether it is registered now.
 */
public final class ContentReceiver extends BroadcastReceiver {
    public final Context context;
    public final BaseFileFragment fragment;
    public final IntentFilter filter;
    public boolean registered;

    public ContentReceiver(Context context, BaseFileFragment fragment) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.fragment = fragment;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        intentFilter.addDataScheme("file");
        this.filter = intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (registered && fragment instanceof PhoneContentFragment) {
            PhoneContentFragment page = (PhoneContentFragment) fragment;
            if (!page.isDestroyed) {
                page.refreshContent();
            }
        }
    }
}
