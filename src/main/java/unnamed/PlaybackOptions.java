/*
 * Immutable pair of flags that can be written to a Bundle and compared by value. The no-argument
 * form has no custom value, while the boolean form sets hasCustom and stores the given flag.
 * isRated reports hasCustom.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

public final class PlaybackOptions
        extends Options2 {
    /**
     * The Bundle keys are the base-36 strings of 1 and 2, which are "1" and "2".
     */
    public static final String KEY_FIRST = Integer.toString(1, 36);
    public static final String KEY_SECOND = Integer.toString(2, 36);
    public final boolean hasCustom;
    public final boolean enabled;

    public PlaybackOptions() {
        this.hasCustom = false;
        this.enabled = false;
    }

    public PlaybackOptions(boolean enabled) {
        this.hasCustom = true;
        this.enabled = enabled;
    }

    @Override
    public final boolean isRated() {
        return this.hasCustom;
    }

    @Override
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(Options2.FIELD_RATING_TYPE, 0);
        bundle.putBoolean(KEY_FIRST, this.hasCustom);
        bundle.putBoolean(KEY_SECOND, this.enabled);
        return bundle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof PlaybackOptions) {
            PlaybackOptions other = (PlaybackOptions) obj;
            // Both fields take part in equality, matching the fields hashed in hashCode.
            return this.enabled == other.enabled && this.hasCustom == other.hasCustom;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(new Object[]{Boolean.valueOf(this.hasCustom), Boolean.valueOf(this.enabled)});
    }
}
