package unnamed;

/**
 * Holds one JobHandle, fixed once the object is constructed.
 */
public final class ValueHolder {
  /** The value of a holder made without a handle of its own: none. */
  public static final JobHandle DEFAULT = null;

  public final JobHandle value;

  public ValueHolder(JobHandle value) {
    this.value = value;
  }
}
