/*
 * Turns a Monkey's Audio stream into one audio track of whole compressed frames. sniff checks the
 * leading magic bytes. setOutput must run before read. The first read call peeks the header,
 * builds the frame table, and publishes the format and a seek map. Later read calls copy one frame
 * at a time, each preceded by an 8-byte header, and resume across calls through seekFrameIndex,
 * frameBytesRead and frameHeaderWritten, which seek resets. findSeekFrameIndex maps a time to a
 * frame for both seek and the first read.
 */
package unnamed;

import androidx.media3.common.MimeTypes;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.common.util.ParsableByteArray;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Extracts frames from Monkey's Audio (APE) files.
 */
public final class ApeExtractor implements MediaExtractor2 {

  public Connector extractorOutput;
  public TrackSink trackOutput;

  public ApeFileInfo seekTable;
  /**
   * Clamped to zero by seek and kept even before the table exists, so the first read can start at
   * the requested time.
   */
  public long seekTimeUs;

  public boolean outputInitialized;
  /**
   * Index into seekTable.frames of the frame being copied; once it reaches the frame count, read
   * returns -1.
   */
  public int seekFrameIndex;
  /**
   * Bytes of the current frame already handed to the track; added to the frame's position to find
   * where the input must be.
   */
  public int frameBytesRead;
  public boolean frameHeaderWritten;

  @Override
  public boolean sniff(ExtractorInput input) {
    byte[] magicBuffer = new byte[4];
    DefaultExtractorInput defaultInput = (DefaultExtractorInput) input;
    boolean peeked = defaultInput.tryReadAll(0, magicBuffer.length, true, magicBuffer);
    defaultInput.peekBufferPosition = 0;
    // Accepts only when four bytes were available and they spell "MAC " including the trailing
    // space.
    return peeked
        && magicBuffer[0] == 'M'
        && magicBuffer[1] == 'A'
        && magicBuffer[2] == 'C'
        && magicBuffer[3] == ' ';
  }

  @Override
  public void setOutput(Connector output) {
    this.extractorOutput = output;
    this.trackOutput = output.openChannel(0, 1);
    output.reset();
  }

  @Override
  public void seek(long position, long timeUs) {
    this.frameBytesRead = 0;
    this.frameHeaderWritten = false;
    // Partial-frame progress is dropped so the next read starts a fresh frame; negative times
    // become zero.
    this.seekTimeUs = Math.max(0, timeUs);

    // Before the first read has parsed the table, only the time is kept; initialization turns it
    // into a frame index later.
    if (this.seekTable == null) {
      this.seekFrameIndex = 0;
      return;
    }

    // A frame whose start equals the requested byte position wins; without one, the index comes
    // from the time.
    int foundIndex = -1;
    for (int i = 0; i < this.seekTable.frames.size(); i++) {
      if (((ApeSeekEntry) this.seekTable.frames.get(i)).position == position) {
        foundIndex = i;
        break;
      }
    }

    this.seekFrameIndex = foundIndex >= 0 ? foundIndex : findSeekFrameIndex(this.seekTimeUs, this.seekTable);
  }

  @Override
  public void release() {
  }

