package unnamed;

import android.os.Message;

public final class DeliverMessageTask implements Runnable {
    public final FileBrowser browser;
    public final FileItem item;
    public final String uriPath;
    public final long uriPathHash;

    public DeliverMessageTask(FileBrowser browser, FileItem item, String uriPath, long uriPathHash) {
        this.browser = browser;
        this.item = item;
        this.uriPath = uriPath;
        this.uriPathHash = uriPathHash;
    }

    @Override
    public final void run() {
        FileBrowser fileBrowser = this.browser;
        FileItem fileItem = this.item;
        // A path that cannot be turned into an item leaves it null, and the message is still built
        // with a null item.
        if (fileItem == null) {
            String path = this.uriPath;
            fileItem = null;
            try {
                fileItem = FileItem.fromPath(path);
            } catch (Exception ignored) {
            }
        }
        Message message = Message.obtain();
        message.what = 1;
        message.obj = new IconSet(uriPathHash, fileItem);
        // Sent only while a handler exists and the browser is not active; send failures are
        // ignored.
        if (fileBrowser.uiHandler != null && !fileBrowser.active) {
            try {
                fileBrowser.uiHandler.sendMessage(message);
            } catch (Exception ignored) {
            }
        }
    }
}
