package unnamed;

/**
 * A handler that accepts no packets and throws a {@link Smbv1NotSupportedException} when asked to process one.
 */
public final class RejectingRequestHandler extends MapBase {

    public RejectingRequestHandler(int interval, boolean isInterval) {
        super(interval, isInterval);
    }

    @Override
    public boolean accepts(com.hierynomus.smb.SMBPacketData<?> in) {
        // Returns false for every packet, so process runs only when called directly.
        return false;
    }

    @Override
    public void process(com.hierynomus.smb.SMBPacketData<?> in) throws Smbv1NotSupportedException {
        throw new Smbv1NotSupportedException();
    }
}
