/*
 * A value key made of a version and a nullable label. equals and hashCode use both fields, so
 * equal keys always hash alike.
 */
package unnamed;

import android.text.TextUtils;

public final class VersionedLabelKey {
  public final long version;
  public final String label;

  public VersionedLabelKey(long version, String label) {
    this.version = version;
    this.label = label;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof VersionedLabelKey)) return false;
    VersionedLabelKey that = (VersionedLabelKey) o;
    // TextUtils.equals treats two null labels as equal, so keys with the same version and no label
    // match.
    return this.version == that.version && TextUtils.equals(this.label, that.label);
  }

  @Override
  public int hashCode() {
    int hash = Long.valueOf(version).hashCode();
    hash = 31 * hash + (label != null ? label.hashCode() : 0);
    return hash;
  }
}
