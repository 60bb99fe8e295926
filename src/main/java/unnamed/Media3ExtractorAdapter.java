/*
 * Wraps a media3 Extractor so the player's own extraction loop can drive it. sniff and read wrap
 * the player's ExtractorInput in a new Input on each call, which forwards media3's read, peek and
 * skip calls to the player's input. setOutput has to come before read, since media3's init is what
 * hands the extractor its output. That Output wraps the Connector: each track the extractor
 * declares becomes a Track around a TrackSink opened on the connector, and its seek map is
 * forwarded as a SeekMap3. Checked failures that the player's interface doesn't declare are
 * rethrown as UncheckedIOException.
 */
package unnamed;

import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;

import java.io.EOFException;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * One of media3's extractors as a MediaExtractor2: the player's input is handed to it as media3's
 * extractor input, and its tracks and seek map go to the player's Connector and TrackSinks.
 */
public class Media3ExtractorAdapter implements MediaExtractor2 {
    public final Extractor extractor;

    public Media3ExtractorAdapter(Extractor extractor) {
        this.extractor = extractor;
    }

    @Override
    public boolean sniff(ExtractorInput input) throws EOFException {
        // EOFException passes through unchanged so the caller can still tell running out of input
        // from other failures. Any other IOException is wrapped unchecked because sniff declares
        // only EOFException.
        try {
            return this.extractor.sniff(new Input(input));
        } catch (EOFException e) {
            throw e;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void setOutput(Connector output) {
        this.extractor.init(new Output(output));
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws EOFException, ParserException {
        // EOFException and the player's own ParserException are rethrown as they are. media3's
        // ParserException becomes the player's, keeping its message, cause, contentIsMalformed
        // flag and dataType. Any other IOException is wrapped unchecked, since read declares
        // neither.
        try {
            return this.extractor.read(new Input(input), seekPosition);
        } catch (EOFException | ParserException e) {
            throw e;
        } catch (androidx.media3.common.ParserException e) {
            throw new ParserException(e.getMessage(), e, e.contentIsMalformed, e.dataType);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void seek(long position, long timeUs) {
        this.extractor.seek(position, timeUs);
    }

    @Override
    public void release() {
        this.extractor.release();
    }

    /** The player's input under media3's names; its peeks and skips map one to one. */
    public static final class Input implements androidx.media3.extractor.ExtractorInput {
        public final ExtractorInput input;

        public Input(ExtractorInput input) {
            this.input = input;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) {
            return this.input.read(buffer, offset, length);
        }

        @Override
        public boolean readFully(byte[] buffer, int offset, int length, boolean allowEndOfInput) {
            // The player's tryRead takes its arguments in a different order: offset, length and
            // the end-of-input flag first, then the buffer.
            return this.input.tryRead(offset, length, allowEndOfInput, buffer);
        }

        @Override
        public void readFully(byte[] buffer, int offset, int length) {
            this.input.readFully(buffer, offset, length);
        }

        @Override
        public int skip(int length) {
            // A single skip is served by skipAvailable, which returns the count actually skipped,
            // as media3's skip does.
            return this.input.skipAvailable(length);
        }

        @Override
        public boolean skipFully(int length, boolean allowEndOfInput) {
            // The end-of-input flag is passed on as it is, so skipOptional decides whether a short
            // skip returns false or fails.
            return this.input.skipOptional(length, allowEndOfInput);
        }

        @Override
        public void skipFully(int length) {
            this.input.skipFully(length);
        }

        @Override
        public int peek(byte[] buffer, int offset, int length) {
            // A single peek is served by the player's readUpTo, with the count it returns handed
            // back unchanged.
            return this.input.readUpTo(buffer, offset, length);
        }

        @Override
        public boolean peekFully(byte[] buffer, int offset, int length, boolean allowEndOfInput) {
            // Same argument reordering as readFully: tryReadAll takes the buffer last.
            return this.input.tryReadAll(offset, length, allowEndOfInput, buffer);
        }

        @Override
        public void peekFully(byte[] buffer, int offset, int length) {
            this.input.peekFully(buffer, offset, length);
        }

        @Override
        public boolean advancePeekPosition(int length, boolean allowEndOfInput) {
            // Only a DefaultExtractorInput can report that advancing the peek position would pass
            // the end. Any other input just advances and returns true, so a false result never
            // comes from such an input.
            if (this.input instanceof DefaultExtractorInput) {
                return ((DefaultExtractorInput) this.input).advanceBuffered(length, allowEndOfInput);
            }
            this.input.advancePeek(length);
            return true;
        }

        @Override
        public void advancePeekPosition(int length) {
            this.input.advancePeek(length);
        }

        @Override
        public void resetPeekPosition() {
            this.input.resetPeekPosition();
        }

        @Override
        public long getPeekPosition() {
            return this.input.getPeekPosition();
        }

        @Override
        public long getPosition() {
            return this.input.getPosition();
        }

        @Override
        public long getLength() {
            return this.input.getLength();
        }

        /** The player's input can't be repositioned for a retry: the error is raised as it is. */
        @Override
        public <E extends Throwable> void setRetryPosition(long position, E e) throws E {
            throw e;
        }
    }

    /** The player's Connector as media3's extractor output: ending the tracks resets the connector. */
    public static final class Output implements ExtractorOutput {
        public final Connector connector;

        public Output(Connector connector) {
            this.connector = connector;
        }

        @Override
        public TrackOutput track(int id, int type) {
            // Each call opens a new channel on the connector for the given track id and type. The
            // sink it returns is wrapped, so the extractor's samples go straight to that sink.
            return new Track(this.connector.openChannel(id, type));
        }

        @Override
        public void endTracks() {
            this.connector.reset();
        }

        @Override
        public void seekMap(SeekMap seekMap) {
            // An anonymous SeekMap3 is built around the media3 map, and each of its three methods
            // forwards to it on every call. Nothing is copied, so the connector always sees the
            // values the extractor's map reports.
            this.connector.submit(new SeekMap3() {
                @Override
                public boolean isSeekable() {
                    return seekMap.isSeekable();
                }

                @Override
                public long getDurationUs() {
                    return seekMap.getDurationUs();
                }

                @Override
                public SeekMap.SeekPoints getSeekPoints(long timeUs) {
                    return seekMap.getSeekPoints(timeUs);
                }
            });
        }
    }

    /** A TrackSink as media3's track output; encryption data goes on as a ByteArrayKey. */
    public static final class Track implements TrackOutput {
        public final TrackSink sink;

        public Track(TrackSink sink) {
            this.sink = sink;
        }

        @Override
        public void format(Format format) {
            this.sink.setFormat(format);
        }

        @Override
        public int sampleData(DataReader input, int length, boolean allowEndOfInput, int sampleDataPart) {
            // The sink pulls sample bytes through this lambda rather than receiving a buffer. An
            // IOException from the reader is rethrown as UncheckedIOException, and the sink's
            // result is returned as the number of bytes consumed.
            return this.sink.readData((buffer, offset, count) -> {
                try {
                    return input.read(buffer, offset, count);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }, length, allowEndOfInput);
        }

        @Override
        public void sampleData(ParsableByteArray data, int length, int sampleDataPart) {
            this.sink.writeData(data, length, sampleDataPart);
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
            // A null cryptoData, an unencrypted sample, gives a null key. Otherwise the mode, the
            // encrypted and clear block counts and the key bytes go into a ByteArrayKey in that
            // order.
            ByteArrayKey key = cryptoData == null ? null
                    : new ByteArrayKey(cryptoData.cryptoMode, cryptoData.encryptedBlocks, cryptoData.clearBlocks, cryptoData.encryptionKey);
            this.sink.commitSample(timeUs, flags, size, offset, key);
        }
    }
}
