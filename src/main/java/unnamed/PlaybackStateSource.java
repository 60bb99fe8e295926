package unnamed;

/**
 * Where a state notification gets the state it reports (RemoteCallbackNotifier): a snapshot taken
 * at the time of the call.
 */
public interface PlaybackStateSource {
    Object snapshot();
}
