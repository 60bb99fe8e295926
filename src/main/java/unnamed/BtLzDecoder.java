/*
 * Finds LZ back-references in the sliding window held by OutWindow. It uses hash tables for 2-, 3-
 * and 4-byte prefixes plus a cyclic chain array that links each position to the previous one with
 * the same 4-byte hash. nextMatchFlag advances readPos and the cyclic slot bufferPos together.
 * getMatchFinder and movePos each call it first, then read the old hash heads, store the 4-byte
 * head in the chain and record the current position. getMatchFinder fills the shared MatchBuffer
 * with matches of strictly increasing length, while movePos only updates the structures.
 */
package unnamed;

public final class BtLzDecoder extends OutWindow {
	public int bufferPos;
	public final int niceLength;
	public final MatchBuffer matches;
	public final int cyclicSize;
	public int readPos;
	public final LzMatchFinder matchFinder;
	public final int[] chain;

	public BtLzDecoder(int dictSizeInit, int searchLen, int resLen, int FIX, int niceLen, ArrayPool arrayPool) {
		super(dictSizeInit, searchLen, resLen, FIX, arrayPool);
		// Starts at -1 so the first nextMatchFlag call moves it to slot 0.
		this.bufferPos = -1;
		this.matchFinder = new LzMatchFinder(dictSizeInit, arrayPool);
		// One slot more than the dictionary size; any distance of cyclicSize or more is treated as
		// outside the window.
		this.cyclicSize = dictSizeInit + 1;
		this.chain = arrayPool.getIntArray(this.cyclicSize, false);
		// Because readPos starts at cyclicSize and grows, a table entry of 0 yields a distance
		// above cyclicSize and is rejected like an empty slot.
		this.readPos = this.cyclicSize;
		this.matches = new MatchBuffer(FIX - 1);
		// A non-positive value picks FIX/4 + 4 as the number of chain steps; for FIX 273 that is
		// 68 + 4 = 72.
		if (niceLen <= 0) {
			niceLen = (FIX / 4) + 4;
		}
		this.niceLength = niceLen;
	}

	@Override
	public final MatchBuffer getMatchFinder() {
		MatchBuffer matchBuffer = this.matches;
		int[] distances = matchBuffer.distances;
		int[] lengths = matchBuffer.lengths;
		matchBuffer.count = 0;
		int available = nextMatchFlag();
		int niceLimit = super.cutValue;
		// Match lengths are capped at 273. When fewer bytes remain, the stop length niceLimit is
		// lowered to what is left, and with none left the buffer is returned with count 0.
		if (available < 273) {
			if (available == 0) {
				return matchBuffer;
			}
			if (niceLimit > available) {
				niceLimit = available;
			}
		} else {
			available = 273;
		}
		int position = super.pos;
		LzMatchFinder matchFinderBufferPos = this.matchFinder;
		byte[] buffer = super.buf;
		matchFinderBufferPos.updateHashes(buffer, position);
		int currentPos = this.readPos;
		// dist and dist3 are distances, but dist4 is the raw stored position of the previous
		// 4-byte hash hit; all three are read before recordPosition overwrites the heads.
		int dist = currentPos - matchFinderBufferPos.hash2Table[matchFinderBufferPos.hash2Value];
		int dist3 = currentPos - matchFinderBufferPos.hash3Table[matchFinderBufferPos.hash3Value];
		int dist4 = matchFinderBufferPos.hash4Table[matchFinderBufferPos.hash4Value];
		matchFinderBufferPos.recordPosition(currentPos);
		int bufferPos = this.bufferPos;
		int[] chainArray = this.chain;
		// Links this cyclic slot to that earlier position so the loop below can walk back through
		// the chain.
		chainArray[bufferPos] = dist4;
		int cyclicSize = this.cyclicSize;
		int length2 = 0;
		if (dist < cyclicSize) {
			int pos2 = super.pos;
			if (buffer[pos2 - dist] == buffer[pos2]) {
				length2 = 2;
				lengths[0] = 2;
				distances[0] = dist - 1;
				matchBuffer.count = 1;
			}
		}
		int bestLength = 3;
		// The 3-byte candidate is tried only if its distance differs from the 2-byte one; when it
		// hits, the extension below uses its distance and starts from length 3.
		if (dist != dist3 && dist3 < cyclicSize) {
			int pos3 = super.pos;
			if (buffer[pos3 - dist3] == buffer[pos3]) {
				distances[matchBuffer.count++] = dist3 - 1;
				dist = dist3;
				length2 = 3;
			}
		}
		if (matchBuffer.count > 0) {
			// The extended length replaces the length of the last match added, whichever candidate
			// that was, and reaching niceLimit ends the search early.
			length2 = AddressUtils.matchLength(buffer, super.pos, dist, length2, available);
			lengths[matchBuffer.count - 1] = length2;
			if (length2 >= niceLimit) {
				return matchBuffer;
			}
		}
		if (length2 >= 3) {
			bestLength = length2;
		}
		int niceLen = this.niceLength;
		while (true) {
			int dist2 = this.readPos - dist4;
			int i2 = niceLen - 1;
			if (niceLen == 0 || dist2 >= cyclicSize) {
				break;
			}
			int n = this.bufferPos;
			// Maps a distance to its cyclic slot, wrapping past zero: with cyclicSize 5, bufferPos
			// 1 and distance 3 the slot is 1 - 3 + 5 = 3.
			dist4 = chainArray[n - dist2 + (dist2 > n ? cyclicSize : 0)];
			int pos4 = super.pos;
			int tail = pos4 + bestLength;
			// Checking the byte at offset bestLength first rejects candidates that cannot beat the
			// best match before the full comparison runs.
			if (buffer[tail - dist2] == buffer[tail] && buffer[pos4 - dist2] == buffer[pos4]) {
				int len = AddressUtils.matchLength(buffer, pos4, dist2, 1, available);
				if (len > bestLength) {
					int count = matchBuffer.count;
					lengths[count] = len;
					// Distances are stored minus one, the same as for the hash candidates above.
					dist2--;
					distances[count] = dist2;
					matchBuffer.count = count + 1;
					if (len >= niceLimit) {
						break;
					}
					bestLength = len;
				}
			}
			niceLen = i2;
		}
		return matchBuffer;
	}

