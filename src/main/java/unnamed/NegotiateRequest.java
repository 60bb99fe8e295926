/*
 * Serializes a negotiate request body into writer within g. The body starts with fixed values,
 * capabilities and the client GUID, followed by the dialect list. When SMB 3.1.1 is among the
 * dialects, negotiate contexts come last. dialects, capabilities and clientGuid must be set before
 * g runs. contexts is read only when 3.1.1 is present. The inherited offset c is both the first
 * value written and the base for the 8-byte alignment arithmetic.
 */
package unnamed;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class NegotiateRequest extends xc4 {
    public EnumSet dialects;
    public EnumSet capabilities;
    public UUID clientGuid;
    public List contexts;

    @Override
    public final void g(ge4 writer) {
        int baseOffset     = this.c;
        writer.j(baseOffset);

        Set        dialectSet    = this.dialects;
        Dialect   smb311        = Dialect.SMB_3_1_1;
        boolean         has311        = dialectSet.contains(smb311);
        EnumSet capsEnum      = this.capabilities;

        writer.j(dialectSet.size());
        writer.j(1); 
        writer.v(2);

        // Capabilities are written only when Dialect.containsSmb3x accepts the dialect set; otherwise x() fills
        // that slot.
        if (Dialect.containsSmb3x(dialectSet)) {
            long capsRaw = jp.U(capsEnum);
            writer.k(capsRaw);
        } else {
            writer.x();
        }

        UUID   guid   = this.clientGuid;
        long clLo = guid.getLeastSignificantBits();
        long clHi = guid.getMostSignificantBits();

        // The GUID's high 64 bits are split into 32, 16 and 16 bits. For example,
        // 0x0011223344556677 gives 0x00112233, 0x4455 and 0x6677. The low 64 bits go through
        // be1.c.i.
        long hiHigh = (clHi >>> 32) & 0xFFFFFFFFL;
        writer.k(hiHigh);

        long hiMid = (clHi >>> 16) & 0xFFFFL;
        writer.j((int) hiMid);

        long hiLow = clHi & 0xFFFFL;
        writer.j((int) hiLow);

        be1.c.i(writer, clLo);

        int contextsSectionLength;
        if (has311) {
            // Each dialect takes 2 bytes and the total is rounded up to a multiple of 8. With c =
            // 36 and three dialects, baseLen is 42 and padLen is (8 - 2) % 8 = 6, so the length is
            // 64 + 42 + 6 = 112. The outer % 8 makes padLen 0 when baseLen is already aligned.
            int dialectListBytes = dialectSet.size() * 2;
            int baseLen          = dialectListBytes + baseOffset;
            int padLen           = (8 - baseLen % 8) % 8;
            contextsSectionLength = 64 + baseLen + padLen;

            writer.k(contextsSectionLength);

            int contextCount = contexts.size();
            writer.j((int) contextCount);

            writer.w();
        } else {
            writer.v(8);
        }

        // Dialects are an EnumSet, so they are written in enum declaration order, not insertion
        // order.
        for (Dialect dialect : (Set<Dialect>) dialectSet) {
            writer.j(dialect.d);
        }

        int dialectListTotal = dialectSet.size() * 2;
        // Uses the same arithmetic as padLen, so the padding written here equals the padding
        // counted in contextsSectionLength.
        int alignRemain      = (dialectListTotal + baseOffset) % 8;
        if (alignRemain > 0) {
            int padding = 8 - alignRemain;
            writer.v(padding);
        }

        if (has311) {
            int contextCount = contexts.size();
            for (int i = 0; i < contextCount; i++) {
                sc4 ctx = (sc4) contexts.get(i);
                // getClass fails fast with NullPointerException on a null context entry.
                ctx.getClass();

                // Each context is serialized into its own ge4 first, so the int that d returns can
                // be written ahead of that content.
                ge4 subWriter = new ge4();
                int dataLen = ctx.d(subWriter);

                writer.j((int) ctx.a.d);
                writer.j(dataLen);
                writer.x();
                writer.e(subWriter);

                // Padding counts 8 plus the data length. For example, dataLen 38 gives 46, and 46
                // % 8 = 6, so 2 padding bytes follow; the last context gets none.
                int totalContextSize = dataLen + 8;
                int ctxCount         = contexts.size();
                boolean hasMore      = i < ctxCount - 1;

                // Every context except the last is padded to an 8-byte boundary.
                if (hasMore) {
                    int ctxRem = totalContextSize % 8;
                    if (ctxRem != 0) {
                        int ctxPad = 8 - ctxRem;
                        writer.v(ctxPad);
                    }
                }
            }
        }
    }

    public NegotiateRequest(int structureSize, Dialect dialect, SmbCommand command, long sessionId, long treeId) {
        super(structureSize, dialect, command, sessionId, treeId);
    }
}
