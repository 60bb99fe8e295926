/*
 * Runnable that commits its request to the owning TaskRunner with a freshly computed state, but
 * only while the owner's notificationSequence still equals the token captured at construction.
 */
package unnamed;

public final class DeferredCommit implements Runnable {
  public final TaskRunner owner;
  public final int token;
  public final MediaSessionHolder2 request;
  public final PlaybackRetryListener2 callback;

  public DeferredCommit(
      TaskRunner owner,
      int token,
      MediaSessionHolder2 request,
      PlaybackRetryListener2 callback) {
    this.owner = owner;
    this.token = token;
    this.request = request;
    this.callback = callback;
  }

  @Override
  public final void run() {
    // Skips the commit when the owner's token has changed.
    if (token == this.owner.notificationSequence) {
      this.owner.commit(request, callback, this.owner.computeState(false));
    }
  }

}
