/*
 * Walks a little-endian byte array as a chain of records, each decoded at the current offset, with
 * the next one starting size bytes later. One record is always read ahead, so hasNext is a null
 * check and decode failures surface as RecordParseException from the constructor or from next().
 */
package unnamed;

import java.util.Iterator;

/**
 * Iterate currently remaining records.
 */
public final class RecordIterator implements Iterator {

    public final BoxWriter parser;
    public final Decoder2 reader;
    public int offset;
    public RecordEntry next;

    public RecordIterator(byte[] data, Decoder2 reader) {
        this.parser = new BoxWriter(data, true, Endianness.LITTLE);
        this.reader = reader;
        this.offset = 0;

        // Priming the first record here is what lets hasNext answer without decoding.
        this.next = advance();
    }

    public final RecordEntry advance() {
        RecordEntry record = null;

        while (record == null) {
            try {
                if (offset != -1) {
                    parser.position = offset;
                    record = (RecordEntry) reader.decode(parser);

                    // A size of zero marks the last record.
                    int size = (int) record.size;
                    // The zero-size record itself is still returned; offset -1 makes the following
                    // advance return null. Example: sizes 16, 24 and 0 at offsets 0, 16 and 40
                    // yield three records, then the iterator ends.
                    if (size == 0) {
                        offset = -1;
                        continue;
                    }

                    offset += size;
                    continue;
                }
            } catch (DecodeException e) {
                throw new RecordParseException(e);
            }

            break;
        }

        return record;
    }

    @Override
    public final boolean hasNext() {
        return next != null;
    }

    @Override
    public final Object next() {
        if (next == null) {
            CodecFilter.throwNoSuchElement();
            return null;
        }

        RecordEntry result = next;
        next = advance();
        return result;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
