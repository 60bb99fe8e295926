/*
 * A predicate that keeps only ResolveInfo entries that are cross-profile forwarder activities; any
 * other argument type throws ClassCastException.
 */
package unnamed;

import android.content.pm.ResolveInfo;

import java.util.function.Predicate;

public final class CrossProfileFilter implements Predicate {

    @Override
    public final boolean test(Object intent) {
        return ((ResolveInfo) intent).isCrossProfileIntentForwarderActivity();
    }
}
