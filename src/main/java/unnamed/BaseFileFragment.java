/*
 * Base fragment for a file list that turns taps, long presses, key presses and popup-menu picks
 * into selection changes and commands. onAttach takes the list controller (actions), the browser
 * helper and the command listener from the host MainActivity and builds the BaseHolder the popup
 * menu uses; onDetach drops all of them. Each gesture handler maps a point to a row through the
 * subclass's findHitItem, changes the selection through ListSelectionController, starts or ends
 * the selection mode held in selection, and ends by calling onSelectionChanged. Most failures
 * inside the handlers are caught and become a false return or are ignored. App entries (IconEntry)
 * go to the system uninstall screen instead of being opened.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.MainActivity;

import java.util.ArrayList;

public abstract class BaseFileFragment extends Fragment implements GestureCallback, KeyEventListener, OptionsMenuProvider, RefreshListener {
	/**
	 * The four collaborators here are set in onAttach only when the host is a MainActivity, and
	 * they are cleared in onDetach.
	 */
	public ActivityHandler helper;
	public ListSelectionController actions;
	public BackHandler listener;
	public BaseHolder searchListener;
	/**
	 * When its isEnabled returns true, taps toggle rows instead of opening them; onDetach clears
	 * it.
	 */
	public ViewStateListener2 selection;
	public Context context;
	/**
	 * Released by unregisterReceiver, which also runs from onDetach.
	 */
	public ContentReceiver receiver;
	public final ActivityResultLauncher<Intent> uninstallLauncher;

	public BaseFileFragment() {
		// Registered in the constructor because fragments must register result callers before they
		// are created. After the uninstall dialog the list is loaded again.
		this.uninstallLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> loadFiles());
	}

	@Override
	public final void onMenuItemClick(View view, MenuEntry entry) {
		// -1 stands for a parent id that could not be read; such entries take the command branch
		// unless -1 equals the toolbar id.
		int parentId = -1;
		try {
			parentId = entry.parentId;
		} catch (Exception ignored) {
		}
		// Entries under the toolbar's more menu only handle search and skip the selection refresh;
		// every other entry becomes a command for listener.
		if (parentId == R.id.phone_toolbar_more_0) {
			int itemId = -1;
			try {
				itemId = entry.itemId;
			} catch (Exception ignored) {
			}
			if (itemId == R.id.search) {
				try {
					openSearch();
				} catch (Exception ignored) {
				}
			}
		} else {
			if (this.listener != null) {
				try {
					// Only enabled entries are forwarded as commands
					if (entry.enabled) {
						String title = "";
						try {
							title = entry.title;
						} catch (Exception ignored) {
						}
						int itemId = -1;
						try {
							itemId = entry.itemId;
						} catch (Exception ignored) {
						}
						BackHandler listener = this.listener;
						// An item id of -1 means it could not be read, so no command is sent for
						// it.
						if (listener != null && itemId != -1) {
							listener.onResult(new MessageText(title, itemId));
						}
					}
				} catch (Exception ignored) {
				}
			}
			try {
				onSelectionChanged();
			} catch (Exception ignored) {
			}
		}
	}

	@Override
	public boolean handleCommand(int id) {
		return false;
	}

	@Override
	public final boolean onSelectTap(MotionEvent event) {
		if (event != null && this.actions != null && this.selection != null) {
			ChildHit hit = findHitItem(event.getX(), event.getY());
			if (hit != null) {
				int position = hit.position;
				if (position == -1) {
					// Tap outside of any item clears the selection
					ListSelectionController actions = this.actions;
					if (actions == null) {
						return false;
					}
					try {
						actions.clearSelection();
					} catch (Exception e) {
						return false;
					}
					endSelectionIfDone();
				} else {
					ViewStateListener2 selection = this.selection;
					Boolean active;
					if (selection != null) {
						try {
							active = selection.isEnabled();
						} catch (Exception e) {
							active = null;
						}
					} else {
						active = null;
					}
					// Null means the selection-mode state could not be read, so the tap is not
					// consumed.
					if (active == null) {
						return false;
					}
					if (active) {
						ListSelectionController actions = this.actions;
						if (actions == null) {
							return false;
						}
						try {
							actions.toggleSelection(position);
						} catch (Exception e) {
							return false;
						}
						// Toggling off the last selected row ends selection mode here.
						endSelectionIfDone();
					} else if (!selectItem(position)) {
						return false;
					}
				}
				try {
					onSelectionChanged();
				} catch (Exception ignored) {
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Maps view coordinates to a hit whose position is the row index, or -1 for empty space; a
	 * null result makes the calling handler return false.
	 */
	public abstract ChildHit findHitItem(float x, float y);

	/**
	 * Makes position the only selected row, then returns true only if the controller reports that
	 * row as selected.
	 */
	public final boolean selectItem(int i) {
		ListSelectionController actions = this.actions;
		if (actions == null) {
			return false;
		}
		try {
			actions.selectSingle(i);
			return this.actions.isSelected(i);
		} catch (Exception unused) {
			return false;
		}
	}

	public final void unregisterReceiver() {
		ContentReceiver receiver = this.receiver;
		if (receiver == null) {
			return;
		}
		// The receiver reference is dropped whether or not unregistering succeeds
		try {
			// The flag is cleared before unregistering, so a later call does nothing even if this
			// one throws.
			if (receiver.registered) {
				receiver.registered = false;
				Context context = receiver.context;
				if (context != null) {
					context.unregisterReceiver(receiver);
				}
			}
		} catch (Exception unused) {
		} finally {
			this.receiver = null;
		}
	}

	public abstract void openSearch();

	/**
	 * Leaves selection mode once it is on and no row remains selected; outside selection mode it
	 * does nothing.
	 */
	public final void endSelectionIfDone() {
		if (this.actions != null) {
			ViewStateListener2 selection = this.selection;
			if (selection != null) {
				try {
					if (selection.isEnabled() && this.actions.hasNoSelection()) {
						this.selection.finish();
					}
				} catch (Exception unused) {
				}
			}
		}
	}

	/**
	 * Looks the row up in a copy of the controller's items. It returns null when there is no
	 * controller, when the copy has no valid items, or when the lookup throws.
	 */
	public final FileNode getItemAt(int i) {
		ListSelectionController actions = this.actions;
		if (actions != null) {
			try {
				ArrayList copyItems = actions.copyItems();
				if (!ListSelectionController.hasNoValidItems(copyItems)) {
					return ListSelectionController.itemAt(i, copyItems);
				}
			} catch (Exception unused) {
			}
		}
		return null;
	}

	public final void uninstallApp(IconEntry iconEntry) {
		Activity activity = getActivity();
		// The entry's label serves as the package name for an ACTION_DELETE intent with a package:
		// URI; an empty label or a finishing or destroyed activity does nothing.
		String packageName = iconEntry.label;
		if (TextUtils.isEmpty(packageName) || activity == null || activity.isFinishing() || activity.isDestroyed()) {
			return;
		}
		try {
			Intent intent = new Intent("android.intent.action.DELETE");
			intent.setData(Uri.parse("package:" + packageName));
			this.uninstallLauncher.launch(intent);
		} catch (RuntimeException unused) {
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		// All collaborators are reset first, so attaching to a host other than MainActivity keeps
		// none from an earlier host.
		this.helper = null;
		this.actions = null;
		this.listener = null;
		this.searchListener = null;
		if (context instanceof MainActivity) {
			try {
				this.actions = ((MainActivity) context).fileListModel;
				this.helper = ((MainActivity) context).browser;
				this.listener = ((MainActivity) context).fileController;
				// The holder given to the popup menu shares this fragment's helper and list
				// controller.
				BaseHolder baseHolder = new BaseHolder(3);
				baseHolder.context = context;
				baseHolder.handler = this.helper;
				baseHolder.controller = this.actions;
				this.searchListener = baseHolder;
			} catch (Exception unused) {
				// A failure partway through leaves every collaborator null rather than a mix.
				this.helper = null;
				this.actions = null;
				this.listener = null;
				this.searchListener = null;
			}
		}
	}

	@Override
	public final void onDetach() {
		// The receiver is unregistered first; then every reference taken in onAttach, plus
		// selection and context, is dropped.
		unregisterReceiver();
		super.onDetach();
		this.helper = null;
		this.actions = null;
		this.listener = null;
		this.searchListener = null;
		this.selection = null;
		this.context = null;
	}

	@Override
	public final boolean onDown(MotionEvent motionEvent) {
		// Claims every down event, whatever is under it.
		return true;
	}

	@Override
	public final boolean onLongPress(MotionEvent event) {
		if (event != null && this.actions != null && this.selection != null) {
			ChildHit hit = findHitItem(event.getX(), event.getY());
			if (hit != null) {
				int position = hit.position;
				if (position != -1) {
					FileNode item = getItemAt(position);
					if (!(item instanceof IconEntry)) {
						// Without a resolved item the handler's current item is used
						ActivityHandler helper = this.helper;
						if (helper != null) {
							try {
								if (item == null) {
									FileNode current = helper.currentItem;
									Context context = helper.getContext();
									if (context != null) {
										CloudSourceManager.getInstance(context).addRecentAccess(current);
									}
								} else {
									Context context = helper.getContext();
									if (context != null) {
										CloudSourceManager.getInstance(context).addRecentAccess(item);
									}
								}
							} catch (Exception unused) {
							}
						}
						ViewStateListener2 selection = this.selection;
						if (selection != null) {
							try {
								selection.finish();
							} catch (Exception e) {
								return false;
							}
							if (selectItem(position)) {
								ViewStateListener2 current = this.selection;
								if (current != null) {
									try {
										current.start();
									} catch (Exception e) {
										return false;
									}
									try {
										onSelectionChanged();
									} catch (Exception unused) {
									}
									return true;
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * The selection changed (a tap, long press or menu command): the list and the host's bar
	 * follow it.
	 */
	@Override
	public void onSelectionChanged() {
		updateContentView();
	}

	@Override
	public final boolean onOpenTap(MotionEvent event) {
		if (event != null && this.actions != null && this.selection != null) {
			ChildHit hit = findHitItem(event.getX(), event.getY());
			if (hit != null) {
				return openAt(hit.position);
			}
		}
		return false;
	}

	/**
	 * ENTER or the D-pad centre on the list: acts on the focus row (the one moveFocus moved to) as
	 * a tap on it does. No focus row (-1) leaves the list as it is.
	 */
	@Override
	public final boolean openFocused() {
		if (this.actions == null || this.selection == null) {
			return false;
		}
		// In selection mode the focus row is the first temp position, otherwise it is the first
		// selected one; a negative value means there is no focus row.
		int position = this.selection.isEnabled() ? this.actions.getFirstTempPosition() : this.actions.getFirstSelectedPosition();
		return position >= 0 && openAt(position);
	}

	/** Opens the item at position (a tap on it), or toggles it in selection mode. */
	public final boolean openAt(int position) {
		// Empty space clears the selection and leaves selection mode, yet the event still counts
		// as handled.
		if (position == -1) {
			ListSelectionController actions = this.actions;
			if (actions == null) {
				return false;
			}
			try {
				actions.clearSelection();
			} catch (Exception e) {
				return false;
			}
			ViewStateListener2 selection = this.selection;
			if (selection != null) {
				try {
					selection.finish();
				} catch (Exception unused) {
				}
			}
		} else {
			ViewStateListener2 selection = this.selection;
			Boolean active;
			if (selection != null) {
				try {
					active = selection.isEnabled();
				} catch (Exception e) {
					active = null;
				}
			} else {
				active = null;
			}
			// When the selection-mode state is unknown, the row is left untouched and false is
			// returned.
			if (active == null) {
				return false;
			}
			if (active) {
				ListSelectionController actions = this.actions;
				if (actions == null) {
					return false;
				}
				try {
					actions.toggleSelection(position);
				} catch (Exception e) {
					return false;
				}
			} else {
				if (!selectItem(position)) {
					return false;
				}
				// App entries open the uninstall dialog, everything else is opened
				FileNode item = getItemAt(position);
				if (item instanceof IconEntry) {
					uninstallApp((IconEntry) item);
				} else {
					BackHandler listener = this.listener;
					if (listener != null) {
						try {
							// Opening is delegated to listener as the R.id.open command with an
							// empty title; it acts on the selection made just above.
							listener.onResult(new MessageText("", R.id.open));
						} catch (Exception unused) {
						}
					}
				}
			}
		}
		try {
			onSelectionChanged();
		} catch (Exception unused) {
		}
		return true;
	}

	@Override
	public final boolean onContextTap(MotionEvent event) {
		if (event != null && this.actions != null) {
			ChildHit hit = findHitItem(event.getX(), event.getY());
			if (hit != null) {
				int position = hit.position;
				if (position == -1) {
					ListSelectionController actions = this.actions;
					if (actions == null) {
						return false;
					}
					try {
						actions.clearSelection();
					} catch (Exception e) {
						return false;
					}
					endSelectionIfDone();
				} else {
					if (getItemAt(position) instanceof IconEntry) {
						return false;
					}
					ListSelectionController actions = this.actions;
					Boolean selected = null;
					if (actions != null) {
						try {
							selected = actions.isSelected(position);
						} catch (Exception unused) {
						}
					}
					// A row that is already selected keeps the whole current selection; an
					// unselected row replaces it with itself.
					if (selected == null || !selected && !selectItem(position)) {
						return false;
					}
				}
				Activity activity = getActivity();
				View view = getView();
				// The menu needs a live activity, an attached view and the holder built in
				// onAttach; without them the tap is not consumed.
				if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && view != null && this.searchListener != null) {
					try {
						ObjectUtils.showPopupMenu(activity, view, (int) event.getX(), (int) event.getY(), this, this.searchListener, false);
					} catch (Exception e) {
						return false;
					}
					try {
						onSelectionChanged();
					} catch (Exception unused) {
					}
					return true;
				}
			}
		}
		return false;
	}
}
