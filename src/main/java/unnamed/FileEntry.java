/*
 * Immutable record of a file's existence, flags, size, attributes and times, filled from smbj
 * query results. fromNativeInfo and fromBasicInfo test FILE_ATTRIBUTE bits with EnumUtils, also
 * treat names starting with a dot as hidden, and turn the last-write FILETIME into Unix
 * milliseconds. createPlaceholder fills fixed values without a query result.
 */
package unnamed;

/**
 * Информация о файле
 */
public final class FileEntry {
    public final boolean exists;
    public final boolean isDirectory;
    public final boolean isHidden;
    public final boolean readable;       // Можно ли читать
    public final boolean writable;       // Можно ли писать
    public final long size;
    public final long lastModifiedMs;
    public final int type;
    public final long attributes;
    public final boolean hasCreationTime;
    public final long accessTime;
    public final long changeTime;

    public FileEntry(boolean exists, boolean isDirectory, boolean isHidden, boolean readable, boolean writable,
                     long size, long lastModifiedMs, int type, long attributes, boolean hasCreationTime, long accessTime, long changeTime) {
        this.exists = exists;
        this.isDirectory = isDirectory;
        this.isHidden = isHidden;
        this.readable = readable;
        this.writable = writable;
        this.size = size;
        this.lastModifiedMs = lastModifiedMs;
        this.type = type;
        this.attributes = attributes;
        this.hasCreationTime = hasCreationTime;
        this.accessTime = accessTime;
        this.changeTime = changeTime;
    }

    /**
     * A null direct gives zero attributes, size and times and isDirectory false, but exists is
     * still true. A non-null direct must carry a non-null standardInfo.
     */
    public static FileEntry fromNativeInfo(FileAllInfo direct, String name) {
        FileBasicInfo basic = direct == null ? null : direct.basicInfo;
        long attributes = basic == null ? 0 : basic.attributes;
        boolean isDir = direct != null && direct.standardInfo.directory;  // Директория
        // A file is hidden if the hidden bit is set or its name starts with a dot, so ".config" is
        // hidden even with attributes 0.
        boolean isHidden = com.hierynomus.protocol.commons.EnumWithValue.EnumUtils.isSet(attributes, com.hierynomus.msfscc.FileAttributes.FILE_ATTRIBUTE_HIDDEN) || (name != null && name.startsWith("."));
        boolean isReadonly = com.hierynomus.protocol.commons.EnumWithValue.EnumUtils.isSet(attributes, com.hierynomus.msfscc.FileAttributes.FILE_ATTRIBUTE_READONLY);
        long size = direct != null ? direct.standardInfo.size : 0;
        // FILETIME (интервалы по 100 нс с 1601 г.) -> миллисекунды Unix
        long modified = basic != null ? (basic.lastWriteTime.value - 116444736000000000L) * 100L / 1000000L : 0;
        long created = direct != null ? direct.accessTime.value : 0;
        long changed = basic != null ? basic.changeTime.value : 0;
        boolean hasCreationTime = created != 0 && changed != 0;
        boolean exists = true;
        // readable is always true, writable is the inverse of the read-only bit, and type is 4,
        // the same as in fromBasicInfo.
        return new FileEntry(exists, isDir, isHidden, true, !isReadonly, size, modified, 4, attributes, hasCreationTime, created, changed);
    }

    public static FileEntry fromBasicInfo(DirectoryEntryInfo info) {
        long attributes = info.attributes;
        // Here directory status comes from the attribute bit, and info is read without null
        // checks.
        boolean isDir = com.hierynomus.protocol.commons.EnumWithValue.EnumUtils.isSet(attributes, com.hierynomus.msfscc.FileAttributes.FILE_ATTRIBUTE_DIRECTORY);
        boolean isHidden = com.hierynomus.protocol.commons.EnumWithValue.EnumUtils.isSet(attributes, com.hierynomus.msfscc.FileAttributes.FILE_ATTRIBUTE_HIDDEN) || (info.fileName != null && info.fileName.startsWith("."));
        boolean isReadonly = com.hierynomus.protocol.commons.EnumWithValue.EnumUtils.isSet(attributes, com.hierynomus.msfscc.FileAttributes.FILE_ATTRIBUTE_READONLY);
        long size = info.size;
        // FILETIME (интервалы по 100 нс с 1601 г.) -> миллисекунды Unix
        long modified = (info.lastWriteTime.value - 116444736000000000L) * 100L / 1000000L;
        long created = info.accessTime;
        long changed = info.changeTime.value;
        boolean hasCreationTime = created != 0 && changed != 0;
        return new FileEntry(true, isDir, isHidden, true, !isReadonly, size, modified, 4, attributes, hasCreationTime, created, changed);
    }

    public static FileEntry createPlaceholder(boolean isHidden, boolean isDirectory) {
        // Sets exists and isDirectory to true and stores the isDirectory argument in isHidden.
        // writable is the inverse of the isHidden argument, and type is 3 when isHidden is true
        // and 2 otherwise. Size, attributes and times are zero.
        return new FileEntry(true, true, isDirectory, true, !isHidden, 0, 0, isHidden ? 3 : 2, 0, false, 0, 0);
    }
}
