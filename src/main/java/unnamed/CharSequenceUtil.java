package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Types;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers gathered under one name: the safe-parcel field reader (the counterpart of
 * ParcelWriter), Falcon's trimmed-integer decoder, type helpers for the JSON adapters, and the
 * listing of extra storage volumes.
 */
public class CharSequenceUtil {

    /** Bits per coefficient of the trimmed f and g encodings, indexed by logn (Falcon). */
    public static final byte[] maxBits = {0, 8, 8, 8, 8, 8, 7, 7, 6, 6, 5};

    CharSequenceUtil() {
    }

    // ---- safe-parcel reading ----

    /** Size of the field whose header was just read (short or long form). */
    public static int readSize(Parcel parcel, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? (header >> 16) & 0xFFFF : parcel.readInt();
    }

    /** Reads the object header (id 20293) and returns the position where the object ends. */
    public static int readHeader(Parcel parcel) {
        int header = parcel.readInt();
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if ((char) header != 20293) {
            throw new IllegalStateException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        if (end < start || end > parcel.dataSize()) {
            throw new IllegalStateException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    /** Fails unless the reader stopped exactly at end. */
    public static void finishHeader(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new IllegalStateException("Overread allowed size end=" + end);
        }
    }

    public static void skipUnknown(Parcel parcel, int header) {
        parcel.setDataPosition(parcel.dataPosition() + readSize(parcel, header));
    }

    public static String readStringField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        parcel.setDataPosition(position + size);
        return value;
    }

    public static byte[] readByteArrayField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        byte[] value = parcel.createByteArray();
        parcel.setDataPosition(position + size);
        return value;
    }

    public static boolean readBooleanField(Parcel parcel, int header) {
        checkSize(parcel, header, 4);
        return parcel.readInt() != 0;
    }

    public static int readIntField(Parcel parcel, int header) {
        checkSize(parcel, header, 4);
        return parcel.readInt();
    }

    private static void checkSize(Parcel parcel, int header, int expected) {
        int size = readSize(parcel, header);
        if (size != expected) {
            throw new IllegalStateException("Expected size " + expected + " got " + size + " (0x" + Integer.toHexString(size) + ")");
        }
    }

    public static Parcelable readParcelableField(Parcel parcel, int header, Parcelable.Creator creator) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Parcelable value = (Parcelable) creator.createFromParcel(parcel);
        parcel.setDataPosition(position + size);
        return value;
    }

    public static ArrayList readTypedList(Parcel parcel, int header, Parcelable.Creator creator) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList list = parcel.createTypedArrayList(creator);
        parcel.setDataPosition(position + size);
        return list;
    }

    // ---- Falcon ----

    /**
     * Decodes 2^logn signed values of bits bits each (two's complement, the value -2^(bits-1) not
     * allowed) from in. Returns the number of bytes used, or 0 when the input is too short,
     * holds a forbidden value or has non-zero padding bits.
     */
    public static int decodeTrimmed(byte[] out, int logn, int bits, byte[] in, int maxInLen) {
        int n = 1 << logn;
        int inLen = ((n * bits) + 7) >> 3;
        if (inLen > maxInLen) {
            return 0;
        }
        int u = 0;
        int acc = 0;
        int accLen = 0;
        int mask1 = (1 << bits) - 1;
        int mask2 = 1 << (bits - 1);
        int pos = 0;
        while (u < n) {
            acc = (acc << 8) | (in[pos++] & 0xFF);
            accLen += 8;
            while (accLen >= bits && u < n) {
                accLen -= bits;
                int w = (acc >>> accLen) & mask1;
                w |= -(w & mask2);
                if (w == -mask2) {
                    return 0;
                }
                out[u++] = (byte) w;
            }
        }
        if ((acc & ((1 << accLen) - 1)) != 0) {
            return 0;
        }
        return inLen;
    }

    // ---- small helpers ----

    /** Same value as Long.hashCode. */
    public static int hashLong(long value) {
        return (int) (value ^ (value >>> 32));
    }

    /** The last element; the list must not be empty. */
    public static Object getLast(List list) {
        if (list.isEmpty()) {
            throw new java.util.NoSuchElementException();
        }
        return list.get(list.size() - 1);
    }

    /**
     * Finishes a filtered removal on a list that refused set: from the end down to from, removes
     * the matching elements, then removes the already handled range [to, from).
     */
    public static void copyFallback(List list, Predicate2 predicate, int to, int from) {
        for (int n = list.size() - 1; n > from; n--) {
            if (predicate.apply(list.get(n))) {
                list.remove(n);
            }
        }
        for (int n = from - 1; n >= to; n--) {
            list.remove(n);
        }
    }

    public static Class<?> getRawType(Type type) {
        return Types.getRawType(type);
    }

    public static Class<?> rawType(Type type) {
        return Types.getRawType(type);
    }

    /** Whether the two types are equal (as JSON adapter keys). */
    public static boolean isAssignable(Type a, Type b) {
        return Types.equals(a, b);
    }

    /** The element plus a context; see ParcelWriter.plusElement. */
    public static CoroutineContext plusContext(ContextElement element, CoroutineContext context) {
        CoroutineContext self = (CoroutineContext) (Object) element;
        if (context == null || context == self) {
            return self;
        }
        if (context.get(element.getKey()) != null) {
            return context;
        }
        return new ParcelWriter.CombinedContext(self, context);
    }

    /**
     * The central-directory header named fileName, compared ignoring case; tried as given, then
     * with '\\' as '/', then with '/' as '\\'. Null when there is none.
     */
    public static ReferenceRecord findEntry(BrowserSession zipModel, String fileName) {
        if (zipModel == null || fileName == null || fileName.isEmpty()) {
            throw new IllegalArgumentException("zip model is null or file name is empty");
        }
        ReferenceRecord header = findExact(zipModel, fileName);
        if (header == null) {
            header = findExact(zipModel, fileName.replaceAll("\\\\", "/"));
            if (header == null) {
                header = findExact(zipModel, fileName.replaceAll("/", "\\\\"));
            }
        }
        return header;
    }

    private static ReferenceRecord findExact(BrowserSession zipModel, String fileName) {
        if (zipModel.buffer == null || zipModel.buffer.headers == null) {
            return null;
        }
        for (Object o : zipModel.buffer.headers) {
            ReferenceRecord header = (ReferenceRecord) o;
            if (header.fileName != null && fileName.equalsIgnoreCase(header.fileName)) {
                return header;
            }
        }
        return null;
    }

    // ---- storage volumes ----

    /**
     * Mounted volumes found under /storage besides the emulated (primary) storage, such as SD
     * cards and USB drives: each readable directory is one removable entry named after it.
     */
    public static ArrayList listVolumes() {
        ArrayList volumes = new ArrayList();
        File[] dirs = new File("/storage").listFiles();
        if (dirs == null) {
            return volumes;
        }
        for (File dir : dirs) {
            String name = dir.getName();
            if ("emulated".equals(name) || "self".equals(name) || !dir.isDirectory() || !dir.canRead()) {
                continue;
            }
            StorageEntry entry = new StorageEntry();
            entry.path = dir.getAbsolutePath();
            entry.title = name;
            entry.primary = false;
            entry.removable = true;
            volumes.add(entry);
        }
        return volumes;
    }

    public static ArrayList listExternalVolumes() {
        return listVolumes();
    }

    public static List getList() {
        return listVolumes();
    }
}
