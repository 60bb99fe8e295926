/*
 * Handles menu button clicks for several screens: emptying the trash, opening a popup entry,
 * forwarding selection-menu buttons and choosing a sort field. The sort branch is the largest. It
 * picks a sort mode, saves it, re-sorts the list, and then restores the selection, the focus and
 * the scroll position by item identity rather than by position.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalsabex.filemanager.FileManagerApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * One click listener for four unrelated actions chosen by mode. Target and argument are cast to
 * different types per mode, so they must match the mode.
 */
public final class MenuClickListener implements View.OnClickListener
{
    public final int mode;
    public final Object target;
    public final Object argument;

    /**
     * The constructor's argument order is target, argument, mode, while the fields are declared in
     * a different order.
     */
    public MenuClickListener(Object obj, Object obj2, int i)
    {
        this.mode = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public void onClick(View view)
    {
        int mode = this.mode;
        // Defaults to sort mode 2. Only the default branch reads it.
        int i = 2;
        Object argument = this.argument;
        Object target = this.target;
        switch(mode)
        {
            // Starts a delete task of type 3 / delete type 2 and a cleanup thread, then always
            // finishes the TrashCleaner, even if dismissing the dialog fails.
            case 0:
                try
                {
                    Activity activity = (Activity) argument;
                    Intent intent = ParcelWriter.createTaskIntent(activity);
                    if(intent != null)
                    {
                        Bundle bundle = new Bundle();
                        bundle.putInt("KEY:TASK:TYPE", 3);
                        bundle.putInt("KEY:DELETE:TYPE", 2);
                        intent.putExtras(bundle);
                        ParcelWriter.startTask(activity, intent);
                    }
                    new Thread(new CleanupRunnable()).start();
                } catch(Exception ignored)
                {
                    
                }

                try
                {
                    Dialog dialog = ((TrashCleaner) target).dialog;
                    if(dialog != null)
                    {
                        dialog.dismiss();
                    }
                } catch(Exception ignored2)
                {
                    
                } finally
                {
                    ((TrashCleaner) target).finish();
                }
                break;

            // target must be a PopupMenu2 and argument a MenuEntry.
            case 1:
                ((PopupMenu2) target).showDelayed(view, (MenuEntry) argument);
                break;

            case 3:
                // A SelectionMenuFragment button: the host's menu handler acts on its id.
                BackHandler handler = ((SelectionMenuFragment) target).dialogHost;
                int id = view.getId();
                // "More" opens the list page's menu for the selection, as the tool bar's more does.
                PhoneContentFragment page = ((SelectionMenuFragment) target).selectionViewState;
                if (id == com.jalsabex.app.R.id.more && page != null) {
                    ObjectUtils.showPopupMenu(view.getContext(), view, 0, 0, page, page.searchListener, true);
                    break;
                }
                // In the recycle bin (showRecoverMenu) the copy and recycle buttons read "Recover"
                // and "Delete".
                if (((SelectionMenuFragment) target).isRecoverMode) {
                    id = id == com.jalsabex.app.R.id.copy ? com.jalsabex.app.R.id.recover
                            : id == com.jalsabex.app.R.id.recycle ? com.jalsabex.app.R.id.delete : id;
                }
                // Button ids reach the host wrapped in MessageText. Nothing is sent if there is no
                // host.
                if (handler != null) {
                    handler.onResult(new MessageText(id, 0, true));
                }
                break;

            // Every mode other than 0, 1 and 3 reaches this branch. target must be a
            // PhoneContentFragment and argument a SortField.
            default:
                PhoneContentFragment phoneContentFragment = (PhoneContentFragment) target;
                SortField sortField = (SortField) argument;
                int i2 = PhoneContentFragment.contentGridItemMinWidth;
                if(sortField != null && phoneContentFragment.context != null && phoneContentFragment.helper != null)
                {
                    FileNode currentFolder = phoneContentFragment.getCurrentFolder();
                    if(currentFolder != null)
                    {
                        ListSelectionController controller = phoneContentFragment.actions;
                        if(controller != null && phoneContentFragment.adapter != null && controller.items != null)
                        {
                            // Folders with a category keep per-category sort settings. Other
                            // folders use the app-wide SORT_TYPE / SORT_MODE.
                            Integer viewMode = PhoneContentFragment.getCategory(currentFolder);
                            boolean isSortableFolder = PhoneContentFragment.usesCategorySort(currentFolder, viewMode);
                            SortField loadSortTypeFor = isSortableFolder ? FileSorter.loadSortTypeFor(phoneContentFragment.context, viewMode) : FileSorter.loadSortType(FileManagerApplication.instance);
                            int i3 = isSortableFolder ? FileSorter.loadSortModeFor(phoneContentFragment.context, viewMode.intValue()) : FileSorter.loadSortMode(FileManagerApplication.instance);
                            // Re-choosing the saved field toggles the mode: a saved mode of 1
                            // gives 2, anything else gives 1. A new field gets 2 for DATE or SIZE
                            // and 1 otherwise. For example, choosing NAME after DATE gives 1, and
                            // choosing DATE again while its saved mode is 2 gives 1.
                            if(loadSortTypeFor != sortField ? sortField != SortField.DATE && sortField != SortField.SIZE : i3 != 1)
                            {
                                i = 1;
                            }
                            Context context = phoneContentFragment.context;
                            try
                            {
                                if(isSortableFolder)
                                {
                                    FileSorter.saveSortType(viewMode, context, sortField.toString());
                                    Context context2 = phoneContentFragment.context;
                                    // Saves the mode by name alongside the type, so the next click
                                    // compares against this choice.
                                    FileSorter.saveSortMode(viewMode, context2, SortModeNames.nameOf(i));
                                }
                                else
                                {
                                    ObjectUtils.putString(context, "SORT_TYPE", sortField.toString());
                                    Context context3 = phoneContentFragment.context;
                                    if(i != 0)
                                    {
                                        ObjectUtils.putString(context3, "SORT_MODE", SortModeNames.nameOf(i));
                                    }
                                }
                            } catch(Exception e4)
                            {
                            }
                            ArrayList arrayList = null;
                            ListSelectionController listSelectionController = phoneContentFragment.actions;
                            if(listSelectionController != null && !listSelectionController.hasNoSelection())
                            {
                                // Copies the selected items before sorting so they can be
                                // reselected by identity once their positions change.
                                arrayList = new ArrayList(phoneContentFragment.actions.getSelectedItems());
                            }
                            ListSelectionController listSelectionController2 = phoneContentFragment.actions;
                            TreeSet treeSet = listSelectionController2.tempSelectedPositions;
                            listSelectionController2.pruneSelection(treeSet);
                            // Prunes the temp positions, then remembers the item at the first
                            // remaining one, or null if none are left, to restore focus after the
                            // sort.
                            FileNode focusedNode = treeSet.size() < 1 ? null : ListSelectionController.itemAt((Integer) listSelectionController2.tempSelectedPositions.iterator().next(), listSelectionController2.copyItems());
                            try
                            {
                                // Sorts the items list in place. If sorting throws, the method
                                // returns before any selection, indicator or scroll update.
                                FileSorter.sortFiles(phoneContentFragment.actions.items, sortField, i);
                            } catch(Exception ignored)
                            {
                                return;
                            }
                            if(arrayList != null && !arrayList.isEmpty())
                            {
                                // Clears the selection and then toggles each saved item at its new
                                // index. Items that can no longer be found are skipped.
                                phoneContentFragment.actions.clearSelection();
                                Iterator it = arrayList.iterator();
                                while(it.hasNext())
                                {
                                    FileNode fileNode2 = (FileNode) it.next();
                                    try
                                    {
                                        ListSelectionController controller3 = phoneContentFragment.actions;
                                        controller3.toggleSelection(ListSelectionController.indexOfItem(controller3.copyItems(), fileNode2));
                                    } catch(Exception ignored3)
                                    {
                                        
                                    }
                                }
                            }
                            if(focusedNode != null)
                            {
                                try
                                {
                                    ListSelectionController listSelectionController3 = phoneContentFragment.actions;
                                    // Moves the temp position to the focused item's new index.
                                    listSelectionController3.selectTempPosition(ListSelectionController.indexOfItem(listSelectionController3.copyItems(), focusedNode));
                                } catch(Exception ignored2)
                                {
                                    
                                }
                            }
                            ListSelectionController listSelectionController4 = phoneContentFragment.actions;
                            if(listSelectionController4 != null)
                            {
                                // The focused position prefers the first temp position and falls
                                // back to the first selected one. If neither is valid, the
                                // previous focusedPosition is kept.
                                int firstTempPosition = listSelectionController4.getFirstTempPosition();
                                if(phoneContentFragment.actions.isValidPosition(firstTempPosition))
                                {
                                    phoneContentFragment.focusedPosition = firstTempPosition;
                                    phoneContentFragment.lastFolder = currentFolder;
                                } else
                                {
                                    int firstSelectedPosition = phoneContentFragment.actions.getFirstSelectedPosition();
                                    if(phoneContentFragment.actions.isValidPosition(firstSelectedPosition))
                                    {
                                        phoneContentFragment.focusedPosition = firstSelectedPosition;
                                        phoneContentFragment.lastFolder = currentFolder;
                                    }
                                }
                            }
                            // Updates the sort indicator with the chosen field and mode, then
                            // scrolls to the focused position.
                            phoneContentFragment.updateSortIndicator(sortField, i);
                            phoneContentFragment.scrollToIndex(phoneContentFragment.focusedPosition);
                        }
                    }
                }
                break;
        }
    }

}
