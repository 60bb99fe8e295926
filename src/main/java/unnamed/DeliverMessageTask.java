/*
 * Runnable that finds the file node to report, looking it up by path when none was supplied, and
 * posts it to the FileBrowser's handler as a what=1 message wrapping a TimedItem keyed by the path
 * hash.
 */
package unnamed;

import android.os.Message;

public final class DeliverMessageTask implements Runnable {
    public final FileBrowser browser;
    public final FileNode item;
    public final String uriPath;
    public final long uriPathHash;

    public DeliverMessageTask(FileBrowser browser, FileNode item, String uriPath, long uriPathHash) {
        this.browser = browser;
        this.item = item;
        this.uriPath = uriPath;
        this.uriPathHash = uriPathHash;
    }

    @Override
    public final void run() {
        FileBrowser fileBrowser = this.browser;
        FileNode fileItem = this.item;
        // A failed path lookup is swallowed and leaves the item null; the message is still built
        // and sent with that null item.
        if (fileItem == null) {
            String path = this.uriPath;
            fileItem = null;
            try {
                fileItem = FileNode.fromPath(path);
            } catch (Exception ignored) {
            }
        }
        Message message = Message.obtain();
        message.what = 1;
        message.obj = new TimedItem(uriPathHash, fileItem);
        // Sent only while a handler exists and the browser's view is not released; send failures
        // are ignored.
        if (fileBrowser.handler != null && !fileBrowser.viewReleased) {
            try {
                fileBrowser.handler.sendMessage(message);
            } catch (Exception ignored) {
            }
        }
    }
}
