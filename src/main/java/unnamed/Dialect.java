package unnamed;

import java.util.Set;

/** SMB2/3 dialects; d is the dialect revision code sent in NEGOTIATE. */
public enum Dialect {
    SMB_2_0_2(0x0202),
    SMB_2_1(0x0210),
    SMB_3_0(0x0300),
    SMB_3_0_2(0x0302),
    SMB_3_1_1(0x0311),
    SMB_2XX(0x02FF),
    UNKNOWN(0x0000);

    public final int d;

    Dialect(int d) {
        this.d = d;
    }

    public final boolean isSmb3x() {
        return this == SMB_3_0 || this == SMB_3_0_2 || this == SMB_3_1_1;
    }

    /** True when any dialect of the set is SMB 3.x. */
    public static boolean containsSmb3x(Set dialects) {
        for (Object dialect : dialects) {
            if (((Dialect) dialect).isSmb3x()) {
                return true;
            }
        }
        return false;
    }

    public static Dialect fromCode(int code) {
        for (Dialect dialect : values()) {
            if (dialect.d == code) {
                return dialect;
            }
        }
        return UNKNOWN;
    }
}
