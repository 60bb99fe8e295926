/*
 * Immutable key made of five strings, any of which may be null, usable in hash maps and sets.
 * Equality and the hash both cover all five fields in order.
 */
package unnamed;

import java.util.Objects;

public final class FiveStringKey {
    public final String first;
    public final String second;
    public final String third;
    public final String fourth;
    public final String fifth;

    public FiveStringKey(String first2, String second2, String third2, String fourth2, String fifth2) {
        this.first = first2;
        this.second = second2;
        this.third = third2;
        this.fourth = fourth2;
        this.fifth = fifth2;
    }

    @Override // java.lang.Object
    public final boolean equals(Object o) {
        boolean z = true;
        if (this == o) {
            return true;
        }
        if (!(o instanceof FiveStringKey)) {
            return false;
        }
        FiveStringKey fiveStringKey = (FiveStringKey) o;
        // Objects.equals counts two nulls as equal, so keys with null in the same positions can
        // still match.
        if (!Objects.equals(this.first, fiveStringKey.first) || !Objects.equals(this.second, fiveStringKey.second) || !Objects.equals(this.third, fiveStringKey.third) || !Objects.equals(this.fourth, fiveStringKey.fourth) || !Objects.equals(this.fifth, fiveStringKey.fifth)) {
            z = false;
        }
        return z;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int i = 0;
        int hashCode = (((527 + (this.first != null ? this.first.hashCode() : 0)) * 31) + (this.second != null ? this.second.hashCode() : 0)) * 31;
        if (this.third != null) {
            i = this.third.hashCode();
        }
        return ((((hashCode + i) * 31) + (this.fourth != null ? this.fourth.hashCode() : 0)) * 31) + (this.fifth != null ? this.fifth.hashCode() : 0);
    }
}
