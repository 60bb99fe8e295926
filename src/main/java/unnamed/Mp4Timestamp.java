/*
 * Value type for MP4 metadata that holds a creation time, a modification time and a timescale.
 * Equality and hashing cover all three fields.
 */
package unnamed;

public final class Mp4Timestamp implements MetadataEntry {
  public final long creationTime;
  public final long modificationTime;
  public final long timescale;

  /**
   * Stores the values as given, without conversion or range checks.
   */
  public Mp4Timestamp(long creationTimestampSeconds, long modificationTimestampSeconds, long timescale) {
    this.creationTime = creationTimestampSeconds;
    this.modificationTime = modificationTimestampSeconds;
    this.timescale = timescale;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Mp4Timestamp)) {
      return false;
    }
    Mp4Timestamp other = (Mp4Timestamp) obj;
    // Compares the same three fields that hashCode uses, so equal objects always hash alike.
    return creationTime == other.creationTime
        && modificationTime == other.modificationTime
        && timescale == other.timescale;
  }

  @Override
  public int hashCode() {
    // Uses the 17 and 31 accumulation. If hashLong gives 1, 2 and 3, the result is ((17 * 31 + 1)
    // * 31 + 2) * 31 + 3 = 507473.
    int result = 17;
    result = 31 * result + CharSequenceUtil.hashLong(creationTime);
    result = 31 * result + CharSequenceUtil.hashLong(modificationTime);
    result = 31 * result + CharSequenceUtil.hashLong(timescale);
    return result;
  }

  @Override
  public String toString() {
    return "Mp4Timestamp: creation time="
        + creationTime
        + ", modification time="
        + modificationTime
        + ", timescale="
        + timescale;
  }
}
