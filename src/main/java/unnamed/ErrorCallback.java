package unnamed;

/**
 * Used to notify components of errors.
 */
public interface ErrorCallback {

  /** Called when an error occurs. */
  void onError(Exception error);
}
