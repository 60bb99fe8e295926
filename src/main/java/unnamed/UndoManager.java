/*
 * Keeps app-wide undo and redo stacks as static lists whose last element is the top, guarded by
 * the UndoManager class lock. Each stack is trimmed so it holds at most ten entries. markActive
 * and recordRedo set a deadline in lastActionTime five minutes ahead, and clear, resetTimer and
 * discardPending zero it. While that deadline lies in the future, pushRedo drops new actions.
 */
package unnamed;

import android.os.SystemClock;

import com.jalsabex.app.R;
import com.jalsabex.filemanager.activities.DecompressActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lightweight undo history.
 * Keeps bounded lists of undo and redo actions and exposes current availability.
 */
    public abstract class UndoManager {

        public static final ArrayList undoStack = new ArrayList<>();
        public static final ArrayList redoStack = new ArrayList<>();
        /**
         * Deadline (SystemClock.elapsedRealtime) until which pushRedo ignores new actions.
         */
        public static long lastActionTime = 0;

        /**
         * Drops the oldest entries until fewer than ten remain, so the add that follows leaves at
         * most ten; a full list of 10 loses index 0 and ends at 10 again.
         */
        public static void trimHistory(List target) {
            while (target.size() >= 10) {
                target.remove(0);
            }
        }

        public static synchronized void clear() {
            undoStack.clear();
            redoStack.clear();
            lastActionTime = 0;
        }

        public static synchronized void resetTimer() {
            lastActionTime = 0;
        }

        public static synchronized void markActive() {
            lastActionTime = SystemClock.elapsedRealtime() + 300_000L;
        }

        /** Returns true while the deadline set by markActive or recordRedo has not passed. */
        public static synchronized boolean isRecentlyActive() {
            return SystemClock.elapsedRealtime() < lastActionTime;
        }

        public static synchronized boolean isUndoEmpty() {
            return undoStack == null || undoStack.isEmpty();
        }

        /**
         * Falls back to the plain undo string when the stack is empty; otherwise uses the label of
         * the top action.
         */
        public static int getUndoLabel() {
            synchronized (UndoManager.class) {
                if (undoStack.size() == 0) return R.string.undo;
                return ((UndoAction)undoStack.get(undoStack.size() - 1)).getLabelRes();
            }
        }

        public static synchronized void pushUndo(UndoAction action) {
            trimHistory(undoStack);
            undoStack.add(action);
        }

        public static UndoAction popUndo() {
            synchronized (UndoManager.class) {
                if (undoStack.size() == 0) return null;
                int index = undoStack.size() - 1;
                UndoAction result = (UndoAction) undoStack.get(index);
                undoStack.remove(index);
                return result;
            }
        }

        /**
         * This method takes no lock itself; discardPending calls it while holding the class lock.
         */
        public static UndoAction popRedo() {
            if (redoStack.size() == 0) return null;
            int index = redoStack.size() - 1;
            UndoAction result = (UndoAction) redoStack.get(index);
            redoStack.remove(index);
            return result;
        }

        public static synchronized void pushRedo(UndoAction action) {
            if (isRecentlyActive()) {
                return;
            }
            trimHistory(redoStack);
            redoStack.add(action);
        }

        public static synchronized void recordUndo(UndoAction action) {
            if (action == null) return;
            // Ignores null and the very instance already on top, compared by identity, so an
            // action recorded twice in a row is kept once.
            if (undoStack.size() != 0
                    && undoStack.get(undoStack.size() - 1) == action) return;

            trimHistory(undoStack);
            undoStack.add(action);
        }

        /**
         * Same duplicate rule as recordUndo, but the deadline is renewed even when the action is
         * already on top.
         */
        public static synchronized void recordRedo(UndoAction action) {
            if (action == null) return;
            if (redoStack.size() == 0
                    || redoStack.get(redoStack.size() - 1) != action) {
                trimHistory(redoStack);
                redoStack.add(action);
            }
            lastActionTime = SystemClock.elapsedRealtime() + 300_000L;
        }

        public static void discardPending(boolean clearRedo) {
            UndoAction undoRedoItem = null;
            synchronized (UndoManager.class) {
                lastActionTime = 0;
                // Only the top redo entry is taken, and the file work below runs after the lock is
                // released.
                if (clearRedo) undoRedoItem = popRedo();
            }
            // If that entry is a FileUndoAction whose resolved target lies inside the decompress
            // directory and is a regular file, the file is deleted; any exception is ignored.
            if (undoRedoItem instanceof FileUndoAction) {
                try {
                    String path = Logger5.resolvePath(((FileUndoAction)undoRedoItem).target);
                    if (DecompressActivity.isPathInsideDecompressDir(path)) {
                        File file = new File(path);
                        if (file.exists() && file.isFile()) {
                            file.delete();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }
