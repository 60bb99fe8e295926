package unnamed;

/**
 * RxBus receiver; kind picks the target's type.
 * 5: FileBrowser, a PathChangedEvent for the shown folder lists it again silently.
 */
public final class SubscriptionCallback implements EventCallback {
    public final int kind;
    public final Object target;

    public SubscriptionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onEvent(Object event) {
        if (kind == 5) {
            FileBrowser browser = (FileBrowser) target;
            String path = ((PathChangedEvent) event).path;
            FileNode node = browser.currentNode;
            if (node != null && path != null && FileUtils.removeTrailingSeparator(path).equals(FileUtils.removeTrailingSeparator(FileBrowser.getPath(node)))) {
                browser.handler.sendEmptyMessage(1001);
            }
        }
    }
}
