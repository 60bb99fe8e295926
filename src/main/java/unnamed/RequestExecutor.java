/*
 * Sends a request over an SMB named pipe as an IOCTL pipe transceive and copies the reply into the
 * caller's array. The tree, ids, file handle and maximum read size all come from the SmbFileReader
 * given at construction, so one executor serves one open pipe.
 */
package unnamed;

import com.hierynomus.mssmb2.SMB2FileId;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public final class RequestExecutor {
    public final SmbFileReader client;
    public final AtomicInteger counter = new AtomicInteger();
    public int bufferSize = 0x4000;

    public RequestExecutor(SmbFileReader smbFileReader) {
        this.client = smbFileReader;
    }

    public final int execute(byte[] request, byte[] response) throws IOException {
        SmbFileReader reader = this.client;
        Dialect tree = reader.tree;
        long fileId = reader.sessionId;
        long contextId = reader.connection.config.treeId;
        SMB2FileId handle = reader.handle;
        int length = request.length;
        ByteSlice input = new ByteSlice(0L, request, 0, length);
        int maxReadSize = reader.maxReadSize;
        // 0x0011C017 = FSCTL_PIPE_TRANSCEIVE
        IoctlRequest req = new IoctlRequest(tree, fileId, contextId, 1163287L, handle, input, maxReadSize);
        IoctlResponse resp = (IoctlResponse) reader.transceive(req, SmbFileReader.SUCCESS_STATUSES);
        ByteArrayOutputStream out = new ByteArrayOutputStream(4096);
        byte[] part = resp.output;
        try {
            out.write(part);
        } catch (IOException e2) {
            throw new SmbTransportException(e2);
        }
        // STATUS_BUFFER_OVERFLOW means the reply did not fit in one response, so the bytes from
        // reader.readAll() are appended after the first part.
        if (NtStatus.fromValue(((Smb2Header) resp.header).status).equals(NtStatus.STATUS_BUFFER_OVERFLOW)) {
            out.write(reader.readAll());
        }
        byte[] result = out.toByteArray();
        // response must be at least as long as the combined reply, or arraycopy throws
        // IndexOutOfBoundsException. The return value is the number of bytes copied.
        System.arraycopy(result, 0, response, 0, result.length);
        return result.length;
    }
}
