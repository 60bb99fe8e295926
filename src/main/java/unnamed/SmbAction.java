package unnamed;

import java.io.IOException;

/** One operation on an SMB share, run and timed by SmbClient.runOperation. */
public interface SmbAction {
    void run() throws IOException;
}
