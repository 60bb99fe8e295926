/*
 * Creates a StreamHandler of kind 0 for a Dispatcher2 or a ChannelHandler of kind 1 for an
 * encoder. The tag class, number and options go to Asn1Tag.
 */
package unnamed;

import com.hierynomus.asn1.encodingrules.ASN1Encoder;
import com.hierynomus.asn1.types.ASN1TagClass;

import java.util.EnumSet;

public final class RequestHandlerFactory extends Asn1Tag {
    @Override
    public final MapBase createForStream(Dispatcher2 dispatcher2) {
        return new StreamHandler(0, dispatcher2);
    }

    @Override
    public final MapBase createForChannel(ASN1Encoder channelSource) {
        return new ChannelHandler(1, channelSource);
    }

    public RequestHandlerFactory(ASN1TagClass config, int i, EnumSet options) {
        super(config, i, options);
    }
}
