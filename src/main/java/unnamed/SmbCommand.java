/*
 * Lists the SMB2 commands in code order so that each ordinal equals the header's command value,
 * and maps between the two both ways.
 */
package unnamed;

/** SMB2 commands; the ordinal is the command code of the header (MS-SMB2 2.2.1). */
public enum SmbCommand {
    /**
     * Do not reorder or insert constants: the ordinal is the code on the wire.
     */
    SMB2_NEGOTIATE,
    SMB2_SESSION_SETUP,
    SMB2_LOGOFF,
    SMB2_TREE_CONNECT,
    SMB2_TREE_DISCONNECT,
    SMB2_CREATE,
    SMB2_CLOSE,
    SMB2_FLUSH,
    SMB2_READ,
    SMB2_WRITE,
    SMB2_LOCK,
    SMB2_IOCTL,
    SMB2_CANCEL,
    SMB2_ECHO,
    SMB2_QUERY_DIRECTORY,
    SMB2_CHANGE_NOTIFY,
    SMB2_QUERY_INFO,
    SMB2_SET_INFO,
    SMB2_OPLOCK_BREAK;

    public final int getValue() {
        return ordinal();
    }

    /**
     * Indexes values() by the code, so 8 gives SMB2_READ; codes outside 0 to 18 throw
     * IllegalArgumentException rather than an array index error.
     */
    public static SmbCommand fromValue(int value) {
        SmbCommand[] all = values();
        if (value < 0 || value >= all.length) {
            throw new IllegalArgumentException("Unknown SMB2 command: " + value);
        }
        return all[value];
    }
}
