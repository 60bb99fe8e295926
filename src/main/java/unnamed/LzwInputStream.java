/*
 * Decodes LZW data read as little-endian bit codes and counts the bytes it returns. initCodeTable
 * must run first to allocate the tables and the output buffer. Subclasses decode in readNextChunk
 * using readCode and emitCode, and grow the table in addEntry. Decoded bytes sit at the tail of
 * outputBuffer, from outputPos to its end, and read drains that region before asking for another
 * chunk.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.nio.ByteOrder;

import org.apache.commons.compress.utils.BitInputStream;

public abstract class LzwInputStream extends CountingInputStream {
   public final BitInputStream bitReader;
   public final byte[] oneByte = new byte[1];
   public byte[] outputBuffer;
   public int outputPos;
   /**
    * Bit width of each code, starting at 9 so codes above the 256 literal bytes fit; readCode
    * accepts at most 31.
    */
   public int codeSize = 9;
   public int clearCode = -1;
   public int previousCode = -1;
   public byte lastByte;
   public int pendingBits;
   public int[] prefixTable;
   public byte[] suffixTable;

   public LzwInputStream(FilterInputStream stream) {
      this.bitReader = new BitInputStream(stream, ByteOrder.LITTLE_ENDIAN);
   }

   public abstract int addEntry(byte value, int prefixCode);

   @Override
   public final void close() throws IOException {
      this.bitReader.close();
   }

   // writes the string for the code backwards into the output buffer
   public final int emitCode(int code, boolean skipEntry) {
      // Each step writes one suffix byte and follows the prefix code until it reaches a literal,
      // whose prefix is -1; writing backwards leaves the string in forward order from outputPos.
      for(int i = code; i >= 0; i = this.prefixTable[i]) {
         this.outputBuffer[--this.outputPos] = this.suffixTable[i];
      }

      int previous = this.previousCode;
      // The new entry is the previous code's string plus the first byte of this one; skipEntry
      // lets the caller suppress it, and the very first code adds nothing.
      if (previous != -1 && !skipEntry) {
         this.addEntry(this.outputBuffer[this.outputPos], previous);
      }

      this.previousCode = code;
      int pos = this.outputPos;
      this.lastByte = this.outputBuffer[pos];
      return pos;
   }

   public final void initCodeTable(int maxCodeSize) {
      // For maxCodeSize 12 the tables and output buffer get 4096 slots each; a table under 256
      // slots or a maxCodeSize below the current codeSize is rejected.
      int tableSize = 1 << maxCodeSize;
      if (tableSize >= 256 && this.codeSize <= maxCodeSize) {
         this.prefixTable = new int[tableSize];
         this.suffixTable = new byte[tableSize];
         this.outputBuffer = new byte[tableSize];
         this.outputPos = tableSize;

         for(int i = 0; i < 256; ++i) {
            this.prefixTable[i] = -1;
            this.suffixTable[i] = (byte)i;
         }

         return;
      }

      Log2.fail(StringUtil.format("maxCodeSize ", maxCodeSize, " is out of bounds."));
   }

   public abstract int readNextChunk() throws IOException;

   public int readCode() throws IOException {
      int size = this.codeSize;
      if (size <= 31) {
         return (int)this.bitReader.readBits(size);
      } else {
         Log2.fail("Code size must not be bigger than 31");
         return 0;
      }
   }

   @Override
   public final int read(byte[] buffer, int offset, int length) throws IOException {
      if (length == 0) {
         return 0;
      }

      int available = this.outputBuffer.length - this.outputPos;
      int copied;
      if (available > 0) {
         copied = Math.min(available, length);
         System.arraycopy(this.outputBuffer, this.outputPos, buffer, offset, copied);
         this.outputPos += copied;
      } else {
         copied = 0;
      }

      while(true) {
         int remaining = length - copied;
         if (remaining <= 0) {
            break;
         }

         int result = this.readNextChunk();
         // At end of input a partial read is still counted and returned; the negative result is
         // passed on only when nothing was copied.
         if (result < 0) {
            if (copied > 0) {
               this.countRead(copied);
               return copied;
            }

            return result;
         }

         int target = offset + copied;
         int chunkAvailable = this.outputBuffer.length - this.outputPos;
         int chunkCopied;
         if (chunkAvailable > 0) {
            chunkCopied = Math.min(chunkAvailable, remaining);
            System.arraycopy(this.outputBuffer, this.outputPos, buffer, target, chunkCopied);
            this.outputPos += chunkCopied;
         } else {
            chunkCopied = 0;
         }

         copied += chunkCopied;
      }

      this.countRead(copied);
      return copied;
   }

   @Override
   public final int read() throws IOException {
      int result = this.read(this.oneByte);
      // Masks the byte so 0xFF comes back as 255, leaving -1 to mean end of stream.
      return result < 0 ? result : this.oneByte[0] & 255;
   }
}