	/**
	 * Returns the chain, the three hash tables and the window buffer to the pool.
	 */
	@Override
	public final void initBuffer(ArrayPool arrayPool) {
		arrayPool.releaseIntArray(this.chain);
		LzMatchFinder matchFinderBufferPos = this.matchFinder;
		arrayPool.releaseIntArray(matchFinderBufferPos.hash4Table);
		arrayPool.releaseIntArray(matchFinderBufferPos.hash3Table);
		arrayPool.releaseIntArray(matchFinderBufferPos.hash2Table);
		arrayPool.releaseByteArray(super.buf);
	}

	/**
	 * Skips i positions; each step with bytes available updates the hash heads and chain in the
	 * same order as getMatchFinder but searches for nothing.
	 */
	@Override
	public final void movePos(int i) {
		int i2 = i;
		while (true) {
			int i3 = i2;
			i2 = i3 - 1;
			if (i3 <= 0) {
				return;
			}
			if (nextMatchFlag() != 0) {
				byte[] bArr = super.buf;
				int i4 = super.pos;
				LzMatchFinder matchFinderBufferPos = this.matchFinder;
				matchFinderBufferPos.updateHashes(bArr, i4);
				int bufferPos = this.bufferPos;
				int dist4 = matchFinderBufferPos.hash4Table[matchFinderBufferPos.hash4Value];
				this.chain[bufferPos] = dist4;
				matchFinderBufferPos.recordPosition(this.readPos);
			}
		}
	}

	/**
	 * Returns the count from getAvailable(4); only a nonzero count advances readPos and bufferPos,
	 * and bufferPos wraps to 0 at cyclicSize.
	 */
	public final int nextMatchFlag() {
		int matchFlag = getAvailable(4);
		if (matchFlag != 0) {
			int i = this.readPos + 1;
			this.readPos = i;
			int i2 = this.cyclicSize;
			// Just before readPos overflows, every stored position is shifted down by MAX_VALUE -
			// cyclicSize, so readPos becomes cyclicSize and all distances keep their values.
			if (i == Integer.MAX_VALUE) {
				int i3 = Integer.MAX_VALUE - i2;
				LzMatchFinder lzMatchFinder = this.matchFinder;
				OutWindow.normalize(1024, i3, lzMatchFinder.hash2Table);
				OutWindow.normalize(65536, i3, lzMatchFinder.hash3Table);
				OutWindow.normalize(lzMatchFinder.hash4Size, i3, lzMatchFinder.hash4Table);
				OutWindow.normalize(i2, i3, this.chain);
				this.readPos -= i3;
			}
			int i4 = this.bufferPos + 1;
			this.bufferPos = i4;
			if (i4 == i2) {
				this.bufferPos = 0;
			}
		}
		return matchFlag;
	}
}
