package unnamed;

public final class RequestHolder {
  public ResourceLookup callback;
  public final Decoder request;
  public boolean isCancelled;

  public RequestHolder(Decoder request) {
    this.request = request;
    // callback starts as the standard subtitle parser lookup, so it is set from construction.
    this.callback = new be3();
  }
}
