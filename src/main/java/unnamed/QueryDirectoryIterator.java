/*
 * Lists an SMB directory page by page with SMB2 Query Directory requests, decoding each response
 * buffer into records. The constructor restarts the scan and prefetches the first entry. next()
 * hands back that entry and fetches further pages until one yields a record or the scan ends. The
 * scan ends on a no-more-files or no-such-file status, or when the server repeats the previous
 * buffer. remove is unsupported.
 */
package unnamed;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;

public final class QueryDirectoryIterator implements Iterator {
    public final SmbDirectory tree;
    public final Decoder2 fileInfoFactory;
    public byte[] lastBuffer;
    public RecordIterator entries;
    public RecordEntry nextEntry;

    public QueryDirectoryIterator(SmbDirectory tree) {
        this.tree = tree;
        fileInfoFactory = FileInfoCodec.getHandler(IdBothDirectoryInfo.class);
        queryDirectory(true);

        // Pages that decode to no records are skipped by requesting the next page.
        while (entries != null) {
            if (entries.hasNext()) {
                nextEntry = (RecordEntry) entries.next();
                break;
            }
            queryDirectory(false);
        }
    }

    /**
     * true sends the restart-scans flag to start from the first entry; false continues the current
     * scan.
     */
    public final void queryDirectory(boolean resume) {
        QueryHolder tree = (QueryHolder) this.tree;
        SmbTreeConnection treeConnect = tree.storage;
        EnumSet<QueryDirectoryFlag> flags = resume ? EnumSet.of(QueryDirectoryFlag.SMB2_RESTART_SCANS)
                : EnumSet.noneOf(QueryDirectoryFlag.class);
        Decoder2 fileInfoFactory = this.fileInfoFactory;
        QueryDirectoryResponse pkt = (QueryDirectoryResponse) treeConnect.sendReceive(new Smb2QueryDirectoryRequest(
                treeConnect.dialect, treeConnect.sessionId, treeConnect.treeId,
                tree.connectionKey, fileInfoFactory.getInfoClass(), flags, treeConnect.bufferSize),
                "Query directory", tree.connectionKey,
                SmbTreeConnection.statusHandler, treeConnect.transactTimeout);
        long status = ((Smb2Header) pkt.header).status;

        byte[] buf = pkt.outputBuffer;
        // 0x80000006 is STATUS_NO_MORE_FILES, 0xC000000F is STATUS_NO_SUCH_FILE
        if (status == 2147483654L
                || status == 3221225487L
                || lastBuffer != null && Arrays.equals(lastBuffer, buf)) {
            lastBuffer = null;
            entries = null;
        } else {
            lastBuffer = buf;
            HashMap handlersByClass = FileInfoCodec.handlersByClass;
            entries = new RecordIterator(buf, fileInfoFactory);
        }
    }

    @Override
    public final boolean hasNext() {
        return nextEntry != null;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            CodecFilter.throwNoSuchElement();
            return null;
        }

        RecordEntry result = nextEntry;
        // Prefetches the entry after the one being returned, requesting more pages while the
        // current one is used up.
        while (entries != null) {
            if (entries.hasNext()) {
                nextEntry = (RecordEntry) entries.next();
                break;
            }
            queryDirectory(false);
        }
        // When the scan has ended, the stale prefetched entry is cleared so hasNext turns false.
        if (entries == null) {
            nextEntry = null;
        }

        return result;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
