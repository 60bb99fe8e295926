/*
 * A Bundle-convertible pair of flags, where explicit records whether enabled was set on purpose.
 * isRated reports explicit, and toBundle writes a type tag plus both flags under short keys.
 * equals and hashCode compare both fields.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

public final class BundleableFlags extends Options2 {

  /** Creates an instance with an explicit {@code enabled} value. */
  public BundleableFlags(boolean enabled) {
    super();
    this.explicit = true;
    this.enabled = enabled;
  }

  /**
   * The keys are the base-36 forms of 1 and 2, which are "1" and "2".
   */
  public static final String FIELD_EXPLICIT = Integer.toString(1, 36);
  public static final String FIELD_ENABLED = Integer.toString(2, 36);

  public final boolean enabled;

  /** Whether this instance was created with an explicit {@code enabled} value. */
  public final boolean explicit;

  /**
   * The default instance is not explicit and not enabled. It is not equal to new
   * BundleableFlags(false), because that one has explicit set to true.
   */
  public BundleableFlags() {
    this.explicit = false;
    enabled = false;
  }

  @Override
  public final boolean isRated() {
    return explicit;
  }

  @Override
  public final Bundle toBundle() {
    Bundle bundle = new Bundle();
    // Writes type tag 3 under Options2's rating-type key, next to the two flags.
    bundle.putInt(Options2.FIELD_RATING_TYPE, 3);
    bundle.putBoolean(FIELD_EXPLICIT, explicit);
    bundle.putBoolean(FIELD_ENABLED, enabled);
    return bundle;
  }

  @Override
  public final boolean equals(Object other) {
    if (other instanceof BundleableFlags) {
      BundleableFlags ef = (BundleableFlags) other;
      return enabled == ef.enabled && explicit == ef.explicit;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return Objects.hash(explicit, enabled);
  }
}
