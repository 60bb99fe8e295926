package unnamed;

/** An exchange's codec, seen from the streams it hands over: the connection it runs on. */
public interface StreamCodec {
    SourceInfoProvider getChannel();
}
