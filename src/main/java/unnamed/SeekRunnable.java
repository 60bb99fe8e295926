package unnamed;

public final class SeekRunnable implements Runnable {

  public final HomePageFragment player;
  public final long positionMs;

  public SeekRunnable(HomePageFragment player, long positionMs) {
    this.player = player;
    this.positionMs = positionMs;
  }

  @Override
  public void run() {
    // positionMs is fixed at construction and passed to hideRefresh on whichever thread runs this.
    player.hideRefresh(positionMs);
  }
}
