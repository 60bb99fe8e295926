package unnamed;

import com.hierynomus.msfscc.FileInformationClass;
import com.hierynomus.msfscc.fileinformation.FileInformation;
import com.hierynomus.msfscc.fileinformation.FileInformationFactory;
import com.hierynomus.protocol.commons.buffer.Buffer;
import com.hierynomus.protocol.commons.buffer.Endian;

import java.util.Arrays;
import java.util.function.Function;

/**
 * Reads and writes one class of file information: decode reads smbj's record of type and wraps
 * it as this codec's record (wrap), write puts a record's smbj record.
 */
public class InfoCodec implements Decoder2, LayoutRenderer {
    public final FileInformationClass infoClass;
    public final Class<? extends FileInformation> type;
    public final Function<FileInformation, Decoder3> wrap;

    public InfoCodec(FileInformationClass infoClass, Class<? extends FileInformation> type, Function<FileInformation, Decoder3> wrap) {
        this.infoClass = infoClass;
        this.type = type;
        this.wrap = wrap;
    }

    @Override
    public int getType() {
        return (int) infoClass.getValue();
    }

    @Override
    public int getLength() {
        return getType();
    }

    @Override
    public Decoder3 decode(DataSource source) throws DecodeException {
        // smbj reads the rest of the source (SMB data is little-endian); the source moves past what
        // it read.
        Buffer.PlainBuffer buffer = new Buffer.PlainBuffer(Arrays.copyOfRange(source.data, source.position, source.limit), Endian.LE);
        try {
            Decoder3 record = wrap.apply(FileInformationFactory.getDecoder(type).read(buffer));
            source.position += buffer.rpos();
            return record;
        } catch (Buffer.BufferException e) {
            throw new DecodeException(e);
        }
    }

    @Override
    public void write(Decoder3 record, ZeroPaddingWriter buffer) {
        FileInformation info = ((InfoRecord) record).info;
        FileInformation.Encoder encoder = FileInformationFactory.getEncoder(info);
        encoder.write(info, buffer);
    }
}
