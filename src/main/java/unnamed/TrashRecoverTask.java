/*
 * Task that restores files from the trash. From the given file nodes it collects their original
 * paths and builds a TaskContext that shares the trash path and destination lists. On finish,
 * cleanup or error it starts a background thread, at most once, that recovers the collected trash
 * entries. On error it also stores or refreshes a task record listing the original paths that can
 * still be retried; pendingDestination holds that record's id. The title, description and icon
 * follow from how many items there are.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class TrashRecoverTask extends AbstractTask2 implements RecoverTask {
	/**
	 * Set once the recover thread is launched, so later finish, error or cleanup calls do not
	 * start a second one.
	 */
	public boolean recoverStarted;
	/**
	 * Holds the id returned by addTaskRecord, and is read and written through getFilePath and
	 * setFilePath.
	 */
	public String pendingDestination;
	public final ArrayList originalPaths = new ArrayList();
	/**
	 * Shared by reference with the TaskContext, so entries added through it are seen when the
	 * recover thread starts.
	 */
	public final ArrayList trashPaths = new ArrayList();
	public final ArrayList trashDestinations = new ArrayList();
	public final ArrayList items = new ArrayList();

	public TrashRecoverTask(Context context, TaskCallback2 taskCallback2, ArrayList recoveredFiles) {
		super(context, taskCallback2);
		for (Object itemObj : recoveredFiles) {
			FileNode proxiedNode = (FileNode) itemObj;
			// Null nodes are skipped. A node whose path lookup fails is still kept as an item, so
			// originalPaths may be shorter than items.
			if (proxiedNode != null) {
				this.items.add(proxiedNode);
				String originalPath = null;
				try {
					originalPath = proxiedNode.getPath();
				} catch (Exception ignored) {
				}
				if (!TextUtils.isEmpty(originalPath)) {
					this.originalPaths.add(originalPath);
				}
			}
		}
		Context context2 = this.context;
		ArrayList trashPaths = this.trashPaths;
		ArrayList trashDestinations = this.trashDestinations;
		TaskContext taskContext = new TaskContext(context2, this.items, this, this);
		taskContext.trashPaths = trashPaths == null ? new ArrayList() : trashPaths;
		taskContext.trashDestinations = trashDestinations == null ? new ArrayList() : trashDestinations;
		// The recovery dialogs are only created when the context is an Activity.
		if (taskContext.context instanceof Activity) {
			String string = ((Context) taskContext.context).getString(R.string.in_recover);
			taskContext.actionDispatcher = new ActionDispatcher((Activity) taskContext.context, string);
			taskContext.audioSelection = new AudioSelection((Activity) taskContext.context, string);
		}
		this.task = taskContext;
	}

	@Override
	public final Exception handleError(Exception exception) {
		// An error still triggers recovery of whatever trash entries were collected before the
		// record is written.
		startRecoverThread();
		if (this.recoverStarted) {
			this.tags.add("ProxyHome");
		}
		try {
			TaskRecord buildTrashRecord = buildTrashRecord();
			Context context = this.context;
			String str = this.pendingDestination;
			// With nothing left to retry, any stored record is removed and its id dropped.
			if (buildTrashRecord == null) {
				AppUtils2.removeTaskRecord(context, str);
				this.pendingDestination = null;
				return exception;
			}
			// Reuses the earlier id so the stored record is replaced rather than a second one
			// being added.
			if (!TextUtils.isEmpty(str)) {
				buildTrashRecord = buildTrashRecord.withId(this.pendingDestination);
			}
			this.pendingDestination = AppUtils2.addTaskRecord(context, buildTrashRecord);
		} catch (Exception e) {
		}
		// Recording failures are ignored, and the original exception is always returned.
		return exception;
	}

	@Override
	public final void cleanup() {
		// Clears undo history, runs any pending recovery, then removes the retry record whatever
		// its state.
		UndoManager.clear();
		startRecoverThread();
		if (this.recoverStarted) {
			this.tags.add("ProxyHome");
		}
		AppUtils2.removeTaskRecord(this.context, this.pendingDestination);
		this.pendingDestination = null;
	}

	public final TaskRecord buildTrashRecord() {
		// Lists the original paths that are not among the trash paths, still exist, have cached
		// metadata, and are not duplicates. Example: originalPaths [a, b, a] and trashPaths [b]
		// give [a] if a passes the checks, with counts 3 and 1.
		if (this.originalPaths.isEmpty()) {
			return null;
		}
		HashSet hashSet = new HashSet();
		Iterator it = this.trashPaths.iterator();
		while (it.hasNext()) {
			String str = (String) it.next();
			if (!TextUtils.isEmpty(str)) {
				hashSet.add(str);
			}
		}
		ArrayList arrayList = new ArrayList();
		Iterator it2 = this.originalPaths.iterator();
		while (it2.hasNext()) {
			String str2 = (String) it2.next();
			if (!TextUtils.isEmpty(str2) && !hashSet.contains(str2) && !arrayList.contains(str2) && !TextUtils.isEmpty(str2)) {
				try {
					FileNode fileNode = FileNode.fromPath(str2);
					if (fileNode != null) {
						if (fileNode.isExists()) {
							if (FileUtils.hasCachedMetadata(fileNode)) {
								arrayList.add(str2);
							}
						}
					}
				} catch (Exception unused) {
				}
			}
		}
		if (arrayList.isEmpty()) {
			return null;
		}
		// The record carries the total original-path count and the distinct trash-path count
		// besides the retryable list.
		return new TaskRecord(null, 4, -1, -1, null, arrayList, System.currentTimeMillis(), this.originalPaths.size(), hashSet.size());
	}

	public final void startRecoverThread() {
		// Needs both trash paths and destinations; if either is empty, no thread starts and
		// recoverStarted stays false.
		if (this.recoverStarted || this.trashPaths.isEmpty() || this.trashDestinations.isEmpty()) {
			return;
		}
		this.recoverStarted = true;
		RecoverThread recoverThread = new RecoverThread();
		recoverThread.application = FileManagerApplication.instance;
		recoverThread.action = "action.recover.files.from.trash";
		ArrayList trashPaths = this.trashPaths;
		ArrayList trashDestinations = this.trashDestinations;
		// Copies are passed so the thread works on a snapshot that later clearing of these lists
		// cannot change.
		recoverThread.trashPaths = trashPaths == null ? new ArrayList() : new ArrayList(trashPaths);
		recoverThread.trashDestinations = trashDestinations == null ? new ArrayList() : new ArrayList(trashDestinations);
		recoverThread.start();
	}

	@Override
	public final boolean isRetryable() {
		return false;
	}

	@Override
	public final String getBlockReason() {
		// An empty string means nothing blocks a retry. An existing record id or a buildable
		// record gives that; otherwise a message explains why.
		if (!TextUtils.isEmpty(this.pendingDestination)) {
			return "";
		}
		return this.originalPaths.isEmpty() ? "任务来源不完整，不能安全重试" : buildTrashRecord() == null ? "回收站项不存在或缺少原路径记录，不能安全重试" : "";
	}

	@Override
	public final String getSourceName() {
		if (this.originalPaths.isEmpty()) {
			return null;
		}
		// Uses the parent directory of the first original path as the source shown to the user.
		return FileUtils.getParentDirectory((String) this.originalPaths.get(0));
	}

	@Override
	public final String getFilePath() {
		return this.pendingDestination;
	}

	@Override
	public final void setFilePath(String str) {
		this.pendingDestination = str;
	}

	@Override
	public final void onFinish() {
		try {
			startRecoverThread();
			// Errors while starting recovery are swallowed so that the base finish logic still
			// runs.
			if (this.recoverStarted) {
				this.tags.add("ProxyHome");
			}
		} catch (Exception unused) {
		}
		super.onFinish();
	}

	@Override
	public final void onCompleted(boolean z) {
	}

	@Override
	public final void reset() {
		// Clears the collected items and path lists after the base reset.
		super.reset();
		ArrayList arrayList = this.items;
		if (arrayList != null) {
			arrayList.clear();
		}
		this.originalPaths.clear();
		this.trashPaths.clear();
		this.trashDestinations.clear();
	}

	@Override
	public final String getTitle() {
		ArrayList arrayList = this.items;
		// Any count other than one, including an empty or missing list, uses the plural message
		// with that count, or 0 for a missing list.
		if (arrayList == null || arrayList.size() != 1) {
			return formatString(R.string.recover_msg_multiple_file, arrayList != null ? arrayList.size() : 0);
		}
		FileNode fileNode = (FileNode) this.items.get(0);
		String str = "";
		if (fileNode == null) {
			return formatString(R.string.recover_msg_single_file, str);
		}
		try {
			// A null name or a failing lookup falls back to an empty name in the single-file
			// message.
			String name2 = fileNode.getName2();
			if (name2 != null) {
				str = name2;
			}
			return formatString(R.string.recover_msg_single_file, str);
		} catch (Exception unused) {
			return formatString(R.string.recover_msg_single_file, "");
		}
	}

	@Override
	public final int getIconResId() {
		ArrayList arrayList = this.items;
		if (arrayList == null) {
			return -1;
		}
		// -1 means no icon for an empty list. Several items use the shared multi-file icon, and a
		// single item uses its own icon.
		if (arrayList.size() < 1) {
			return -1;
		}
		if (arrayList.size() > 1) {
			return ResourceHelper.getDrawableId(FileTypes.getTypeName("manyfile"));
		}
		FileNode fileNode = (FileNode) arrayList.get(0);
		if (fileNode != null) {
			try {
				return fileNode.iconRes;
			} catch (Exception unused) {
				return -1;
			}
		}
		return -1;
	}

	@Override
	public final String getDescription() {
		ArrayList arrayList = this.items;
		// Unlike getTitle, an empty list gives an empty description instead of the plural message
		// with 0.
		if (arrayList == null || arrayList.size() < 1) {
			return "";
		}
		if (arrayList.size() > 1) {
			return formatString(R.string.recover_msg_multiple_file, arrayList.size());
		}
		FileNode fileNode = (FileNode) arrayList.get(0);
		String str = "";
		if (fileNode == null) {
			return formatString(R.string.recover_msg_single_file, str);
		}
		try {
			String name2 = fileNode.getName2();
			if (name2 != null) {
				str = name2;
			}
			return formatString(R.string.recover_msg_single_file, str);
		} catch (Exception unused) {
			return formatString(R.string.recover_msg_single_file, "");
		}
	}

	@Override
	public final String getPrefix() {
		return formatString(R.string.in_recover);
	}
}
