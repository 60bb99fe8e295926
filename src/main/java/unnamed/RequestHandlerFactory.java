package unnamed;

import java.util.EnumSet;

/**
 * Builds a StreamHandler (tag 0) for stream sources and a ChannelHandler (tag 1) for channel
 * sources.
 */
public final class RequestHandlerFactory extends Asn1Tag {
    @Override
    public final MapBase createForStream(Dispatcher2 dispatcher2) {
        return new StreamHandler(0, dispatcher2);
    }

    @Override
    public final MapBase createForChannel(ChannelSource channelSource) {
        return new ChannelHandler(1, channelSource);
    }

    public RequestHandlerFactory(HandlerConfig config, int i, EnumSet options) {
        super(config, i, options);
    }
}
