package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.Ac4Util;
import androidx.media3.extractor.ts.TsPayloadReader.TrackIdGenerator;

/**
 * Reads an AC-4 stream of sync frames into one audio track. Each frame (sync word 0xAC40, or
 * 0xAC41 when it ends with a CRC) becomes one key-frame sample at timeUs, which then moves on by
 * the frame's duration; while timeUs is unset (-9223372036854775807) frames are read but not
 * committed. The frame header gives the track format.
 */
public final class AudioReader {
    private static final long TIME_UNSET = -9223372036854775807L;

    public final String language;
    public final int roleFlags;
    public final String containerMimeType;
    public final ParsableByteArray header = new ParsableByteArray(Ac4Util.HEADER_SIZE_FOR_PARSER);
    public String formatId;
    public TrackSink output;
    public Format format;
    /** 0 looking for a sync word, 1 reading the frame header, 2 reading the frame. */
    public int state;
    public int bytesRead;
    public boolean lastByteWasAc;
    public int sampleSize;
    public long sampleDurationUs;
    public long timeUs = TIME_UNSET;

    public AudioReader(String language, int roleFlags, String containerMimeType) {
        this.language = language;
        this.roleFlags = roleFlags;
        this.containerMimeType = containerMimeType;
    }

    /** Forgets the frame being read; the next frame starts at the next sync word. */
    public void reset() {
        this.state = 0;
        this.bytesRead = 0;
        this.lastByteWasAc = false;
        this.timeUs = TIME_UNSET;
    }

    public void createTracks(Connector connector, TrackIdGenerator idGenerator) {
        idGenerator.generateNewId();
        this.formatId = idGenerator.getFormatId();
        this.output = connector.openChannel(idGenerator.getTrackId(), 1);
    }

    public void consume(ParsableByteArray data) {
        while (data.bytesLeft() > 0) {
            if (this.state == 0) {
                int b = data.readUnsignedByte();
                if (this.lastByteWasAc && (b == 0x40 || b == 0x41)) {
                    byte[] headerData = this.header.getData();
                    headerData[0] = (byte) 0xAC;
                    headerData[1] = (byte) b;
                    this.bytesRead = 2;
                    this.state = 1;
                }
                this.lastByteWasAc = b == 0xAC;
            } else if (this.state == 1) {
                int length = Math.min(data.bytesLeft(), Ac4Util.HEADER_SIZE_FOR_PARSER - this.bytesRead);
                data.readBytes(this.header.getData(), this.bytesRead, length);
                this.bytesRead += length;
                if (this.bytesRead == Ac4Util.HEADER_SIZE_FOR_PARSER) {
                    readHeader();
                    this.header.setPosition(0);
                    this.output.writeSample(Ac4Util.HEADER_SIZE_FOR_PARSER, this.header);
                    this.state = 2;
                }
            } else {
                int length = Math.min(data.bytesLeft(), this.sampleSize - this.bytesRead);
                this.output.writeSample(length, data);
                this.bytesRead += length;
                if (this.bytesRead == this.sampleSize) {
                    if (this.timeUs != TIME_UNSET) {
                        this.output.commitSample(this.timeUs, 1, this.sampleSize, 0, null);
                        this.timeUs += this.sampleDurationUs;
                    }
                    this.state = 0;
                    this.lastByteWasAc = false;
                }
            }
        }
    }

    /** Takes the frame size, duration and (when it changed) the track format from the header. */
    private void readHeader() {
        Ac4Util.SyncFrameInfo info = Ac4Util.parseAc4SyncframeInfo(new ParsableBitArray(this.header.getData()));
        Format current = this.format;
        if (current == null || info.channelCount != current.channelCount || info.sampleRate != current.sampleRate) {
            current = new Format.Builder()
                    .setId(this.formatId)
                    .setContainerMimeType(this.containerMimeType)
                    .setSampleMimeType("audio/ac4")
                    .setChannelCount(info.channelCount)
                    .setSampleRate(info.sampleRate)
                    .setLanguage(this.language)
                    .setRoleFlags(this.roleFlags)
                    .build();
            this.format = current;
            this.output.setFormat(current);
        }
        this.sampleSize = info.frameSize;
        this.sampleDurationUs = info.sampleCount * 1000000L / current.sampleRate;
    }
}
