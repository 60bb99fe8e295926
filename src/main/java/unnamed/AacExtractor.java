/*
 * Feeds raw input to an AudioReader in chunks of up to 16384 bytes, and recognises the stream by
 * peeking for a run of frame sync words. read restarts the reader's timestamps at 0 on its first
 * call and on the first call after each seek. setOutput publishes one track together with a seek
 * map that offers no seeking.
 */
package unnamed;

import androidx.media3.extractor.PositionHolder;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.ts.TsPayloadReader.TrackIdGenerator;
public final class AacExtractor implements MediaExtractor2 {
    public final AudioReader audioReader = new AudioReader(null, 0, "audio/ac4");
    /**
     * Reused for every read; its capacity equals the read length, so one chunk always fits.
     */
    public final ParsableByteArray scratch = new ParsableByteArray(16384);
    /**
     * Cleared by seek so that the next read resets audioReader.timeUs to 0.
     */
    public boolean started;

    @Override
    public int read(ExtractorInput extractorInput, PositionHolder positionHolder) {
        ParsableByteArray parsableByteArray = this.scratch;
        int bytesRead = extractorInput.read(parsableByteArray.getData(), 0, 16384);
        // End of input is passed straight back as -1; otherwise 0 tells the caller to keep
        // reading.
        if (bytesRead == -1) {
            return -1;
        }
        // Exposes only the bytes just read, so stale data left past bytesRead by an earlier,
        // longer chunk stays hidden.
        parsableByteArray.setPosition(0);
        parsableByteArray.setLimit(bytesRead);
        if (!this.started) {
            this.audioReader.timeUs = 0L;
            this.started = true;
        }
        this.audioReader.consume(parsableByteArray);
        return 0;
    }

    @Override
    public void release() {
    }

    @Override
    public void seek(long position, long timeUs) {
        this.started = false;
        this.audioReader.reset();
    }

    @Override
    public void setOutput(Connector holder) {
        // Track ids start at 0 and step by 1.
        TrackIdGenerator trackIdGenerator = new TrackIdGenerator(0, 1);
        this.audioReader.createTracks(holder, trackIdGenerator);
        holder.reset();
        // The stream is reported as unseekable.
        holder.submit(new UnseekableSeekMap(-9223372036854775807L));
    }

    @Override
    public boolean sniff(ExtractorInput extractorInput) {
        ParsableByteArray parsableByteArray = new ParsableByteArray(10);
        int startPosition = 0;
        while (true) {
            // sniff requires the input to be a DefaultExtractorInput; any other type fails this
            // cast with ClassCastException.
            DefaultExtractorInput defaultExtractorInput = (DefaultExtractorInput)extractorInput;
            defaultExtractorInput.tryReadAll(0, 10, false, parsableByteArray.getData());
            parsableByteArray.setPosition(0);
            // 4801587 is the "ID3" tag marker
            if (parsableByteArray.readUnsignedInt24() != 4801587) {
                // No ID3 tag here, so the frame scan starts at startPosition.
                defaultExtractorInput.peekBufferPosition = 0;
                defaultExtractorInput.skipOptional(startPosition, false);
                int syncCount = 0;
                int position = startPosition;
                while (true) {
                    int headerLength = 7;
                    defaultExtractorInput.tryReadAll(0, 7, false, parsableByteArray.getData());
                    parsableByteArray.setPosition(0);
                    int syncWord = parsableByteArray.readUnsignedShort();
                    // 44096 and 44097 are the two accepted frame sync words
                    if (syncWord != 44096 && syncWord != 44097) {
                        defaultExtractorInput.peekBufferPosition = 0;
                        position++;
                        // Resyncs one byte at a time and gives up after 8192 bytes past the last
                        // tag; any mismatch restarts the count of consecutive frames.
                        if (position - startPosition < 8192) {
                            defaultExtractorInput.skipOptional(position, false);
                            syncCount = 0;
                            continue;
                        }
                    } else {
                        // Four consecutive valid frames are needed to accept the stream.
                        if (++syncCount >= 4) {
                            return true;
                        }
                        byte[] header = parsableByteArray.getData();
                        int frameSize;
                        if (header.length < 7) {
                            frameSize = -1;
                        } else {
                            // The frame size comes from header bytes 2-3. The value 65535 means a
                            // 24-bit size follows in bytes 4-6 with a 7-byte header; otherwise the
                            // header is 4 bytes. Sync word 44097 adds 2 more. Example: bytes 2-3
                            // of 0x0100 with sync 44096 give 256 + 4 = 260.
                            int size = (header[2] & 0xFF) << 8 | header[3] & 0xFF;
                            if (size == 65535) {
                                size = (header[4] & 0xFF) << 16 | (header[5] & 0xFF) << 8 | header[6] & 0xFF;
                            } else {
                                headerLength = 4;
                            }
                            if (syncWord == 44097) {
                                headerLength += 2;
                            }
                            frameSize = size + headerLength;
                        }
                        if (frameSize != -1) {
                            // Seven header bytes were already peeked, so only frameSize - 7 more
                            // are skipped to reach the next expected sync word; for 260 that is
                            // 253.
                            frameSize -= 7;
                            defaultExtractorInput.skipOptional(frameSize, false);
                            continue;
                        }
                    }
                    return false;
                }
            }
            // Reads the ID3 tag's synchsafe size and skips the tag. startPosition moves past the
            // size plus the 10 header bytes, and the outer loop then checks for another tag.
            parsableByteArray.skipBytes(3);
            int tagLength = parsableByteArray.readSynchSafeInt();
            startPosition += tagLength + 10;
            defaultExtractorInput.skipOptional(tagLength, false);
        }
    }
}
