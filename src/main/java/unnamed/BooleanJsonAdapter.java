/*
 * Reads and writes JSON booleans through the shared reader and writer state. Reading consumes the
 * buffered token and advances the path index, and writing emits true or false as a plain value.
 */
package unnamed;

/**
 * JSON adapter for {@link Boolean} values.
 */
public final class BooleanJsonAdapter extends CacheEntry2 {
  @Override
  public final Object read(JsonValueReader reader) {
    int peeked = reader.peekedToken;
    // 0 means no token is buffered yet, so one is read before it is tested.
    if (peeked == 0) {
      peeked = reader.fillPeeked();
    }
    boolean value = false;
    // 5 is the peeked code for true, 6 for false
    if (peeked == 5) {
      // Consuming clears the buffer and counts one more value at the current depth, which keeps
      // path() accurate for later errors.
      reader.peekedToken = 0;
      reader.pathIndices[reader.depth - 1]++;
      value = true;
    } else {
      if (peeked != 6) {
        JsonErrors.throwUnexpected(
            TokenNames.describe(reader.peekToken()), reader.path(), "Expected a boolean but was ");
        return null;
      }
      reader.peekedToken = 0;
      reader.pathIndices[reader.depth - 1]++;
    }
    return value;
  }

  @Override
  public final void write(JsonValueWriter writer, Object value) {
    boolean booleanValue = (Boolean) value;
    // Booleans are refused as map keys; as values they first go through any deferred name and
    // separator handling.
    if (!writer.writingMapKey) {
      writer.flushDeferredName();
      writer.beforeValue();
      writer.sink.writeText(booleanValue ? "true" : "false");
      writer.pathIndices[writer.depth - 1]++;
      return;
    }
    TypedDispatcher.throwIllegalState(
        "Boolean cannot be used as a map key in JSON at path ".concat(writer.path()));
  }

  @Override
  public final String toString() {
    return "JsonAdapter(Boolean)";
  }
}
