package unnamed;

import java.util.HashMap;

/**
 * The kinds of fault a {@link FaultException} reports, looked up by their code in byCode; a code not listed is
 * UNKNOWN.
 */
public enum FaultCode {
    UNKNOWN(-1);

    public static final HashMap<Integer, FaultCode> byCode = new HashMap<>();

    static {
        for (FaultCode fault : values()) {
            byCode.put(fault.code, fault);
        }
    }

    public final int code;

    FaultCode(int code) {
        this.code = code;
    }
}
