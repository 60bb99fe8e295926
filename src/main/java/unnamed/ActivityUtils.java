package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.NalUnitUtil;

import com.hierynomus.protocol.commons.buffer.Buffer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Activity lookups and liveness checks, the task restored from a task intent, and small shared
 * parsing helpers. Subclasses are the atomic helpers of {@code FutureBase}.
 */
public abstract class ActivityUtils {

    /** Size of the LZMA literal probability table (0x300 entries). */
    public static final int INITIAL_BYTES = 0x300;

    /** Runs each command on the calling thread. */
    public static final Executor executor = Runnable::run;

    private static final int PAYLOAD_TYPE_CC = 4;
    private static final int COUNTRY_CODE = 181;
    private static final int PROVIDER_CODE_ATSC = 49;
    private static final int PROVIDER_CODE_DIRECTV = 47;
    private static final int USER_DATA_TYPE_CODE_MPEG_CC = 3;
    private static final int USER_DATA_IDENTIFIER_GA94 = 0x47413934;
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    public ActivityUtils(int kind) {
    }

    public abstract void setNext(WaiterNode waiter, WaiterNode next);

    public abstract void setWaiterThread(WaiterNode waiter, Thread thread);

    public abstract boolean casListeners(FutureBase future, ListenerNode expect, ListenerNode update);

    public abstract boolean casValue(FutureBase future, Object expect, Object update);

    public abstract boolean casWaiters(FutureBase future, WaiterNode expect, WaiterNode update);

