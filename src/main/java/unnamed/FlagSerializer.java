/*
 * Reports a fixed length of 13 and writes the single byte 0x01; an argument that is not a
 * FlagDecoder fails the cast.
 */
package unnamed;

public final class FlagSerializer implements LayoutRenderer {

    @Override
    public final int getLength() {
        return 13;
    }

    @Override
    public final void write(Decoder3 arguments, ZeroPaddingWriter byteOutputBuffer) {
        // only flag decoders are accepted here
        FlagDecoder flagDecoder = (FlagDecoder) arguments;
        byteOutputBuffer.putByte((byte)0x01);
    }
}
