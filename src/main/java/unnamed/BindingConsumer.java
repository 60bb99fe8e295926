/*
 * Wraps a stored PlaybackParameters value in an Acceptor that hands it to a ParametersListener.
 */
package unnamed;

public final class BindingConsumer  implements Acceptor  {
  public final int kind;
    public final PlaybackParameters target;

  public BindingConsumer(PlaybackParameters playbackParameters, int kind) {
    this.kind = kind;
      this.target = playbackParameters;
  }

  @Override
  public void accept( Object listener) {
    // The object passed in must be a ParametersListener, or the cast throws ClassCastException.
    ParametersListener parametersListener = (ParametersListener) listener;
    // Both branches make the same call, so kind does not change what the listener receives.
    switch (kind) {
      case 0:
      parametersListener.onParametersChanged(target);
        break;
      default:
      parametersListener.onParametersChanged(target);
        break;
    }
  }
}
