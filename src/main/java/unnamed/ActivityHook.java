package unnamed;

import androidx.activity.ComponentActivity;

import com.microsoft.identity.common.internal.broker.InstallCertActivityLauncher;

public final class ActivityHook implements RestoreListener {
    public final InstallCertActivityLauncher activity;

    public ActivityHook(InstallCertActivityLauncher installCertActivityLauncher) {
        this.activity = installCertActivityLauncher;
    }

    @Override
    public final void onRestore(ComponentActivity componentActivity) {
        InstallCertActivityLauncher installCertActivityLauncher = this.activity;
        ActivityDelegate delegate = installCertActivityLauncher.getDelegate();
        delegate.prepare();
        // Runs between prepare and restore. Consuming removes the saved bundle under this key and
        // discards it, so a later consume for the key returns null.
        installCertActivityLauncher.getSavedStateRegistry().consumeRestoredState("androidx:appcompat");
        delegate.restore();
    }
}
