package unnamed;

import com.hierynomus.smbj.share.Share;
import java.util.function.Supplier;

/** A connected SMB share (smbj's Share); disconnected tells whether its tree is gone. */
public class ShareBase implements AutoCloseable {
    public final Share share;
    public final Supplier<Boolean> disconnected;

    public ShareBase(Share share) {
        this.share = share;
        this.disconnected = () -> !share.isConnected();
    }

    @Override
    public void close() throws Exception {
        share.close();
    }
}
