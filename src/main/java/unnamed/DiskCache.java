package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A size-bounded cache of files in directory, least recently used first, with a journal of its
 * operations. journalWriter is null once the cache is closed; redundantOpCount counts the journal
 * lines a rebuild would drop.
 */
public final class DiskCache {
    public final File directory;
    public final File journalFile;
    public final long maxSize;
    public final LinkedHashMap<String, Long> lruEntries = new LinkedHashMap<>(0, 0.75f, true);
    public long size;
    public Writer journalWriter;
    public int redundantOpCount;

    public DiskCache(File directory, long maxSize) throws IOException {
        this.directory = directory;
        this.journalFile = new File(directory, "journal");
        this.maxSize = maxSize;
        rebuildJournal();
    }

    /** Removes least recently used entries until the size is within maxSize. */
    public synchronized void trimToSize() throws IOException {
        Iterator<Map.Entry<String, Long>> it = lruEntries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            new File(directory, eldest.getKey()).delete();
            size -= eldest.getValue();
            it.remove();
            redundantOpCount++;
            journalWriter.append("REMOVE ").append(eldest.getKey()).append('\n');
        }
        journalWriter.flush();
    }

    /** A rebuild pays off once at least 2000 lines are redundant and they outnumber the entries. */
    public synchronized boolean journalRebuildRequired() {
        return redundantOpCount >= 2000 && redundantOpCount >= lruEntries.size();
    }

    /** Writes a new journal holding one CLEAN line per entry, replacing the old one. */
    public synchronized void rebuildJournal() throws IOException {
        if (journalWriter != null) {
            journalWriter.close();
        }
        File tmp = new File(directory, "journal.tmp");
        try (Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.US_ASCII))) {
            writer.write("libcore.io.DiskLruCache\n1\n");
            for (Map.Entry<String, Long> entry : lruEntries.entrySet()) {
                writer.write("CLEAN " + entry.getKey() + ' ' + entry.getValue() + '\n');
            }
        }
        if (!tmp.renameTo(journalFile)) {
            throw new IOException("Cannot rename " + tmp + " to " + journalFile);
        }
        journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile, true), StandardCharsets.US_ASCII));
    }
}
