/*
 * Holds a share's name, type and remark and moves them through a Grammar. readFrom reads three
 * 4-byte values, creating an empty WideString wherever a nonzero marker says a string is present,
 * and writeTo passes the strings that are present to the grammar. Equality and hashing cover all
 * three fields.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;

public final class ShareInfo1 implements Structure {

    public WideString netName;
    public int type;
    public WideString remark;

    @Override
    public final void readFrom(Grammar grammar) throws IOException {
        grammar.setWidth(BitWidth.FOUR);
        DataInput rdr = (DataInput) grammar.input;

        // Only each string's presence is read here: nonzero allocates an empty object, zero leaves
        // the field null.
        netName = rdr.readInt() != 0 ? new WideString() : null;
        type = (int) (rdr.readInt() & 0xffffffffL);
        remark = rdr.readInt() != 0 ? new WideString() : null;
    }

    @Override
    public final void afterRead(Grammar grammar) {
    }

    @Override
    public final void writeTo(Grammar grammar) throws IOException {
        if (netName != null) {
            grammar.writeObject(netName);
        }

        if (remark != null) {
            grammar.writeObject(remark);
        }
    }

    @Override
    public final String toString() {
        return String.format("SHARE_INFO_1{shi1_netname: %s, shi1_type: %d, shi1_remark: %s}", netName, type, remark);
    }

    public final boolean sameNetName(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof ShareInfo1)) {
            return false;
        }

        ShareInfo1 shareInfo0 = (ShareInfo1) obj;
        return Objects.equals(this.netName, shareInfo0.netName);
    }

    public final int hashNetName() {
        return Objects.hash(netName);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof ShareInfo1)) {
            return false;
        }

        ShareInfo1 shareInfo0 = (ShareInfo1) obj;
        return sameNetName(obj) && this.type == shareInfo0.type &&
                Objects.equals(this.remark, shareInfo0.remark);
    }

    @Override
    public final int hashCode() {
        // The name hash times 31 plus the hash of type and remark uses the same fields as equals,
        // so equal objects hash alike.
        int hash = hashNetName();
        hash *= 31;
        return Objects.hash(type, remark) + hash;
    }
}