  @Override
  public int read(ExtractorInput input, PositionHolder seekPosition) throws ParserException {
    if (!this.outputInitialized) {
      if (this.extractorOutput == null || this.trackOutput == null) {
        ErrorReporter.report("Extractor output is not initialized");
        return 0;
      }

      long inputLength = input.getLength();
      // parseApeFile receives the total length, so an unknown length (-1) is rejected.
      if (inputLength == -1L) {
        throw ParserException.fromMessage("APE extractor requires a known input length");
      }

      try {
        byte[] prefix = new byte[64];
        input.peekFully(prefix, 0, prefix.length);
        int dataOffset = GeneralUtils.getApeDataOffset(prefix);
        // The offset must lie between 1 and 2,097,152 bytes, because that many bytes are buffered
        // in memory next.
        if (dataOffset <= 0 || dataOffset > 2097152) {
          throw ParserException.fromMessage("APE header is too large: " + dataOffset);
        }

        byte[] tableSource = new byte[dataOffset];
        // Peeks again from the start, so tableSource covers the whole region including the 64-byte
        // prefix.
        input.resetPeekPosition();
        input.peekFully(tableSource, 0, tableSource.length);
        this.seekTable = GeneralUtils.parseApeFile(inputLength, tableSource);
      } catch (IllegalArgumentException e) {
        throw ParserException.withCause(e, e.getMessage());
      } finally {
        // Runs on success and failure alike, so initialization consumes no input and frame copying
        // begins from the real position.
        input.resetPeekPosition();
      }

      // An empty table, or a last frame with no bytes, fails here before anything is published.
      if (this.seekTable.frames.isEmpty()
          || ((ApeSeekEntry) this.seekTable.frames.get(this.seekTable.frames.size() - 1)).size <= 0) {
        throw ParserException.fromMessage("APE seek table or input length is incomplete");
      }

      // Turns a time stored by an earlier seek into a frame index, now that the table exists.
      this.seekFrameIndex = findSeekFrameIndex(this.seekTimeUs, this.seekTable);
      this.trackOutput.onStreamReset(this.seekTable.durationUs);
      FormatSupport.submitFormat(createFormat(this.seekTable), this.trackOutput);

      this.extractorOutput.submit(new ApeSeekMap(this.seekTable));
      this.outputInitialized = true;
    }

    ApeFileInfo currentSeekTable = this.seekTable;
    if (currentSeekTable == null || this.trackOutput == null) {
      return -1;
    }

    if (this.seekFrameIndex >= currentSeekTable.frames.size()) {
      return -1;
    }

    ApeSeekEntry seekEntry = (ApeSeekEntry) currentSeekTable.frames.get(this.seekFrameIndex);
    long framePositionBytes = seekEntry.position;
    long frameStartPosition = framePositionBytes + this.frameBytesRead;
    long currentPosition = input.getPosition();

    // After a seek, or when resuming a frame, the input may sit elsewhere; storing the target and
    // returning 1 asks the caller to reposition and call again.
    if (currentPosition != frameStartPosition) {
      seekPosition.position = frameStartPosition;
      return 1;
    }

    int frameSize = validateFrameSize(seekEntry.size);
    // The header goes out once per frame, even when the frame body takes several calls.
    if (!this.frameHeaderWritten) {
      // 8-byte header: block count of this frame, then the entry's skip value
      long blockCount = this.seekFrameIndex == currentSeekTable.frames.size() - 1
          ? currentSeekTable.finalFrameBlocks
          : currentSeekTable.blocksPerFrame;
      byte[] frameHeaderData = new byte[8];
      writeIntLittleEndian(0, blockCount, frameHeaderData);
      writeIntLittleEndian(4, seekEntry.skipBytes, frameHeaderData);
      this.trackOutput.writeSample(8, new ParsableByteArray(frameHeaderData));
      this.frameHeaderWritten = true;
    }

    // At most 64 KiB per call; for example, a 150,000-byte frame takes three calls of 65,536,
    // 65,536 and 18,928 bytes.
    int bytesToRead = Math.min(frameSize - this.frameBytesRead, 65536);
    int bytesRead = this.trackOutput.readSample(input, bytesToRead, false);
    if (bytesRead == -1) {
      return -1;
    }

    this.frameBytesRead += bytesRead;
    if (this.frameBytesRead == frameSize) {
      long sampleRate = currentSeekTable.sampleRate;
      // Example: frame 3 with 73,728 blocks per frame at 44,100 Hz gives 3 × 73,728 × 1,000,000 /
      // 44,100 = 5,015,510 µs. The size adds the 8 header bytes, and a non-positive rate gives
      // time 0.
      this.trackOutput.commitSample(
          sampleRate <= 0 ? 0 : this.seekFrameIndex * currentSeekTable.blocksPerFrame * 1000000L / sampleRate,
          1,
          frameSize + 8,
          0,
          null);
      // Moves to the next frame, and the next call writes its header.
      this.seekFrameIndex++;
      this.frameBytesRead = 0;
      this.frameHeaderWritten = false;
    }
    return 0;
  }

