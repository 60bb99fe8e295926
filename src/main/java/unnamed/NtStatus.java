/*
 * Maps raw SMB2 status words to named constants, each holding its unsigned 32-bit code in a long.
 * A lookup scans values() linearly.
 */
package unnamed;

/**
 * NTSTATUS codes of SMB2 replies that the client tells apart.
 */
public enum NtStatus {
    STATUS_SUCCESS(0x00000000L),
    STATUS_TIMEOUT(0x00000102L),
    STATUS_BUFFER_OVERFLOW(0x80000005L),
    STATUS_NO_SUCH_FILE(0xC000000FL),
    STATUS_END_OF_FILE(0xC0000011L),
    STATUS_ACCESS_DENIED(0xC0000022L),
    STATUS_OBJECT_NAME_NOT_FOUND(0xC0000034L),
    STATUS_OBJECT_PATH_NOT_FOUND(0xC000003AL),
    STATUS_LOGON_FAILURE(0xC000006DL),
    STATUS_PASSWORD_EXPIRED(0xC0000071L),
    STATUS_ACCOUNT_DISABLED(0xC0000072L),
    STATUS_IO_TIMEOUT(0xC00000B5L),
    STATUS_BAD_NETWORK_PATH(0xC00000BEL),
    STATUS_NETWORK_NAME_DELETED(0xC00000C9L),
    STATUS_BAD_NETWORK_NAME(0xC00000CCL),
    STATUS_LOGON_TYPE_NOT_GRANTED(0xC000015BL),
    STATUS_USER_SESSION_DELETED(0xC0000203L),
    STATUS_CONNECTION_DISCONNECTED(0xC000020CL),
    STATUS_CONNECTION_RESET(0xC000020DL),
    STATUS_NOT_FOUND(0xC0000225L),
    STATUS_NETWORK_SESSION_EXPIRED(0xC000035CL),
    STATUS_OTHER(0xFFFFFFFFL);

    public final long value;

    NtStatus(long value) {
        this.value = value;
    }

    /** The status of a 32-bit code; codes not listed give STATUS_OTHER. */
    public static NtStatus fromCode(long code) {
        // Masking keeps the low 32 bits, so a sign-extended int status works too. For example,
        // 0xC0000022 read as an int is -1073741790; widened to long it becomes 0xFFFFFFFFC0000022
        // and masks back to STATUS_ACCESS_DENIED.
        long value = code & 0xFFFFFFFFL;
        for (NtStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        // Reached only for unlisted codes, since 0xFFFFFFFF itself already matches STATUS_OTHER in
        // the loop.
        return STATUS_OTHER;
    }

    public static NtStatus fromValue(long code) {
        return fromCode(code);
    }
}
