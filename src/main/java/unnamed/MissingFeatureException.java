/*
 * UnsupportedOperationException that keeps the missing Feature and builds its message on each
 * call, as "Missing " followed by the feature's string form.
 */
package unnamed;

import com.google.android.gms.common.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {
    public final Feature missingItem;

    public MissingFeatureException(Feature feature) {
        this.missingItem = feature;
    }

    @Override
    public final String getMessage() {
        return "Missing ".concat(String.valueOf(missingItem));
    }
}
