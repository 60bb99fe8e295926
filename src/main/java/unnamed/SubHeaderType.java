package unnamed;

import com.github.junrar.rarfile.SubBlockHeaderType;

/** The kinds of RAR sub-block headers, with the type codes the junrar library defines. */
public enum SubHeaderType {
    EA_HEAD(SubBlockHeaderType.EA_HEAD),
    UO_HEAD(SubBlockHeaderType.UO_HEAD),
    MAC_HEAD(SubBlockHeaderType.MAC_HEAD),
    BEEA_HEAD(SubBlockHeaderType.BEEA_HEAD),
    NTACL_HEAD(SubBlockHeaderType.NTACL_HEAD),
    STREAM_HEAD(SubBlockHeaderType.STREAM_HEAD);

    public final short code;

    SubHeaderType(SubBlockHeaderType type) {
        this.code = type.getSubblocktype();
    }

    /** Whether a header's type code names this kind. */
    public boolean matches(short typeCode) {
        return code == typeCode;
    }
}
