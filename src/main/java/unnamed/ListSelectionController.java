/*
 * Holds the items of a file list and two sets of selected positions, a main selection and a
 * temporary one, and keeps both usable as the items change. The item list is synchronized, and
 * readers work on copies taken through copyItems. Selections are stored as integer positions and
 * pruned when read, so positions that are out of range or that point at a null or PlaceholderItem
 * entry drop out. updateItems is the main path: it filters out removed keys, sorts, snapshots the
 * old items, and replaces them through setItems, which clears both selections. It then restores
 * the selection by identity, key or name. A PlaceholderItem stands for an empty list and is never
 * selectable.
 */
package unnamed;

import android.text.TextUtils;

import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.phone.views.PRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class ListSelectionController {
    /**
     * Positions of the selected items, kept sorted so the first element is the lowest position;
     * entries can go stale when the items change and are pruned on read.
     */
    public final TreeSet selectedPositions = new TreeSet();
    /**
     * A second selection of positions, handled like the main one; updateItems restores it from
     * previousSecondaryItems or from getTempSelectedItems.
     */
    public final TreeSet tempSelectedPositions = new TreeSet();
    /**
     * Shared item list; every access in this class holds its lock, and readers take a copy so they
     * iterate outside the lock.
     */
    public final List items = Collections.synchronizedList(new ArrayList<>());
    /**
     * When set, updateItems restores the selection from previousItems and previousSecondaryItems
     * instead of the current positions, and insertItems clears both selections after inserting;
     * this class only ever sets it to false.
     */
    public boolean fromCache = false;
    /**
     * Copy of the items taken before updateItems replaces them; comparing its size with the new
     * count decides how the selection is restored, and its contents show which items are new.
     */
    public final List itemsSnapshot = Collections.synchronizedList(new ArrayList<>());
    /**
     * Items treated as the main selection to restore when fromCache is set; resetCaches replaces
     * them with an empty list after each update.
     */
    public ArrayList previousItems = new ArrayList();
    public ArrayList previousSecondaryItems = new ArrayList();
    /**
     * Keys (item paths) to select after the next update; restorePendingSelection consumes and
     * clears them.
     */
    public final ArrayList pendingKeys = new ArrayList();
    /**
     * Name of one item to select after the next update, matched exactly first and then loosely
     * through NameUtils.matchesName.
     */
    public String pendingName;
    public PRecyclerView recyclerView;
    /**
     * Normalized keys of items to leave out of the next update; updateItems reads and clears them
     * under this set's own lock.
     */
    public final HashSet removedKeys = new HashSet();
    /**
     * Copied from the entry's inProgress flag in updateItems, and false when no entry is given.
     */
    public boolean resetScroll;
    /** Set while a folder is being listed, so the empty list still takes focus. */
    public boolean loading;
    /** Set when the list should take focus once its items are shown. */
    public boolean focusPending;

    /**
     * A real item is any non-null entry that is not a PlaceholderItem; only real items can be
     * selected or counted.
     */
    public static boolean isItemValid(FileNode item) {
        return (item == null || (item instanceof PlaceholderItem)) ? false : true;
    }


    /**
     * A null or empty list gives false; otherwise the scan stops at the first real item.
     */
    public static boolean containsValidItem(List list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            if (isItemValid((FileNode) it.next())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies list without nulls, and drops placeholders only when a real item is present. Example:
     * [placeholder, a, null] gives [a], while [placeholder] stays [placeholder], so a list holding
     * only placeholders still reads as empty.
     */
    public static ArrayList withoutPlaceholders(List list) {
        ArrayList result = new ArrayList();
        if (list == null) {
            return result;
        }
        boolean hasValid = false;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            FileNode next = (FileNode) it.next();
            if (next != null) {
                result.add(next);
                if (isItemValid(next)) {
                    hasValid = true;
                }
            }
        }
        if (hasValid) {
            Iterator it2 = result.iterator();
            while (it2.hasNext()) {
                if (((FileNode) it2.next()) instanceof PlaceholderItem) {
                    it2.remove();
                }
            }
        }
        return result;
    }

    /**
     * Returns null instead of throwing for a position outside the list.
     */
    public static FileNode itemAt(int i, ArrayList arrayList) {
        if (i < 0 || i >= arrayList.size()) {
            return null;
        }
        return (FileNode) arrayList.get(i);
    }


    /**
     * An item's key is its path; a null item or a getPath that throws gives null, which callers
     * treat as no key.
     */
    public static String itemKey(FileNode fileItem) {
        if (fileItem == null) {
            return null;
        }
        try {
            return fileItem.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    // Looks up by identity, then equals(), then exact key, then loosely matching key.
    public static int indexOfItem(ArrayList arrayList, FileNode fileItem) {
        int i = 0;
        if (fileItem == null) {
            return -1;
        }
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            if (arrayList.get(i2) == fileItem) {
                return i2;
            }
        }
        // equals may throw; the exception is treated as no match and the scan goes on.
        for (int i3 = 0; i3 < arrayList.size(); i3++) {
            FileNode item = (FileNode) arrayList.get(i3);
            if (item != null) {
                try {
                    if (item.equals(fileItem)) {
                        return i3;
                    }
                } catch (Exception e) {
                }
            }
        }
        // The key passes run only for a non-empty key, and the exact pass covers the whole list
        // before the loose pass, so an exact key wins over an earlier loose match.
        String k = itemKey(fileItem);
        if (!TextUtils.isEmpty(k)) {
            for (int i4 = 0; i4 < arrayList.size(); i4++) {
                if (TextUtils.equals(k, itemKey((FileNode) arrayList.get(i4)))) {
                    return i4;
                }
            }
            while (i < arrayList.size()) {
                if (NameUtils.matchesName(k, itemKey((FileNode) arrayList.get(i)))) {
                    return i;
                }
                i++;
            }
        }
        return -1;
    }

    /**
     * True for an empty list or one holding only nulls and placeholders.
     */
    public static boolean hasNoValidItems(ArrayList arrayList) {
        if (arrayList.isEmpty()) {
            return true;
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            if (isItemValid((FileNode) it.next())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Pruning first means a position left over from an earlier list reads as not selected and is
     * removed from the set.
     */
    public final boolean isSelected(int i) {
        TreeSet treeSet = this.selectedPositions;
        pruneSelection(treeSet);
        return treeSet.contains(Integer.valueOf(i));
    }

    /**
     * True only for an in-range position that holds a real item in a copy of the items.
     */
    public final boolean isSelectableAt(int i) {
        if (isValidPosition(i)) {
            return isItemValid(itemAt(i, copyItems()));
        }
        return false;
    }

    public final boolean isValidPosition(int i) {
        return i >= 0 && i < getItemCount();
    }

    // Drops positions that are out of range or point at placeholder/null items.
    public final void pruneSelection(Set set) {
        if (set == null || set.isEmpty()) {
            return;
        }
        // Works on a copy, so the items may change while the set is walked.
        ArrayList copyItems = copyItems();
        // With no real item left, every position is stale, so the set is emptied at once.
        if (hasNoValidItems(copyItems)) {
            set.clear();
            return;
        }
        int size = copyItems.size();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Integer num = (Integer) it.next();
            // Example: items [a, placeholder, b] with set {0, 1, 3}: 1 holds a placeholder and 3
            // is not below size 3, which leaves {0}.
            if (num == null || num.intValue() < 0 || num.intValue() >= size || !isItemValid(itemAt(num.intValue(), copyItems))) {
                it.remove();
            }
        }
    }

    /**
     * Old positions mean nothing in the new list, so both selections are cleared; callers restore
     * them afterwards.
     */
    public final void setItems(List list) {
        synchronized (this.items) {
            this.items.clear();
            this.items.addAll(list);
        }
        clearSelection();
        clearTempSelection();
        this.fromCache = false;
    }

    /**
     * Maps each remembered item to its current position through indexOfItem and rebuilds the temp
     * selection from those positions; items no longer found are dropped. An empty argument leaves
     * the temp selection as it is.
     */
    public final void restoreTempSelection(ArrayList arrayList) {
        if (arrayList.isEmpty()) {
            return;
        }
        ArrayList copyItems = copyItems();
        clearTempSelection();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            FileNode fileItem = (FileNode) it.next();
            if (fileItem != null) {
                int indexOfItem = indexOfItem(copyItems, fileItem);
                if (indexOfItem >= 0 && isItemValid(itemAt(indexOfItem, copyItems))) {
                    this.tempSelectedPositions.add(Integer.valueOf(indexOfItem));
                }
            }
        }
    }


    /**
     * Same as restoreTempSelection but for the main selection; an empty argument leaves the
     * current selection untouched.
     */
    public final void restoreSelection(ArrayList arrayList) {
        if (arrayList.isEmpty()) {
            return;
        }
        ArrayList copyItems = copyItems();
        clearSelection();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            FileNode fileItem = (FileNode) it.next();
            if (fileItem != null) {
                int indexOfItem = indexOfItem(copyItems, fileItem);
                if (indexOfItem >= 0 && isItemValid(itemAt(indexOfItem, copyItems))) {
                    this.selectedPositions.add(Integer.valueOf(indexOfItem));
                }
            }
        }
    }

    // Selects items requested by key or by name before the list was reloaded.
    public final boolean restorePendingSelection() {
        // Exact keys are tried first, and normalized names only when no exact key matched.
        ArrayList arrayList = this.pendingKeys;
        if (!arrayList.isEmpty()) {
            HashSet hashSet = new HashSet(arrayList);
            HashSet hashSet2 = new HashSet();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                String normalizeName = NameUtils.normalizeName((String) it.next());
                if (!TextUtils.isEmpty(normalizeName)) {
                    hashSet2.add(normalizeName);
                }
            }
            // Cleared before matching, so the keys apply to one update only, whether or not
            // anything matches.
            arrayList.clear();
            ArrayList copyItems = copyItems();
            TreeSet treeSet = new TreeSet();
            for (int i = 0; i < copyItems.size(); i++) {
                FileNode item = (FileNode) copyItems.get(i);
                if (isItemValid(item)) {
                    String itemKey = itemKey(item);
                    if (!TextUtils.isEmpty(itemKey) && hashSet.contains(itemKey)) {
                        treeSet.add(Integer.valueOf(i));
                    }
                }
            }
            if (treeSet.isEmpty()) {
                for (int i2 = 0; i2 < copyItems.size(); i2++) {
                    FileNode item2 = (FileNode) copyItems.get(i2);
                    if (isItemValid(item2)) {
                        String itemKey2 = itemKey(item2);
                        if (!TextUtils.isEmpty(itemKey2) && hashSet2.contains(NameUtils.normalizeName(itemKey2))) {
                            treeSet.add(Integer.valueOf(i2));
                        }
                    }
                }
            }
            // A match replaces the whole selection and also cancels pendingName.
            if (!treeSet.isEmpty()) {
                this.pendingName = null;
                this.selectedPositions.clear();
                this.selectedPositions.addAll(treeSet);
                return true;
            }
        }
        // Falls back to pendingName, which is cleared before the search so it is used once even
        // when nothing matches.
        if (TextUtils.isEmpty(this.pendingName)) {
            return false;
        }
        String str = this.pendingName;
        this.pendingName = null;
        ArrayList copyItems2 = copyItems();
        // The exact pass covers the whole list before the loose pass, and only the first matching
        // item is selected.
        for (int i3 = 0; i3 < copyItems2.size(); i3++) {
            FileNode item3 = (FileNode) copyItems2.get(i3);
            if (isItemValid(item3)) {
                String nameOf = null;
                if (item3 != null) {
                    try {
                        nameOf = item3.getName2();
                    } catch (Exception e) {
                        nameOf = null;
                    }
                }
                if (str.equals(nameOf)) {
                    selectSingle(i3);
                    return true;
                }
            }
        }
        for (int i4 = 0; i4 < copyItems2.size(); i4++) {
            FileNode item4 = (FileNode) copyItems2.get(i4);
            if (isItemValid(item4)) {
                String nameOf2 = null;
                if (item4 != null) {
                    try {
                        nameOf2 = item4.getName2();
                    } catch (Exception e) {
                        nameOf2 = null;
                    }
                }
                if (NameUtils.matchesName(str, nameOf2)) {
                    selectSingle(i4);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Positions without a real item are ignored; other selected positions are unaffected.
     */
    public final void toggleSelection(int i) {
        if (!isSelectableAt(i)) {
            return;
        }
        Integer valueOf = Integer.valueOf(i);
        if (this.selectedPositions.contains(valueOf)) {
            this.selectedPositions.remove(valueOf);
        } else {
            this.selectedPositions.add(valueOf);
        }
    }

    /**
     * The insert position is clamped to the range from 0 to size: with 4 items, i = 10 inserts at
     * 4 and i = -1 inserts at 0.
     */
    public final boolean insertItems(int i, List list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        ArrayList withoutPlaceholders = withoutPlaceholders(list);
        if (withoutPlaceholders.isEmpty()) {
            return false;
        }
        boolean containsValidItem = containsValidItem(withoutPlaceholders);
        boolean z = this.fromCache;
        boolean z2 = false;
        synchronized (this.items) {
            // If the new items include a real item, placeholders already in the list are removed
            // first; if they hold only placeholders while the list has a real item, nothing is
            // inserted and false is returned.
            boolean containsValidItem2 = containsValidItem(this.items);
            if (containsValidItem) {
                Iterator it = this.items.iterator();
                while (it.hasNext()) {
                    if (it.next() instanceof PlaceholderItem) {
                        it.remove();
                    }
                }
            } else if (containsValidItem2) {
                return false;
            }
            // max advances after each add, so the new items keep their order as one run.
            int max = Math.max(0, Math.min(i, this.items.size()));
            Iterator it2 = withoutPlaceholders.iterator();
            while (it2.hasNext()) {
                FileNode next = (FileNode) it2.next();
                if (!(next instanceof PlaceholderItem) || !containsValidItem) {
                    this.items.add(max, next);
                    z2 = true;
                    max++;
                }
            }
        }
        // Caches are reset and fromCache is dropped only when something was inserted; both
        // selections are cleared only if the list had been marked fromCache.
        if (z2) {
            this.fromCache = false;
            resetCaches();
            if (z) {
                clearSelection();
                clearTempSelection();
            }
        }
        return z2;
    }

    /**
     * Leaves the temp selection empty when the position is not selectable.
     */
    public final void selectTempPosition(int i) {
        this.tempSelectedPositions.clear();
        if (isSelectableAt(i)) {
            this.tempSelectedPositions.add(Integer.valueOf(i));
        }
    }

    /**
     * Leaves the selection empty when the position is not selectable.
     */
    public final void selectSingle(int i) {
        this.selectedPositions.clear();
        if (isSelectableAt(i)) {
            this.selectedPositions.add(Integer.valueOf(i));
        }
    }

    public final void clearTempSelection() {
        this.tempSelectedPositions.clear();
    }

    /**
     * Empties items, both selections and the caches; the snapshot is kept.
     */
    public final void clearAll() {
        synchronized (this.items) {
            this.items.clear();
        }
        clearSelection();
        clearTempSelection();
        this.fromCache = false;
        resetCaches();
    }

    public final void clearSelection() {
        this.selectedPositions.clear();
    }

    /** Drops both selections, whose positions no longer hold after the items changed. */
    public final void clear() {
        clearSelection();
        clearTempSelection();
    }

    /** Adds position i to the selection if a real item stands there. */
    public final void select(int i) {
        if (isSelectableAt(i)) {
            this.selectedPositions.add(Integer.valueOf(i));
        }
    }

    /** Tells the bound list view, if any, that the items changed. */
    public final void notifyChanged() {
        // Does nothing when there is no bound view or it has no adapter.
        PRecyclerView view = this.recyclerView;
        if (view != null && view.getAdapter() != null) {
            view.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Shows the listing of entry: appended after the present items when append is set, else in
     * their place through updateItems, which sorts it and restores the selection.
     */
    public final void showItems(List list, FileNode entry, Object listOptions, boolean append) {
        if (append) {
            insertItems(getItemCount(), list);
        } else {
            updateItems(list, entry, null, false);
        }
    }

    public final void resetCaches() {
        // Assigns fresh lists instead of clearing, so list objects read from these fields earlier
        // are left as they were.
        this.previousItems = new ArrayList();
        this.previousSecondaryItems = new ArrayList();
    }

    public final void saveSnapshot() {
        // The copy is taken outside the snapshot lock and then swapped in under it.
        ArrayList copyItems = copyItems();
        synchronized (this.itemsSnapshot) {
            this.itemsSnapshot.clear();
            this.itemsSnapshot.addAll(copyItems);
        }
    }


    public final ArrayList getTempSelectedItems() {
        ArrayList arrayList = new ArrayList();
        ArrayList copyItems = copyItems();
        TreeSet treeSet = this.tempSelectedPositions;
        pruneSelection(treeSet);
        Iterator it = treeSet.iterator();
        while (it.hasNext()) {
            FileNode itemAt = itemAt(((Integer) it.next()).intValue(), copyItems);
            if (itemAt != null) {
                arrayList.add(itemAt);
            }
        }
        return arrayList;
    }

    /**
     * Returns the lowest valid temp position, because the TreeSet is ordered, or -1 when there is
     * none.
     */
    public final int getFirstTempPosition() {
        TreeSet treeSet = this.tempSelectedPositions;
        pruneSelection(treeSet);
        if (treeSet.size() < 1) {
            return -1;
        }
        return ((Integer) treeSet.iterator().next()).intValue();
    }

    /**
     * Collects each item's getName2 value, skipping placeholders, null items and names that fail
     * or are null; returns null rather than an empty list when no real item exists.
     */
    public final ArrayList getItemKeys() {
        ArrayList copyItems = copyItems();
        if (hasNoValidItems(copyItems)) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        Iterator it = copyItems.iterator();
        while (it.hasNext()) {
            FileNode fileItem = (FileNode) it.next();
            if (!(fileItem instanceof PlaceholderItem)) {
                String str = null;
                if (fileItem != null) {
                    try {
                        str = fileItem.getName2();
                    } catch (Exception e) {
                    }
                }
                if (str != null) {
                    arrayList.add(str);
                }
            }
        }
        return arrayList;
    }

    public final int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        synchronized (this.items) {
            return this.items.size();
        }
    }

    /**
     * Copies under the lock so callers can iterate without holding it.
     */
    public final ArrayList copyItems() {
        if (this.items == null) {
            return new ArrayList();
        }
        synchronized (this.items) {
            return new ArrayList(this.items);
        }
    }

    public final FileNode getFirstSelectedItem() {
        ArrayList selectedItems = getSelectedItems();
        if (selectedItems.size() == 0) {
            return null;
        }
        return (FileNode) selectedItems.get(0);
    }

    /**
     * hasNoSelection prunes first, so the position returned is valid for the current items.
     */
    public final int getFirstSelectedPosition() {
        if (hasNoSelection()) {
            return -1;
        }
        return ((Integer) this.selectedPositions.iterator().next()).intValue();
    }

    public final ArrayList getSnapshot() {
        if (this.itemsSnapshot == null) {
            return new ArrayList();
        }
        synchronized (this.itemsSnapshot) {
            return new ArrayList(this.itemsSnapshot);
        }
    }


    /**
     * Returns items in ascending position order; the list is empty when nothing valid is selected.
     */
    public final ArrayList getSelectedItems() {
        ArrayList arrayList = new ArrayList();
        ArrayList copyItems = copyItems();
        TreeSet treeSet = this.selectedPositions;
        pruneSelection(treeSet);
        if (treeSet.isEmpty() || hasNoValidItems(copyItems)) {
            return arrayList;
        }
        Iterator it = treeSet.iterator();
        while (it.hasNext()) {
            FileNode itemAt = itemAt(((Integer) it.next()).intValue(), copyItems);
            if (itemAt != null) {
                arrayList.add(itemAt);
            }
        }
        return arrayList;
    }

    /**
     * Example: items [a, placeholder, b] with selection {0, 2} count 2 real items against 2
     * positions, giving true; a list without real items always gives false.
     */
    public final boolean isAllSelected() {
        ArrayList copyItems = copyItems();
        TreeSet treeSet = this.selectedPositions;
        pruneSelection(treeSet);
        Iterator it = copyItems.iterator();
        int i = 0;
        while (it.hasNext()) {
            if (isItemValid((FileNode) it.next())) {
                i++;
            }
        }
        return i > 0 && treeSet.size() == i;
    }

    public final boolean isEmpty() {
        return hasNoValidItems(copyItems());
    }

    public final boolean hasNoSelection() {
        TreeSet treeSet = this.selectedPositions;
        pruneSelection(treeSet);
        return treeSet.size() < 1;
    }

    // Replaces the list contents, sorting if required, and restores the selection where possible.
    public final void updateItems(List list, FileNode fileItem, FileNode fileItem2, boolean z) {
        // Starts from the new list without nulls and, when a real item exists, without
        // placeholders.
        ArrayList result = withoutPlaceholders(list);
        HashSet hashSet = null;
        // Removed keys are taken and cleared under their lock, so each applies to one update only.
        synchronized (this.removedKeys) {
            if (!this.removedKeys.isEmpty()) {
                hashSet = new HashSet(this.removedKeys);
                this.removedKeys.clear();
            }
        }
        if (hashSet != null) {
            ArrayList arrayList = new ArrayList(result.size());
            Iterator it = result.iterator();
            while (it.hasNext()) {
                FileNode fileItem3 = (FileNode) it.next();
                String itemKey = itemKey(fileItem3);
                // An item without a key is looked up as null.
                if (!hashSet.contains(TextUtils.isEmpty(itemKey) ? null : NameUtils.normalizeName(itemKey))) {
                    arrayList.add(fileItem3);
                }
            }
            // If filtering leaves no real item, a placeholder is appended unless one is already
            // there, so the list still holds an entry that reads as empty.
            if (!containsValidItem(arrayList)) {
                Iterator it2 = arrayList.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        arrayList.add(new PlaceholderItem());
                        break;
                    } else if (((FileNode) it2.next()) instanceof PlaceholderItem) {
                        break;
                    }
                }
            }
            result = arrayList;
        }
        // With no entry the items are set unsorted, and the selection stays cleared by setItems.
        if (fileItem == null) {
            this.resetScroll = false;
            setItems(result);
            resetCaches();
            this.fromCache = false;
            return;
        }
        boolean z2 = this.fromCache;
        this.resetScroll = fileItem.inProgress;
        // Sorting runs only when z is false and the entry has autoClose set. An AlbumNode, or a
        // CategoryIndexItem whose depth is not 1, uses the sort type and mode stored for its
        // depth; any other entry, or a depth that is null or fails to read, uses the general
        // settings.
        if (!z && fileItem.autoClose) {
            Integer num = null;
            try {
                num = fileItem.depth;
            } catch (Exception e) {
            }

            if (num != null && ((fileItem instanceof AlbumNode) || ((fileItem instanceof CategoryIndexItem) && num.intValue() != 1))) {
                FileSorter.sortFiles(result, FileSorter.loadSortTypeFor(FileManagerApplication.instance, num.intValue()), FileSorter.loadSortModeFor(FileManagerApplication.instance, num.intValue()));
            } else {
                FileSorter.sortFiles(result, FileSorter.loadSortType(FileManagerApplication.instance), FileSorter.loadSortMode(FileManagerApplication.instance));
            }
        }
        // The selection to restore is captured before setItems clears it: from the caches when
        // fromCache was set, otherwise from the current selections.
        ArrayList previousSelectedItems = z2 ? new ArrayList(this.previousItems) : getSelectedItems();
        ArrayList previousSelectedCaches = z2 ? new ArrayList(this.previousSecondaryItems) : getTempSelectedItems();
        // A list marked fromCache keeps its earlier snapshot, so the count comparison below is
        // against the list before the cached one.
        if (!this.fromCache) {
            saveSnapshot();
        }
        setItems(result);
        this.fromCache = false;
        // For an entry in progress, a failed entry selects fileItem2 if it is found. Otherwise the
        // first row is selected only when the view is focused and not in touch mode, or on a TV
        // device; in every other case nothing is selected. Both flags are then reset.
        if (fileItem.inProgress) {
            if (fileItem.failed) {
                int itemPosition = indexOfItem(copyItems(), fileItem2);
                if (itemPosition >= 0) {
                    selectSingle(itemPosition);
                }
                fileItem.failed = false;
            } else {
                PRecyclerView recyclerView = this.recyclerView;
                if (recyclerView == null || ((!recyclerView.isFocused() || this.recyclerView.isInTouchMode()) && !AppUtils.isTvDevice(this.recyclerView.getContext()))) {
                    clearSelection();
                } else {
                    selectSingle(0);
                }
            }
            clearTempSelection();
            fileItem.inProgress = false;
        } else {
            // When the count shrank, the pending selection is tried, then the previous one. When
            // it grew and the entry is not a FileListProvider, the same applies, except that an
            // empty previous selection selects every new item. Equal counts behave like a shrink.
            // Example: snapshot [a, b], new [a, b, c], nothing selected: position 2 is selected.
            int snapshotCount = getSnapshot().size();
            int currentCount = getItemCount();
            if (snapshotCount > currentCount) {
                if (!restorePendingSelection()) {
                    restoreSelection(previousSelectedItems);
                }
            } else if (snapshotCount < currentCount && !(fileItem instanceof FileListProvider)) {
                if (!restorePendingSelection()) {
                    if (previousSelectedItems.isEmpty()) {
                        // Select the items that were not present before the update.
                        ArrayList copyItems = copyItems();
                        ArrayList snapshotItems = getSnapshot();
                        this.selectedPositions.clear();
                        for (int i = 0; i < copyItems.size(); i++) {
                            FileNode item = (FileNode) copyItems.get(i);
                            if (isItemValid(item) && indexOfItem(snapshotItems, item) < 0) {
                                this.selectedPositions.add(Integer.valueOf(i));
                            }
                        }
                    } else {
                        restoreSelection(previousSelectedItems);
                    }
                }
            } else if (!restorePendingSelection()) {
                restoreSelection(previousSelectedItems);
            }
            // In this branch the temp selection is always rebuilt from the remembered items.
            restoreTempSelection(previousSelectedCaches);
        }
        // The caches are emptied after every update that had an entry.
        resetCaches();
    }

}
