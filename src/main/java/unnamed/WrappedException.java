package unnamed;

public final class WrappedException extends CodedException {

  public WrappedException(Exception cause, int reason) {
    super(cause, reason);
  }
}
