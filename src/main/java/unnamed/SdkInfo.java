package unnamed;

import android.os.Build;

/**
 * The platform's API level: level as an int, sdkInt boxed (the helpers that pick an implementation by level
 * treat a null one as the newest platform).
 */
public final class SdkInfo {
    public static final int level = Build.VERSION.SDK_INT;
    public static final Integer sdkInt = Integer.valueOf(level);

    private SdkInfo() {
    }
}
