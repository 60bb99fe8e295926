/*
 * Backs a ListView that shows a folder tree flattened into rows: section headers from
 * NavigationManager, their entries, and each expanded folder's children inserted directly after it
 * with a larger depth. Expanding a row inserts that run of deeper rows and collapsing removes it.
 * Local folders are listed on the spot; network folders get a loading placeholder and a background
 * listing whose result attachLoadedItems puts in the placeholder's place. Per-path ids in
 * requestIds let a later request outdate an earlier one. The row at checkedPosition is drawn as an
 * EditText for renaming, which commitRename applies, and createFolderAt/createNewFolder add
 * folders. List updates from other threads go through uiHandler on the main looper, and after
 * release isDetached turns most entry points into no-ops.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.filemanager.activities.DirSelectionActivity;
import com.jalsabex.filemanager.manager.NavigationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Registers itself with the ListView as click, selection and focus listener in the constructor;
 * the EditText key/focus listeners and the list scroll listener are attached only while a row is
 * in edit mode.
 */
public final class DirSelectionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
		AbsListView.OnScrollListener, View.OnKeyListener, View.OnFocusChangeListener, AuthState, ConnectListener {
	public static final int DEFAULT_FLAG = 0;
	/**
	 * In non-picker mode onItemClick sets this button's text colour and clickability from whether
	 * the clicked row may be confirmed, and endRename moves focus to it.
	 */
	public View confirmButton;
	/**
	 * Parent whose folder creation is waiting for its children to be listed; resumePendingCreate
	 * picks it up once listing results arrive.
	 */
	public DirItem pendingCreateParent;
	/**
	 * createParent, createRequestId and creating are always written together through
	 * setPendingCreate and are all reset when creating is false.
	 */
	public DirItem createParent;
	public int createRequestId;
	/**
	 * Name typed for a network rename that is still running; getView shows it in the disabled edit
	 * row while renamingItem is loading.
	 */
	public String renameText;
	/**
	 * Network row whose rename task is running; commitRename refuses a second commit for it, and
	 * removeChildren clears it if its row is removed.
	 */
	public DirItem renamingItem;
	/**
	 * Set first thing in release so isDetached reports true for any callback that arrives during
	 * or after teardown.
	 */
	public boolean released;
	public SmbListCallback smbListCallback;
	public CreateDirTask createTask;
	public FileRenameTask renameTask;
	/**
	 * Single counter shared by allocateRequestId and registerRequest; every call raises it, so ids
	 * handed out are strictly increasing.
	 */
	public int requestCounter;
	public Button positiveButton;
	public FileNode pendingFile;
	/**
	 * Flattened tree: the descendants of a row always follow it as one contiguous run of rows with
	 * a greater depth, which removeChildren and attachLoadedItems depend on.
	 */
	public ArrayList items;
	/**
	 * Widest row measured so far; getView gives every row's container this width. It only grows in
	 * measureItemWidth and is reset only by rebuildRootList.
	 */
	public int maxWidth;
	public EditText renameEditText;
	public AlertDialogWrapper dialog;
	public View lastSelectedView;
	/**
	 * Position of the row being renamed, or -1 when none; getView draws this row with an EditText
	 * and getItemViewType reports it separately.
	 */
	public int checkedPosition = -1;
	public boolean creating;
	public SmbServerFinder smbConnector;
	/**
	 * Maps a path to the latest request id issued for it; isRequestCurrent compares a callback's
	 * id against this.
	 */
	public final HashMap requestIds;
	public boolean showNetwork;
	/**
	 * Bound to the main looper; it receives what-codes 3 (notify), 4 (scroll), 5 (check a row,
	 * position in arg1) and 6 (an exception from createNewFolder), plus 1 and 2 as delayed
	 * messages for the edit field.
	 */
	public final UiMessageHandler uiHandler;
	public DirSelectionActivity activity;
	public final int iconSize;
	public final int arrowWidth;
	public final int paddingHori;
	public final int paddingVert;
	public final int folderIconMarginLeft;
	/**
	 * Fixed part of a row's width; measureItemWidth adds indent and text width and subtracts the
	 * arrow or icon parts a row does not have.
	 */
	public final int itemBaseWidth;
	public TextPaint textPaint;
	/**
	 * Pixels of extra left padding per depth level, used both for row padding in getView and for
	 * width in measureItemWidth.
	 */
	public final int indentFactor;
	public ListView listView;
	public final boolean pickerMode;
	/**
	 * Paths read from AppContextHolder.loadCachedList; in non-picker mode a clicked row whose path
	 * is listed here cannot be confirmed. Stays null in picker mode.
	 */
	public ArrayList excludedNames;

	public DirSelectionAdapter(DirSelectionActivity activity, ListView listView, boolean pickerMode, boolean showNetwork) {
		this.creating = false;
		this.smbConnector = null;
		this.requestIds = new HashMap();
		this.showNetwork = false;

		// Posting to the main looper lets notifyDataSetChanged, checkItemAt and scrollToChecked be
		// called from worker threads.
		this.uiHandler = new UiMessageHandler(this, Looper.getMainLooper());

		this.activity = activity;

		Resources resources = activity.getResources();
		this.iconSize = resources.getDimensionPixelSize(R.dimen.content_list_item_img);

		this.arrowWidth = resources.getDrawable(R.drawable.arrow_left_fat, null).getIntrinsicWidth();

		this.paddingHori = resources.getDimensionPixelSize(R.dimen.dir_selection_list_item_padding_hori);

		this.paddingVert = resources.getDimensionPixelSize(R.dimen.dir_selection_list_item_padding_vert);

		int textMarginLeft = resources.getDimensionPixelSize(R.dimen.dir_selection_list_item_text_margin_left);
		this.folderIconMarginLeft = resources.getDimensionPixelSize(R.dimen.dir_selection_list_item_folder_icon_margin_left);

		// For example, padding 16, arrow 24, text margin 8, icon 40 and folder margin 4 give 16*2
		// + 24 + 8 + 40 + 4 = 108 pixels before indent and label text.
		this.itemBaseWidth = (this.paddingHori * 2) + this.arrowWidth + textMarginLeft + this.iconSize + this.folderIconMarginLeft;

		this.textPaint = new TextPaint();
		this.textPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.text_size));

		this.indentFactor = resources.getDimensionPixelSize(R.dimen.dir_selection_list_item_extra_left_padding_factor);

		this.listView = listView;

		listView.setOnItemClickListener(this);

		listView.setOnItemSelectedListener(this);

		listView.setOnFocusChangeListener(this);

		// Replaces the list's left padding with the vertical scrollbar width; the other three
		// paddings are kept.
		listView.setPadding(listView.getVerticalScrollbarWidth(), listView.getPaddingTop(), listView.getPaddingRight(), listView.getPaddingBottom());

		// This first build runs before pickerMode and showNetwork are assigned, so it always uses
		// the filtered, non-network lists.
		rebuildRootList(false);

		this.pickerMode = pickerMode;
		this.showNetwork = showNetwork;

		// Only the non-picker mode needs the excluded paths, since picker mode decides
		// selectability from node.readable alone.
		if (!pickerMode) {
			List storageEntries = AppContextHolder.loadCachedList(this.activity);

			this.excludedNames = new ArrayList();
			for (int i = 0; i < storageEntries.size(); i++) {
				this.excludedNames.add(((StorageEntry) storageEntries.get(i)).path);
			}

		}

		// Rebuilds with the real showNetwork value; rebuildRootList resets maxWidth and, when
		// sections exist, replaces items, so the first build's rows and width are discarded.
		rebuildRootList(this.showNetwork);
	}

	public static ArrayList filterBrowsable(List items) {
		ArrayList filtered = new ArrayList();
		if (items == null)
			return filtered;

		int i = 0;

		while (i < items.size()) {
			SideNavItem item = (SideNavItem) items.get(i);
			if (item != null) {
				String path = item.path;
				if (!TextUtils.isEmpty(path)) {
					if (!path.startsWith("smb://")) {
						if (!path.startsWith("webdav://")) {
							if (!path.equals("#2")) {
								filtered.add(item);
							}
						}
					}
				}
			}

			i++;
		}

		return filtered;
	}

	// SMB paths are compared in their normalized URL form, other paths literally
	public static boolean pathsEqual(String path1, String path2) {
		if (!TextUtils.isEmpty(path1)) {
			if (!TextUtils.isEmpty(path2)) {

				// Normalization applies when either side is an SMB path; both sides then go
				// through the same SmbUrl parse and trailing-separator removal, and a parse
				// failure falls back to the raw path.
				if (FileUtils.isSmbPath(path1) || FileUtils.isSmbPath(path2)) {
					String normalized1 = null;
					if (!TextUtils.isEmpty(path1)) {
						try {
							normalized1 = FileUtils.removeTrailingSeparator((String) SmbUrl.parse(path1).url);
						} catch (Exception e) {
							normalized1 = FileUtils.removeTrailingSeparator(path1);
						}
					}

					String normalized2 = null;
					if (!TextUtils.isEmpty(path2)) {
						try {
							normalized2 = FileUtils.removeTrailingSeparator((String) SmbUrl.parse(path2).url);
						} catch (Exception e) {
							normalized2 = FileUtils.removeTrailingSeparator(path2);
						}
					}

					// An empty normalized first path never matches, even if the second is also
					// empty.
					if (!TextUtils.isEmpty(normalized1)) {
						if (TextUtils.equals(normalized1, normalized2)) {
							return true;
						}

						return false;
					}

					return false;
				} else {
					return TextUtils.equals(path1, path2);
				}

			}
		}

		return false;
	}

	@Override
	public final void openLocation(String dir) {
		// The connect dialog is shown only for a row already in the list and already expanded;
		// unknown or collapsed paths are ignored.
		if (!isDetached()) {
			DirItem dirItem = findItemByPath(dir);
			if (dirItem != null) {
				if (dirItem.expanded) {
					new ConnectDialog(this.activity, this, null, dir, false).show();
				}
			}
		}
	}

	@Override
	public final void onConnectResult(SmbFileNode node, boolean success, String path) {
		if (!isDetached()) {
			if (node != null) {
				try {
					// Lists the connected node's children and puts them in place of the loading
					// placeholder, then lets a waiting folder creation continue.
					attachLoadedItems(0, node, path, node.listChildren(false));
					resumePendingCreate();
					return;
				} catch (Exception ignore) {
				}
			}
			// Reached on a null node or a listing exception: refreshFrom collapses every expanded
			// row for this path before the failure toast.
			refreshFrom(path, 0);
			Context context = this.activity;
			Toast.makeText(context, context.getString(R.string.load_smb_fail), 0).show();
		}
	}

	/**
	 * Issues a new id and, for a non-empty path, records it as the latest for that path. With the
	 * counter at 4 this returns 5 and maps path to 5; an empty path still uses up id 5 but records
	 * nothing.
	 */
	public final int allocateRequestId(String path) {
		++this.requestCounter;
		int id = this.requestCounter;

		if (!TextUtils.isEmpty(path)) {
			this.requestIds.put(path, id);
		}

		return id;
	}

	/**
	 * Creates a new folder inside the list's checked row. Creation is refused while another
	 * creation or network rename runs, and ErrorInfo is thrown when an SD-card folder has no write
	 * access.
	 */
	public final void enterCheckedDirectory() throws ErrorInfo {
		if (!this.isDetached() && this.items != null && this.listView != null) {
			if (this.creating) {
				Toast.makeText(this.activity, R.string.dir_selection_error_wait_creating_smb_dir_name, 0).show();
				return;
			}

			if (this.renamingItem != null) {
				Toast.makeText(this.activity, R.string.dir_selection_error_wait_commiting_smb_dir_name, 0).show();
				return;
			}

			// Uses the ListView's own checked position, not checkedPosition, which marks the row
			// being renamed.
			int position = this.listView.getCheckedItemPosition();
			if (position < 0 || position >= this.items.size()) {
				Toast.makeText(this.activity, R.string.dir_selection_error_select_dir_first, 0).show();
				return;
			}

			DirItem item = (DirItem) this.items.get(position);
			if (item != null) {
				// Expanding first lists local children at once but only starts a network listing,
				// which the loading check below then catches.
				if (!item.expanded) {
					this.loadChildren(item, this.listView.getCheckedItemPosition());
				}

				DirItem nextItem = null;
				if ((position + 1) < this.items.size()) {
					nextItem = (DirItem) this.items.get((position + 1));
				}

				// A folder is still loading when its own row is loading or the row right after it
				// is its child loading placeholder.
				if (item.isLoading() || nextItem != null && nextItem.parent == item && nextItem.isLoading()) {
					Toast.makeText(this.activity, R.string.dir_selection_error_wait_loading_smb_dir_name, 0).show();
					return;
				}

				// A pending rename is committed first; if the commit is refused or still running,
				// nothing is created. Only expandable rows get a new folder.
				if ((!this.isRenaming() || this.commitRename(2, true)) && item.expandable) {
					// Network folders go through createFolderAt, which inserts a placeholder row
					// and creates the folder on a task.
					if (item.isNetwork()) {
						this.createFolderAt(item, position);
						return;
					}

					if (item.node instanceof LocalFileNode) {
						String nodePath = null;
						try {
							nodePath = item.node.getAbsolutePath();
						} catch (Exception ignore) {
						}

						boolean sdCardPath;
						if (!TextUtils.isEmpty(nodePath)) {
							try {
								sdCardPath = ParcelWriter.isSdCardPath(nodePath);
							} catch (Exception e) {
								sdCardPath = false;
							}
						} else {
							sdCardPath = false;
						}

						// For an SD-card folder the write flag and SafFile.canAccess are both
						// checked; if neither allows writing, the node is kept in pendingFile
						// before ErrorInfo is thrown.
						if (sdCardPath) {
							LocalFileNode localNode = (LocalFileNode) item.node;
							if (!localNode.canWriteToSdCard && !SafFile.canAccess(localNode.path)) {
								this.pendingFile = item.node;
								throw new ErrorInfo("");
							}
						}
					}

					// Request id 0 is enough here because createNewFolder checks request ids only
					// for network folders.
					this.createNewFolder(item, position, 0);
				}
			}
		}
	}

	public final void selectCurrentDirectory() {
		// A network rename in flight blocks confirming, because the checked row's path may still
		// change.
		if (this.renamingItem != null) {
			Toast.makeText(this.activity, R.string.dir_selection_error_wait_commiting_smb_dir_name, 0).show();
			return;
		}

		// If commitRename(3, false) returns false, the edit stays open and no folder is returned.
		if (this.isRenaming()) {
			if (!this.commitRename(3, false)) {
				return;
			}
		}

		// The activity receives the checked row's stored path; an unchecked list or out-of-range
		// position returns nothing.
		int position = this.listView.getCheckedItemPosition();
		if (position >= 0 && position < this.items.size()) {
			DirItem item = (DirItem) this.items.get(position);
			this.activity.returnSelectedDir(item.path);
		}
	}

	@Override
	public final void onProgress(String path) {
		if (!isDetached()) {
			// A progress report for a path collapses every expanded row showing it, which drops
			// its listed children.
			refreshFrom(path, 0);
		}
	}

	/**
	 * Rebuilds the whole list from NavigationManager, one header row per section label in label
	 * order, each followed by its entries. If there are no sections, items is left as it was, but
	 * maxWidth is still reset.
	 */
	public final void rebuildRootList(boolean hasNetworkData) {
		this.maxWidth = 0;

		HashMap itemsBySection = NavigationManager.getInstance().itemsBySection;
		if (itemsBySection != null) {
			if (itemsBySection.size() > 0) {
				this.items = new ArrayList();
				String[] sectionLabels = NavigationManager.getInstance().sectionLabels;
				int sectionNumber = 0;
				int slotIndex = 0;

				while (sectionNumber < sectionLabels.length) {
					int labelResId;
					String rawLabel = sectionLabels[sectionNumber];
					// Raw labels are mapped to one of three titles; sectionKeyFor does the reverse
					// mapping when a header is expanded.
					if (rawLabel.equals(NavigationManager.getInstance().collectionLabel)) {
						labelResId = R.string.collection;
					} else if (rawLabel.equals(NavigationManager.getInstance().networkLabel)) {
						// Without network data the network section gets no header at all.
						if (!hasNetworkData) {
							sectionNumber++;
							continue;
						}

						labelResId = R.string.navigation_locations;
					} else {
						labelResId = R.string.local;
					}

					String sectionTitle = this.activity.getString(labelResId);
					// Header rows get an empty path, which hides the icon in getView and removes
					// its width in measureItemWidth, and depth 0, which loadChildren uses to
					// recognise a section.
					DirItem sectionItem = new DirItem(this, null, sectionTitle, "", 0, true, true);
					this.items.add(sectionItem);
					this.measureItemWidth(sectionItem);

					// slotIndex always equals the list size here, so children are inserted right
					// after their header.
					slotIndex++;

					ArrayList children = new ArrayList();

					// Without network data the section's entries are filtered to local ones; with
					// it they are copied unfiltered, and a missing list just gives an empty
					// section.
					if (!hasNetworkData) {
						children.addAll(filterBrowsable((List) itemsBySection.get(rawLabel)));
					} else {
						if (itemsBySection.get(rawLabel) != null) {
							children.addAll((Collection) itemsBySection.get(rawLabel));
						}
					}

					int skipped = this.addChildItems(sectionItem, children, slotIndex);
					// For example, with the header at 0, slotIndex is 1; three entries with one
					// skipped insert two rows at 1 and 2, and slotIndex becomes 1 + 3 - 1 = 3 for
					// the next header.
					slotIndex = slotIndex + children.size() - skipped;

					sectionNumber++;
				}

			}
		}
	}

	/**
	 * Removes the contiguous run of rows after startIndex whose depth is greater than parentItem's
	 * depth; the parent row itself stays.
	 */
	public final void removeChildren(DirItem parentItem, int startIndex) {
		if (parentItem != null) {
			ArrayList listItems = this.items;
			if (listItems != null) {
				if (startIndex >= 0) {
					if (startIndex < listItems.size()) {
						int parentDepth = parentItem.depth;

						// The scan finds the first row past the run, stopping at the list end or
						// at a null row.
						int foundIndex = startIndex + 1;
						if (foundIndex < listItems.size()) {
							DirItem archivedItem = (DirItem) listItems.get(foundIndex);
							if (archivedItem != null) {
								int originalSize = listItems.size();

								// For example, with rows at 3..7 of depths 1,2,3,2,1 and
								// startIndex 3, the scan stops at 7, and rows 6, 5, 4 are removed.
								while (archivedItem.depth > parentDepth) {
									foundIndex++;
									if (foundIndex >= originalSize) {
										break;
									}

									archivedItem = (DirItem) listItems.get(foundIndex);
									if (archivedItem == null) {
										break;
									}
								}

								// Removing from the end back toward startIndex keeps the remaining
								// indexes valid while the list shrinks. If the next row is not
								// deeper, the first decrement reaches startIndex and nothing is
								// removed.
								do {
									foundIndex--;
									int currentIndex = foundIndex;
									if (foundIndex <= startIndex) {
										return;
									}

									DirItem removedItem = (DirItem) listItems.remove(currentIndex);
									// A removed row that had a network rename in flight no longer
									// counts as being renamed.
									if (removedItem == this.renamingItem) {
										this.clearRenameTarget(removedItem);
									}
								} while (true);

							}
						}
					}
				}
			}
		}
	}

	/**
	 * Puts a row back into edit mode after a failed rename: marks it as the edit row, scrolls to
	 * it if needed, refills the field with the row's current label and selects it all. Does
	 * nothing if released or if no edit field exists.
	 */
	public final void revealForRename(DirItem item) {
		String itemLabel = item.label;
		if (!this.released && this.listView != null && this.renameEditText != null) {
			if (this.items != null) {
				int position = this.items.indexOf(item);
				if (position >= 0) {
					this.checkedPosition = position;

					// Scrolls only when the row lies outside the visible range, so a visible edit
					// row does not jump.
					if (this.listView.getFirstVisiblePosition() > position || this.listView.getLastVisiblePosition() < position) {
						try {
							this.listView.setSelection(position);
						} catch (Exception ignore) {
						}
					}

					this.renameEditText.setText(itemLabel);

					try {
						this.renameEditText.setEnabled(true);
						this.renameEditText.setFocusable(1);
						this.renameEditText.setFocusableInTouchMode(true);
						this.renameEditText.requestFocus();

						int labelLength;
						if (itemLabel == null) {
							labelLength = 0;
						} else {
							labelLength = itemLabel.length();
						}

						// Selecting the whole label lets typing replace the old name; a null label
						// selects nothing.
						this.renameEditText.setSelection(0, labelLength);
						this.renameEditText.setFocusable(true);
						AppUtils.showKeyboard(this.renameEditText);
					} catch (Exception ignore) {
					}
				}
			}
		}
	}

	/**
	 * Checks a list row, directly on the main thread or by posting what-code 5 with the position
	 * in arg1. Removing earlier code-5 messages first means only the newest position is applied.
	 */
	public final void checkItemAt(int position) {
		this.uiHandler.removeMessages(5);

		if (!this.isDetached() && this.listView != null) {
			if (position >= 0) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					try {
						this.listView.setItemChecked(position, true);
					} catch (Exception ignore) {
					}
				} else {
					// Negative positions are dropped after the pending messages are cleared, so
					// such a call only cancels earlier requests.
					this.uiHandler.sendMessage(Message.obtain(this.uiHandler, 5, position, 0));
				}

			}
		}
	}

	public final void setPendingCreate(DirItem parent, boolean creating, int requestId) {
		this.creating = creating;
		// When creating is false, parent and request id are cleared whatever values were passed.
		DirItem parentToUse = !creating ? null : parent;
		this.createParent = parentToUse;
		int requestIdToUse = !creating ? 0 : requestId;
		this.createRequestId = requestIdToUse;
	}

	/**
	 * After a failed commit, makes the list check the edit row again and scrolls to it, then
	 * redraws. Does nothing when checkedPosition is not a valid row.
	 */
	public final void restoreCheckedSelection() {
		if (!this.isDetached()) {
			ListView listView = this.listView;
			if (listView != null) {
				if (this.getCheckedItem() != null) {
					int checkedPosition = listView.getCheckedItemPosition();
					if (checkedPosition != this.checkedPosition) {
						try {
							listView.setItemChecked(this.checkedPosition, true);
							listView.setSelection(this.checkedPosition);
						} catch (Exception ex) {
						}
					}

					this.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Shows a rename error dialog for pendingItem. When the activity is going away or the dialog
	 * cannot be built or shown, the row is put straight back into edit mode.
	 */
	public final void showRenameError(DirItem pendingItem, CharSequence errorMessage) {
		if (!this.released) {
			EditText editText = this.renameEditText;
			if (editText != null) {
				ListView listView = this.listView;
				if (listView != null) {
					Activity activity = this.activity;
					if (activity != null && !activity.isFinishing()) {
						if (!this.activity.isDestroyed()) {
							AlertDialogWrapper dialog;
							try {
								Context context = this.activity;
								String string = context.getString(R.string.error);
								dialog = ViewDialogUtils.createTitledDialog(R.layout.dialog_error, context, string);
							} catch (Exception ignore) {

								// A failed dialog build skips the error message and reopens
								// editing at once.
								this.revealForRename(pendingItem);
								return;
							}

							if (dialog != null && dialog.getWindow() != null) {
								ViewDialogUtils.setTitleIcon(dialog, R.drawable.ligm_wrong, true);
								View content = dialog.getWindow().getDecorView();

								TextView errorMessageView = (TextView) content.findViewById(R.id.dialog_error_msg);
								errorMessageView.setText(this.activity.getText(R.string.dir_selection_rename_dir_failed));

								TextView subMessageView = (TextView) content.findViewById(R.id.dialog_error_sub_msg);
								subMessageView.setText(errorMessage);

								TextView cancelButton = (TextView) content.findViewById(R.id.dialog_error_button);
								cancelButton.setText(R.string.confirm);
								DismissClickListener onClickListener = new DismissClickListener(dialog);
								cancelButton.setOnClickListener(onClickListener);
								cancelButton.requestFocus();

								ArrayList buttonPairs = new ArrayList();
								View[] pairView = new View[]{cancelButton};
								ViewPair btnPair = new ViewPair(pairView[0], pairView);
								buttonPairs.add(btnPair);

								new ButtonGroup(dialog, cancelButton, buttonPairs);

								// Dismissal is handed to RenameDismissListener with the failed
								// row; the listener is removed again if show() throws, so it
								// cannot run for a dialog that never appeared.
								RenameDismissListener dismissListener = new RenameDismissListener(this, pendingItem);
								dialog.setOnDismissListener(dismissListener);

								try {
									dialog.show();
								} catch (Exception ignore) {
									dialog.setOnDismissListener(null);
									this.revealForRename(pendingItem);
									return;
								}

								// Kept so commitRename ignores commits while the error is showing
								// and release can dismiss it.
								this.dialog = dialog;
								return;
							}

							this.revealForRename(pendingItem);
							return;
						}
					}

					this.revealForRename(pendingItem);
				}
			}
		}
	}

	/**
	 * Applies the text in the edit field to the edit row. Returns true when editing has ended or
	 * there was nothing to commit, and false while a network rename runs or after a failure, with
	 * the field kept open. Direction is passed only to FileRenameTask; skipKeyboard goes to
	 * endRename.
	 */
	public final boolean commitRename(int direction, boolean skipKeyboard) {
		if (this.renameEditText != null) {
			Dialog dialog = this.dialog;
			// While the error dialog is showing, the commit is skipped and true is returned.
			if (dialog == null || !dialog.isShowing()) {
				DirItem item = this.getCheckedItem();
				// With no valid edit row there is nothing to rename, so edit mode just ends.
				if (item == null) {
					this.endRename(skipKeyboard);
					return true;
				}

				if (item.isNetwork()) {
					// A second commit for a row whose network rename is already running is
					// refused.
					if (item == this.renamingItem) {
						return false;
					}

					String newName = null;
					if (this.renameEditText != null) {
						newName = this.renameEditText.getText().toString();
						if (this.renameEditText.isFocusable()) {
							this.renameEditText.setFocusable(false);
						}
					}

					// An unchanged name ends editing without starting a task.
					if (newName != null) {
						if (!TextUtils.equals(item.label, newName)) {
							this.renamingItem = item;
							this.renameText = newName;
							item.loading = true;
							this.notifyDataSetChanged();

							// The row is marked loading and redrawn before the task starts; on a
							// start failure that state is undone and the error dialog reopens
							// editing.
							try {
								this.renameTask = new FileRenameTask(this, item, newName, skipKeyboard, direction);
								this.renameTask.execute(new Void[0]);
							} catch (Exception e) {
								this.renameTask = null;
								item.loading = false;
								this.clearRenameTarget(item);
								this.showRenameError(item, "");
							}

							// False because the task finishes later; the edit row stays until
							// then.
							return false;
						}
					}

					this.endRename(skipKeyboard);
					return true;
				}

				DirItem checked = this.getCheckedItem();

				if (checked != null) {
					String originalPath = checked.path;
					String newName = null;
					if (this.renameEditText != null) {
						int position = this.checkedPosition;
						newName = this.renameEditText.getText().toString();
						if (this.renameEditText.isFocusable()) {
							this.renameEditText.setFocusable(false);
						}

						// An unchanged local name falls through to endRename and true.
						if (!TextUtils.equals(checked.label, newName)) {
							// validateFileName returns -1 for a valid name; any other value is a
							// string resource describing the problem.
							int errorResId = AppUtils.validateFileName(newName);
							CharSequence errorMessage;
							if (errorResId == -1) {
								errorMessage = null;
							} else {
								if (this.activity == null) {
									errorMessage = "";
								} else {
									errorMessage = this.activity.getText(errorResId);
								}
							}

							if (errorMessage != null) {

								this.showRenameError(checked, errorMessage);
								this.restoreCheckedSelection();
								return false;
							}

							if (!TextUtils.isEmpty(originalPath)) {
								if (checked.node != null) {
									if (this.items != null) {
										String renamedPath = null;

										if (checked.isNetwork()) {
											if (!TextUtils.isEmpty(originalPath)) {
												if (!TextUtils.isEmpty(newName)) {
													String parentFull = FileUtils.getParentDirectory(originalPath);
													if (!TextUtils.isEmpty(parentFull)) {
														String parentPathWithSlash = FileUtils.normalizeTrailingSeparator(parentFull);
														String sanitizedName = FileUtils.stripLeadingSlashes(newName);
														String renamedPathBuilder = parentPathWithSlash + sanitizedName;
														boolean needTrailing = originalPath.endsWith(File.separator);

														if (needTrailing) {
															renamedPath = renamedPathBuilder + File.separator;
														} else {
															renamedPath = renamedPathBuilder;
														}
													}
												}
											}

											if (TextUtils.isEmpty(renamedPath)) {
												this.showRenameError(checked, "");

												this.restoreCheckedSelection();
												return false;
											}
										} else {
											// A local path without a parent directory cannot be
											// renamed.
											File originalFile = new File(originalPath);
											File parentFile = originalFile.getParentFile();

											if (parentFile == null) {
												this.showRenameError(checked, "");

												this.restoreCheckedSelection();
												return false;
											}

											File target = new File(parentFile, newName);
											// Exact comparison of the current and new names;
											// isCaseVariant is consulted only when they differ.
											boolean sameIgnoringCase = TextUtils.equals(originalFile.getName(), newName);

											boolean caseVariant = false;

											if (!sameIgnoringCase) {
												caseVariant = NameUtils.isCaseVariant(originalFile.getName(), newName);
											}

											boolean nameExists = false;
											// The name counts as taken if
											// hasCaseInsensitiveSibling reports a clash, or if the
											// target exists and the change is not one
											// isCaseVariant accepts. On a case-insensitive file
											// system the target can exist as the same file when
											// only letter case changes.
											if (AppHelpers.hasCaseInsensitiveSibling(originalFile, newName)) {
												nameExists = true;
											}

											if (!nameExists) {
												if (target.exists()) {
													if (!caseVariant) {
														nameExists = true;
													}
												}
											}

											if (nameExists) {
												CharSequence errorText;
												if (this.activity != null) {
													errorText = this.activity.getText(R.string.dir_selection_rename_dir_name_exists);
												} else {
													errorText = "";
												}

												this.showRenameError(checked, errorText);
												this.restoreCheckedSelection();
												return false;
											}

											renamedPath = target.getPath();
										}

										// On success the row's children are removed, then the row
										// itself, and a new collapsed row with the new name and
										// path goes in at the same position; any exception message
										// is shown in the error dialog.
										try {
											checked.node.rename(newName);
											this.removeChildren(checked, position);
											this.items.remove(position);
											this.insertItem(new DirItem(this, checked.parent, newName, renamedPath, checked.depth, true, false), position);

										} catch (Exception e) {
											this.showRenameError(checked, e.getMessage());
											this.restoreCheckedSelection();
											return false;
										}

									} else {

										this.showRenameError(checked, "");
										this.restoreCheckedSelection();
										return false;
									}
								} else {

									this.showRenameError(checked, "");
									this.restoreCheckedSelection();
									return false;
								}
							} else {

								this.showRenameError(checked, "");
								this.restoreCheckedSelection();
								return false;
							}
						}
					}
				}

				this.endRename(skipKeyboard);
				return true;
			}
		}
		// Also reached when no edit field exists.
		return true;
	}

	/**
	 * Paints a row's background from its position tag, set in getView: checked and selected gets
	 * the focus drawable, checked only gets the light selected colour, and everything else gets
	 * the default selector.
	 */
	public final void updateItemBackground(View itemView) {
		if (itemView != null) {
			ListView listView = this.listView;
			if (listView != null) {
				Object oPosition = itemView.getTag(R.id.ll_top_container);
				int position;

				if ((oPosition instanceof Integer) && (position = (Integer) oPosition) >= 0) {
					int count = this.getCount();
					if (position < count) {
						int resId = listView.isItemChecked(position) ? listView.getSelectedItemPosition() == position ? R.drawable.menu_focus_select : R.color.color_selected_light_bg : R.drawable.selector_dir_selection_item_bg;
						itemView.setBackgroundResource(resId);
					}
				}
			}
		}
	}

	@Override
	public final void onFileSelected(FileNode node, String path, List children, FileNode previousNode) {
		if (!isDetached()) {
			// Puts the listed children in place of the loading placeholder for path, then
			// continues a folder creation that was waiting for this listing.
			attachLoadedItems(0, node, path, children);
			resumePendingCreate();
		}
	}

	/**
	 * Inserts at position when 0..size, otherwise appends, and lets the row widen maxWidth. A null
	 * list is created first.
	 */
	public final void insertItem(DirItem item, int position) {
		ArrayList list = this.items;

		if (list == null) {
			list = new ArrayList();
			this.items = list;
		}

		if (position >= 0 && position <= list.size()) {
			this.items.add(position, item);
		} else {
			this.items.add(item);
		}
		this.measureItemWidth(item);
	}

	/**
	 * Inserts one depth-1 row per entry at consecutive positions starting at position. Returns how
	 * many entries were skipped: null entries and local entries whose file no longer exists.
	 * Callers use this to find the next free slot.
	 */
	public final int addChildItems(DirItem dirItem, List pairs, int position) {
		int skippedCount = 0;
		if (pairs == null) {
			return 0;
		}

		for (Object entry : pairs) {
			SideNavItem pair = (SideNavItem) entry;
			if (pair == null) {
				++skippedCount;
				continue;
			}

			DirItem child = new DirItem(this, dirItem, pair.title, pair.path, 1, true, false);
			FileNode node = child.node;
			if (node != null && node instanceof LocalFileNode && !node.exists()) {
				++skippedCount;
			} else {
				this.insertItem(child, position++);
			}
		}

		return skippedCount;
	}

	/**
	 * Inserts rows for nodes, one depth below parentItem, directly after startIndex and in the
	 * given order. Nodes that are null, whose isDirectory throws or whose path is empty are left
	 * out, and the insert index advances only on an actual insert.
	 */
	public final void appendItems(List nodes, DirItem parentItem, int startIndex, boolean pickerMode) {
		if (parentItem != null && nodes != null) {
			if (nodes.size() > 0) {
				int depth = 1 + parentItem.depth;
				int index = 0;

				for (Object entry : nodes) {
					FileNode node = (FileNode) entry;
					if (node != null) {
						DirItem itemToAdd = null;
						Boolean isDir = null;

						try {
							isDir = node.isDirectory();
						} catch (Exception ignore) {
						}

						if (isDir != null) {

							boolean isDirectory = isDir;
							// Outside picker mode every node is listed, files included; in picker
							// mode only directories are.
							if (!pickerMode) {
								String path = null;
								try {
									path = node.getAbsolutePath();
								} catch (Exception ignore) {
								}

								String name = "";
								if (!TextUtils.isEmpty(path)) {
									try {
										name = node.getName();
									} catch (Exception ignore) {
									}

									itemToAdd = new DirItem(this, parentItem, name, path, depth, true, false);
								}

								if (itemToAdd != null) {
									// The node object is reused only for StateHolder nodes; other
									// rows keep whatever node DirItem set up.
									if (node instanceof StateHolder) {
										itemToAdd.node = node;
									}

									this.insertItem(itemToAdd, startIndex + 1 + index++);
								}
							} else {
								if (isDirectory) {
									String path = null;
									try {
										path = node.getAbsolutePath();
									} catch (Exception ignore) {
									}

									String name = "";
									if (!TextUtils.isEmpty(path)) {
										try {
											name = node.getName();
										} catch (Exception ignore) {
										}

										itemToAdd = new DirItem(this, parentItem, name, path, depth, true, false);
									}

									if (itemToAdd != null) {
										if (node instanceof StateHolder) {
											itemToAdd.node = node;
										}

										this.insertItem(itemToAdd, startIndex + 1 + index++);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Busy-state changes are ignored.
	 */
	@Override
	public final void setBusy(boolean state) {
	}

	/**
	 * Scrolls the checked row into the upper part of the list when it sits near the bottom. Off
	 * the main thread it posts what-code 4 instead; earlier code-4 messages are cleared so
	 * repeated calls collapse into one.
	 */
	public final void scrollToChecked() {
		this.uiHandler.removeMessages(4);

		if (!this.isDetached() && this.listView != null) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				ListView listView = this.listView;
				int checkedPosition = listView.getCheckedItemPosition();

				if (checkedPosition >= 0) {
					int firstVisiblePosition = listView.getFirstVisiblePosition();
					int visibleItemLeft = listView.getLastVisiblePosition();
					// With first 10, last 20 and checked 18, the distance is 2 and (18 - 10) / 2 =
					// 4 > 3, so the list scrolls; with checked 15 it is 5 / 5 = 1, so it does not.
					// A checked row below the last visible one gives a negative distance and no
					// scroll.
					int currentDistanceFromBottom = visibleItemLeft - checkedPosition;

					// scroll when the checked row is the last visible one or sits in the lower part of the list
					if (visibleItemLeft == checkedPosition
							|| currentDistanceFromBottom > 0 && (checkedPosition - firstVisiblePosition)
							/ currentDistanceFromBottom > 3) {
						try {
							// The checked row ends up one fifth of the list height below the top.
							int desiredHeadOffset = listView.getHeight() / 5;
							this.listView.smoothScrollToPositionFromTop(checkedPosition, desiredHeadOffset);
						} catch (Exception ignore) {
						}
					}
				}
			} else {
				this.uiHandler.sendEmptyMessage(4);
			}
		}
	}

	/**
	 * Clears the in-flight rename only if it belongs to item, so a stale callback cannot clear
	 * another row's rename.
	 */
	public final void clearRenameTarget(DirItem item) {
		if (this.renamingItem == item) {
			this.renamingItem = null;
			this.renameText = null;
		}
	}

	/**
	 * Called after a listing arrives: if the waiting creation's parent is still in the list and
	 * now expanded, the creation continues. Otherwise the create state is cleared.
	 */
	public final void resumePendingCreate() {
		if (!isDetached()) {
			ArrayList listItems = this.items;
			if (listItems != null) {
				DirItem pendingParent = this.pendingCreateParent;
				int position = pendingParent == null ? -1 : listItems.indexOf(pendingParent);
				if (position >= 0 && pendingParent.expanded) {
					// Cleared before the call because createFolderAt refuses to start while a
					// creation is waiting.
					this.pendingCreateParent = null;

					this.createFolderAt(pendingParent, position);
					return;
				}

				this.setPendingCreate(null, false, 0);
			}
		}
	}

	@Override
	public final int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items == null || position < 0 || position >= this.items.size() ? null : this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Returns 2 for the edit row, 3 for a loading row and 1 otherwise, matching the two view kinds
	 * getView chooses between.
	 */
	@Override
	public final int getItemViewType(int position) {
		return checkedPosition == position ? 2 : (((DirItem) items.get(position)).loading ? 3 : 1);
	}

	/**
	 * Builds a row whose name view is an EditText on the edit row and a TextView elsewhere, and
	 * whose icon is a progress view while loading and an image otherwise. A ViewStub can be
	 * inflated only once, so a recycled view with the wrong kinds is dropped and inflated again.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		DirItem item = (DirItem) this.items.get(position);
		boolean editMode = this.checkedPosition == position;
		Boolean isDirectory = null;

		if (convertView != null) {
			ItemHolder tag = (ItemHolder) convertView.getTag();

			if ((editMode && !(tag.nameView instanceof EditText))
					|| (!editMode && (tag.nameView instanceof EditText))) {
				convertView = null;
			} else if (item.loading && !(tag.iconView instanceof ProgressBar)
					|| (!item.loading && (tag.iconView instanceof ProgressBar))) {
				convertView = null;
			}
		}

		ItemHolder holder;
		if (convertView == null) {

			convertView = LayoutInflater.from(this.activity).inflate(R.layout.dir_selection_item, null);

			ViewStub iconStub = (ViewStub) convertView.findViewById(R.id.icon_stub);
			int iconLayoutId = item.loading ? R.layout.dir_selection_item_icon_loading : R.layout.dir_selection_item_icon_folder;

			iconStub.setLayoutResource(iconLayoutId);
			View iconView = iconStub.inflate();

			ViewStub nameStub = (ViewStub) convertView.findViewById(R.id.name_stub);
			int nameLayoutId = editMode ? R.layout.dir_selection_item_edittext : R.layout.dir_selection_item_textview;
			nameStub.setLayoutResource(nameLayoutId);
			View nameView = nameStub.inflate();

			holder = new ItemHolder((ViewGroup) convertView.findViewById(R.id.ll_container), (ImageView) convertView.findViewById(R.id.iv_expand_state), iconView, (TextView) nameView);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		boolean loading = item.loading;
		String label = item.label;

		if (!loading) {
			FileNode node = item.node;
			if (node != null) {
				try {
					isDirectory = node.isDirectory();
				} catch (Exception ignore) {
				}
				// Folders get the folder icon and other nodes their own icon resource if it is
				// positive. If isDirectory throws, the image view keeps whatever it showed before.
				if (Boolean.TRUE.equals(isDirectory)) {
					((ImageView) holder.iconView).setImageResource(ResourceHelper.getDrawableId(FileTypes.getIconName("folder")));
				} else if (Boolean.FALSE.equals(isDirectory)) {
					FileNode iconNode = item.node;
					int iconRes;
					if (iconNode != null) {
						try {
							iconRes = iconNode.iconRes;
						} catch (Exception ignore) {
							iconRes = 0;
						}
					} else {
						iconRes = 0;
					}

					if (iconRes > 0) {
						((ImageView) holder.iconView).setImageResource(iconRes);
					}
				}
			}
		}

		// INVISIBLE keeps the arrow's space, so labels of expandable and non-expandable rows at
		// the same depth line up.
		if (!item.expandable) {
			holder.expandIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.expandIcon.setVisibility(View.VISIBLE);
			boolean expanded = item.expanded;
			ImageView expandIcon = holder.expandIcon;
			if (expanded) {
				expandIcon.setImageResource(R.drawable.down_disable);
			} else {
				expandIcon.setImageResource(R.drawable.arrow_right_fat);
			}
		}

		// Header rows have an empty path and show no icon.
		if (!TextUtils.isEmpty(item.path)) {
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}

		// The position tag lets updateItemBackground find the row's state without the adapter.
		convertView.setTag(R.id.ll_top_container, Integer.valueOf(position));
		TextView nameView = holder.nameView;
		View containerView = holder.container;

		nameView.setText(label);

		if (editMode) {
			EditText editText = (EditText) nameView;
			// While a network rename runs, the edit row shows the typed name and cannot be edited.
			if (item.loading && this.renamingItem != null) {
				editText.setText(this.renameText);
				editText.setEnabled(false);
			} else {
				editText.setEnabled(true);
				editText.setOnKeyListener(this);
				editText.setOnFocusChangeListener(this);
				this.listView.setOnScrollListener(this);
				editText.requestFocus();
				editText.setSelection(0, label.length());
				// What-code 2 is posted 100 ms after the edit field takes focus.
				this.uiHandler.sendEmptyMessageDelayed(2, 100L);
			}

			this.renameEditText = editText;
		}

		// All rows share the widest measured width.
		containerView.getLayoutParams().width = this.maxWidth;

		// For example, depth 2 with an indent factor of 20 gives 40 + paddingHori pixels of left
		// padding.
		int indentPadding = item.depth * this.indentFactor;
		containerView.setPadding(indentPadding + this.paddingHori, this.paddingVert, this.paddingHori, this.paddingVert);

		this.updateItemBackground(convertView);

		return convertView;
	}

	/**
	 * Starts creating a folder inside a network row. It inserts a "creating" placeholder and runs
	 * CreateDirTask; only one creation may wait or run at a time.
	 */
	public final void createFolderAt(DirItem parentItem, int position) {
		if (!this.isDetached() && parentItem != null && this.items != null) {
			if (this.pendingCreateParent != null) {
				Context context = this.activity;
				Toast.makeText(context, context.getString(R.string.smb_dir_being_created), 0).show();
				return;
			}

			this.setPendingCreate(parentItem, true, 0);
			// A stale position is replaced by the row's current index; a row no longer in the list
			// cancels the creation.
			if (position < 0 || position >= this.items.size() || this.items.get(position) != parentItem) {
				position = this.items.indexOf(parentItem);
			}

			if (position < 0) {
				this.setPendingCreate(null, false, 0);
				return;
			}

			// children must be listed before the new folder can be created
			if (!parentItem.expanded) {
				this.pendingCreateParent = parentItem;
				this.loadChildren(parentItem, position);
				return;
			}

			// The new id replaces any earlier one for this path, so results of older requests for
			// it are no longer current.
			int requestId = this.allocateRequestId(parentItem.path);
			this.setPendingCreate(parentItem, true, requestId);
			DirItem placeholder = new DirItem(this, parentItem, this.activity.getString(R.string.dir_selection_creating_smb_dir), parentItem.path,
					parentItem.depth + 1, false, false);
			placeholder.loading = true;
			placeholder.creating = true;
			// The placeholder sits directly under the parent, at the top of its children.
			this.insertItem(placeholder, position + 1);
			this.notifyDataSetChanged();

			try {
				this.createTask = new CreateDirTask(this, parentItem, position, requestId);
				this.createTask.execute(new Void[0]);
			} catch (Exception e) {
				this.createTask = null;
				this.setPendingCreate(null, false, 0);
				placeholder.loading = false;
				placeholder.creating = false;
				this.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Creates a uniquely named new folder inside dirItem and posts a CreateFolderRunnable to the
	 * UI thread to show it. Returns true only when the node was created and made a directory;
	 * access failure, a stale network request, an empty path or a null node give false.
	 */
	public final boolean createNewFolder(DirItem dirItem, int position, int requestId) {
		if (!this.isDetached() && dirItem != null) {
			String path = dirItem.path;
			if (this.items != null) {
				FileNode parentNode = dirItem.node;
				// Without a node on the row, one is built from its path.
				if (parentNode == null) {
					parentNode = FileNode.fromPath(path);
				}

				if (FileAccessHelper.checkAccess(parentNode, this.activity)) {
					boolean isNetwork = dirItem.isNetwork();
					// A network creation goes ahead only if requestId is still the latest for the
					// path; collapsing or refreshing the folder issues a newer id.
					if (!isNetwork || this.isRequestCurrent(path, requestId)) {
						if (!isNetwork && !dirItem.expanded) {
							this.loadChildren(dirItem, position);
						}

						String folderName = this.activity.getString(R.string.new_folder_name);
						try {
							FileNode node = dirItem.node;
							if (node != null) {
								path = node.getAbsolutePath();
							}

							if (!TextUtils.isEmpty(path)) {
								String separator = File.separator;
								String candidate;
								if (path.endsWith(separator)) {
									candidate = path + folderName;
								} else {
									candidate = path + separator + folderName;
								}

								// FileUtils.uniquePath gets the candidate, for example
								// "/storage/Docs" plus the new-folder name joined with one
								// separator, so an existing folder is not reused.
								String uniquePath = FileUtils.uniquePath(candidate);
								FileNode newNode = FileNode.create(parentNode, FileUtils.normalizeTrailingSeparator(uniquePath));
								if (newNode != null) {
									newNode.makeDirectory();
									this.activity.runOnUiThread(new CreateFolderRunnable(this, isNetwork, dirItem, requestId, position, newNode, uniquePath));
									return true;
								}
							}
						} catch (Exception e) {
							// The exception goes to the handler as what-code 6, since this may run
							// off the main thread.
							this.uiHandler.sendMessage(Message.obtain(this.uiHandler, 6, e));
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Tears the adapter down: later calls see isDetached as true, queued messages and the error
	 * dialog are dropped, list and field listeners are detached, tasks are cancelled and all
	 * references are cleared. Nothing reattaches it afterwards.
	 */
	public final void release() {
		this.released = true;
		this.uiHandler.removeCallbacksAndMessages(null);
		if (this.dialog != null) {
			// The dismiss listener is removed before dismissing, so RenameDismissListener does not
			// reopen editing on a released adapter.
			this.dialog.setOnDismissListener(null);
			try {
				if (this.dialog.isShowing()) {
					this.dialog.dismiss();
				}
			} catch (Exception ignore) {
			}

			this.dialog = null;
		}

		if (this.renameEditText != null) {
			this.renameEditText.setOnKeyListener(null);

			this.renameEditText.setOnFocusChangeListener(null);
		}

		if (this.listView != null) {
			this.listView.setAdapter(null);
			this.listView.setOnScrollListener(null);

			this.listView.setOnItemClickListener(null);

			this.listView.setOnItemSelectedListener(null);

			this.listView.setOnFocusChangeListener(null);
		}

		if (this.items != null) {
			this.items.clear();
		}

		this.pendingCreateParent = null;
		this.setPendingCreate(null, false, 0);
		this.renamingItem = null;
		this.renameText = null;
		if (this.createTask != null) {

			this.createTask.cancel();
			this.createTask = null;
		}

		if (this.renameTask != null) {

			this.renameTask.cancel();
			this.renameTask = null;
		}

		SmbListCallback callback = this.smbListCallback;
		this.smbListCallback = null;
		// Stops SMB discovery callbacks from reaching this adapter.
		if (this.smbConnector != null && callback != null) {
			try {
				this.smbConnector.removeListener(callback);
			} catch (Exception ignore) {
			}
		}

		this.requestIds.clear();
		this.activity = null;
		this.items = null;
		this.textPaint = null;
		this.listView = null;
		this.renameEditText = null;
		this.lastSelectedView = null;
		this.confirmButton = null;

		this.smbConnector = null;
		this.excludedNames = null;
		this.positiveButton = null;
		this.pendingFile = null;
	}

	/**
	 * Leaves edit mode: checkedPosition goes to -1 so getView draws a plain label, and the
	 * listeners added for editing are removed. Unless skipKeyboard is set, the keyboard is hidden
	 * and focus moves to the confirm button.
	 */
	public final void endRename(boolean skipKeyboard) {
		if (this.renameEditText != null) {
			ListView listView = this.listView;
			if (listView != null) {

				this.checkedPosition = -1;

				this.renameEditText.setOnKeyListener(null);

				this.renameEditText.setOnFocusChangeListener(null);

				listView.setOnScrollListener(null);
				this.notifyDataSetChanged();
				if (!skipKeyboard) {

					AppUtils.hideKeyboard(this.renameEditText);

					if (this.confirmButton != null) {
						this.confirmButton.requestFocus();
					}
				}

				this.renameEditText = null;
				return;
			}
		}

		// Without an edit field or list, only the edit state is reset.
		this.checkedPosition = -1;
		this.renameEditText = null;
	}

	/**
	 * Expands dirItem and inserts its children after itemPosition. There are three paths: a
	 * section header (depth 0) takes its entries from NavigationManager, a network folder gets a
	 * loading placeholder and a background listing, and a local folder is listed and sorted by
	 * name on the spot.
	 */
	public final void loadChildren(DirItem dirItem, int itemPosition) {
		if (!this.isDetached()) {
			ArrayList itemList = this.items;
			if (itemList != null && dirItem != null) {
				String parentLabel = dirItem.label;
				int parentDepth = dirItem.depth;
				String parentPath = dirItem.path;

				if (itemPosition >= 0 && itemPosition < itemList.size()) {
					// Marked expanded before loading, so the failure branches below have to clear
					// it again.
					dirItem.expanded = true;

					if (parentDepth == 0) {
						List sideNavItems;
						if (this.showNetwork) {
							// The header's shown title is turned back into the raw section key to
							// look up its entries.
							sideNavItems = (List) NavigationManager.getInstance().itemsBySection.get(this.sectionKeyFor(parentLabel));
						} else {
							sideNavItems = filterBrowsable((List) NavigationManager.getInstance().itemsBySection.get(this.sectionKeyFor(parentLabel)));
						}
						this.addChildItems(dirItem, sideNavItems, itemPosition + 1);
					} else if (dirItem.isNetwork()) {
						// A network row with no path cannot be listed, so it stays collapsed.
						if (this.isDetached() || TextUtils.isEmpty(parentPath)) {
							dirItem.expanded = false;
						} else {

							// The placeholder marks the folder as loading until attachLoadedItems
							// replaces it with the results.
							DirItem loading = new DirItem(this, dirItem, this.activity.getString(R.string.loading), dirItem.path, parentDepth + 1, false, false);
							loading.loading = true;

							this.insertItem(loading, itemPosition + 1);

							// Both spellings of the SMB root are handled by server discovery below
							// instead of a folder listing.
							if (!"smb://".equalsIgnoreCase(parentPath) && !"smb:////".equalsIgnoreCase(parentPath)) {
								// PathListCallback receives this id so its result can be matched
								// to the newest request for the path.
								int requestId = this.allocateRequestId(parentPath);

								SmbServerStore.clearCheckTime(parentPath);

								DirSelectionActivity activity = this.activity;
								FileNode node = dirItem.node;
								PathListCallback callback = new PathListCallback(this, parentPath, requestId);
								ThreadPoolExecutor executor = FileAccessHelper.executor;

								if (node != null || !TextUtils.isEmpty(parentPath)) {
									DirListTask task = new DirListTask(activity, callback, null);
									try {
										// Network-root nodes run on the network executor, other
										// nodes on the application's fixed executor.
										if (node instanceof NetworkRootItem) {
											task.executeOnExecutor(BackgroundTask.networkExecutor, node, parentPath);
										} else {
											task.executeOnExecutor(FileManagerApplication.fixedExecutor, node, parentPath);
										}
									} catch (Exception e) {
										// If the task cannot be queued, it is marked finished, its
										// finish listener is told, it is detached and then reports
										// failure.
										try {
											if (!task.finished) {
												task.finished = true;
												TaskFinishListener listener = task.finishListener;
												if (listener != null) {
													try {
														listener.onFinished(task);
													} catch (Exception ignore) {
													}
												}
											}
										} finally {
											task.detach();
										}
										task.notifyFailed();
									}
								}

							} else {
								// The SMB root lists discovered servers through the shared finder;
								// the listener is kept so collapseItem and release can remove it.
								if (this.smbConnector == null) {
									this.smbConnector = SmbServerFinder.getInstance();
								}
								int requestId = this.allocateRequestId(parentPath);

								this.smbListCallback = new SmbListCallback(this, parentPath, requestId);

								this.smbConnector.addListener(this.activity, new NetworkRootItem(), this.smbListCallback);
							}
						}
					} else {
						// Local folders are listed synchronously; a path without a node leaves the
						// row collapsed and returns without a redraw.
						FileNode node = FileNode.fromPath(parentPath);

						try {
							if (node == null) {
								dirItem.expanded = false;
								return;
							}

							List children;
							// The path "#" takes its children from getCachedChildren instead of
							// listing.
							if (TextUtils.equals(parentPath, "#")) {
								children = node.getCachedChildren();
							} else {
								children = node.listChildren(false);
							}

							if (children != null) {
								FileSorter.sortFiles(children, SortField.NAME, 1);
							}
							// A listing exception is swallowed, leaving the row expanded with
							// whatever rows were already inserted.
							this.appendItems(children, dirItem, itemPosition, this.pickerMode);
						} catch (Exception e) {
						}
					}
					this.notifyDataSetChanged();
					this.scrollToChecked();
				}
			}
		}
	}

	/**
	 * True after release, or when the activity is gone, finishing or destroyed.
	 */
	public final boolean isDetached() {
		return this.released || this.activity == null || this.activity.isFinishing() || this.activity.isDestroyed();
	}

	@Override
	public final void notifyDataSetChanged() {
		// Pending code-3 messages are removed so several off-thread calls produce one redraw.
		this.uiHandler.removeMessages(3);
		if (this.isDetached()) {
			return;
		}

		if (Looper.myLooper() == Looper.getMainLooper()) {
			super.notifyDataSetChanged();
			return;
		}

		this.uiHandler.sendEmptyMessage(3);
	}

	/**
	 * Collapses dirItem and removes its child rows. For network rows it first issues a new request
	 * id so in-flight results for the path are no longer current, and for the SMB root it stops
	 * discovery.
	 */
	public final void collapseItem(DirItem dirItem, int itemPosition) {
		if (dirItem != null) {
			String parentPath = dirItem.path;
			ArrayList listItems = this.items;
			if (listItems != null) {

				boolean isNetwork = dirItem.isNetwork();
				if (isNetwork) {
					this.registerRequest(parentPath);

					if ("smb://".equalsIgnoreCase(parentPath) || "smb:////".equalsIgnoreCase(parentPath)) {
						SmbListCallback callback = this.smbListCallback;

						this.smbListCallback = null;
						SmbServerFinder connector = this.smbConnector;
						if (connector != null && callback != null) {
							try {
								connector.removeListener(callback);
							} catch (Exception ignore) {
							}
						}
					}
				}
				// Collapsing the folder a creation targets cancels that creation's state.
				if (dirItem == this.createParent) {
					this.setPendingCreate(null, false, 0);
				}
				dirItem.expanded = false;

				this.removeChildren(dirItem, itemPosition);

				if (dirItem == this.pendingCreateParent) {
					this.pendingCreateParent = null;
				}

				this.notifyDataSetChanged();
			}
		}
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (view == this.renameEditText) {
			this.uiHandler.removeMessages(1);
			// Losing focus posts what-code 1 after 100 ms; regaining focus within that window
			// removes it.
			if (!hasFocus) {
				this.uiHandler.sendEmptyMessageDelayed(1, 100L);
			}
		}
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// A pending rename is committed first; if it is refused or still running, the click is
		// ignored.
		if (this.isRenaming()) {
			if (!this.commitRename(1, false)) {
				return;
			}
		}

		DirItem item = (DirItem) this.getItem(position);
		if (item != null) {
			// Clicks on loading rows do nothing.
			if (!item.loading) {
				if (!item.expandable) {
					this.notifyDataSetChanged();
				}

				FileNode node = item.node;
				// In picker mode the positive button is enabled only for readable nodes.
				if (this.pickerMode) {
					boolean selectable = false;
					if (node != null) {
						try {
							selectable = node.readable;
						} catch (Exception ignore) {
						}
					}

					if (selectable) {
						this.positiveButton.setFocusable(true);
						this.positiveButton.setTextColor(this.activity.getResources().getColor(R.color.color_text_dialog_nodefault_button, null));
						this.positiveButton.setClickable(true);
					} else {
						this.positiveButton.setTextColor(this.activity.getResources().getColor(R.color.color_text_assist, null));
						this.positiveButton.setClickable(false);
						this.positiveButton.setFocusable(false);
					}
				} else {
					String path = null;
					if (node != null) {
						try {
							path = node.getAbsolutePath();
						} catch (Exception ignore) {
						}
					}

					boolean selectable = false;
					if (node != null) {
						try {
							if (node.readable) {
								if (this.excludedNames == null) {
									selectable = true;
								} else {
									// Outside picker mode a readable row can be confirmed unless
									// its path is excluded.
									selectable = !this.excludedNames.contains(path);
								}
							}
						} catch (Exception ignore) {
						}
					}

					if (selectable) {
						((Button) this.confirmButton).setTextColor(this.activity.getResources().getColor(R.color.color_white_text, null));
						this.confirmButton.setClickable(true);
						AppUtils.postVisibility(this.confirmButton, true);
					} else {
						((Button) this.confirmButton).setTextColor(this.activity.getResources().getColor(R.color.color_text_assist, null));
						this.confirmButton.setClickable(false);
					}
				}

				// Uses the list's checked position, which the ListView sets to the clicked row
				// before calling this listener, to toggle expansion.
				this.onItemActivated();
			}
		}
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		View previous = this.lastSelectedView;
		if (previous != null) {
			this.updateItemBackground(previous);
		}

		this.lastSelectedView = view;

		// Selection moving to another row while renaming commits the edit; otherwise only the
		// backgrounds of the old and new selected rows are repainted.
		if (!this.isRenaming() || position < 0 || position == this.checkedPosition) {
			if (position >= 0) {
				this.updateItemBackground(view);
			}

		} else {
			this.commitRename(0, false);
		}
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event != null) {
			// Only key release of centre, Enter or keypad Enter commits; returning false lets the
			// EditText still handle the key.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
						|| keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
					this.commitRename(0, false);
				}
			}

		}

		return false;
	}

	/**
	 * Repaints the last selected row and forgets it.
	 */
	@Override
	public final void onNothingSelected(AdapterView parent) {
		View view = this.lastSelectedView;
		if (view != null) {
			this.updateItemBackground(view);
		}

		this.lastSelectedView = null;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (this.isRenaming()) {
			int position = this.checkedPosition;
			// The edit row stays open while it is within [first, first + count); for example, with
			// first 5 and count 10, row 14 stays and row 15 commits.
			if (firstVisibleItem <= position) {
				if ((firstVisibleItem + visibleItemCount) > position) {
					return;
				}
			}

			this.commitRename(0, false);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * The row being renamed, which is not necessarily the ListView's checked row.
	 */
	public final DirItem getCheckedItem() {
		return this.items != null && this.checkedPosition >= 0 && this.checkedPosition < this.items.size() ? (DirItem) this.items.get(this.checkedPosition) : null;
	}

	/**
	 * Returns the first row whose path equals path exactly, without the SMB normalization of
	 * pathsEqual.
	 */
	public final DirItem findItemByPath(String path) {
		if (this.items != null && !TextUtils.isEmpty(path)) {
			ArrayList list = this.items;
			int itemCount = list.size();

			int index = 0;
			while (index < itemCount) {
				DirItem dirItem = (DirItem) list.get(index);
				index++;
				if (dirItem != null && TextUtils.equals(dirItem.path, path)) {
					return dirItem;
				}
			}
		}

		return null;
	}

	/**
	 * Widens maxWidth to fit item. For example, base 108 plus depth 2 times 20 is 148; with no
	 * arrow that is 124, and a 57.3 px label gives (int)(57.3 + 0.5 + 124) = 181, plus 10 margin
	 * makes 191.
	 */
	public final void measureItemWidth(DirItem item) {
		int baseWidth = this.itemBaseWidth;
		int indentWidth = item.depth * this.indentFactor;
		int totalWidth = baseWidth + indentWidth;

		if (!item.expandable) {
			totalWidth -= this.arrowWidth;
		}

		boolean hasPath = !TextUtils.isEmpty(item.path);
		if (!hasPath) {
			totalWidth -= this.iconSize;
			totalWidth -= this.folderIconMarginLeft;

		}

		float textWidth = this.textPaint.measureText(item.label);

		totalWidth = (int) (textWidth + 0.5f + totalWidth);
		totalWidth += 10;

		if (totalWidth > this.maxWidth) {
			this.maxWidth = totalWidth;
		}
	}

	/**
	 * Collapses every expanded row showing path, searching from startIndex, then clears the create
	 * state and redraws.
	 */
	public final void refreshFrom(String path, int startIndex) {
		if (!this.isDetached() && this.items != null) {
			// Only the outermost call issues a new request id, so results already requested for
			// the path are no longer current.
			if (startIndex == 0) {
				this.registerRequest(path);
			}

			int size = this.items.size();
			while (startIndex < size) {
				DirItem item = (DirItem) this.items.get(startIndex);
				if (item != null && pathsEqual(item.path, path) && item.expanded) {
					item.expanded = false;
					this.removeChildren(item, startIndex);
					break;
				}
				startIndex++;
			}

			// After a collapse, the search continues past that row to find other rows for the same
			// path; when no match is found, startIndex reaches the end and the recursion stops.
			if (!this.isDetached() && startIndex < this.items.size() - 1) {
				this.refreshFrom(path, startIndex + 1);
				return;
			}

			this.pendingCreateParent = null;
			this.setPendingCreate(null, false, 0);
			this.notifyDataSetChanged();
		}
	}

	public final void onItemActivated() {
		if (!this.isDetached()) {
			AbsListView view = this.listView;
			if (view != null) {
				int position = view.getCheckedItemPosition();
				DirItem item = (DirItem) this.getItem(position);
				if (item != null) {
					if (item.expandable) {

						if (item.expanded) {
							this.collapseItem(item, position);
						} else {
							this.loadChildren(item, position);
						}
					}
				}
			}
		}
	}

	/**
	 * Puts a listing for dir into every expanded row for dir whose next row is its loading
	 * placeholder: the placeholder and any other children are removed and the listed children
	 * inserted. Rows for dir without a placeholder only get the node assigned.
	 */
	public final void attachLoadedItems(int startIndex, FileNode node, String dir, List children) {
		if (!this.isDetached()) {
			ArrayList listItems = this.items;
			if (listItems != null) {

				int originalListSize = listItems.size();

				while (startIndex < originalListSize) {
					DirItem currentItem = (DirItem) listItems.get(startIndex);
					if ((currentItem != null) && (pathsEqual(currentItem.path, dir)) && (currentItem.expanded)) {
						currentItem.node = node;

						int nextIndex = startIndex + 1;
						if (nextIndex < originalListSize) {
							DirItem expectedLoadingItem = (DirItem) listItems.get(nextIndex);
							if (expectedLoadingItem != null) {
								if (expectedLoadingItem.parent == currentItem) {
									if (expectedLoadingItem.isLoading()) {
										this.removeChildren(currentItem, startIndex);

										this.appendItems(children, currentItem, startIndex, this.pickerMode);
										break;
									}
								}
							}
						}
					}

					startIndex++;
				}

				// Recurses past a filled row to reach other rows for the same path; the list size
				// is read again because inserts changed it.
				if (!this.isDetached() && startIndex < this.items.size() - 1) {

					this.attachLoadedItems(startIndex + 1, node, dir, children);
					return;
				}

				this.notifyDataSetChanged();
				this.scrollToChecked();
			}
		}
	}

	/**
	 * Like allocateRequestId without returning the id; used to outdate earlier requests for path.
	 */
	public final void registerRequest(String path) {
		if (!TextUtils.isEmpty(path)) {
			Integer requestId = ++this.requestCounter;
			this.requestIds.put(path, requestId);
		}
	}

	/**
	 * True only when requestId is the latest recorded for path. For example, loadChildren gets 7
	 * for P and a collapse then records 8, so a callback holding 7 is no longer current. An empty
	 * or unknown path gives false.
	 */
	public final boolean isRequestCurrent(String path, int requestId) {
		Integer latestRequest;
		if (TextUtils.isEmpty(path)) {
			latestRequest = null;
		} else {
			latestRequest = (Integer) this.requestIds.get(path);
		}

		return latestRequest != null && latestRequest.intValue() == requestId;
	}

	public final boolean isRenaming() {
		return this.checkedPosition >= 0 && this.renameEditText != null;
	}

	/**
	 * Reverses the label mapping of rebuildRootList: returns the first raw label whose shown title
	 * equals title, or title itself when none matches.
	 */
	private String sectionKeyFor(String title) {
		NavigationManager manager = NavigationManager.getInstance();
		for (String rawLabel : manager.sectionLabels) {
			int labelResId = rawLabel.equals(manager.collectionLabel) ? R.string.collection
					: rawLabel.equals(manager.networkLabel) ? R.string.navigation_locations : R.string.local;
			if (TextUtils.equals(this.activity.getString(labelResId), title)) {
				return rawLabel;
			}
		}
		return title;
	}
}
