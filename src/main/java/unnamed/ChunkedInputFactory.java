/*
 * Defers building a tagged value until load, which reads from the loader either the remaining
 * input as raw bytes or, when compressed is set, a vector of values.
 */
package unnamed;

import java.io.IOException;

public final class ChunkedInputFactory extends DeferredResultLoader {
  public final boolean compressed;

  public ChunkedInputFactory(int tagClass, int tagNumber, boolean compressed, Loader2 loader2) {
    super(tagClass, tagNumber, loader2);
    this.compressed = compressed;
  }

  @Override
  public final AbstractValue load() throws IOException {
    boolean compressed = this.compressed;
    Loader2 loader2 = this.loader;
    int tagClass = this.tagClass;
    int tagNumber = this.tagNumber;
    if (!compressed) {
      return new TaggedValue(4, tagClass, tagNumber, new ByteArrayBox2(((BodyStream) loader2.input).readBytes()));
    }
    ValueVector vector = loader2.readVector();
    // A vector of exactly one element is wrapped directly with kind 3; zero or several elements
    // become a sequence with kind 4, the same kind used for raw bytes.
    return vector.size() == 1 ? new TaggedValue(3, tagClass, tagNumber, vector.get(0)) : new TaggedValue(4, tagClass, tagNumber, Sequences.fromVector(vector));
  }
}
