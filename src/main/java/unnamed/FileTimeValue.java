package unnamed;

/** An SMB time stamp: value counts 100-nanosecond intervals since 1601 (a Windows FILETIME). */
public final class FileTimeValue {
    public final long value;

    public FileTimeValue(long value) {
        this.value = value;
    }

    public static FileTimeValue of(com.hierynomus.msdtyp.FileTime time) {
        return new FileTimeValue(time == null ? 0 : time.getWindowsTimeStamp());
    }
}
