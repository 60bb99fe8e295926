/*
 * Holds one untyped value, and each method casts that value to the kind it expects. The type code
 * picks the value's starting contents in the constructor, and createLoader switches on it. A
 * mismatched call fails with ClassCastException. The methods cover several jobs: a SQLite
 * "recycled" table (name, path, rtime) reached through the getInstance singleton, byte writing
 * into a ByteArrayOutputStream, feeding a long into a digest, joining with a separator,
 * RecyclerView item animations, pooling, and menu, toolbar, browser and Messenger callbacks.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.media3.common.Player;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.Window;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.recyclerview.widget.ItemAnimationAccess;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.view.menu.MenuBuilder;

import com.jalsabex.filemanager.FileManagerApplication;
import com.jalsabex.phone.views.PhoneToolBar;

import org.bouncycastle.asn1.ASN1Object;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class TypedHolder implements ItemClickListener, LoaderFactory, Recyclable, FileUpdateListener, EventCallback, Updater {
    /**
     * volatile so the double-checked lock in getInstance never hands out a holder whose database
     * is not yet set.
     */
    public static volatile TypedHolder instance;
    /**
     * 0 for the singleton, 10 for the String constructor, and otherwise the caller's code; only
     * the constructor and createLoader read it.
     */
    public final int type;
    /**
     * The shared state that every instance method reads with a cast; type codes with no
     * constructor case leave it null.
     */
    public Object value;

    /**
     * Null is rejected with NullPointerException; a CharSequence is returned as is, and anything
     * else goes through toString, so Integer 5 becomes "5".
     */
    public static CharSequence toCharSequence(Object object) {
        Objects.requireNonNull(object);
        return object instanceof CharSequence ? (CharSequence) object : object.toString();
    }

    /**
     * The first null check skips the lock once the instance exists, and the second check inside
     * the lock stops two threads from both opening the database.
     */
    public static TypedHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (TypedHolder.class) {
                if (instance == null) {
                    Context applicationContext;
                    if (context != null) {
                        applicationContext = context.getApplicationContext();
                        // If the application context is null, the given context is used instead.
                        if (applicationContext == null) {
                            applicationContext = context;
                        }
                    } else {
                        // With no context given, the application's static instance is used; if
                        // that is also null, the check below throws.
                        context = FileManagerApplication.instance;
                        applicationContext = context;
                    }
                    if (applicationContext == null) {
                        throw new IllegalStateException("SqliteUtils requires a Context");
                    }
                    TypedHolder helper = new TypedHolder(0);
                    // The database is opened writable once, here, and every later getInstance call
                    // shares it.
                    helper.value = new ViewDatabaseHelper(applicationContext, "fileone.db", null, 6, 0).getWritableDatabase();
                    // The instance is published only after its value is set, so readers of the
                    // volatile field see a complete holder.
                    instance = helper;
                }
            }
        }
        return instance;
    }

    public TypedHolder(int type) {
        this.type = type;
        switch (type) {
            case 3:
                this.value = new ArrayDeque(0);
                break;
            case 4:
                this.value = new ByteArrayOutputStream();
                break;
            case 7:
                this.value = new TextHighlighter(4);
                break;
            case 9:
                this.value = new ArrayList();
                break;
            case 15:
                this.value = new HashSet(3);
                break;
            case 16:
                // Eight bytes hold exactly one long, which is what updateDigest writes.
                this.value = ByteBuffer.allocate(8);
                break;
            case 18: {
                // reads the shared instance so its class is initialized first
                Object ignored = IndexCacheConfig.INSTANCE;
                this.value = new SparseIntArray();
                break;
            }
        }
    }

    public TypedHolder(int i, Object object) {
        this.type = i;
        this.value = object;
    }

    public TypedHolder(String str) {
        this.type = 10;
        // Fails fast with NullPointerException on a null separator.
        str.getClass();
        this.value = str;
    }

    public static TypedHolder ofCollectionItem(int i, int i2, int i3, int i4) {
        // Type 1 wraps collection item info built from the four ints with heading and selected
        // both false.
        return new TypedHolder(1, AccessibilityNodeInfo.CollectionItemInfo.obtain(i, i2, i3, i4, false, false));
    }

    @Override
    public boolean openMenuPanel(MenuBuilder menu) {
        // The value must be a MenuHostDelegate; a window without a callback is skipped, and the
        // method still reports true.
        Window.Callback callback = ((MenuHostDelegate)this.value).window.getCallback();
        if (callback != null) {
            callback.onMenuOpened(108, menu);
        }
        return true;
    }

    @Override // unnamed.LoaderFactory
    public ModelLoader createLoader(SelectionController selectionController) {
        // Type 7 uses the TextHighlighter made in the constructor; every other type assumes the
        // value is Resources and gets its Uri-to-AssetFileDescriptor loader from the selection
        // controller.
        switch (this.type) {
            case 7:
                return new UriThumbnailLoader((TextHighlighter) this.value);
            default:
                return new ResourceModelLoader((Resources) this.value, selectionController.getModelLoader(Uri.class, AssetFileDescriptor.class));
        }
    }

    @Override // unnamed.EventCallback
    public void onEvent(Object obj) {
        NonNegativePair pair = (NonNegativePair) obj;
        ((PhoneToolBar) this.value).onBackgroundTasksChanged(pair);
    }

    @Override
    public void closeMenuPanel(MenuBuilder actionMode, boolean z) {
        ((MenuHostDelegate)this.value).closeActionMenu(actionMode);
    }

    public void finishWrite() {
        // The loader's own error is checked first, then the stored fatal error, and any throwable
        // is rethrown unchecked, so an IOException escapes without a throws clause.
        try {
            LoadingStream source = (LoadingStream) this.value;
            source.loader.maybeThrowError();
            IOException error = source.fatalError;
            if (error != null) {
                throw error;
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * The value is the separator: the first item is appended bare and each later item follows a
     * separator, so items a, b, c with "," give "a,b,c", and an empty iterator appends nothing.
     */
    public void appendJoined(StringBuilder sb, Iterator it) {
        try {
            if (it.hasNext()) {
                Appendable append = sb.append(toCharSequence(it.next()));
                while (it.hasNext()) {
                    append.append((CharSequence) (String) this.value);
                    append.append(toCharSequence(it.next()));
                }
            }
        } catch (IOException e) {
            // Appendable.append declares IOException, but the target is a StringBuilder, so the
            // exception is wrapped rather than declared.
            throw new AssertionError(e);
        }
    }

    @Override
    public void updateDigest(byte[] digest, Object pathStateKey, MessageDigest messageDigest) {
        Long l = (Long) pathStateKey;
        messageDigest.update(digest);
        // The 8-byte buffer is shared, so writing and reading it happen under its lock; resetting
        // the position makes putLong write from index 0 each time.
        synchronized ((ByteBuffer) this.value) {
            ((Buffer) (ByteBuffer) this.value).position(0);
            messageDigest.update(((ByteBuffer) this.value).putLong(l.longValue()).array());
        }
    }

    public void writeEncoded(ASN1Object element) {
        try {
            ((ByteArrayOutputStream)this.value).write(element.getEncoded());
        } catch (Exception e) {
            // Encoding and write failures are handed to throwRuntime with the exception's message.
            MultiRoleHandler.throwRuntime(e.getMessage(), e);
        }
    }

    public void writeBytes(byte[] b) {
        try {
            ((ByteArrayOutputStream)this.value).write(b);
        } catch (Exception e) {
            MultiRoleHandler.throwRuntime(e.getMessage(), e);
        }
    }

    public void deleteRecycled(String name) {
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase)this.value;
        // An empty name or a missing database does nothing, and delete errors are swallowed, so
        // callers cannot tell whether a row went.
        if (!TextUtils.isEmpty(name) && sQLiteDatabase != null) {
            try {
                sQLiteDatabase.delete("recycled", "name = ?", new String[]{name});
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Maps each valid name to {path, rtime as text}. A missing database, null cursor, missing
     * column or any exception yields what was collected so far, which is often empty; a repeated
     * name keeps its last row.
     */
    public HashMap getAllRecycled() {
        HashMap result = new HashMap();
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase)this.value;
        if (sQLiteDatabase == null) {
            return result;
        }
        Cursor cursor = null;
        try {
            cursor = sQLiteDatabase.query("recycled", null, null, null, null, null, null);
            if (cursor == null) {
                return result;
            }
            int columnIndex = cursor.getColumnIndex("path");
            int columnIndex2 = cursor.getColumnIndex("rtime");
            int columnIndex3 = cursor.getColumnIndex("name");
            // The cursor is closed on every return path, including this early one.
            if (columnIndex < 0 || columnIndex2 < 0 || columnIndex3 < 0) {
                cursor.close();
                return result;
            }
            while (cursor.moveToNext()) {
                String[] strArr = new String[2];
                strArr[0] = cursor.getString(columnIndex);
                strArr[1] = cursor.getString(columnIndex2);
                String string = cursor.getString(columnIndex3);
                if (isValidFileName(string)) {
                    result.put(string, strArr);
                }
            }
            cursor.close();
            return result;
        } catch (Exception unused) {
            if (cursor != null) {
                cursor.close();
            }
            return result;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    public static boolean isValidFileName(String name) {
        // Rejects empty names, ".", "..", names holding '/' or '\\', ".nomedia" and the
        // ".fileone_write_probe_" prefix; for example "a/b" fails and "photo.jpg" passes.
        return !TextUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name) && name.indexOf(47) < 0 && name.indexOf(92) < 0 && !".nomedia".equals(name) && (TextUtils.isEmpty(name) || !name.startsWith(".fileone_write_probe_"));
    }

    /**
     * Returns the path of the first matching row, or null for an invalid name, no database, no
     * row, a missing column or any exception.
     */
    public String getPathByName(String fileName) {
        if (!isValidFileName(fileName)) {
            return null;
        }
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase)this.value;
        if (sQLiteDatabase == null) {
            return null;
        }
        Cursor rawQuery = null;
        try {
            rawQuery = sQLiteDatabase.rawQuery("select path from recycled where name = ?", new String[]{fileName});
            if (rawQuery != null && rawQuery.moveToFirst()) {
                int columnIndex = rawQuery.getColumnIndex("path");
                if (columnIndex >= 0) {
                    String string = rawQuery.getString(columnIndex);
                    if (rawQuery != null) {
                        rawQuery.close();
                    }
                    return string;
                }
            }
            if (rawQuery != null) {
                rawQuery.close();
            }
            return null;
        } catch (Exception unused) {
            if (rawQuery != null) {
                rawQuery.close();
            }
            return null;
        } catch (Throwable th) {
            if (rawQuery != null) {
                rawQuery.close();
            }
            throw th;
        }
    }

    /**
     * Needs a valid name and a non-empty path; rtime is the current time in milliseconds, and true
     * comes only when replace does not return -1.
     */
    public boolean insertRecycled(String str, String str2) {
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase)this.value;
        if (isValidFileName(str) && !TextUtils.isEmpty(str2) && sQLiteDatabase != null) {
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("name", str);
                contentValues.put("path", str2);
                contentValues.put("rtime", Long.valueOf(System.currentTimeMillis()));
                if (sQLiteDatabase.replace("recycled", null, contentValues) != -1) {
                    return true;
                }
            } catch (Exception unused) {
            }
        }
        return false;
    }

    @Override // unnamed.FileUpdateListener
    public void handleUpdate(FileNode fileItem) {
        FileBrowser fileListFragment2 = (FileBrowser) this.value;
        // Refreshes only when no refresh is already pending and the updated node is the one shown;
        // a null node is ignored.
        if (!fileListFragment2.isPendingRefresh() && fileItem != null && FileBrowser.isSameNode(fileItem, fileListFragment2.currentNode)) {
            fileListFragment2.refreshList(true);
        }
    }

    /**
     * With separator ", " a list [1, 2] gives "1, 2", and an empty list gives "".
     */
    public String joinToString(List list) {
        Iterator it = list.iterator();
        StringBuilder sb = new StringBuilder();
        appendJoined(sb, it);
        return sb.toString();
    }

    /**
     * The session argument is unused; only the player is passed on.
     */
    public void dispatchEvent(BaseMediaSession baseMediaSession, Player trackSelectionVisualWidget) {
        ((CueSheetPlayer) this.value).handleCommands(trackSelectionVisualWidget);
    }

    public void sendChildrenResult(String mediaId, List list, Bundle bundle) throws RemoteException {
        Bundle bundle2 = new Bundle();
        bundle2.putString("data_media_item_id", mediaId);
        bundle2.putBundle("data_options", bundle);
        bundle2.putBundle("data_notify_children_changed_options", null);
        // The item list is added only when present, while the notify-options entry is always
        // written as null.
        if (list != null) {
            bundle2.putParcelableArrayList("data_media_item_list", ClientBuilder.toParcelableList(list, MediaBrowserCompat.MediaItem.CREATOR));
        }
        Message obtain = Message.obtain();
        obtain.what = 3;
        obtain.arg1 = 2;
        obtain.setData(bundle2);
        ((Messenger) this.value).send(obtain);
    }

    public void animateAppearance(ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
        RecyclerView recyclerView = (RecyclerView) this.value;
        // The holder stays non-recyclable while it is animating.
        holder.setIsRecyclable(false);
        AnimatorHost host = (AnimatorHost) recyclerView.getItemAnimator();
        boolean z;
        // A move is animated only when there is a pre-layout position that differs from the new
        // one; otherwise the view is faded in from alpha 0 as a pending addition, so postInfo must
        // be non-null whenever preInfo is.
        if (preInfo != null && (preInfo.left != postInfo.left || preInfo.top != postInfo.top)) {
            z = host.animateMove(holder, preInfo.left, preInfo.top, postInfo.left, postInfo.top);
        } else {
            host.resetAnimation(holder);
            holder.itemView.setAlpha(0.0f);
            host.pendingAdditions.add(holder);
            z = true;
        }
        // The animation runner is posted only when something was scheduled.
        if (z) ItemAnimationAccess.postAnimationRunner(recyclerView);
    }

    public void animatePersistence(ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
        RecyclerView recyclerView = (RecyclerView) this.value;
        ItemAnimationAccess.unscrapView(recyclerView, holder);
        ItemAnimationAccess.addAnimatingView(recyclerView, holder);
        holder.setIsRecyclable(false);
        AnimatorHost moveAnimator = (AnimatorHost) recyclerView.getItemAnimator();
        int left = preInfo.left;
        int top = preInfo.top;
        View itemView = holder.itemView;
        // Without postInfo, the view's current left and top are used as the target.
        int toLeft = (postInfo == null) ? itemView.getLeft() : postInfo.left;
        int toTop = (postInfo == null) ? itemView.getTop() : postInfo.top;
        boolean moved;
        // A removed holder, or one whose position did not change, is queued as a pending removal
        // instead of moving; preInfo must be non-null.
        if (ItemAnimationAccess.isRemoved(holder) || (left == toLeft && top == toTop)) {
            moveAnimator.resetAnimation(holder);
            moveAnimator.pendingRemovals.add(holder);
            moved = true;
        } else {
            // The view is laid out at its target first, so that animateMove animates from the old
            // offset to the new one.
            itemView.layout(toLeft, toTop, itemView.getWidth() + toLeft, itemView.getHeight() + toTop);
            moved = moveAnimator.animateMove(holder, left, top, toLeft, toTop);
        }
        if (moved) {
            ItemAnimationAccess.postAnimationRunner(recyclerView);
        }
    }

    public synchronized void releaseToPool(PoolEntry item) {
        // Clearing both fields keeps pooled entries from holding old references; the method is
        // synchronized on this holder, so concurrent releases do not race on the deque.
        item.first = null;
        item.second = null;
        ((ArrayDeque) this.value).offer(item);
    }

    public void writeInt(int i) {
        ((ByteArrayOutputStream)this.value).write((byte) (i >>> 24));
        ((ByteArrayOutputStream)this.value).write((byte) (i >>> 16));
        ((ByteArrayOutputStream)this.value).write((byte) (i >>> 8));
        ((ByteArrayOutputStream)this.value).write((byte) i);
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as unchecked at the call site, so the cast does nothing and the original
        // throwable is thrown as is; the return type only lets callers write "throw".
        throw (T) thrown;
    }
}
