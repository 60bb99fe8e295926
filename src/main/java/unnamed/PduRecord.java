/*
 * Reads a PDU body after the base fields, handling two type ordinals and rejecting every other one
 * with an IOException.
 */
package unnamed;

import java.io.IOException;

public final class PduRecord extends Pdu
{
    public short value;

    @Override
    public final void readBody(Grammar grammar) throws IOException
    {
        DataInput datainput = (DataInput) grammar.input;
        super.readBody(grammar);
        switch (type.ordinal())
        {
            default:
            {
                MultiRoleHandler.throwIoException("Invalid PDU type: ", type);
                return;
            }

            case 12:
            {
                // An unsigned 16-bit value stored in a short wraps, so 40000 becomes -25536; the
                // next two bytes are read and dropped.
                value = (short) datainput.readUnsignedShort();
                datainput.readUnsignedShort();
                // Skips 4 fewer bytes than case 13, matching the two shorts just read.
                grammar.skip(length - 20);
                return;
            }

            case 13:
            {
                grammar.skip(length - 16);
                return;
            }
        }
    }
}
