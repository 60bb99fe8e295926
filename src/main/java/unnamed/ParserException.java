package unnamed;

import java.io.IOException;

/** Thrown when media, a manifest or a header cannot be parsed. */
public class ParserException extends IOException {
    /** Data types of the content that failed to parse. */
    public static final int DATA_TYPE_MEDIA = 1;
    public static final int DATA_TYPE_MANIFEST = 4;

    /** Whether the content itself is malformed (rather than using an unsupported feature). */
    public final boolean contentIsMalformed;
    public final int dataType;

    public ParserException(String message, Throwable cause, boolean contentIsMalformed, int dataType) {
        super(message, cause);
        this.contentIsMalformed = contentIsMalformed;
        this.dataType = dataType;
    }

    /** Malformed media. */
    public static ParserException fromMessage(String message) {
        return new ParserException(message, null, true, DATA_TYPE_MEDIA);
    }

    /** Malformed media, with the cause. */
    public static ParserException withCause(Throwable cause, String message) {
        return new ParserException(message, cause, true, DATA_TYPE_MEDIA);
    }

    /** Malformed media, with the cause. */
    public static ParserException a(Throwable cause, String message) {
        return new ParserException(message, cause, true, DATA_TYPE_MEDIA);
    }

    /** Malformed media, with the cause. */
    public static ParserException create(Throwable cause, String message) {
        return new ParserException(message, cause, true, DATA_TYPE_MEDIA);
    }

    /** Malformed media, with the cause. */
    public static ParserException wrap(Throwable cause, String message) {
        return new ParserException(message, cause, true, DATA_TYPE_MEDIA);
    }

    /** A malformed manifest. */
    public static ParserException fromCause(Throwable cause, String message) {
        return new ParserException(message, cause, true, DATA_TYPE_MANIFEST);
    }

    /** Media using a container feature that is not supported. */
    public static ParserException createForUnsupportedContainerFeature(String message) {
        return new ParserException(message, null, false, DATA_TYPE_MEDIA);
    }

    @Override
    public String getMessage() {
        return super.getMessage() + "{contentIsMalformed=" + contentIsMalformed + ", dataType=" + dataType + "}";
    }
}
