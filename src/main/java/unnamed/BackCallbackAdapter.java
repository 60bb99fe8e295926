package unnamed;

import android.window.OnBackInvokedCallback;

import com.jalsabex.filemanager.activities.MainActivity;

/** Forwards a back gesture from the platform dispatcher to the activity of a BackHandler. */
public final class BackCallbackAdapter implements OnBackInvokedCallback {
    public final BackHandler handler;

    public BackCallbackAdapter(BackHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onBackInvoked() {
        MainActivity activity = handler.activity;
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
