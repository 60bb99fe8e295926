/*
 * Holds an open SMB2 file id together with the tree connection and path it belongs to. close
 * releases the handle through that connection. queryFileInfo sends a QueryInfo request on the same
 * connection, using its dialect, session id, tree id and read timeout, and decodes the
 * little-endian reply. Equality and hashing use only the path and the connection, so holders with
 * different file ids still compare equal.
 */
package unnamed;

import com.hierynomus.mssmb2.SMB2FileId;
import java.io.Closeable;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class QueryHolder implements Closeable {
    public final Logger2 logger = LoggerFactory.getLogger(getClass());
    public final SMB2FileId connectionKey;
    public final SmbPath settings;
    public final SmbTreeConnection storage;

    /**
     * Arguments come as file id, tree connection, path. None is checked for null.
     */
    public QueryHolder(SMB2FileId bufferPool, SmbTreeConnection storage, SmbPath smbPath) {
        new ArrayList<>();
        new ReentrantReadWriteLock();
        this.connectionKey = bufferPool;
        this.settings = smbPath;
        this.storage = storage;
        LoggerFactory.getLogger(getClass());
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        this.storage.closeHandle(this.connectionKey);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same class, so instances of different subclasses are never equal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        QueryHolder queryHolder = (QueryHolder) obj;
        SmbTreeConnection account = queryHolder.storage;
        SmbPath smbPath = queryHolder.settings;
        SmbPath smbPath2 = this.settings;
        // Null paths, or null connections, on both sides count as equal.
        if (smbPath2 == null ? smbPath != null : !smbPath2.equals(smbPath)) {
            return false;
        }
        SmbTreeConnection remoteShare = this.storage;
        return remoteShare == null ? account == null : remoteShare.equals(account);
    }

    /**
     * Sends a QueryInfo request for the info type the decoder wants and decodes the reply payload.
     * A DecodeException is rethrown as the unchecked RecordParseException.
     */
    public final com.hierynomus.msfscc.fileinformation.FileInformation queryFileInfo() {
        SmbTreeConnection remoteShare = this.storage;
        // The decoder chosen for AllInfo supplies the info type sent in the request and also
        // parses the reply.
        Decoder2 decoder = FileInfoCodec.getHandler(AllInfo.class);
        int infoType = decoder.infoType();
        Dialect dialect = remoteShare.dialect;
        long sessionId = remoteShare.sessionId;
        long treeId = remoteShare.treeId;
        SMB2FileId fileKey = this.connectionKey;
        byte[] bArr = ((ByteArrayBox) remoteShare.sendReceive(new gd4(dialect, sessionId, treeId, new FileIdPayload(fileKey), infoType), "QueryInfo", fileKey, StatusFilter.DEFAULT, remoteShare.readTimeout)).payload;
        try {
            return (com.hierynomus.msfscc.fileinformation.FileInformation) decoder.decode(new BoxWriter(bArr, true, Endianness.LITTLE));
        } catch (DecodeException e) {
            throw new RecordParseException(e);
        }
    }

    @Override // java.lang.Object
    public final int hashCode() {
        SmbPath smbPath = this.settings;
        // Null fields hash as 0. For a path hashing to 5 and a null connection: (5 + 31) * 31 + 0
        // = 1116.
        int iHashCode = ((smbPath != null ? smbPath.hashCode() : 0) + 31) * 31;
        SmbTreeConnection remoteShare = this.storage;
        return iHashCode + (remoteShare != null ? remoteShare.hashCode() : 0);
    }
}
