/*
 * Drag listener for a view that acts as a folder drop target. Drag start saves the view's
 * background. Entering the view highlights it and can schedule a delayed auto-scroll message;
 * exiting the view or ending the drag restores it. On a drop, it resolves the target folder and
 * filters the dragged clip paths by per-path flags carried in the drag's local state. It then
 * passes them to the host fragment as a delete confirmation or as permission requests. Static
 * StorageUtils state (sEnabled, sShowHidden, lastPath) is shared with other code and is cleared
 * when a drag ends and by reset.
 */
package unnamed;

import android.content.ClipData;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public final class FileDragListener implements View.OnDragListener {
    /**
     * Message code for auto-scroll. It is sent with a delay when the view is entered and removed
     * when the view is exited.
     */
    private static final int MSG_AUTO_SCROLL = 1;
    public final boolean useTagFallback;
    public final int highlightBackground;
    public final String defaultPath;
    /**
     * Handler on the main looper. reset removes all of its pending messages, not only auto-scroll
     * ones.
     */
    public final DragHandler handler = new DragHandler(this, Looper.getMainLooper(), 1);
    /**
     * Host fragment that receives drop requests. reset sets it to null, after which drops,
     * location and enter events return false.
     */
    public FileContentFragment host;
    /**
     * When set, the drop target comes from this browser's current node, and the tag fallback is
     * never used.
     */
    public FileBrowser folder;
    public NavigationAdapter scrollCallback;
    public SelectionCallback dragCallback;
    /**
     * Background captured at drag start, or at the first entry if start was missed.
     * backgroundSaved controls whether exit and end restore it.
     */
    public Drawable originalBackground;
    public boolean backgroundSaved;
    public FileDragListener(FileContentFragment fragment, int highlightBackground) {
        // Uses no default path and turns the view-tag fallback on.
        this(fragment, highlightBackground, null, true);
    }

    public FileDragListener(FileContentFragment fragment, int highlightBackground, String defaultPath, boolean useTagFallback) {
        host = fragment;
        this.highlightBackground = highlightBackground;
        this.defaultPath = defaultPath;
        this.useTagFallback = useTagFallback;
    }

    // flagIndex: 0 = move, 1 = copy, 2 = delete
    public static java.util.ArrayList filterByFlag(java.util.ArrayList paths, FlagCache flagCache, int flagIndex) {
        // Returns the input paths whose flag entry allows the chosen operation, keeping the
        // caller's original strings. For example, with paths "/a" and "/b", where only "/a"
        // resolves to an entry with canCopy set, flagIndex 1 returns just "/a".
        if (paths.isEmpty()) return new java.util.ArrayList();
        java.util.ArrayList accepted = new java.util.ArrayList();
        java.util.Iterator iter = paths.iterator();
        while (iter.hasNext()) {
            String p = (String)iter.next();
            String normalized = FileUtils.resolveStoragePath(p);
            // Entries are looked up by the resolved storage path, but the unresolved path is the
            // one added to the result.
            DragFlags df = (DragFlags)flagCache.entries.get(normalized);
            // A path with no entry, or a flagIndex outside 0 to 2, leaves flag false, so that path
            // is dropped.
            boolean flag = false;
            if (df != null) {
                if (flagIndex == 0) flag = df.canMove;
                else if (flagIndex == 1) flag = df.canCopy;
                else if (flagIndex == 2) flag = df.canDelete;
            }
            if (flag) {
                accepted.add(p);
            }
        }
        return accepted;
    }

    public final String getPathForView(android.view.View v) {
        try {
            // With a folder attached, only a writable directory node is accepted. Album nodes give
            // their path field instead of getPath(). A rejected node returns null and does not
            // fall through to the tag.
            if (folder != null) {
                FileNode node = folder.currentNode;
                if (node == null || !(node.directory && node.writable)) return null;
                if (node instanceof AlbumNode) {
                    return ((AlbumNode) node).path;
                }
                return node.getPath();
            }
            if (useTagFallback) {
                String path = defaultPath;
                // An empty default path falls back to the view's tag, and only if that tag is a
                // String.
                if (TextUtils.isEmpty(path)) {
                    Object tag = v.getTag();
                    if (tag instanceof String) return (String) tag;
                    return null;
                }
                return path;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public final void reset() {
        // Cancels any pending auto-scroll or other queued messages before the references are
        // dropped.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        FileContentFragment fragment = host;
        if (fragment != null) {
            try {
                fragment.paused = false;
                // sShowHidden is set during a cross-volume hover. It is checked here, before it is
                // cleared below, so the host's flags are reset only when that state was entered.
                if (StorageUtils.sShowHidden) {
                    host.resetFlags();
                }
            } catch (Exception e) {
            }
        }
        StorageUtils.sEnabled = false;
        StorageUtils.sShowHidden = false;
        StorageUtils.lastPath = null;
        host = null;
        folder = null;
        scrollCallback = null;
        dragCallback = null;
        originalBackground = null;
    }

    @Override
    public final boolean onDrag(android.view.View v, android.view.DragEvent event) {
        if (v == null || event == null) return false;
        int action = event.getAction();
        // Padding is captured before any background change because setting a background drawable
        // can replace the view's padding. The saved values are reapplied afterwards.
        int padBottom = v.getPaddingBottom();
        int padTop = v.getPaddingTop();
        int padRight = v.getPaddingRight();
        int padLeft = v.getPaddingLeft();
        switch (action) {
            // DragEvent.ACTION_DRAG_STARTED. Returning true registers this view for the rest of
            // the drag's events.
            case 1:
                originalBackground = v.getBackground();
                backgroundSaved = true;
                return true;
            // DragEvent.ACTION_DRAG_LOCATION. While the host is paused, onLeave is skipped unless
            // the folder is in one of its tip or selection modes. When the host is not paused,
            // onLeave runs on every location event.
            case 2: {
                FileContentFragment fragment = host;
                if (fragment == null) return false;
                if (fragment.paused) {
                    FileBrowser fragment2 = folder;
                    if (fragment2 == null || !fragment2.tipsModeA && !fragment2.selectionMode && !fragment2.tipsModeB) return true;
                }
                fragment.onLeave();
                return true;
            }
            // DragEvent.ACTION_DROP. Returns true only when at least one request or dialog path is
            // taken.
            case 3: {
                String targetPath = getPathForView(v);
                ClipData clipData = event.getClipData();
                Object localState = event.getLocalState();
                if (TextUtils.isEmpty(targetPath) || clipData == null || clipData.getItemCount() <= 0) return false;
                boolean inPasteMode = StorageUtils.sEnabled;
                // dst is the target's resolved path without a trailing separator and is used only
                // for comparisons. The raw targetPath is what gets passed to the host.
                String dst = FileUtils.resolveStoragePath(FileUtils.removeTrailingSeparator(targetPath));
                FlagCache flagCache = null;
                if (localState instanceof FlagCache) {
                    flagCache = (FlagCache) localState;
                }
                // The local state must be a FlagCache. Any drop that does not carry one, including
                // a drag with no local state, is refused.
                if (flagCache == null) return false;
                java.util.ArrayList validPaths = new java.util.ArrayList();
                int count = clipData.getItemCount();
                for (int i = 0; i < count; i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    if (item == null) continue;
                    CharSequence text = item.getText();
                    if (text == null) continue;
                    String src = text.toString();
                    if (TextUtils.isEmpty(src)) continue;
                    String srcNorm = FileUtils.resolveStoragePath(src);
                    // Skips a source equal to the target, or one the target path starts with once
                    // separator-normalized, so a folder is not dropped into itself or into one of
                    // its own subfolders.
                    if (!TextUtils.isEmpty(srcNorm) && !TextUtils.isEmpty(dst)
                            && (srcNorm.equals(dst) || dst.startsWith(FileUtils.normalizeTrailingSeparator(srcNorm)))) continue;
                    // Outside paste mode, a source whose resolved parent equals the target is
                    // skipped because it is already there. The root separator is kept as is and
                    // not trimmed.
                    if (!inPasteMode) {
                        String parentPath = FileUtils.getParentDirectory(src);
                        if (!parentPath.equals(java.io.File.separator)) {
                            parentPath = FileUtils.removeTrailingSeparator(parentPath);
                        }
                        String normParent = FileUtils.resolveStoragePath(parentPath);
                        if (TextUtils.equals(normParent, dst)) continue;
                    }
                    validPaths.add(src);
                }
                // The drop is refused when no source survives the checks or when the host was
                // detached meanwhile.
                if (validPaths.isEmpty() || host == null) return false;
                // Dropping onto the recycle folder keeps only paths with the delete flag. It
                // returns false only if none qualify. Otherwise the drop counts as handled, even
                // when the fragment is not ready or no node resolves.
                if (dst != null && dst.equals(FileUtils.resolveStoragePath(StorageUtils.recycleDir))) {
                    java.util.ArrayList trashPaths = filterByFlag(validPaths, flagCache, 2);
                    if (trashPaths.isEmpty()) return false;
                    FileContentFragment fragment = host;
                    String[] trashArray = (String[]) trashPaths.toArray(new String[0]);
                    if (fragment.isFragmentReady()) {
                        java.util.ArrayList nodes = new java.util.ArrayList();
                        if (trashArray != null) {
                            for (String path : trashArray) {
                                if (!TextUtils.isEmpty(path)) {
                                    try {
                                        // A path that fails to resolve to a node is skipped on its
                                        // own and does not abort the rest.
                                        FileNode node = FileNode.fromPath(path);
                                        if (node != null) {
                                            nodes.add(node);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                        if (nodes.isEmpty()) return true;
                        try {
                            new DeleteConfirmDialog(fragment.hostActivity, nodes, fragment.selectionState, false).show();
                        } catch (Exception e) {
                        }
                    }
                    return true;
                }
                // In paste mode, every valid path is treated as a copy. Paths are filtered by the
                // copy flag and passed with 1.
                if (inPasteMode) {
                    java.util.ArrayList pastePaths = filterByFlag(validPaths, flagCache, 1);
                    if (pastePaths.isEmpty()) return false;
                    host.askPermissions((String[]) pastePaths.toArray(new String[0]), targetPath, 1);
                    return true;
                }
                // Otherwise, sources on the target's volume are filtered by the move flag and sent
                // with 0, and the rest are filtered by the copy flag and sent with 1. For example,
                // one same-volume movable file plus one other-volume copyable file produce two
                // host calls, first 0 and then 1.
                java.util.ArrayList sameVolPaths = new java.util.ArrayList();
                java.util.ArrayList cutPaths = new java.util.ArrayList();
                java.util.Iterator iter = validPaths.iterator();
                while (iter.hasNext()) {
                    String p = (String)iter.next();
                    if (FileUtils.isSameVolume(p, targetPath)) {
                        sameVolPaths.add(p);
                    } else {
                        cutPaths.add(p);
                    }
                }
                java.util.ArrayList tagPaths = filterByFlag(sameVolPaths, flagCache, 0);
                java.util.ArrayList pastePaths = filterByFlag(cutPaths, flagCache, 1);
                // The drop is refused only when both lists are empty. A single non-empty list is
                // still sent.
                if (tagPaths.isEmpty() && pastePaths.isEmpty()) return false;
                if (!tagPaths.isEmpty()) {
                    host.askPermissions((String[]) tagPaths.toArray(new String[0]), targetPath, 0);
                }
                if (!pastePaths.isEmpty()) {
                    host.askPermissions((String[]) pastePaths.toArray(new String[0]), targetPath, 1);
                }
                return true;
            }
            // DragEvent.ACTION_DRAG_ENTERED. A highlight resource id of 0 or less leaves the
            // background unchanged.
            case 5: {
                if (!backgroundSaved) {
                    originalBackground = v.getBackground();
                    backgroundSaved = true;
                }
                int bg = highlightBackground;
                if (bg > 0) {
                    v.setBackgroundResource(bg);
                    v.setPadding(padLeft, padTop, padRight, padBottom);
                    v.invalidate();
                }
                if (scrollCallback != null) {
                    // Auto-scroll is scheduled 1000 ms later, only if a scroll callback is
                    // attached.
                    handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, 1000);
                }
                String dragSrc = getPathForView(v);
                // When there is no target, or no recorded lastPath, the enter is accepted without
                // comparing volumes.
                if (TextUtils.isEmpty(dragSrc) || TextUtils.isEmpty(StorageUtils.lastPath)) return true;
                if (host == null) return false;
                boolean same = FileUtils.isSameVolume(StorageUtils.lastPath, dragSrc);
                // If the target is on the same volume as lastPath, the host's flags are reset. On
                // a different volume, sShowHidden is set, but only when the fragment is ready.
                if (same) {
                    host.resetFlags();
                } else {
                    FileContentFragment fragment = host;
                    if (!fragment.isFragmentReady()) return true;
                    StorageUtils.sShowHidden = true;
                }
                return true;
            }
            // DragEvent.ACTION_DRAG_EXITED. Restores the view and cancels only the pending
            // auto-scroll message.
            case 6:
                if (backgroundSaved) {
                    v.setBackground(originalBackground);
                }
                v.setPadding(padLeft, padTop, padRight, padBottom);
                v.invalidate();
                handler.removeMessages(MSG_AUTO_SCROLL);
                return true;
            // DragEvent.ACTION_DRAG_ENDED. Runs for every drag, whether or not it was dropped
            // here. It restores the view, unpauses the host, and clears all shared static drag
            // state.
            case 4: {
                if (backgroundSaved) {
                    v.setBackground(originalBackground);
                }
                v.setPadding(padLeft, padTop, padRight, padBottom);
                v.invalidate();
                FileContentFragment fragment = host;
                if (fragment != null) {
                    fragment.paused = false;
                    StorageUtils.sEnabled = false;
                    fragment.resetFlags();
                }
                StorageUtils.sEnabled = false;
                StorageUtils.sShowHidden = false;
                StorageUtils.lastPath = null;
                return true;
            }
            default:
                return false;
        }
    }

}
