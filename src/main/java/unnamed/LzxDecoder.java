/*
 * Decodes a compressed stream into a 4 MiB circular window, whose indices are masked with 4194303,
 * and writes the decoded bytes to the sink. decodeBlockSymbol decodes one literal, or a short
 * escape match, and decodeMatch decodes a length/distance match. Both read variable-length codes
 * with decodeSymbol from the static limit/offset tables, choosing a table by decaying running
 * averages, and map the code through adaptive tables that buildTables lays out and that a swap
 * after each use keeps in rank order. copyMatch expands matches, flushOutput writes the bytes
 * produced since the last flush, and fillInput refills the input buffer.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public abstract class LzxDecoder extends BaseDecoder {
  /**
   * Each limits/offsets pair is one code table for decodeSymbol: limits are ascending thresholds
   * on the peeked 16-bit word, and offsets, indexed by code length, give the first symbol of that
   * length.
   */
  public static final int[] offsetsBits2 = { 0, 0, 0, 2, 3, 5, 7, 11, 16, 20, 24, 32, 32 };
  public static final int[] limitsBits2 = { 32768, 40960, 49152, 53248, 57344, 59904, 60928, 61440, 61952, 61952,
      65535 };
  public static final int[] offsetsBits3 = { 0, 0, 0, 0, 5, 7, 9, 13, 18, 22, 26, 34, 36 };
  public static final int[] limitsBits3 = { 40960, 49152, 53248, 57344, 59904, 60928, 61440, 61952, 62016, 65535 };
  public static final int[] offsetsBits4 = { 0, 0, 0, 0, 0, 8, 16, 24, 33, 33, 33, 33, 33 };
  public static final int[] limitsBits4 = { 32768, 49152, 57344, 61952, 61952, 61952, 61952, 61952, 65535 };
  public static final int[] offsetsBits5A = { 0, 0, 0, 0, 0, 0, 4, 44, 60, 76, 80, 80, 127 };
  public static final int[] limitsBits5A = { 8192, 49152, 57344, 61440, 61952, 61952, 63456, 65535 };
  public static final int[] offsetsBits5B = { 0, 0, 0, 0, 0, 0, 2, 7, 53, 117, 233, 0, 0 };
  public static final int[] limitsBits5B = { 4096, 9216, 32768, 49152, 64000, 65535, 65535, 65535 };
  public static final int[] offsetsBits6 = { 0, 0, 0, 0, 0, 0, 0, 2, 16, 218, 251, 0, 0 };
  public static final int[] limitsBits6 = { 2048, 9216, 60928, 65152, 65535, 65535, 65535 };
  public static final int[] offsetsBits8 = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 255, 0, 0, 0 };
  public static final int[] limitsBits8 = { 65280, 65535, 65535, 65535, 65535, 65535 };
  public static final int[] pretreeLengthsA = { 1, 3, 4, 4, 5, 6, 7, 8, 8, 4, 4, 5, 6, 6, 4, 0 };
  public static final int[] pretreeLimitsA = { 0, 160, 208, 224, 240, 248, 252, 254, 255, 192, 128, 144, 152, 156,
      176 };
  public static final int[] pretreeLengthsB = { 2, 3, 3, 3, 4, 4, 5, 6, 6, 4, 4, 5, 6, 6, 4, 0 };
  public static final int[] pretreeLimitsB = { 0, 64, 96, 160, 208, 224, 240, 248, 252, 192, 128, 144, 152, 156,
      176 };
  /**
   * Lowered by one for each literal and by the length of each match.
   */
  public long bytesRemaining;
  public ByteStream sink;
  public byte[] window;
  public int windowPos;
  /**
   * Start of the window bytes not yet written to the sink.
   */
  public int flushPos;
  public int threshold;
  public int inputEnd;
  public int readLimit;
  /**
   * Four-entry ring of recent match distances; lastDistIndex wraps with & 3.
   */
  public int[] lastDistances;
  public int lastDistIndex;
  public int lastMatchDist;
  /**
   * matchState, lengthState, literalState and runningLength are decaying averages that pick code
   * tables and thresholds.
   */
  public int matchState;
  public int lengthState;
  public int literalState;
  public int lastMatchLen;
  public int literalRun;
  public int runningLength;
  /**
   * In mode 0 every symbol is a literal; otherwise symbol 0 is an escape that either starts a
   * short match or returns to mode 0.
   */
  public int blockMode;
  public int currentSymbol;
  public int spareG;
  public int spareA;
  public int spareD;
  public int extraFlag;
  public int accumI;
  public int accumJ;
  public int[] symbolCodes;
  public int[] symbolCounts;
  public int[] distCodes;
  public int[] distCounts;
  public int[] lenCodes;
  public int[] lenCounts;
  public int[] spareTableN;
  public int[] spareTableQ;
  public int[] spareTableR;
  public int[] spareTableS;
  public int[] spareTableT;

  // Lays the codes out as eight blocks of 32 entries and resets the per-block counters.
  public static void buildTables(int[] codes, int[] counts) {
    // Each entry keeps its high 24 bits (its value) and only its low byte, the rank bucket, is
    // reset; counts[p] becomes the start index of bucket p's block, so bucket 7 starts at 0 and
    // counts[0] is 224.
    int written = 0;
    int page = 7;
    while (page >= 0) {
      int i = 0;
      while (i < 32) {
        codes[written] = (codes[written] & -256) | page;
        written++;
        i++;
      }
      page--;
    }
    Arrays.fill(counts, 0);
    int p = 6;
    while (p >= 0) {
      counts[p] = (7 - p) * 32;
      p--;
    }
  }

  // Finds the code length from the limits table, consumes that many bits and maps the code to a symbol.
  public final int decodeSymbol(int word, int initialShift, int[] limits, int[] offsets) {
    // Example with limitsBits4 and shift 4: top 50000 passes 32768 and 49152 and stops at 57344,
    // so 6 bits are consumed and the result is 16 + (848 >>> 10) = 16.
    int top = word & 65520;
    int slot = 0;
    int shift = initialShift;
    // Every limits table ends with 65535, above the largest masked value 65520, so the scan always
    // stops inside the table.
    while (limits[slot] <= top) {
      shift++;
      slot++;
    }
    skipBits(shift);
    int base = 0;
    if (slot != 0) {
      base = limits[slot - 1];
    }
    return (offsets[shift] + ((top - base) >>> (16 - shift)));
  }

  public final void readAlignedOffset() {
    // Decodes a symbol, reads its value into currentSymbol and moves the entry up one bucket by
    // swapping it with the first entry of its old bucket.
    int symbol = decodeSymbol(peekBits(), 5, limitsBits5B, offsetsBits5B);
    while (true) {
      int packed = this.lenCodes[symbol];
      this.currentSymbol = packed >>> 8;
      int bucket = packed & 255;
      int slot = this.lenCounts[bucket]++;
      // When the bucket byte would wrap to 0, the tables are rebuilt and the same symbol is looked
      // up again.
      if (((packed + 1) & 255) != 0) {
        this.lenCodes[symbol] = this.lenCodes[slot];
        this.lenCodes[slot] = packed + 1;
        return;
      }
      buildTables(this.lenCodes, this.lenCounts);
    }
  }

  public final void decodeBlockSymbol() {
    int[] codes = this.symbolCodes;
    int word = peekBits();
    int run = this.runningLength;
    int rawSymbol;
    // Larger running averages select tables whose short codes cover larger symbols.
    if (run > 30207) {
      rawSymbol = decodeSymbol(word, 8, limitsBits8, offsetsBits8);
    } else if (run > 24063) {
      rawSymbol = decodeSymbol(word, 6, limitsBits6, offsetsBits6);
    } else if (run > 13823) {
      rawSymbol = decodeSymbol(word, 5, limitsBits5B, offsetsBits5B);
    } else if (run > 3583) {
      rawSymbol = decodeSymbol(word, 5, limitsBits5A, offsetsBits5A);
    } else {
      rawSymbol = decodeSymbol(word, 4, limitsBits4, offsetsBits4);
    }
    int model = rawSymbol & 255;

    if (this.blockMode != 0) {
      // In mode 1, symbol 0 stands for symbol 255 when the word exceeds 4095; otherwise it becomes
      // -1, the escape.
      if (model == 0 && word > 4095) {
        model = 256;
      }
      model--;
      if (model == -1) {
        int lenHint = peekBits();
        skipBits(1);
        // A set top bit leaves mode 1; otherwise the next bit picks length 3 or 4, and the
        // distance is a decoded symbol shifted left 5 joined with the next 5 raw bits.
        if ((32768 & lenHint) != 0) {
          this.blockMode = 0;
          this.literalRun = 0;
          return;
        }
        int len = ((lenHint & 16384) == 0) ? 3 : 4;
        skipBits(1);
        int dist = (decodeSymbol(peekBits(), 5, limitsBits5B, offsetsBits5B) << 5) | (peekBits() >>> 11);
        skipBits(5);
        copyMatch(dist, len);
        return;
      }
    } else {
      int runCount = this.literalRun;
      this.literalRun++;
      // More than 16 literals in a row with extraFlag 0 switch to mode 1.
      if ((runCount >= 16) && this.extraFlag == 0) {
        this.blockMode = 1;
      }
    }

    int run3 = this.runningLength + model;
    // The average loses 1/256 each step: 1000 with model 100 gives 1100 - 4 = 1096.
    this.runningLength = run3 - (run3 >>> 8);
    this.accumI += 16;
    if (this.accumI > 255) {
      this.accumI = 144;
      this.accumJ >>>= 1;
    }
    // The literal byte is bits 8-15 of the table entry.
    this.window[this.windowPos & 4194303] = (byte) (codes[model] >>> 8);
    this.windowPos = (this.windowPos + 1) & 4194303;
    this.bytesRemaining -= 1L;
    int next;
    int slot;
    while (true) {
      int packed = codes[model];
      next = packed + 1;
      slot = this.symbolCounts[packed & 255]++;
      // Rebuilds once an entry's bucket byte would exceed 161.
      if ((next & 255) <= 161) {
        break;
      }
      buildTables(codes, this.symbolCounts);
    }
    codes[model] = codes[slot];
    codes[slot] = next;
  }

  public final void decodeMatch() {
    this.literalRun = 0;
    this.accumJ += 16;
    if (this.accumJ > 255) {
      this.accumJ = 144;
      this.accumI >>>= 1;
    }
    int run = this.lengthState;
    int v = peekBits();
    int lengthCode;
    if (this.lengthState >= 122) {
      lengthCode = decodeSymbol(v, 3, limitsBits3, offsetsBits3);
    } else if (this.lengthState >= 64) {
      lengthCode = decodeSymbol(v, 2, limitsBits2, offsetsBits2);
    } else if (v < 256) {
      skipBits(16);
      lengthCode = v;
    } else {
      lengthCode = 0;
      // Unary code: the count of leading zeros in the 16-bit word, plus the 1 bit that ends it;
      // 0x2000 gives code 2 and consumes 3 bits.
      while (((v << lengthCode) & 32768) == 0) {
        lengthCode++;
      }
      skipBits(lengthCode + 1);
    }

    int run2 = this.lengthState + lengthCode;
    // The length average loses 1/32 per match.
    this.lengthState = run2 - (run2 >>> 5);
    
    v = peekBits();
    int off;
    if (this.matchState > 10495) {
      off = decodeSymbol(v, 5, limitsBits5B, offsetsBits5B);
    } else if (this.matchState > 1791) {
      off = decodeSymbol(v, 5, limitsBits5A, offsetsBits5A);
    } else {
      off = decodeSymbol(v, 4, limitsBits4, offsetsBits4);
    }
    
    run2 = this.matchState + off;
    this.matchState = run2 - (run2 >>> 8);
    int next;
    int slot;
    while (true) {
      int entry = this.distCodes[off & 255];
      next = entry + 1;
      slot = this.distCounts[entry & 255]++;
      if ((next & 255) != 0) {
        break;
      }
      buildTables(this.distCodes, this.distCounts);
    }
    
    this.distCodes[off & 255] = this.distCodes[slot];
    this.distCodes[slot] = next;
    
    // The distance joins bits 8-15 of the entry with the next 8 input bits and drops the low bit,
    // so 7 bits are consumed: entry 0x1234 with peeked 0xAB00 gives 0x12AB >>> 1 = 2389.
    int distance = ((next & 65280) | (peekBits() >>> 8)) >>> 1;
    skipBits(7);
    
    int literal = this.literalState;
    if (lengthCode != 1 && lengthCode != 4) {
      if (lengthCode == 0 && distance <= this.threshold) {
        int run3 = literal + 1;
        this.literalState = run3 - (run3 >>> 8);
      } else if (literal > 0) {
        this.literalState = literal - 1;
      }
    }
    
    // Example: code 2, distance 100, threshold 8193 gives 5, plus 8 for a distance of at most 256,
    // so 13.
    int len = lengthCode + 3;
    if (distance >= this.threshold) {
      len = lengthCode + 4;
    }
    if (distance <= 256) {
      len += 8;
    }
    // The new threshold uses literalState and lengthState as they were before this match.
    if (literal <= 176 && (this.runningLength < 10752 || run >= 64)) {
      this.threshold = 8193;
    } else {
      this.threshold = 32512;
    }

    this.lastDistances[this.lastDistIndex++] = distance;
    this.lastDistIndex &= 3;
    this.lastMatchLen = len;
    this.lastMatchDist = distance;
    copyMatch(distance, len);
  }

  public final void copyMatch(int dist, int len) {
    this.bytesRemaining -= len;
    this.windowPos &= 4194303;
    int src = (this.windowPos - dist) & 4194303;
    // The fast paths apply only when the copy does not cross the end of the window.
    boolean fits = len >= 0 && this.windowPos + len <= this.window.length;
    // Distance 1 repeats one byte, so a fill does it.
    if (dist == 1 && fits) {
      java.util.Arrays.fill(this.window, this.windowPos, this.windowPos + len, this.window[src]);
      this.windowPos += len;
      return;
    }
    // When source and target do not overlap, a block copy is equivalent.
    if (fits && src + len <= this.windowPos) {
      System.arraycopy(this.window, src, this.window, this.windowPos, len);
      this.windowPos += len;
      return;
    }
    // An overlapping or wrapping copy goes byte by byte so that bytes just written are read again:
    // distance 2, length 5 after "ab" gives "ababa".
    int i = len;
    while (i > 0) {
      this.window[this.windowPos] = this.window[src];
      this.windowPos = (this.windowPos + 1) & 4194303;
      src = (src + 1) & 4194303;
      i--;
    }
  }

  public final void flushOutput() throws IOException {
    int step;
    // After a wrap, the tail from flushPos to the end of the 1 << 22 window goes out first, then
    // the head: flushPos 4194000 and windowPos 100 write 304 bytes, then 100.
    if (this.windowPos < this.flushPos) {
      step = (1 << 22) - this.flushPos;
      this.sink.write(this.window, this.flushPos, step);
      this.sink.write(this.window, 0, this.windowPos);
    } else {
      step = this.windowPos - this.flushPos;
      this.sink.write(this.window, this.flushPos, step);
    }
    this.flushPos = this.windowPos;
  }

  public final boolean fillInput() throws IOException, UnsupportedMethodException, DefaultPresenter, TruncatedDataException, WrappedException2, Placeholder, DecoderStateException {
    int remaining = this.inputEnd - inputPos;
    int i = remaining;
    // A negative count of unread bytes makes the refill report failure without reading.
    if (i < 0) {
      return false;
    }
    // Past 16384, unread bytes are moved to the front of the buffer so the read below has room.
    if (inputPos > 16384) {
      if (i > 0) {
        System.arraycopy(inputBuffer, inputPos, inputBuffer, 0, i);
      }
      inputPos = 0;
      this.inputEnd = i;
    }
    // Subtraction binds tighter than &, so the request is the free space up to 32768 rounded down
    // to a multiple of 16.
    int n = sink.read(inputBuffer, this.inputEnd, (1 << 15) - this.inputEnd & -16);
    if (n > 0) {
      this.inputEnd += n;
    }
    // readLimit leaves a 30-byte margin before the end of buffered input.
    this.readLimit = this.inputEnd - 30;
    // Returns false only when the read reports end of stream with -1.
    return n != -1;
  }
}
