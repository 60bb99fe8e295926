package unnamed;

import java.io.IOException;

/** One attempt of a cloud request that may be made again; a CodedIOException may get a retry. */
public interface RetryableAction {
    Object run() throws IOException;
}
