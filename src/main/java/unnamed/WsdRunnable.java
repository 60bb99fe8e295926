package unnamed;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;

/**
 * Background work of the SMB server search and of a completion listener, picked by kind: 1 runs
 * the WS-Discovery probe of one search session (send a probe, then hand every reply to the finder
 * until the session ends); 3 passes a successful result to the listener unless it was cancelled.
 */
public final class WsdRunnable implements Runnable {
    /** Largest WS-Discovery reply read. */
    private static final int MAX_PACKET = 64 * 1024;
    /** How long one receive waits before the session state is checked again. */
    private static final int RECEIVE_TIMEOUT_MS = 1000;

    public final Object owner;
    public final Object value;
    public final int kind;

    public WsdRunnable(Object owner, Object value, int kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            runWsdProbe((SmbServerFinder) owner, (SearchSession) value);
            return;
        }
        CompletionListener listener = (CompletionListener) owner;
        CallbackTarget target;
        synchronized (listener.lock) {
            target = listener.listener;
        }
        if (target != null) {
            target.onSuccess(value);
        }
    }

    private static void runWsdProbe(SmbServerFinder finder, SearchSession session) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(RECEIVE_TIMEOUT_MS);
            session.wsdSocket = socket;
            SmbServerFinder.sendWsdProbe(socket);
            while (!session.stopped && finder.isSessionActive(session.id) && !Thread.currentThread().isInterrupted()) {
                DatagramPacket packet = new DatagramPacket(new byte[MAX_PACKET], MAX_PACKET);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException timeout) {
                    continue;
                }
                finder.handleWsdResponse(session, packet);
            }
        } catch (Exception e) {
            // A closed socket is how the session stops this thread; other failures end the probe.
        } finally {
            if (socket != null) {
                socket.close();
            }
            if (session.wsdSocket == socket) {
                session.wsdSocket = null;
            }
        }
    }
}
