package unnamed;

import android.text.TextUtils;

/**
 * Resolves the display name of one SMB host found by a search session, off the main thread, then
 * hands the server node to the main thread (RunnableTask) and frees the host's pending slot.
 */
public final class HostResolveTask implements Runnable {
    public final SmbServerFinder finder;
    public final SearchSession session;
    public final String address;
    public final String name;
    public final String source;
    public final String location;

    public HostResolveTask(SmbServerFinder finder, SearchSession session, String address, String name, String source,
                           String location) {
        this.finder = finder;
        this.session = session;
        this.address = address;
        this.name = name;
        this.source = source;
        this.location = location;
    }

    @Override
    public final void run() {
        try {
            if (!finder.isSessionActive(session.id)) {
                return;
            }
            String resolved = finder.resolveHostName(session, address, name, source, location);
            String display = TextUtils.isEmpty(resolved) ? address : resolved;
            String url = FileUtils.normalizeTrailingSeparator("smb://" + address);
            ServerNode node = new ServerNode(url, display);
            finder.runOnMain(new RunnableTask(this, display, node, 2));
        } catch (Exception ignored) {
            // A host that cannot be resolved is simply not listed.
        } finally {
            finder.removePending(session, address);
        }
    }
}
