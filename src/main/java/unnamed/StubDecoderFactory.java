/*
 * Declares an exchange channel that accepts only records whose class is exactly IntKeyedBase, so
 * subclasses are refused. Its exchange method always throws ClassCastException after a null check.
 */
package unnamed;

import java.util.Objects;

public final class StubDecoderFactory implements ExchangeChannel {

  static {
    Loggers.forClass(StubDecoderFactory.class);
  }

  @Override
  public ContextualExceptionBuilder exchange(BaseHolder record,
      byte[] output, DecoderOptions exchangeOptions) {
    Objects.requireNonNull(record);
    throw new ClassCastException();
  }

  @Override
  public boolean accepts(BaseHolder record) {
    return record.getClass().equals(IntKeyedBase.class);
  }

  @Override
  public void onFailure(TrackMetadataSource metadata) {
    NoOpMediaDrm drmSessionManager = metadata.drm;
  }
}
