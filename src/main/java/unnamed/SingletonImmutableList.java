/*
 * Immutable collection holding exactly one element. Its size, contains, hashCode and toString all
 * derive from that element, and both iterators are SingletonIterator instances over it. contains,
 * hashCode and toString call methods on the element, so it must be non-null.
 */
package unnamed;

import java.util.Iterator;

/**
 * A collection holding exactly one element.
 */
public final class SingletonImmutableList extends EntrySet {

  public final transient Object element;

  public SingletonImmutableList(Object element) {
    this.element = element;
  }

  @Override
  public final Iterator iterator() {
    return new SingletonIterator(this.element);
  }

  @Override
  public final int size() {
    return 1;
  }

  @Override
  public final boolean contains(Object object) {
    return this.element.equals(object);
  }

  @Override
  public final AbstractIteratorBase listIterator() {
    return new SingletonIterator(this.element);
  }

  @Override
  public final ApiConnectionState asList() {
    Object[] elements = {this.element};
    // asList passes a null element to the error helper with the text at index 0; otherwise it
    // builds a one-element immutable list.
    for (int i = 0; i < 1; i++) {
      if (elements[i] == null) {
        Errors.throwNullPointer(StringConcat.concat("at index ", i));
        return null;
      }
    }
    return ApiConnectionState.asImmutableList(1, elements);
  }

  @Override
  public final String toString() {
    StringBuilder stringBuilder = new StringBuilder("[");
    // For an element that prints as a, the result is [a].
    stringBuilder.append(this.element.toString());
    stringBuilder.append(']');
    return stringBuilder.toString();
  }


  @Override
  public final int hashCode() {
    return this.element.hashCode();
  }

  @Override
  public final int copyIntoArray(Object[] dest) {
    // Writes only dest[0] and returns 1 as the count written, so dest needs a length of at least
    // 1.
    dest[0] = this.element;
    return 1;
  }
}
