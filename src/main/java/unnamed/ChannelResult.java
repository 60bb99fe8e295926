package unnamed;

import com.hierynomus.asn1.encodingrules.ASN1Encoder;

/** Serializer of a tag's values over an encoder. */
public final class ChannelResult extends StreamHandler {
    public ChannelResult(ASN1Encoder encoder, int kind) {
        super(kind, encoder);
    }
}
