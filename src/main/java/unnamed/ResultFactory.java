/*
 * An Asn1Tag whose factories wrap an ASN1Decoder in a StreamResult or an ASN1Encoder in a
 * ChannelResult, each given 2; the tag number and encoding go to Asn1Tag.
 */
package unnamed;

import com.hierynomus.asn1.encodingrules.ASN1Decoder;
import com.hierynomus.asn1.encodingrules.ASN1Encoder;
import com.hierynomus.asn1.types.ASN1Encoding;

public final class ResultFactory extends Asn1Tag {

    public ResultFactory(int i, ASN1Encoding options) {
        super(i, options);
    }


    @Override
    public final StreamHandler createForStream(ASN1Decoder stream) {
        return new StreamResult(stream, 2);
    }


    @Override
    public final StreamHandler createForChannel(ASN1Encoder channel) {
        return new ChannelResult(channel, 2);
    }
}
