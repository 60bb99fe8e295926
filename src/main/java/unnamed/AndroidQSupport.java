/*
 * A VersionedFeature whose check is true from API level 29 (Android 10) upward.
 */
package unnamed;

import android.os.Build;

public final class AndroidQSupport extends VersionedFeature {
    @Override
    public final boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= 29;
    }

    public AndroidQSupport(String first, String second) {
        super(first, second);
    }
}
