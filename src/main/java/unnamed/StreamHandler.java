package unnamed;

/** Parser or serializer of one ASN.1 value type; session is the decoder or encoder it works with. */
public class StreamHandler extends MapBase {
    public StreamHandler(int kind, Object coder) {
        super(kind, coder);
    }
}
