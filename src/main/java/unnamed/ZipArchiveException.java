package unnamed;

import java.io.IOException;

/**
 * A failure reading or writing a ZIP archive. errorType tells the cause: 1 wrong password,
 * 2 cancelled, 3 checksum mismatch, 4 unknown compression method, 5 file not found,
 * 6 unsupported encryption, 7 anything else.
 */
public class ZipArchiveException extends IOException {
    public final int errorType;

    public ZipArchiveException(String message, int errorType) {
        super(message);
        this.errorType = errorType;
    }

    public ZipArchiveException(String message, Throwable cause, int errorType) {
        super(message, cause);
        this.errorType = errorType;
    }

    /** The same failure as reported by the zip4j library. */
    public static ZipArchiveException of(net.lingala.zip4j.exception.ZipException e) {
        int type = e.getType() == null ? 7 : e.getType().ordinal() + 1;
        return new ZipArchiveException(e.getMessage(), e, type);
    }
}
