/*
 * Drives a sort-options dialog: each row click maps its view ID to a sort field and direction,
 * saves them and dismisses the dialog. Dismissal refreshes the browser unless the dialog was
 * cancelled, and release then detaches every listener and drops the activity, dialog and browser
 * references. Android reports a cancel before the dismiss that follows it, which is why onCancel
 * only sets a flag that onDismiss reads. Saves go either to per-item settings keyed by the current
 * node's sortId or to the global SORT_MODE and SORT_TYPE preferences.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.MainActivity;

public final class SortOptionsDialogListener
        implements android.view.View.OnClickListener,
        android.content.DialogInterface.OnDismissListener,
        android.content.DialogInterface.OnCancelListener {
    public LinearLayout nameRow;
    public LinearLayout dateRow;
    public LinearLayout sizeRow;
    public LinearLayout typeRow;
    public LinearLayout ascRow;
    public LinearLayout descRow;
    public LinearLayout extraRow;
    /**
     * Set by selectItem to the last selected row, and cleared only by release.
     */
    public View selectedView;
    public MainActivity activity;
    public AlertDialogWrapper dialog;
    public ActivityHandler browser;
    public ButtonGroup buttonGroup;
    /**
     * Set by onCancel and never reset in this class, so one instance serves a single showing of
     * the dialog.
     */
    public boolean cancelled;

    /**
     * Swallows errors so that release can go on to clear every row even if one fails.
     */
    public static void clearClick(LinearLayout row) {
        if (row == null) return;
        try {
            row.setOnClickListener(null);
        } catch (Exception ignored) {
        }
    }

    /**
     * Null views are skipped, so callers need no check for optional rows.
     */
    public final void setClickListener(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Runs from the finally block in onDismiss, so it happens even when the refresh throws. The
     * dialog's listeners are removed so later events do not reach a released instance.
     */
    public final void release() {
        if (this.buttonGroup != null) {
            this.buttonGroup.release();
            this.buttonGroup = null;
        }
        clearClick(this.nameRow);
        clearClick(this.dateRow);
        clearClick(this.sizeRow);
        clearClick(this.typeRow);
        clearClick(this.ascRow);
        clearClick(this.descRow);
        clearClick(this.extraRow);
        if (this.dialog != null) {
            try {
                this.dialog.setOnDismissListener(null);
                this.dialog.setOnCancelListener(null);
            } catch (Exception ignored) {
            }
        }
        this.nameRow = null;
        this.dateRow = null;
        this.sizeRow = null;
        this.typeRow = null;
        this.ascRow = null;
        this.descRow = null;
        this.extraRow = null;
        this.selectedView = null;
        this.dialog = null;
        this.browser = null;
        this.activity = null;
    }

    /**
     * Marks the row as the current choice and reveals its child view textViewId. A missing child
     * is skipped.
     */
    public final void selectItem(View view, int textViewId) {
        if (view != null) {
            view.setSelected(true);
            this.selectedView = view;
            View textView = view.findViewById(textViewId);
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.cancelled = true;
    }

    @Override
    public final void onClick(View view) {
        int viewId;
        if (view != null) {
            viewId = view.getId();
            ActivityHandler browserExplorer = this.browser;
            FileNode currentDir = browserExplorer == null ? null : browserExplorer.currentNode;
            Integer sortId = null;
            SortField sortField = SortField.NAME;
            int direction;
            // Name A-Z gives NAME with direction 1 and Z-A gives NAME with 2. Time new-old gives
            // DATE with 2 and old-new gives DATE with 1. Size big-small gives SIZE with 2 and
            // small-big gives SIZE with 1, and type gives TYPE with 1. Any other ID leaves
            // sortField null and direction 0, so nothing is saved.
            if (viewId != R.id.sort_name_a_z) {
                direction = 2;
                if (viewId != R.id.sort_name_z_a) {
                    sortField = SortField.DATE;
                    if (viewId != R.id.sort_time_new_old) {
                        if (viewId != R.id.sort_time_old_new) {
                            sortField = SortField.SIZE;
                            if (viewId != R.id.sort_size_big_small) {
                                if (viewId != R.id.sort_size_small_big) {
                                    if (viewId != R.id.sort_type) {
                                        sortField = null;
                                        direction = 0;
                                    } else {
                                        sortField = SortField.TYPE;
                                        direction = 1;
                                    }
                                } else {
                                    direction = 1;
                                }
                            }
                        } else {
                            direction = 1;
                        }
                    }
                }
            } else {
                direction = 1;
            }
            if (sortField != null && direction != 0) {
                // Without a current node nothing is saved, and the dialog only closes.
                if (currentDir == null) {
                    AlertDialogWrapper dialog = this.dialog;
                    if (dialog != null) {
                        try {
                            dialog.dismiss();
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    try {
                        // A failing read leaves sortId null, which falls back to the global
                        // preferences.
                        sortId = currentDir.sortId;
                    } catch (Exception ignored) {
                    }
                    // Albums, and category items other than id 1, keep their own sort settings.
                    boolean isOrderByHandled = sortId != null
                            && (currentDir instanceof AlbumNode
                            || (currentDir instanceof CategoryIndexItem && sortId.intValue() != 1));
                    MainActivity activity = this.activity;
                    try {
                        if (isOrderByHandled) {
                            FileSorter.saveSortType(sortId, activity, sortField.toString());
                            MainActivity currentActivity = this.activity;
                            FileSorter.saveSortMode(sortId, currentActivity, ErrorMessagesB.modeName(direction));
                        } else {
                            if (direction != 0) {
                                ObjectUtils.putString(activity, "SORT_MODE", ErrorMessagesB.modeName(direction));
                            }
                            ObjectUtils.putString(this.activity, "SORT_TYPE", sortField.toString());
                        }
                    } catch (Exception ignored) {
                    }
                    // Dismissing here leads to onDismiss, which refreshes the browser and releases
                    // this listener.
                    AlertDialogWrapper dialog = this.dialog;
                    if (dialog != null) {
                        try {
                            dialog.dismiss();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        try {
            if (!this.cancelled) {
                // The browser reference is read here, before release in the finally block clears
                // it.
                ActivityHandler browserExplorer = this.browser;
                if (browserExplorer != null) {
                    try {
                        browserExplorer.refresh(null, true);
                    } catch (Exception ignored) {
                    }
                }
            }
        } finally {
            release();
        }
    }
}
