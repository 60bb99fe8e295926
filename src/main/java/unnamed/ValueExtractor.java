/*
 * Maps a TrackGroup to its id field; any other argument type throws ClassCastException.
 */
package unnamed;

import androidx.media3.common.TrackGroup;
public final class ValueExtractor implements ListOwner {
    public ValueExtractor() {
    }

    @Override
    public final Object apply(Object trackGroup) {
        return ((TrackGroup) trackGroup).id;
    }
}
