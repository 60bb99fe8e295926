/*
 * Reads a BufferedInputStream lazily into 512-byte blocks that are kept until close, so bytes
 * already read stay in memory and the public position can be moved back to read them again. Each
 * read calls ensureLoaded to pull whole blocks up to the wanted offset, then copies from block
 * position >>> 9 starting at offset position & 511.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class BlockCachingInputStream extends InputStream {

   public final BufferedInputStream source;
   public long position;
   /**
    * Block k holds bytes k*512 to k*512+511; every block except the last is full, because
    * ensureLoaded keeps reading into a block until it is full or the source ends.
    */
   public final Vector blocks;
   public long length;
   public boolean eof = false;

   public BlockCachingInputStream(BufferedInputStream source) {
      this.position = 0L;
      this.blocks = new Vector();
      this.length = 0L;
      this.eof = false;
      this.source = source;
   }

   @Override
   public final void close() throws IOException {
      this.blocks.removeAllElements();
      this.source.close();
   }

   /**
    * Returns offset itself when that byte is already loaded; otherwise reads blocks until the
    * block holding offset is filled or the source ends, and returns the loaded length. Example:
    * with length 512 and offset 1100, blocks 1 and 2 are read, giving 1536.
    */
   public final long ensureLoaded(long offset) throws IOException {
      if (offset < this.length) {
         return offset;
      }
      if (this.eof) {
         return this.length;
      }
      for (int currentBlockOffset = (int)(this.length >>> 9); currentBlockOffset <= (int)(offset >>> 9); currentBlockOffset++) {
         byte[] newBlock = new byte[512];
         this.blocks.addElement(newBlock);
         int remainingInBlock = newBlock.length;
         while (remainingInBlock > 0) {
            int read = this.source.read(newBlock, newBlock.length - remainingInBlock, remainingInBlock);
            if (read == -1) {
               this.eof = true;
               return this.length;
            }
            remainingInBlock = (remainingInBlock - read);
            this.length = this.length + (long) read;
         }
      }
      return this.length;
   }

   @Override
   public final int read(byte[] b, int off, int len) throws IOException {
      if (b == null) {
         throw new NullPointerException();
      } else if (off < 0 || len < 0 || off + len > b.length) {
         throw new IndexOutOfBoundsException();
      }
      if (len == 0) {
         return 0;
      }
      long currentLength = ensureLoaded(this.position + (long) len);
      if (currentLength <= this.position) {
         return -1;
      }
      byte[] currentBlock = (byte[]) this.blocks.elementAt((int)(this.position >>> 9));
      // A call copies no further than the end of the current block, so it can return fewer than
      // len bytes. Example: position 700, len 1000 reads block 1 from offset 188 and copies
      // min(1000, 324, loaded - 700) = 324 bytes.
      int availableInBlock = (int) Math.min(Math.min(len, 512 - (int)(this.position & 511L)), currentLength - this.position);
      System.arraycopy(currentBlock, (int)(this.position & 511L), b, off, availableInBlock);
      this.position += (long) availableInBlock;
      return availableInBlock;
   }

   @Override
   public final int read() throws IOException {
      byte b;
      if (ensureLoaded(this.position + 1L) >= this.position + 1L) {
         b = ((byte[]) this.blocks.elementAt((int)(this.position >>> 9)))[(int)(this.position++ & 511L)];
      }
      else {
         return -1;
      }
      return b & 255;
   }
}
