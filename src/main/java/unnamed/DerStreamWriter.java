package unnamed;

import java.io.OutputStream;

/** The writer of DER encodings; values check for it to write their canonical form. */
public final class DerStreamWriter extends StreamAdapter {
    public DerStreamWriter(int kind, OutputStream out) {
        super(kind, out);
    }

    /** Writes the DER form of value, with its tag. */
    public void writePrimitive(AbstractValue value) {
        value.toDerObject().encode(this, true);
    }
}
