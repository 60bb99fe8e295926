package unnamed;

import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * A binder that hands a list of bundles to another process in parts small enough for one binder
 * call each: a call carries the index to start from, and the reply holds bundles (each after a
 * 1), then 2 when more remain or 0 at the end. fromBinder reads the whole list back.
 */
public final class BundleList extends Binder {
    private static final int REPLY_END_OF_LIST = 0;
    private static final int REPLY_CONTINUE = 1;
    private static final int REPLY_BREAK = 2;
    private static final int SUGGESTED_MAX_IPC_SIZE =
            Build.VERSION.SDK_INT >= 30 ? IBinder.getSuggestedMaxIpcSizeBytes() : 64 * 1024;

    private final List list;

    public BundleList(List bundles) {
        this.list = BundleListBuilderResult.copyOf(bundles);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != FIRST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        if (reply == null) {
            return false;
        }
        int count = list.size();
        int index = data.readInt();
        while (index < count && reply.dataSize() < SUGGESTED_MAX_IPC_SIZE) {
            reply.writeInt(REPLY_CONTINUE);
            reply.writeBundle((Bundle) list.get(index));
            index++;
        }
        reply.writeInt(index < count ? REPLY_BREAK : REPLY_END_OF_LIST);
        return true;
    }

    /** Reads the whole list from a BundleList binder (here or in another process). */
    public static BundleListBuilderResult fromBinder(IBinder binder) {
        BundleListBuilder builder = BundleListBuilderResult.builder();
        int index = 0;
        int replyCode = REPLY_CONTINUE;
        while (replyCode != REPLY_END_OF_LIST) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInt(index);
                try {
                    binder.transact(FIRST_CALL_TRANSACTION, data, reply, 0);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
                while ((replyCode = reply.readInt()) == REPLY_CONTINUE) {
                    Bundle bundle = reply.readBundle();
                    if (bundle == null) {
                        throw new IllegalStateException("null bundle in list");
                    }
                    builder.add(bundle);
                    index++;
                }
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
        return builder.build();
    }
}
