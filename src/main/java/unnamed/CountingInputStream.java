/*
 * Input stream base that adds each read count to bytesRead, skipping the -1 end-of-stream result.
 */
package unnamed;

import java.io.InputStream;

public abstract class CountingInputStream extends InputStream {
    public long bytesRead;

    public final void countRead(long n) {
        if (n != -1L) {
            bytesRead += n;
        }
    }
}
