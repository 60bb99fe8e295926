/*
 * Holds static reflection state and whether the device runs API level 27 or higher.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.Method;

public abstract class ReflectionCompat {
    public static boolean reflectionAllowed;
    public static Method exemptionMethod;
    public static final boolean isApi27OrAbove = Build.VERSION.SDK_INT >= 27;
}
