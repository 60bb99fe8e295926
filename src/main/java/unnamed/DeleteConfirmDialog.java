/*
 * Builds and runs a confirmation dialog for deleting file nodes. The constructor sorts nodes with
 * a non-empty path into those needing elevated access and plain ones, keeping both names and
 * nodes. setupDialog then builds the views, and either showMessage or the mixed-case branch sets
 * the text. The positive button hands off to PermissionClickListener, and startDeleteTask starts
 * the work either as a TaskRequest of plain nodes or as an intent carrying paths. Every dismissal
 * route goes through notifyDismissed, which runs onDismissCallback at most once, skips it when
 * cancelled, and then has releaseResources null every field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsabex.app.R;

import java.util.ArrayList;
import java.util.List;

public final class DeleteConfirmDialog implements DialogInterface.OnDismissListener {
	public ArrayList plainItems;
	/**
	 * True when at least one path needs elevated access and at least one does not.
	 */
	public boolean hasMixedItems;
	/**
	 * When set, notifyDismissed skips onDismissCallback but still releases resources.
	 */
	public boolean cancelled;
	/**
	 * Makes notifyDismissed run only once, since both dismissDialog and onDismiss reach it.
	 */
	public boolean finished;
	public DeleteListener listener;
	public Button positiveButton;
	public AlertDialogWrapper dialog;
	public ButtonGroup layoutHelper;
	/**
	 * Holds the flag passed to setupDialog, which picks the title, icon, button text and message
	 * strings.
	 */
	public boolean trashMode;
	public String[] targetNames;
	public String[] plainNames;
	public String[] permissionNames;
	public ArrayList permissionItems;
	public android.view.View cancelView;
	public ListenerHolder scrollHelper;
	public Runnable onDismissCallback;

	public DeleteConfirmDialog(Activity ctx, List items, DeleteListener listener, boolean trashMode) {
		ArrayList permissionList = new ArrayList();
		ArrayList plainList = new ArrayList();
		ArrayList targetList = new ArrayList();
		int nodeCount;
		// A null list counts as empty.
		nodeCount = items != null ? items.size() : 0;
		for (int i = 0; i < nodeCount; i++) {
			FileNode node2 = (FileNode) items.get(i);
			if (node2 == null) {
				continue;
			}
			String path = null;
			try {
				path = node2.path;
			} catch (Exception ignored) {
			}
			// Nodes whose path is null, empty or unreadable are left out of every list.
			if (TextUtils.isEmpty((String) path)) {
				continue;
			}
			targetList.add((String) path);
			// In trash mode no node is sent to the elevated-access list.
			if (!trashMode && isRootRequired(ctx, node2)) {
				permissionList.add((String) path);
				continue;
			}
			plainList.add((String) path);
		}
		this.listener = listener;
		this.permissionNames = (String[]) permissionList.toArray(new String[permissionList.size()]);
		this.plainNames = (String[]) plainList.toArray(new String[plainList.size()]);
		this.permissionItems = new ArrayList();
		this.plainItems = new ArrayList();
		// Repeats the same filters to collect the nodes themselves, in the same order as the two
		// name arrays.
		if (items != null) {
			int size = items.size();
			for (int i = 0; i < size; i++) {
				FileNode node = (FileNode) items.get(i);
				if (node == null) {
					continue;
				}
				String path2 = null;
				try {
					path2 = node.path;
				} catch (Exception ignored) {
				}
				if (TextUtils.isEmpty((String) path2)) {
					continue;
				}
				if (!trashMode && isRootRequired(ctx, node)) {
					permissionItems.add(node);
				} else {
					plainItems.add(node);
				}
			}
		}
		boolean v2;
		// True only when every collected path needs elevated access and none is plain; setupDialog
		// receives this as its trashMode argument.
		v2 = this.permissionNames.length > 0 && this.plainNames.length == 0;
		boolean isMixed = this.permissionNames.length > 0 && this.plainNames.length > 0;
		this.hasMixedItems = isMixed;
		this.setupDialog(ctx, (String[]) targetList.toArray(new String[targetList.size()]), v2);
		// Mixed selections relabel the positive button and replace the message, so showMessage is
		// not called for them.
		if (isMixed) {
			AlertDialogWrapper dialog2 = dialog;
			if (dialog2 != null) {
				View button = ViewDialogUtils.getDialogContentView((AlertDialogWrapper) dialog2);
				View candidate = null;
				if (button != null) {
					try {
						candidate = button.findViewById((int) R.id.positive);
					} catch (Exception ignored) {
					}
				}
				TextView confirmButton;
				if (candidate instanceof Button) {
					confirmButton = (Button) candidate;
				} else {
					confirmButton = null;
				}
				if (confirmButton != null) {
					confirmButton.setText(getStringSafe(ctx, R.string.confirm));
				}
			}
			AlertDialogWrapper dialog3 = dialog;
			if (dialog3 != null) {
				View content = ViewDialogUtils.getDialogContentView((AlertDialogWrapper) dialog3);
				View line = null;
				if (content != null) {
					try {
						line = content.findViewById((int) R.id.dialog_confirm_msg);
					} catch (Exception ignored) {
					}
				}
				TextView confirmButton2;
				if (line instanceof TextView) {
					confirmButton2 = (TextView) line;
				} else {
					confirmButton2 = null;
				}
				TextView confirmButton = confirmButton2;
				if (confirmButton != null) {
					confirmButton.setText(DeleteConfirmDialog.getStringSafe(ctx, R.string.mixed_delete_confirm));
				}
			}
			return;
		}
		this.showMessage(ctx, items);
	}

	/**
	 * True only for a LocalFileNode outside external storage, on a non-TV device, with a non-null
	 * context; any exception leaves the result false.
	 */
	public static boolean isRootRequired(Activity context, FileNode node) {
		boolean flag = false;
		if (context != null) {
			boolean isTv = false;
			try {
				isTv = AppUtils.isTvDevice(context);
			} catch (Exception ignored) {
			}
			try {
				if (!isTv && (node instanceof LocalFileNode) && !FileUtils.isUnderExternalStorage(node)) {
					flag = true;
				}
			} catch (Exception ignored) {
			}
		}
		return flag;
	}

	/**
	 * Returns an empty string if the lookup or formatting throws; with no args the unformatted
	 * getString is used.
	 */
	public static String getStringSafe(android.content.Context ctx, int resId, Object... args) {
		String result;
		try {
			if (args.length == 0) {
				result = ctx.getString(resId);
			} else {
				result = ctx.getString(resId, args);
			}
		} catch (Exception unused) {
			return "";
		}
		return result;
	}

	/**
	 * Releases both helpers and detaches the click and dismiss listeners, then nulls every
	 * reference; later calls find nothing to act on.
	 */
	public final void releaseResources() {
		if (layoutHelper != null) {
			this.layoutHelper.release();
			this.layoutHelper = null;
		}
		if (this.scrollHelper != null) {
			this.scrollHelper.release();
			this.scrollHelper = null;
		}
		try {
			if (positiveButton != null) {
				this.positiveButton.setOnClickListener(null);
			}
			if (cancelView != null) {
				this.cancelView.setOnClickListener(null);
			}
			if (dialog != null) {
				this.dialog.setOnDismissListener(null);
			}
		} catch (Exception ignored) {
		}
		this.positiveButton = null;
		this.cancelView = null;
		this.dialog = null;
		this.targetNames = null;
		this.permissionNames = null;
		this.plainNames = null;
		this.permissionItems = null;
		this.plainItems = null;
		this.listener = null;
		this.onDismissCallback = null;
	}

	/**
	 * notifyDismissed runs in finally, so the callback and cleanup still happen when the dialog
	 * was not showing or dismiss threw.
	 */
	public final void dismissDialog() {
		try {
			if (dialog != null && this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
		} catch (Exception ignored) {
		} finally {
			this.notifyDismissed();
		}
	}

	/**
	 * Guarded by finished so it acts once; releaseResources runs in finally even when the callback
	 * throws.
	 */
	public final void notifyDismissed() {
		if (!finished) {
			this.finished = true;
			try {
				if (!cancelled && onDismissCallback != null) {
					this.onDismissCallback.run();
				}
			} catch (Exception ignored) {
			} finally {
				this.releaseResources();
			}
		}
	}

	/**
	 * targetNames is never null afterwards; with a null context nothing else is set up.
	 */
	public final void setupDialog(Activity ctx, String[] paths, boolean trashMode) {
		this.targetNames = paths != null ? paths : new String[0];
		this.trashMode = trashMode;
		if (ctx == null) {
			return;
		}
		this.dialog = ViewDialogUtils.createTitledDialog(R.layout.dialog_confirm, ctx, DeleteConfirmDialog.getStringSafe(ctx, trashMode ? R.string.action_bar_trash : R.string.info));
		// The warning icon appears only when the flag is false.
		if (!trashMode) {
			ViewDialogUtils.setTitleIcon((AlertDialogWrapper) dialog, R.drawable.ligm_warning, false);
		}
		if ((AlertDialogWrapper) dialog == null) {
			return;
		}
		android.view.View candidate;
		View root = ViewDialogUtils.getDialogContentView((AlertDialogWrapper) dialog);
		if (root == null) {
			return;
		}
		View view = (View) null;
		candidate = null;
		if (root != null) {
			try {
				candidate = root.findViewById((int) R.id.positive);
			} catch (Exception ignored) {
			}
		}
		if (candidate instanceof Button) {
			view = candidate;
		}
		this.positiveButton = (Button) view;
		android.view.View view2 = null;
		if (root != null) {
			try {
				view2 = root.findViewById((int) R.id.cancel);
			} catch (Exception ignored) {
			}
		}
		this.cancelView = view2;
		if (this.positiveButton != null) {
			this.positiveButton.setText(DeleteConfirmDialog.getStringSafe(ctx, !trashMode ? R.string.delete : R.string.action_bar_trash));
		}
		boolean isTv = false;
		try {
			isTv = AppUtils.isTvDevice(ctx);
		} catch (Exception ignored) {
		}
		// On TV the cancel view takes initial focus; elsewhere the positive button does.
		if (isTv) {
			if (cancelView != null) {
				this.cancelView.requestFocus();
			}
		} else if (positiveButton != null) {
			this.positiveButton.requestFocus();
		}
		if (this.positiveButton != null) {
			this.positiveButton.setOnClickListener(new PermissionClickListener((DeleteConfirmDialog) this, (Activity) ctx, (boolean) trashMode));
		}
		if (cancelView != null) {
			this.cancelView.setOnClickListener(new PrevClickListener(2, this));
		}
		AlertDialogWrapper dialog2 = (AlertDialogWrapper) dialog;
		ArrayList pairs = new ArrayList();
		android.view.View view3 = (android.view.View) cancelView;
		// ButtonGroup gets one ViewPair, keyed on the cancel view, that groups the cancel and
		// positive views.
		pairs.add(new ViewPair(view3, new android.view.View[]{view3, positiveButton}));
		this.layoutHelper = new ButtonGroup((AlertDialogWrapper) dialog2, (View) cancelView, (List) pairs);
		// Registered last, so any dismissal calls onDismiss and therefore notifyDismissed.
		this.dialog.setOnDismissListener(this);
	}

	/**
	 * Does nothing without a dialog. Several items use the confirm2 string with the first item's
	 * name and the count, so three items give item 0's name and 3. One item uses confirm1 with its
	 * name, and a null or empty list shows the please-select error.
	 */
	public final void showMessage(android.content.Context ctx, List items) {
		if (dialog != null) {
			android.view.View msgView = null;
			if (items != null && !items.isEmpty()) {
				String str;
				int count = items.size();
				String str2 = "";
				if (count > 1) {
					int bodyRes = !trashMode ? R.string.delete_confirm2 : R.string.recycle_confirm2;
					FileNode fileNode = (FileNode) items.get(0);
					if (fileNode != null) {
						try {
							str2 = fileNode.getName2();
						} catch (Exception ignored) {
						}
					}
					str = DeleteConfirmDialog.getStringSafe(ctx, bodyRes, str2, items.size());
				} else {
					int titleRes = !trashMode ? R.string.delete_confirm1 : R.string.recycle_confirm1;
					FileNode fileNode2 = (FileNode) items.get(0);
					if (fileNode2 != null) {
						try {
							str2 = fileNode2.getName2();
						} catch (Exception ignored) {
						}
					}
					str = DeleteConfirmDialog.getStringSafe(ctx, titleRes, str2);
				}
				android.view.View content = ViewDialogUtils.getDialogContentView((AlertDialogWrapper) dialog);
				if (content != null) {
					try {
						msgView = content.findViewById((int) R.id.dialog_confirm_msg);
					} catch (Exception ignored) {
					}
				}
				TextView msgTextView;
				if (msgView instanceof TextView) {
					msgTextView = (TextView) msgView;
				} else {
					msgTextView = null;
				}
				if (msgTextView != null) {
					msgTextView.setText(str);
				}
				return;
			}

			AlertDialogWrapper dialog4 = dialog;
			if (dialog4 != null) {
				android.view.View content2 = ViewDialogUtils.getDialogContentView((AlertDialogWrapper) dialog4);
				if (content2 != null) {
					try {
						msgView = content2.findViewById((int) R.id.dialog_confirm_msg);
					} catch (Exception ignored) {
					}
				}
				TextView msgTextView2;
				if (msgView instanceof TextView) {
					msgTextView2 = (TextView) msgView;
				} else {
					msgTextView2 = null;
				}
				if (msgTextView2 != null) {
					msgTextView2.setText(DeleteConfirmDialog.getStringSafe(ctx, R.string.error_please_select_something));
				}
			}
		}
	}

	/**
	 * Without a dialog it only releases resources, and an already showing dialog is left alone.
	 * The scroll watcher is attached once after a successful show, and any failure releases
	 * everything.
	 */
	public final void show() {
		if (dialog == null) {
			this.releaseResources();
		} else {
			try {
				if (dialog.isShowing()) {
					return;
				}
			} catch (Exception ignored) {
			}
			try {
				this.dialog.show();
				if (scrollHelper == null) {
					AlertDialogWrapper dialog2 = (AlertDialogWrapper) dialog;
					if (dialog2 != null) {
						this.scrollHelper = ViewDialogUtils.watchScrollLayout((AlertDialogWrapper) dialog2, R.id.dialog_confirm_scroll, R.id.dialog_confirm_button_root);
					}
				}
			} catch (Exception ignored) {
				this.releaseResources();
			}
		}
	}

	/**
	 * Returns false if a task is already running or no non-null plain node remains; otherwise it
	 * returns the new controller's isBusy result.
	 */
	public final boolean startDeleteTask(Activity ctx) {
		if (plainItems != null && !this.plainItems.isEmpty()) {
			ArrayList objArr = new ArrayList();
			ArrayList fileNodes = (ArrayList) (Object) plainItems;
			if (fileNodes != null) {
				int size = fileNodes.size();
				for (int i = 0; i < size; i++) {
					FileNode fileNodeValue = (FileNode) fileNodes.get(i);
					if (fileNodeValue != null) {
						objArr.add(fileNodeValue);
					}
				}
			}
			if (ParcelWriter.isTaskRunning(ctx)) {
				return false;
			}
			if (objArr.isEmpty()) {
				return false;
			}
			TaskRequest request = new TaskRequest();
			request.items = objArr;
			// Type 3 matches the KEY:TASK:TYPE value used in the intent path below.
			request.type = 3;
			if ((ctx instanceof HostActivity) != false) {
				request.sourceId = ((HostActivity) ctx).source;
			}
			TaskProgressController resultDispatcher = new TaskProgressController(ctx, request);
			return resultDispatcher.isBusy();
		} else {
			// Reached when there are no plain nodes; targetNames is used only when plainNames is
			// null.
			String[] arr = this.plainNames != null ? this.plainNames : this.targetNames;
			Intent taskIntent = ParcelWriter.createTaskIntent(ctx);
			String[] str4Arr = ParcelWriter.filterPaths(arr);
			// Returns false when no task intent could be built or filterPaths returned null.
			if (taskIntent == null || str4Arr == null) {
				return false;
			} else {
				Bundle args = new Bundle();
				args.putInt("KEY:TASK:TYPE", 3);
				args.putStringArray("KEY:MULTI:SRC", str4Arr);
				args.putInt("KEY:DELETE:TYPE", 0);
				taskIntent.putExtras(args);
				return ParcelWriter.startTask(ctx, taskIntent);
			}
		}
	}

	/**
	 * Dialog dismiss callback, routed through notifyDismissed so it shares the one-shot guard.
	 */
	@Override
	public void onDismiss(DialogInterface dlg) {
		this.notifyDismissed();
	}

	/**
	 * Leaves every field at its default; no dialog is built.
	 */
	public DeleteConfirmDialog() {
	}
}
