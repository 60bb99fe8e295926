/*
 * Holds memory-related settings for a Context: the activity manager, display metrics wrapped in a
 * PackageCertVerifier, and a scale that starts at 1.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

public final class MemoryConfig {
    public final ActivityManager activityManager;
    public final Context context;
    public final PackageCertVerifier metrics;
    public float scale;

    public MemoryConfig(Context context) {
        this.scale = 1.0f;
        this.context = context;
        this.activityManager = (ActivityManager) context.getSystemService("activity");
        this.metrics = new PackageCertVerifier(context.getResources().getDisplayMetrics());
        // Low-RAM devices get a scale of 0 instead of 1.
        if (this.activityManager.isLowRamDevice()) {
            this.scale = 0.0f;
        }
    }
}