    /** The activity behind a context, unwrapping ContextWrappers; null when there is none. */
    public static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }

    public static Activity getActivity(Context context) {
        return findActivity(context);
    }

    /** True for an activity that is neither finishing nor destroyed. */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** True for a live activity, or a context that has no activity behind it. */
    public static boolean isUsable(Context context) {
        if (context == null) {
            return false;
        }
        Activity activity = findActivity(context);
        return activity == null || isAlive(activity);
    }

    public static boolean isActive(Activity activity) {
        return isAlive(activity);
    }

    public static boolean isAttached(Activity activity) {
        return isAlive(activity);
    }

    public static boolean isValid(Activity activity) {
        return isAlive(activity);
    }

    public static boolean isActivityValid(Activity activity) {
        return isAlive(activity);
    }

    public static boolean isActivityAlive(Activity activity) {
        return isAlive(activity);
    }

    public static SharedPreferences getPreferences(Context context) {
        return context == null ? null : PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String format(String template, Object... args) {
        return NameUtils.formatMessage(template, args);
    }

    public static IOException wrapException(Throwable cause, String message) {
        return new IOException(message, cause);
    }

    /** The intercepted form of a continuation (itself when it has no interceptor). */
    public static SuspendContinuation intercept(SuspendContinuation continuation) {
        if (continuation instanceof ContinuationImpl) {
            return ((ContinuationImpl) continuation).intercepted();
        }
        return continuation;
    }

    public static SuspendContinuation interceptContinuation(SuspendContinuation continuation) {
        return intercept(continuation);
    }

    /**
     * Builds the task that a task intent describes ("KEY:TASK:TYPE" 2 paste, 3 delete, 4 recover,
     * with the paths in "KEY:MULTI:SRC"). Tasks that touch remote places are built only when
     * {@code allowRemote} is set, since their nodes may need the network; otherwise null.
     */
    public static AbstractTask2 restoreTask(Activity activity, TaskCallback2 callback, Bundle extras, boolean allowRemote) {
        if (activity == null || extras == null) {
            return null;
        }
        int type = extras.getInt("KEY:TASK:TYPE", -1);
        String[] srcPaths = extras.getStringArray("KEY:MULTI:SRC");
        ArrayList<FileNode> sources = new ArrayList<>();
        boolean remote = false;
        if (srcPaths != null) {
            for (String path : srcPaths) {
                boolean remotePath = FileNode.isRemotePath(path);
                if (!allowRemote && remotePath) {
                    return null;
                }
                FileNode node = FileNode.fromPath(path);
                if (node != null) {
                    // A source that can't be reached now (its server down) is left as its path gives
                    // it: the task's run meets the same error, and its onTaskError keeps the failed
                    // entry for another Retry.
                    try {
                        FileNode.ensureResolved(node);
                    } catch (Exception unreachable) {
                        // left to the task
                    }
                    sources.add(node);
                    remote |= remotePath;
                }
            }
        }
        switch (type) {
            case 2: {
                String dstPath = extras.getString("KEY:SINGLE:DST");
                if (sources.isEmpty() || dstPath == null || (!allowRemote && FileNode.isRemotePath(dstPath))) {
                    return null;
                }
                FileNode destination = FileNode.fromPath(dstPath);
                int[] pasteTypes = StringUtil.valuesOf(2);
                int pasteType = extras.getInt("KEY:PASTE:TYPE", -1);
                if (destination == null || pasteType < 0 || pasteType >= pasteTypes.length) {
                    return null;
                }
                remote |= FileNode.isRemotePath(dstPath);
                return new PasteRetryTask(activity, callback, sources, destination, pasteTypes[pasteType], false, remote);
            }
            case 3: {
                int deleteType = extras.getInt("KEY:DELETE:TYPE", 0);
                // Type 2 empties the recycle bin and needs no paths: it deletes what the bin holds.
                java.io.File[] binned = deleteType == 2 ? new java.io.File(StorageUtils.recycleDir).listFiles() : null;
                for (int i = 0; binned != null && i < binned.length; i++) {
                    if (!FileUtils.isIgnoredFileName(binned[i].getName())) {
                        sources.add(new LocalFileNode(binned[i]));
                    }
                }
                if (sources.isEmpty() && deleteType != 2) {
                    return null;
                }
                return new DeleteFilesTask(activity, callback, sources, deleteType);
            }
            case 4:
                return sources.isEmpty() ? null : new TrashRecoverTask(activity, callback, sources);
            default:
                return null;
        }
    }

    /** Reads an 8-byte Windows FILETIME and returns it as Unix milliseconds. */
    public static long readFileTime(ZeroPaddingWriter buffer) throws DecodeException {
        try {
            long ticks = buffer.readUInt64();
            return ticks / 10000L - 11644473600000L;
        } catch (Buffer.BufferException e) {
            throw new DecodeException(e);
        }
    }

    /** Skips one 8-byte FILETIME field of a DataSource. */
    public static void skipBlock(DataSource dataSource) throws DecodeException {
        dataSource.skip(8);
    }

    /** Skips one 8-byte FILETIME field. */
    public static void skipBlock(Buffer<?> dataSource) throws DecodeException {
        try {
            dataSource.skip(8);
        } catch (Buffer.BufferException e) {
            throw new DecodeException(e);
        }
    }

    /** Parses an H.264 sequence parameter set NAL unit. */
    public static NalUnitUtil.SpsData parseSpsNalUnit(byte[] nalData, int nalOffset, int nalLimit) {
        return NalUnitUtil.parseSpsNalUnit(nalData, nalOffset, nalLimit);
    }

    /** Hands the CEA-608/708 caption payloads of SEI messages to the outputs. */
    public static void consume(long presentationTimeUs, ParsableByteArray seiBuffer, TrackSink[] outputs) {
        while (seiBuffer.bytesLeft() > 1) {
            int payloadType = readNon255TerminatedValue(seiBuffer);
            int payloadSize = readNon255TerminatedValue(seiBuffer);
            int nextPayloadPosition = seiBuffer.getPosition() + payloadSize;
            if (payloadSize == -1 || payloadSize > seiBuffer.bytesLeft()) {
                Log.w("CeaUtil", "Skipping remainder of malformed SEI NAL unit.");
                nextPayloadPosition = seiBuffer.limit();
            } else if (payloadType == PAYLOAD_TYPE_CC && payloadSize >= 8) {
                int countryCode = seiBuffer.readUnsignedByte();
                int providerCode = seiBuffer.readUnsignedShort();
                int userIdentifier = 0;
                if (providerCode == PROVIDER_CODE_ATSC) {
                    userIdentifier = seiBuffer.readInt();
                }
                int userDataTypeCode = seiBuffer.readUnsignedByte();
                if (providerCode == PROVIDER_CODE_DIRECTV) {
                    seiBuffer.skipBytes(1);
                }
                boolean supported = countryCode == COUNTRY_CODE
                        && (providerCode == PROVIDER_CODE_ATSC || providerCode == PROVIDER_CODE_DIRECTV)
                        && userDataTypeCode == USER_DATA_TYPE_CODE_MPEG_CC;
                if (providerCode == PROVIDER_CODE_ATSC) {
                    supported &= userIdentifier == USER_DATA_IDENTIFIER_GA94;
                }
                if (supported) {
                    consumeTimedData(presentationTimeUs, seiBuffer, outputs);
                }
            }
            seiBuffer.setPosition(nextPayloadPosition);
        }
    }

    public static void consumeSamples(long presentationTimeUs, ParsableByteArray seiBuffer, TrackSink[] outputs) {
        consume(presentationTimeUs, seiBuffer, outputs);
    }

    /** Writes one cc_data block (process flag, count, em_data, count triplets) to every output. */
    public static void consumeTimedData(long presentationTimeUs, ParsableByteArray ccDataBuffer, TrackSink[] outputs) {
        int firstByte = ccDataBuffer.readUnsignedByte();
        if ((firstByte & 0x40) == 0) {
            return;
        }
        int ccCount = firstByte & 0x1F;
        ccDataBuffer.skipBytes(1);
        int sampleLength = ccCount * 3;
        int sampleStartPosition = ccDataBuffer.getPosition();
        for (TrackSink output : outputs) {
            ccDataBuffer.setPosition(sampleStartPosition);
            output.writeSample(sampleLength, ccDataBuffer);
            if (presentationTimeUs != TIME_UNSET) {
                output.commitSample(presentationTimeUs, 1, sampleLength, 0, null);
            }
        }
    }

    private static int readNon255TerminatedValue(ParsableByteArray buffer) {
        int value = 0;
        int b;
        do {
            if (buffer.bytesLeft() == 0) {
                return -1;
            }
            b = buffer.readUnsignedByte();
            value += b;
        } while (b == 0xFF);
        return value;
    }
}
