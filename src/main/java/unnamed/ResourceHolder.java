package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stream URLs for the files beside a remote playlist or cue sheet (a share or cloud node that is
 * played through the local stream proxy): lookup registers the sibling file of that name on the
 * proxy once and gives its URL; close removes every stream it registered.
 */
public final class ResourceHolder {
    public final StateHolder node;
    /** Registered URLs by file name. */
    public final HashMap urls = new HashMap();
    public boolean closed;

    public ResourceHolder(StateHolder node) {
        this.node = node;
    }

    /** The proxy URL of the file named name in the node's folder, or null when it can't be streamed. */
    public synchronized String lookup(String name) {
        if (closed || TextUtils.isEmpty(name)) {
            return null;
        }
        String cached = (String) urls.get(name);
        if (cached != null) {
            return cached;
        }
        String parentPath = ((FileNode) node).getParentPath();
        if (TextUtils.isEmpty(parentPath)) {
            return null;
        }
        // Cue sheets and playlists written on Windows may name the file with backslashes.
        String relative = name.replace('\\', '/');
        String childPath = parentPath.endsWith("/") ? parentPath + relative : parentPath + "/" + relative;
        FileNode child = FileNode.fromPath(childPath);
        String url = child == null ? null : StreamProxyServer.buildStreamUrl(child, 2);
        if (!TextUtils.isEmpty(url)) {
            urls.put(name, url);
        }
        return url;
    }

    /** Removes the registered streams; later lookups give null. */
    public void close() {
        ArrayList registered;
        synchronized (this) {
            closed = true;
            registered = new ArrayList(urls.values());
            urls.clear();
        }
        for (Object url : registered) {
            StreamProxyServer.removeStreamByUrl((String) url);
        }
    }
}
