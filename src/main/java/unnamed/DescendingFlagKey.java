/*
 * A TypedKey holding one boolean, ordered against other keys first by type code and then by flag
 * value.
 */
package unnamed;

import java.util.Arrays;

public final class DescendingFlagKey extends TypedKey {
  public final boolean flag;

  public DescendingFlagKey(boolean flag) {
    this.flag = flag;
  }

  @Override
  public final int getTypeCode() {
    return typeCode((byte) -32);
  }

  @Override
  public final int compareTo(Object rightObj) {
    TypedKey rightKey = (TypedKey) rightObj;
    int rightFamily = rightKey.getTypeCode();
    // Keys from different type families order by the difference of their type codes; only keys
    // with the same code reach the cast to this class below.
    if (typeCode((byte) -32) != rightFamily) {
      return typeCode((byte) -32) - rightKey.getTypeCode();
    }
    DescendingFlagKey rightBoolKey = (DescendingFlagKey) rightKey;
    // true maps to 21 and false to 20, so false sorts before true. For example, false against true
    // gives 20 - 21 = -1, and equal flags give 0.
    int flagCompare = (true != flag ? 20 : 21) - (true != rightBoolKey.flag ? 20 : 21);

    return flagCompare;
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null) {
      return false;
    }
    if (DescendingFlagKey.class != object.getClass()) {
      return false;
    }
    DescendingFlagKey other = (DescendingFlagKey) object;
    return flag == other.flag;
  }

  @Override
  public final int hashCode() {
    // Hashes the type code together with the flag, which stays consistent with equals, since equal
    // instances share both.
    return Arrays.hashCode(new Object[] { Integer.valueOf(typeCode((byte) -32)), Boolean.valueOf(flag) });
  }

  @Override
  public final String toString() {
    return Boolean.toString(flag);
  }
}
