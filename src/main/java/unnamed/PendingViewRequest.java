package unnamed;

import android.view.ViewGroup;

/**
 * A view result the preview pager waits for: the page group and item it is for, under viewKey,
 * and the request id that must still be the key's pending tag when it arrives.
 */
public final class PendingViewRequest {
    public final PreviewPagerAdapter adapter;
    public final String viewKey;
    public final Object requestId;
    public final ViewGroup group;
    public final FileNode item;

    public PendingViewRequest(PreviewPagerAdapter adapter, String viewKey, Object requestId, ViewGroup group, FileNode item) {
        this.adapter = adapter;
        this.viewKey = viewKey;
        this.requestId = requestId;
        this.group = group;
        this.item = item;
    }
}
