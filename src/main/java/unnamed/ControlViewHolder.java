package unnamed;

/**
 * A track list of a player control view's settings window: its rows change the control view's
 * player and close the window.
 */
public final class ControlViewHolder {
  public final PlayerControlView controlView;

  public ControlViewHolder(PlayerControlView controlView) {
    this.controlView = controlView;
  }
}
