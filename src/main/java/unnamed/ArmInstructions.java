package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Shared static helpers: the local path of a node, archive entry names that are not extracted,
 * folder creation, quiet closing, and reading and writing 32-bit instruction words (little-endian
 * for ARM, big-endian for PowerPC) in branch filters.
 */
public class ArmInstructions {

    /** The local file path of node; null when it is not a local file. */
    public static String getPath(FileNode node) {
        if (node instanceof LocalFileNode) {
            File file = ((LocalFileNode) node).file;
            return file == null ? null : file.getPath();
        }
        return null;
    }

    /**
     * Whether an archive entry with this name is passed over: an empty name, or one with a ".."
     * part, which could only land outside the target folder.
     */
    public static boolean shouldSkipEntry(String name) {
        if (name == null) {
            return true;
        }
        String trimmed = name.replace('\\', '/');
        while (trimmed.startsWith("/")) {
            trimmed = trimmed.substring(1);
        }
        if (trimmed.isEmpty() || trimmed.equals(".") || trimmed.equals("./")) {
            return true;
        }
        for (String part : trimmed.split("/")) {
            if (part.equals("..")) {
                return true;
            }
        }
        return false;
    }

    /** path with '/' runs collapsed and "." parts and outer separators removed. */
    public static String cleanPath(String path) {
        StringBuilder clean = new StringBuilder();
        for (String part : path.split("[/" + java.util.regex.Pattern.quote(File.separator) + "]+")) {
            if (!part.isEmpty() && !part.equals(".")) {
                if (clean.length() > 0) {
                    clean.append(File.separator);
                }
                clean.append(part);
            }
        }
        return clean.toString();
    }

    /** Whether a source file cannot go into an archive: it is gone or unreadable. */
    public static boolean shouldSkip(File file) {
        return !file.exists() || !file.canRead();
    }

    /** Whether a ZIP failure came from a wrong password. */
    public static boolean isWrongPasswordError(ZipArchiveException exception) {
        return exception != null && exception.errorType == 1;
    }

    /** Creates dir and its parents; throws when it is not a folder afterwards. */
    public static void ensureDirectory(File dir) throws IOException {
        if (dir != null && !dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("Cannot create folder " + dir);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The little-endian 32-bit word at pos. */
    public static int readInt(byte[] buffer, int pos) {
        return (buffer[pos] & 0xFF) | (buffer[pos + 1] & 0xFF) << 8 | (buffer[pos + 2] & 0xFF) << 16
                | (buffer[pos + 3] & 0xFF) << 24;
    }

    public static void writeInt(byte[] buffer, int pos, int value) {
        buffer[pos] = (byte) value;
        buffer[pos + 1] = (byte) (value >>> 8);
        buffer[pos + 2] = (byte) (value >>> 16);
        buffer[pos + 3] = (byte) (value >>> 24);
    }

    /** The big-endian 32-bit word at pos. */
    public static int readInstruction(byte[] buffer, int pos) {
        return (buffer[pos] & 0xFF) << 24 | (buffer[pos + 1] & 0xFF) << 16 | (buffer[pos + 2] & 0xFF) << 8
                | (buffer[pos + 3] & 0xFF);
    }

    public static void writeInstruction(byte[] buffer, int pos, int value) {
        buffer[pos] = (byte) (value >>> 24);
        buffer[pos + 1] = (byte) (value >>> 16);
        buffer[pos + 2] = (byte) (value >>> 8);
        buffer[pos + 3] = (byte) value;
    }

    /** The carry-less (XOR) product of a and b, truncated to 16 bits; subclasses reduce it in their field. */
    public short carrylessMultiply(short a, short b) {
        int product = 0;
        for (int i = 0; i < 16; i++) {
            product ^= (b & (1 << i)) * a;
        }
        return (short) product;
    }

    /** The mixed form of value; here unchanged, subclasses apply their field arithmetic. */
    public short encode(short value) {
        return value;
    }

    /** A live view of list with each element passed through mapper. */
    public static java.util.AbstractList transformList(final ListOwner mapper, final java.util.List list) {
        return new java.util.AbstractList() {
            @Override
            public Object get(int index) {
                return mapper.apply(list.get(index));
            }

            @Override
            public int size() {
                return list.size();
            }
        };
    }
}
