package unnamed;

import com.hierynomus.asn1.encodingrules.ASN1Decoder;

/** Parser of a tag's values over a decoder. */
public final class StreamResult extends StreamHandler {
    public StreamResult(ASN1Decoder decoder, int kind) {
        super(kind, decoder);
    }
}
