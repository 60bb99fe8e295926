/*
 * Runnable that reports a buffering event, with the stored session id and timestamp, to the
 * PlaybackListener held in the DecodedImageSource's values field.
 */
package unnamed;

public final class DispatchTask5 implements Runnable {
  public final DecodedImageSource holder;
  public final int sessionId;
  public final long timestamp;

  public DispatchTask5(int sessionId, long timestamp, DecodedImageSource holder) {
    this.holder = holder;
    this.sessionId = sessionId;
    this.timestamp = timestamp;
  }

  @Override
  public final void run() {
    PlaybackListener listener = (PlaybackListener) holder.values;
    String tag = Constants.TAG;
    listener.onBuffering(sessionId, timestamp);
  }
}
