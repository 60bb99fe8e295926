package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.ErrorDialogFragment;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.SupportErrorDialogFragment;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Resolves a failed API connection inside an activity's lifecycle (PackageInstallTask's default
 * branch runs the resolution): the failure waiting for resolution, whether the activity is started,
 * and the ConnectionManager the outcome goes back to.
 */
public class ConnectionlessLifecycleHelper extends LifecycleCallback implements DialogInterface.OnCancelListener {
    public volatile boolean started;
    public final AtomicReference<FailingConnection> failingConnection = new AtomicReference<>();
    public final GoogleApiAvailability availability;
    public final ConnectionManager connectionManager;

    public ConnectionlessLifecycleHelper(LifecycleFragment fragment, GoogleApiAvailability availability,
            ConnectionManager connectionManager) {
        super(fragment);
        this.availability = availability;
        this.connectionManager = connectionManager;
    }

    public LifecycleFragment lifecycleFragment() {
        return mLifecycleFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    /** Drops the pending resolution and lets the connections go on (message 3 of the manager's handler). */
    public void resume() {
        failingConnection.set(null);
        connectionManager.handler.sendMessage(connectionManager.handler.obtainMessage(3));
    }

    /** A cancelled resolution dialog fails the pending connection with code 13 (cancelled). */
    @Override
    public void onCancel(DialogInterface dialog) {
        FailingConnection failing = failingConnection.getAndSet(null);
        connectionManager.reportFailure(new ConnectionResult(13, null),
                failing == null ? -1 : failing.failingClientId);
    }

    /** Shows dialog as an error dialog fragment of activity under tag. */
    public static void showDialog(Activity activity, Dialog dialog, String tag, DialogInterface.OnCancelListener listener) {
        if (activity instanceof FragmentActivity) {
            SupportErrorDialogFragment.newInstance(dialog, listener)
                    .show(((FragmentActivity) activity).getSupportFragmentManager(), tag);
        } else {
            ErrorDialogFragment.newInstance(dialog, listener).show(activity.getFragmentManager(), tag);
        }
    }
}
