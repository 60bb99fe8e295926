package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.tasks.BackgroundMediaDBService;

import java.io.IOException;

/**
 * Creates a new directory under a source node and registers it with the media DB service.
 */
public final class DirectoryCreateTask implements TaskCallable {
    public final NewFolderDialog validator;
    public final String path;
    public final Context ctx;
    public final FileNode source;

    public DirectoryCreateTask(NewFolderDialog validator, FileNode source, Context ctx, String path) {
        this.validator = validator;
        this.path = path;
        this.ctx = ctx;
        this.source = source;
    }

    /**
     * The name is validated before any node lookup. The target is resolved with
     * FileUtils.normalizeTrailingSeparator(path), while validation sees the raw path. A null source or unresolved
     * target raises AccessException.
     */
    @Override
    public final FileNode run() throws IOException, AccessException, RecoverableException {
        // Check if valid directory name
        String dirName = path;
        Context ctx = this.ctx;
        validator.validateName(null, dirName, ctx);

        FileNode source = this.source;

        // Prepare target directory
        if (source == null) {
            throw new AccessException(NewFolderDialog.getStringOrEmpty(ctx, R.string.error_access_fail));
        }
        FileNode targetItem = FileNode.getChildNode(source, FileUtils.normalizeTrailingSeparator(path));

        if (targetItem == null) {
            throw new AccessException(NewFolderDialog.getStringOrEmpty(ctx, R.string.error_access_fail));
        }

        // Create the directory
        targetItem.createFile();

        // Ask the media DB service to register the new local directory
        if (targetItem instanceof LocalFileNode) {
            // Only local directories are registered. A failed path lookup or failed service start
            // skips registration, but the created directory is still returned. The application
            // context is preferred for the service intent.
            String dirPath = null;
            try { dirPath = targetItem.getFullPath(); } catch (Exception e) {}
            if (!TextUtils.isEmpty(dirPath) && ctx != null) {
                Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
                Intent i = new Intent(app, BackgroundMediaDBService.class);
                i.setAction("action.create.new.directory");
                i.putExtra("paths", new String[]{dirPath});
                try {
                    app.startService(i);
                } catch (Exception e) {
                }
            }
        }

        return targetItem;
    }
}
