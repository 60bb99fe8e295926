/*
 * Writes a request body: the offset c, a w() slot, the fixed payload offset 72, the payload
 * string's byte length, and then the string itself through i with db0.d.
 */
package unnamed;

public final class StringPayloadRequest extends xc4 {
    
    public up4 payload;

    @Override
    public final void g(ge4 writer) {
        int offset = this.c;
        writer.j(offset);

        writer.w();

        int payloadOffset = 72;
        writer.j(payloadOffset);

        // payload must be set before g runs, because it is dereferenced without a check.
        String uncStr = payload.b();

        // Length in bytes of the two-byte-per-character string.
        writer.b.j(writer, uncStr.length() * 2);

        writer.i(uncStr, db0.d);
    }

    public StringPayloadRequest(int structureSize, Dialect dialect, SmbCommand command, long sessionId, long treeId) {
        super(structureSize, dialect, command, sessionId, treeId);
    }
}
