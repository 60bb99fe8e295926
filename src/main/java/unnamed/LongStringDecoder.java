/*
 * Decodes a type-38 record into a LongStringValue. The first number read becomes the tag. A fixed
 * run of numbers, four blocks and plain fields is then read and dropped. One number in that run
 * gives the byte length of the UTF-16 text, which is read last.
 */
package unnamed;

import java.nio.charset.Charset;

public final class LongStringDecoder implements Decoder2 {
    @Override
    public final int getType() {
        return 38;
    }

    @Override
    public final Decoder3 decode(DataSource dataSource) throws DecodeException {
        long tag = dataSource.numberReader.readLong(dataSource);
        NumberReader numberReader = dataSource.numberReader;
        numberReader.readLong(dataSource);
        ActivityUtils.skipBlock(dataSource);
        ActivityUtils.skipBlock(dataSource);
        ActivityUtils.skipBlock(dataSource);
        ActivityUtils.skipBlock(dataSource);
        dataSource.readShort();
        dataSource.readShort();
        dataSource.readInt();
        // The length is halved with integer division, so an odd length such as 7 requests 3.
        int byteLength = (int) numberReader.readLong(dataSource);
        dataSource.readInt();
        dataSource.skip(4);
        numberReader.read(dataSource);
        Charset charset = Charsets.UTF_16;
        // The string is stored with two bytes per character.
        return new LongStringValue(tag, dataSource.readString(byteLength / 2, charset));
    }
}
