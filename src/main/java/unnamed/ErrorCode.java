package unnamed;

/** An HTTP/2 error code, as sent in a RST_STREAM frame. */
public enum ErrorCode {
    PROTOCOL_ERROR(1),
    CANCEL(8);

    public final int httpCode;

    ErrorCode(int httpCode) {
        this.httpCode = httpCode;
    }
}
