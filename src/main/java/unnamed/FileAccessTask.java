/*
 * Renames a file node as a TaskCallable and returns the node.
 */
package unnamed;

import android.content.Context;

import com.jalsabex.app.R;

public final class FileAccessTask implements TaskCallable {
	public final NewFolderDialog fileOps;
	public final FileNode file;
	public final Context context;
	public final String path;

	public FileAccessTask(NewFolderDialog dialog, FileNode node, Context context, String newName) {
		this.fileOps = dialog;
		this.file = node;
		this.context = context;
		this.path = newName;
	}

	/**
	 * A null node fails with the access-fail message. validateName runs before rename, and a
	 * RecoverableException from either is swallowed, so the node is returned even though the
	 * rename may not have completed.
	 */
	@Override
	public final FileNode run() throws Exception {
		NewFolderDialog dialog = this.fileOps;
		String name = this.path;
		FileNode node = this.file;
		Context ctx = this.context;
		if (node == null) {
			throw new AccessException(NewFolderDialog.getStringOrEmpty(ctx, R.string.error_access_fail));
		}
		try {
			dialog.validateName(node, name, ctx);
			node.rename(name);
		} catch (Exception ex) {
			if (!(ex instanceof RecoverableException)) {
				throw ex;
			}
		}
		return node;
	}
}