  /**
   * Buffer size is the largest frame plus its 8-byte header. The init data holds two 6-byte
   * little-endian blocks: first version, compression level and flags as 16-bit values, then bits
   * per sample as 16 bits followed by blocks per frame as 32 bits.
   */
  private static MediaFormatBuilder createFormat(ApeFileInfo seekTable) throws ParserException {
    MediaFormatBuilder builder = new MediaFormatBuilder();

    builder.selectionFlags = MimeTypes.normalizeMimeType("audio/x-ape");
    builder.mimeType = "ape";
    builder.stereoMode = seekTable.channelCount;
    builder.maxInputSize = (int) seekTable.sampleRate;

    long maxFrameSize = 0;
    for (ApeSeekEntry entry : (List<ApeSeekEntry>) seekTable.frames) {
      maxFrameSize = Math.max(maxFrameSize, entry.size + 8);
    }

    builder.colorInfo = validateFrameSize(maxFrameSize);
    List<byte[]> cList = new ArrayList<>(2);

    byte[] infoData = new byte[6];
    GeneralUtils.writeUint16LE(infoData, 0, seekTable.version);
    GeneralUtils.writeUint16LE(infoData, 2, seekTable.compressionLevel);
    GeneralUtils.writeUint16LE(infoData, 4, seekTable.formatFlags);
    cList.add(infoData);

    byte[] headerData = new byte[6];
    GeneralUtils.writeUint16LE(headerData, 0, seekTable.bitsPerSample);
    writeIntLittleEndian(2, seekTable.blocksPerFrame, headerData);
    cList.add(headerData);

    builder.initData = Collections.unmodifiableList(cList);
    return builder;
  }

  /**
   * Accepts 1 to Integer.MAX_VALUE so the size fits an int; zero, negative and larger values
   * throw.
   */
  public static int validateFrameSize(long frameSize) throws ParserException {
    if (frameSize <= 0 || frameSize > Integer.MAX_VALUE) {
      throw ParserException.withCause(null, "Invalid APE frame size: " + frameSize);
    }
    return (int) frameSize;
  }

  /**
   * Writes the low 32 bits least significant first; 0x12345678 becomes 78 56 34 12, and higher
   * bits are dropped.
   */
  public static void writeIntLittleEndian(int offset, long value, byte[] buffer) {
    buffer[offset] = (byte) (value & 0xFF);
    buffer[offset + 1] = (byte) ((value >> 8) & 0xFF);
    buffer[offset + 2] = (byte) ((value >> 16) & 0xFF);
    buffer[offset + 3] = (byte) ((value >> 24) & 0xFF);
  }

  /**
   * Converts the time to a sample count, divides it by blocks per frame and clamps the result to
   * the last frame. Example: 2,000,000 µs at 44,100 Hz is 88,200 samples, which with 73,728 blocks
   * per frame is frame 1. A non-positive rate or block count, or an empty table, yields 0.
   */
  public static int findSeekFrameIndex(long targetTimeUs, ApeFileInfo seekTable) {
    int targetFrame;
    if (seekTable.sampleRate > 0 && seekTable.blocksPerFrame > 0) {
      long targetSample = targetTimeUs * seekTable.sampleRate / 1000000;
      targetFrame = (int) Math.max(0, Math.min(targetSample / seekTable.blocksPerFrame, seekTable.frames.size() - 1));
    } else {
      targetFrame = 0;
    }
    return targetFrame;
  }
}
