package unnamed;

/** Told when the playback parameters change. */
public interface ParametersListener {
  void onParametersChanged(PlaybackParameters parameters);
}
