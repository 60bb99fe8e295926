/*
 * Runs its delegate at most once; run is synchronized, so two concurrent callers cannot both see
 * ran as false.
 */
package unnamed;

public final class OnceRunnable implements Runnable {
  public boolean ran;
  public final Runnable delegate;

  public OnceRunnable(Runnable delegate) {
    this.delegate = delegate;
  }

  @Override
  public final synchronized void run() {
    if (!this.ran) {
      this.ran = true;
      this.delegate.run();
    }
  }
}
