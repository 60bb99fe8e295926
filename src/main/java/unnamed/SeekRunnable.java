package unnamed;

public final class SeekRunnable implements Runnable {

  public final HomeFragment2 player;
  public final long positionMs;

  public SeekRunnable(HomeFragment2 player, long positionMs) {
    this.player = player;
    this.positionMs = positionMs;
  }

  @Override
  public void run() {
    // positionMs is fixed at construction and passed to stopRefreshing on whichever thread runs this.
    player.stopRefreshing(positionMs);
  }
}
