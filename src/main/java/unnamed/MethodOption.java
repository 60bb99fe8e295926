/*
 * Pairs a compression method with an optional options object and, at construction, rejects options
 * whose type no supported type of the method's registered codec accepts. Equality compares both
 * fields, but the hash uses only the method, so equal instances still hash alike.
 */
package unnamed;

import java.util.Objects;
import java.util.stream.Stream;

public final class MethodOption
{
  public final CompressionMethod method;
  public final Object options;

  public MethodOption(CompressionMethod method, Object options)
  {
    this.method = method;
    this.options = options;

    if ((options != null) && (!Stream.of(((Codec)CoderRegistry.coders.get(method)).supportedTypes).anyMatch(new OptionTypePredicate(0, options)))) {
      Errors.throwWithMessage(new StringBuilder("The ").append(method), " method doesn't support options of type ", options.getClass());
      throw null;
    }
  }

  @Override
  public final boolean equals(Object o)
  {
    if (this == o)
      return true;

    if ((o == null) || (MethodOption.class != o.getClass()))
      return false;

    MethodOption mo = (MethodOption)o;

    return (Objects.equals(this.method, mo.method)) && (Objects.equals(this.options, mo.options));
  }

  @Override
  public final int hashCode()
  {
    return this.method == null ? 0 : this.method.hashCode();
  }
}
