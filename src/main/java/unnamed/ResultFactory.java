package unnamed;

/**
 * Both stream and channel results are built with the fixed second argument 2.
 */
public final class ResultFactory extends BaseResultFactory {

    public ResultFactory(int i, FactoryOptions options) {
        super(i, options);
    }


    @Override
    public final ResultHandle createForStream(StreamInput stream) {
        return new StreamResult(stream, 2);
    }


    @Override
    public final ResultHandle createForChannel(ChannelInput channel) {
        return new ChannelResult(channel, 2);
    }
}
