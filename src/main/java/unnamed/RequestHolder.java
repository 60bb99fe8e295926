package unnamed;

public final class RequestHolder {
  public ResourceLookup callback;
  public final Decoder request;
  public boolean isCancelled;

  public RequestHolder(Decoder request) {
    this.request = request;
    // callback starts as a new ByteSink, so it is set from construction.
    this.callback = new ByteSink();
  }
}
