package unnamed;

/**
 * Holds one JobHandle, fixed once the object is constructed.
 */
public final class ValueHolder {
  public final JobHandle value;

  public ValueHolder(JobHandle value) {
    this.value = value;
  }
}
