package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;

import com.jalsabex.app.R;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A background step chosen by kind. Kind 1 reads the pixel size of an image file for the property
 * dialog that started it. Kind 2 removes one recent folder from the recent access store, then
 * calls the listener on the main thread.
 */
public final class ContextTask implements Runnable {
    public final Object owner;
    public final Context context;
    public final Object arg;
    public final int kind;

    public ContextTask(Object owner, Context context, Object arg, int kind) {
        this.owner = owner;
        this.context = context;
        this.arg = arg;
        this.kind = kind;
    }

    /** Kind 2: path is the normalized folder path, listener runs once removal was tried. */
    public ContextTask(Context context, String path, Runnable listener) {
        this(listener, context, path, 2);
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                readImageSize();
                return;
            default:
                removeRecent();
        }
    }

    /** Only the bounds are decoded, so no pixels are loaded; "W x H", or unknown when unreadable. */
    private void readImageSize() {
        PropertyDialog dialog = (PropertyDialog) owner;
        String size = null;
        try (InputStream in = ((FileNode) arg).openInput()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                size = options.outWidth + " x " + options.outHeight;
            }
        } catch (Exception ignored) {
            size = null;
        }
        String text = size;
        dialog.runOnUiThread2(() -> {
            if (!dialog.cancelled && dialog.resolutionValue != null) {
                if (text != null) {
                    dialog.resolutionValue.setText(text);
                } else {
                    dialog.resolutionValue.setText(R.string.unknown);
                }
            }
        });
    }

    private void removeRecent() {
        try {
            RecentAccessStore store = RecentAccessStore.getInstance(context);
            if (!((AtomicBoolean) store.disabledFlag).get()) {
                SQLiteDatabase db = store.getWritableDb();
                if (db != null) {
                    db.delete("recent_access", "path=? and kind=?", new String[]{(String) arg, ErrorMessagesB.kindName(2)});
                }
            }
        } catch (RuntimeException ignored) {
            // Removal is best-effort, like recording.
        } finally {
            BackgroundTasks.runOnMainThread((Runnable) owner);
        }
    }
}
