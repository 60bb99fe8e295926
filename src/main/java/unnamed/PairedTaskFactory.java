/*
 * Asn1Tag variant whose two factory hooks build a DispatcherReader over the dispatcher and a
 * TargetWriter over the encoder, each passing 1 as its second argument.
 */
package unnamed;

import com.hierynomus.asn1.encodingrules.ASN1Encoder;
import com.hierynomus.asn1.types.ASN1Encoding;

public final class PairedTaskFactory extends Asn1Tag {
    public PairedTaskFactory(int i, ASN1Encoding options) {
        super(i, options);
    }

    @Override
    public final StreamHandler newTaskForInput(Dispatcher2 dispatcher2) {
        return new DispatcherReader(dispatcher2, 1);
    }

    @Override
    public final StreamHandler newTaskForStream(ASN1Encoder stream) {
        return new TargetWriter(stream, 1);
    }
}
