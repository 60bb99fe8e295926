package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatDelegate;

import com.microsoft.identity.common.internal.broker.InstallCertActivityLauncher;

public final class ActivityHook implements OnContextAvailableListener {
    public final InstallCertActivityLauncher activity;

    public ActivityHook(InstallCertActivityLauncher installCertActivityLauncher) {
        this.activity = installCertActivityLauncher;
    }

    @Override
    public final void onContextAvailable(Context componentActivity) {
        InstallCertActivityLauncher installCertActivityLauncher = this.activity;
        AppCompatDelegate delegate = installCertActivityLauncher.getDelegate();
        delegate.installViewFactory();
        // Runs between installViewFactory and onCreate. Consuming removes the saved bundle under this key, so a
        // later consume for the key returns null; the delegate restores from it.
        Bundle saved = installCertActivityLauncher.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat");
        delegate.onCreate(saved);
    }
}
