/*
 * Pairs a media track group with checked track indices, compares instances by both parts, and
 * rejects at construction any index outside the group.
 */
package unnamed;

import androidx.media3.common.TrackGroup;
import java.util.Collections;
import java.util.List;

// A track group together with a list of track indices within it.
public final class TrackGroupIndices {

  public final TrackGroup trackGroup;
  public final ApiConnectionState indices;

  public TrackGroupIndices(TrackGroup trackGroup, int index) {
    this(trackGroup, ApiConnectionState.of(index));
  }

  public TrackGroupIndices(TrackGroup trackGroup, List<Integer> indices) {
    // An empty list is accepted; otherwise the smallest index must be at least 0 and the largest
    // below trackGroup.length. For example, length 3 accepts [0, 2] but rejects [3] with
    // IndexOutOfBoundsException.
    if (indices.isEmpty()
        || (Collections.min(indices) >= 0 && Collections.max(indices) < trackGroup.length)) {
      this.trackGroup = trackGroup;
      this.indices = ApiConnectionState.copyOf(indices);
    } else {
      throw new IndexOutOfBoundsException();
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || TrackGroupIndices.class != obj.getClass()) {
      return false;
    }
    TrackGroupIndices other = (TrackGroupIndices) obj;
    return trackGroup.equals(other.trackGroup) && indices.equals(other.indices);
  }

  @Override
  public int hashCode() {
    int result = trackGroup.hashCode();
    // Combines the hashes as 31 * indices hash + group hash; for example, a group hash of 5 and an
    // indices hash of 2 give 67.
    result = 31 * indices.hashCode() + result;
    return result;
  }

  /**
   * Radix-36 strings of 0 and 1, which are "0" and "1".
   */
  public static final String FIELD_TRACK_GROUP = Integer.toString(0, 36);
  public static final String FIELD_INDICES = Integer.toString(1, 36);
}
