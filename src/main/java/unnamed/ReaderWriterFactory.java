/*
 * Supplies the reader and writer for an ASN.1 tag, building both with a fixed second argument of 0
 * and passing the tag number and encoding to Asn1Tag.
 */
package unnamed;

import com.hierynomus.asn1.encodingrules.ASN1Encoder;
import com.hierynomus.asn1.types.ASN1Encoding;

public final class ReaderWriterFactory extends Asn1Tag
{
    @Override
    public final StreamHandler createReader(Dispatcher2 dispatcher)
    {
        return new DispatcherReader(dispatcher, 0);
    }

    @Override
    public final StreamHandler createWriter(ASN1Encoder target)
    {
        return new TargetWriter(target, 0);
    }

    public ReaderWriterFactory(int i, ASN1Encoding config)
    {
        super(i, config);
    }
}
