package unnamed;

import com.hierynomus.asn1.encodingrules.ASN1Encoder;

/** Serializer of a tag's values over an encoder. */
public final class ChannelHandler extends StreamHandler {
    public ChannelHandler(int kind, ASN1Encoder encoder) {
        super(kind, encoder);
    }
}
