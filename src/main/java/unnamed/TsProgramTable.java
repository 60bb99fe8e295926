package unnamed;

import android.util.SparseArray;

import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.ts.SectionPayloadReader;
import androidx.media3.extractor.ts.TsExtractor;
import androidx.media3.extractor.ts.TsPayloadReader;

import java.util.Collections;

/**
 * The payload readers of one MPEG-TS stream by PID, as AudioSelection's program association table reader
 * (type 14) fills them: each program of the table gets a PmtReader, which adds the readers of that
 * program's elementary streams. TsExtractor keeps the same state private, so the reader uses this table.
 */
public final class TsProgramTable {
    public final SparseArray<TsPayloadReader> readers = new SparseArray<>();
    /** Program map tables still to be read. */
    public int remainingPmts;
    /** One of TsExtractor's MODE_ values. */
    public final int mode;
    public final TsPayloadReader.Factory payloadReaderFactory;
    public final TimestampAdjuster timestampAdjuster;
    public final ExtractorOutput output;

    public TsProgramTable(int mode, TsPayloadReader.Factory payloadReaderFactory, TimestampAdjuster timestampAdjuster, ExtractorOutput output) {
        this.mode = mode;
        this.payloadReaderFactory = payloadReaderFactory;
        this.timestampAdjuster = timestampAdjuster;
        this.output = output;
    }

    /** Reads the program map table on one PID and registers a reader for each new elementary stream. */
    public static final class PmtReader implements SectionPayloadReader {
        private final TsProgramTable table;
        private final int pid;
        private final ParsableBitArray scratch = new ParsableBitArray(new byte[5]);

        public PmtReader(TsProgramTable table, int pid) {
            this.table = table;
            this.pid = pid;
        }

        @Override
        public void init(TimestampAdjuster timestampAdjuster, ExtractorOutput output, TsPayloadReader.TrackIdGenerator idGenerator) {
        }

        @Override
        public void consume(ParsableByteArray sectionData) {
            if (sectionData.readUnsignedByte() != 0x02) {
                return;
            }
            // section length, program number, version/section numbers, PCR PID
            sectionData.skipBytes(2);
            int programNumber = sectionData.readUnsignedShort();
            sectionData.skipBytes(5);
            sectionData.readBytes(scratch, 2);
            scratch.skipBits(4);
            sectionData.skipBytes(scratch.readBits(12));
            // The last 4 bytes are the CRC.
            int remaining = sectionData.bytesLeft() - 4;
            while (remaining > 0) {
                sectionData.readBytes(scratch, 5);
                int streamType = scratch.readBits(8);
                scratch.skipBits(3);
                int elementaryPid = scratch.readBits(13);
                scratch.skipBits(4);
                int esInfoLength = scratch.readBits(12);
                byte[] descriptors = new byte[esInfoLength];
                sectionData.readBytes(descriptors, 0, esInfoLength);
                remaining -= 5 + esInfoLength;
                if (table.readers.get(elementaryPid) != null) {
                    continue;
                }
                TsPayloadReader reader = table.payloadReaderFactory.createPayloadReader(streamType,
                        new TsPayloadReader.EsInfo(streamType, null, TsPayloadReader.EsInfo.AUDIO_TYPE_UNDEFINED, Collections.emptyList(), descriptors));
                if (reader != null) {
                    reader.init(table.timestampAdjuster, table.output, new TsPayloadReader.TrackIdGenerator(programNumber, elementaryPid, 8192));
                    table.readers.put(elementaryPid, reader);
                }
            }
            if (table.mode != TsExtractor.MODE_HLS) {
                table.readers.remove(pid);
            }
            table.remainingPmts = table.mode == TsExtractor.MODE_SINGLE_PMT ? 0 : table.remainingPmts - 1;
            if (table.remainingPmts == 0) {
                table.output.endTracks();
            }
        }
    }
}
