/*
 * Value object holding one version EntrySet, read from a PlaybackRetryListener2 builder's value
 * field. DEFAULT is built once with EntrySet.of(2, 1, 5).
 */
package unnamed;

import java.util.Objects;

public final class ParamSet {
    public static final ParamSet DEFAULT;

    static {
        PlaybackRetryListener2 builder = new PlaybackRetryListener2();
        builder.value = EntrySet.of(2, 1, 5);
        DEFAULT = new ParamSet(builder);
    }

    public final EntrySet version;

    public ParamSet(PlaybackRetryListener2 builder) {
        version = (EntrySet) builder.value;
    }

    /**
     * Equality depends only on version. hashCode mixes version with fixed constants, so equal
     * instances always hash alike.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ParamSet))
            return false;
        ParamSet that = (ParamSet) obj;
        return this.version.equals(that.version);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(
                this.version, null, null, true, true, true, true, true
        );
    }
}
