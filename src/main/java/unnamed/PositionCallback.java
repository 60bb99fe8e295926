/*
 * Reports the fixed position to the owner's listener only when the given TaskHandle is still the
 * owner's currentHandle, so superseded handles report nothing.
 */
package unnamed;

public final class PositionCallback implements Acceptor {
    public final long position;

    public PositionCallback(long position) {
        this.position = position;
    }

    @Override
    public final void accept(Object value) {
        TaskHandle handle = (TaskHandle) value;
        TaskOwner st = handle.owner;
        if (handle == st.currentHandle) {
            Listener l = st.listener;
            if (l != null) l.onPosition(position);
        }
    }
}
