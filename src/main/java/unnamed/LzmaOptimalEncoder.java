/*
 * Binary-tree match finder for an LZMA-style encoder: 2- and 3-byte hashes give short candidates,
 * and the 4-byte hash gives the root of a sorted tree of earlier positions. getMatchFinder fills
 * the shared MatchBuffer with lengths and distances while re-rooting the tree at the current
 * position; movePos and updateTree insert positions without collecting matches. advanceWindow must
 * run before each position is hashed, because it moves readPos and the ring index bufferPos
 * together.
 */
package unnamed;

public final class LzmaOptimalEncoder extends OutWindow {
   public final int[] binTree;
   public final int cycleSize;
   public final LzMatchFinder matchTable;
   /**
    * Starts at -1 so the first advanceWindow moves it to node 0; it wraps back to 0 on reaching
    * cycleSize.
    */
   public int bufferPos = -1;
   public int readPos;
   public final int depthLimit;
   public final MatchBuffer matchBuffer;


   public LzmaOptimalEncoder(int keepSizeBefore, int keepSizeAfter, int cutValue, int bufSize, int depthLimit, ArrayPool pool) {
      super(keepSizeBefore, keepSizeAfter, cutValue, bufSize, pool);
      // cycleSize is the tree's ring size: one node for each position still in reach, and each
      // node takes two int slots in binTree.
      this.cycleSize = keepSizeBefore + 1;
      this.readPos = this.cycleSize;
      this.matchTable = new LzMatchFinder(keepSizeBefore, pool);
      this.binTree = pool.allocInts(this.cycleSize * 2, false);
      this.matchBuffer = new MatchBuffer(bufSize - 1);
      // A non-positive depthLimit selects bufSize / 2 + 16, for example 48 when bufSize is 64.
      this.depthLimit = depthLimit <= 0?bufSize / 2 + 16:depthLimit;
   }

   @Override
   public final MatchBuffer getMatchFinder() {
      MatchBuffer output = this.matchBuffer;
      int[] startCost = output.distances;
      int[] step = output.lengths;
      int avail = 0;
      output.count = 0;
      int startCost1 = this.advanceWindow();
      int nodeIndex = this.cutValue;
      // Matches are capped at 273 bytes. With fewer bytes left, the nice length shrinks to what
      // remains; with none left, the buffer comes back empty.
      if(startCost1 < 273) {
         if(startCost1 == 0) {
            return output;
         }

         if(nodeIndex > startCost1) {
            nodeIndex = startCost1;
         }
      } else {
         startCost1 = 273;
      }

      int bufPos = this.pos;
      LzMatchFinder matchTable = this.matchTable;
      byte[] buf = this.buf;
      matchTable.updateHashes(buf, bufPos);
      // These are distances to the last positions that shared the 2- and 3-byte hashes; the 4-byte
      // table entry is read before recordPosition runs.
      int dist0 = this.readPos - matchTable.hash2Table[matchTable.hash2Value];
      int dist1 = this.readPos - matchTable.hash3Table[matchTable.hash3Value];
      int matchValue = matchTable.hash4Table[matchTable.hash4Value];
      matchTable.recordPosition(this.readPos);
      // A candidate counts only if it is still inside the window and its first byte agrees;
      // distances are stored minus one.
      if(dist0 < this.cycleSize && buf[bufPos - dist0] == buf[bufPos]) {
         avail = 2;
         step[0] = 2;
         startCost[0] = dist0 - 1;
         output.count = 1;
      }

      if(dist0 != dist1 && dist1 < this.cycleSize && buf[bufPos - dist1] == buf[bufPos]) {
         startCost[output.count++] = dist1 - 1;
         avail = 3;
         dist0 = dist1;
      }

      // Only the latest short candidate is extended. If it already reaches the nice length, the
      // tree is re-rooted without a search and the result is returned.
      if(output.count > 0) {
         avail = AddressUtils.matchLength(buf, bufPos, dist0, avail, startCost1);
         step[output.count - 1] = avail;
         if(avail >= nodeIndex) {
            this.updateTree(nodeIndex, matchValue);
            return output;
         }
      }

      if(avail < 3) {
         avail = 3;
      }

      // walk the binary tree of earlier positions, collecting longer matches
      int[] tree = this.binTree;
      int node = this.bufferPos << 1;
      int siblingNode = node + 1;
      int depth = this.depthLimit;
      int leftBest = 0;
      int rightBest = 0;

      while(depth != 0) {
         int delta = this.readPos - matchValue;
         if(delta >= this.cycleSize) {
            break;
         }

         int index = this.bufferPos;
         // ppos is the candidate's node in the ring. With bufferPos 2, delta 5 and cycleSize 10 it
         // is (2 - 5 + 10) * 2 = 14.
         int ppos = (index - delta + (delta > index?this.cycleSize:0)) << 1;
         // Both open bounds share at least the shorter of their known prefixes with the current
         // bytes, so the comparison can start there.
         int len = Math.min(leftBest, rightBest);
         if(buf[bufPos + len - delta] == buf[bufPos + len]) {
            len = AddressUtils.matchLength(buf, bufPos, delta, len + 1, startCost1);
            if(len > avail) {
               step[output.count] = len;
               startCost[output.count] = delta - 1;
               ++output.count;
               // On a nice-length match, the candidate's children become the current node's
               // children, which drops the candidate from the tree.
               if(len >= nodeIndex) {
                  tree[node] = tree[ppos];
                  tree[siblingNode] = tree[ppos + 1];
                  return output;
               }

               avail = len;
            }
         }

         // Candidates whose next byte sorts lower are linked through node, and the walk continues
         // into their upper child; higher ones are linked through siblingNode, and the walk
         // continues into their lower child.
         if((buf[bufPos + len - delta] & 255) < (buf[bufPos + len] & 255)) {
            tree[node] = matchValue;
            node = ppos + 1;
            matchValue = tree[node];
            rightBest = len;
         } else {
            tree[siblingNode] = matchValue;
            siblingNode = ppos;
            matchValue = tree[siblingNode];
            leftBest = len;
         }

         --depth;
      }

      // When depth or the window runs out, both open links are closed with 0.
      tree[siblingNode] = 0;
      tree[node] = 0;
      return output;
   }

