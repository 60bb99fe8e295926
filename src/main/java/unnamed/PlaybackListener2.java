/*
 * Callback that receives an SmbFileNode event and a boolean ready signal.
 */
package unnamed;

public interface PlaybackListener2 {
    void onEvent(SmbFileNode smbFileNode);

    void onReady(boolean z);
}
