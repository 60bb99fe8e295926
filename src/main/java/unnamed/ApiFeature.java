package unnamed;

import com.google.android.gms.common.Feature;

/**
 * A Google Play services API feature: its name, versions and whether it is fully rolled out.
 */
public final class ApiFeature extends Feature {

    public final boolean fullyRolledOut;

    public ApiFeature(String name, int oldVersion, long version, boolean fullyRolledOut) {
        super(name, oldVersion, version);
        this.fullyRolledOut = fullyRolledOut;
    }
}