   @Override
   public final void initBuffer(ArrayPool pool) {
      pool.releaseInts(this.binTree);
      LzMatchFinder matchTable = this.matchTable;
      pool.releaseInts(matchTable.hash4Table);
      pool.releaseInts(matchTable.hash3Table);
      pool.releaseInts(matchTable.hash2Table);
      pool.releaseBytes(this.buf);
   }

   /**
    * Skips backCount positions. Each one is hashed and inserted into the tree with the nice length
    * capped at the bytes left, but no matches are collected; a position with no bytes left is only
    * advanced.
    */
   @Override
   public final void movePos(int backCount) {
      int remaining = backCount;

      while(true) {
         backCount = remaining - 1;
         if(remaining <= 0) {
            break;
         }

         int matchIndex = this.advanceWindow();
         int limit = this.cutValue;
         if(matchIndex >= limit) {
            matchIndex = limit;
            byte[] buf = this.buf;
            int pos = this.pos;
            LzMatchFinder matchTable = this.matchTable;
            matchTable.updateHashes(buf, pos);
            int matchValue = matchTable.hash4Table[matchTable.hash4Value];
            matchTable.recordPosition(this.readPos);
            this.updateTree(matchIndex, matchValue);
         } else if(matchIndex != 0) {
            byte[] buf = this.buf;
            int pos = this.pos;
            LzMatchFinder matchTable = this.matchTable;
            matchTable.updateHashes(buf, pos);
            int matchValue = matchTable.hash4Table[matchTable.hash4Value];
            matchTable.recordPosition(this.readPos);
            this.updateTree(matchIndex, matchValue);
         }

         remaining = backCount;
      }

   }

   /**
    * Advances only when getAvailable reports bytes. Near int overflow, readPos is rebased to
    * cycleSize (MAX_VALUE minus (MAX_VALUE - cycleSize)), and the same offset is passed to
    * normalize for every table.
    */
   public final int advanceWindow() {
      int toProcess = this.getAvailable(this.cutValue);
      if(toProcess != 0) {
         int p = ++this.readPos;
         if(p == Integer.MAX_VALUE) {
            p = Integer.MAX_VALUE - this.cycleSize;
            LzMatchFinder tbl = this.matchTable;
            normalize(1024, p, tbl.hash2Table);
            normalize(65536, p, tbl.hash3Table);
            normalize(tbl.hash4Size, p, tbl.hash4Table);
            normalize(this.cycleSize * 2, p, this.binTree);
            this.readPos -= p;
         }

         ++this.bufferPos;
         if(this.bufferPos == this.cycleSize) {
            this.bufferPos = 0;
         }
      }

      return toProcess;
   }

   /**
    * Inserts the current position as the new tree root, using the same walk as getMatchFinder, and
    * stops early once a match reaches lengthLimit.
    */
   public final void updateTree(int lengthLimit, int currentMatch) {
      int depth = this.depthLimit;
      int leftBest = 0;
      int rightBest = 0;
      int siblingNode = (this.bufferPos << 1) + 1;
      int node = this.bufferPos << 1;
      int[] tree = this.binTree;

      while(depth != 0) {
         int delta = this.readPos - currentMatch;
         if(delta >= this.cycleSize) {
            break;
         }

         int index = this.bufferPos;
         int ppos = (index - delta + (delta > index?this.cycleSize:0)) << 1;
         int len = Math.min(leftBest, rightBest);
         int bufPos = this.pos;
         byte[] buf = this.buf;
         if(buf[bufPos + len - delta] == buf[bufPos + len]) {
            len = AddressUtils.matchLength(buf, bufPos, delta, len + 1, lengthLimit);
            if(len == lengthLimit) {
               tree[node] = tree[ppos];
               tree[siblingNode] = tree[ppos + 1];
               return;
            }
         }

         if((buf[bufPos + len - delta] & 255) < (buf[bufPos + len] & 255)) {
            tree[node] = currentMatch;
            node = ppos + 1;
            currentMatch = tree[node];
            rightBest = len;
         } else {
            tree[siblingNode] = currentMatch;
            siblingNode = ppos;
            currentMatch = tree[siblingNode];
            leftBest = len;
         }

         --depth;
      }

      tree[siblingNode] = 0;
      tree[node] = 0;
   }
}
