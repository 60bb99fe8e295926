/*
 * Runs on its own thread to tell a background media database service about a batch of entries and
 * a target node. For each entry it works out the entry's path inside the target. It then groups
 * the entry by which side is a local file node: both sides, the source only, or the target only.
 * Each group goes to the service as one intent with its own mode, and lookup or start failures are
 * swallowed, so a bad entry only drops itself.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.tasks.BackgroundMediaDBService;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class MediaDbUpdater extends Thread {
    public ArrayList paths;
    public FileNode root;
    public FileManagerApplication app;
    public String action;

    /**
     * Sends nothing when both lists are null or empty. Sources go in the sourcePaths extra and
     * destinations in dstPaths, both as String arrays. The mode extra is added only when it is
     * positive, so -1 leaves it out while 1 and 2 are sent.
     */
    public final void dispatchService(ArrayList sourcePaths, ArrayList dstPaths, int which_part_to_perform_to_media) {
        boolean hasSources;
        boolean hasDsts;
        FileManagerApplication applicationContext = this.app;

        if (sourcePaths == null || sourcePaths.isEmpty()) {
            hasSources = false;
        } else {
            hasSources = true;
        }
        if (dstPaths == null || dstPaths.isEmpty()) {
            hasDsts = false;
        } else {
            hasDsts = true;
        }
        if (hasSources || hasDsts) {
            Intent intent = new Intent(applicationContext, BackgroundMediaDBService.class);
            intent.setAction(this.action);
            if (hasSources) {
                intent.putExtra("sourcePaths", (String[]) sourcePaths
                        .toArray(new String[sourcePaths.size()]));
            }
            if (hasDsts) {
                intent.putExtra("dstPaths", dstPaths.toArray(new String[dstPaths.size()]));
            }
            if (which_part_to_perform_to_media > 0) {
                intent.putExtra("which_part_to_perform_to_media", which_part_to_perform_to_media);
            }
            try {
                // Start errors are ignored, so a refused start is dropped silently.
                applicationContext.startService(intent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void run() {
        boolean targetIsLocal;
        String rootPath;
        ArrayList arrayList = this.paths;
        FileNode fileNode = this.root;
        super.run();
        // app, root and a non-empty path list must all be set before the thread starts; otherwise
        // run ends having done nothing.
        if (this.app != null && fileNode != null && arrayList != null && !arrayList.isEmpty()) {
            try {
                rootPath = fileNode.getPath();
            } catch (Exception e) {
                rootPath = null;
            }
            // A root whose path is empty or cannot be read aborts the whole batch.
            if (TextUtils.isEmpty(rootPath)) {
                return;
            }
            // movedSourcePaths and movedDstPaths stay index-aligned: the source at position i
            // matches the destination at i.
            ArrayList movedDstPaths = new ArrayList();
            ArrayList movedSourcePaths = new ArrayList();
            ArrayList sourceOnlyPaths = new ArrayList();
            ArrayList dstOnlyPaths = new ArrayList();
            if (fileNode instanceof LocalFileNode) {
                targetIsLocal = true;
            } else {
                targetIsLocal = false;
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                FileNode child = (FileNode) it.next();
                String srcPath;
                if (child == null) {
                    srcPath = null;
                } else {
                    try {
                        srcPath = child.getPath();
                    } catch (Exception e) {
                        srcPath = null;
                    }
                }
                // A null isDirectory means the type could not be read, and no destination is built
                // for such an entry.
                Boolean isDirectory;
                if (child == null) {
                    isDirectory = null;
                } else {
                    try {
                        isDirectory = child.isDirectory();
                    } catch (Exception e) {
                        isDirectory = null;
                    }
                }
                // Path of the same entry inside the target node
                String dstPath = null;
                if (child != null && isDirectory != null) {
                    String targetPath = null;
                    try {
                        targetPath = fileNode.getPath();
                    } catch (Exception e) {
                    }
                    if (!TextUtils.isEmpty(targetPath)) {
                        String name = null;
                        try {
                            name = child.getDisplayName();
                        } catch (Exception e) {
                        }
                        if (!TextUtils.isEmpty(name)) {
                            try {
                                // Directory names get a trailing separator so the child is
                                // resolved as a folder. A child Photos under /sdcard/Pics is
                                // looked up as Photos/.
                                FileNode target = FileNode.getChildNode(fileNode,
                                        name + (isDirectory.booleanValue() ? File.separator : ""));
                                if (target != null && !TextUtils.isEmpty(target.getPath())) {
                                    if (isDirectory) {
                                        // Directory destinations have their trailing separator
                                        // normalized, the same way the source path is normalized
                                        // below.
                                        dstPath = FileUtils.normalizeTrailingSeparator(target.getPath());
                                    } else {
                                        dstPath = target.getPath();
                                    }
                                }
                            } catch (Exception e) {
                                dstPath = null;
                            }
                        }
                    }
                }

                // An entry is grouped only if it has a known type, a source path and a destination
                // path.
                if (!TextUtils.isEmpty(srcPath) && isDirectory != null && !TextUtils.isEmpty(dstPath)) {
                    if (isDirectory) {
                        srcPath = FileUtils.normalizeTrailingSeparator(srcPath);
                    }
                    // If both sides are local, the entry goes into the paired lists. A local
                    // source with a non-local target records only the source. A non-local source
                    // with a local target records only the destination. If neither side is local,
                    // the entry is dropped.
                    if (child instanceof LocalFileNode) {
                        if (targetIsLocal) {
                            movedSourcePaths.add(srcPath);
                            movedDstPaths.add(dstPath);
                        } else {
                            sourceOnlyPaths.add(srcPath);
                        }
                    } else if (targetIsLocal) {
                        dstOnlyPaths.add(dstPath);
                    }
                }
            }
            // Sent as three separate intents: the paired lists with no mode extra, the sources
            // with mode 1, and the destinations with mode 2.
            this.dispatchService(movedSourcePaths, movedDstPaths, -1);
            this.dispatchService(sourceOnlyPaths, null, 1);
            this.dispatchService(null, dstOnlyPaths, 2);
        }
    }
}
