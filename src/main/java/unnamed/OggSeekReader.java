/*
 * Ogg seeker driven by findPosition as a state machine. A first pass reads the last page's granule
 * to learn the total. seek then sets a target and bounds, and later calls bisect over byte offsets
 * before skipping pages linearly. A non-negative return is a byte position, -1 means nothing is
 * left to do, and -(granule + 2) reports the final granule.
 */
package unnamed;

import java.io.EOFException;

public final class OggSeekReader implements SeekMap2 {

    public final OggPageReader pageReader;
    public final long startPosition;
    public final long endPosition;
    public final BaseExtractor dataSource;
    // 0: jump towards the end, 1: read the last granule, 2: bisect towards the target,
    // 3: skip pages up to the target, 4: idle
    public int state;
    public long totalGranules;
    public long startOffset;
    public long targetTime;
    public long searchLow;
    public long searchHigh;
    public long lowerGranule;
    public long upperGranule;

    /**
     * When the expected length matches the byte range, or mismatches are tolerated,
     * expectedGranules is taken as the total and no scan is needed; otherwise state 0 scans for
     * it.
     */
    public OggSeekReader(BaseExtractor dataSource, long startPos, long endPos, long expectedLength,
                         long expectedGranules, boolean toleranceExpectedMisMatches) {
        Checks.checkState(startPos >= 0 && endPos > startPos);
        this.dataSource = dataSource;
        this.startPosition = startPos;
        this.endPosition = endPos;
        if (expectedLength != endPos - startPos && !toleranceExpectedMisMatches) {
            this.state = 0;
        } else {
            this.totalGranules = expectedGranules;
            this.state = 4;
        }
        this.pageReader = new OggPageReader();
    }

    @Override
    public final long findPosition(ExtractorInput input) throws EOFException, ParserException {
        switch (state) {
            case 0:
                startOffset = input.getPosition();
                state = 1;
                // look for the last page close to the end of the input
                long limit = endPosition - 65307L;
                // If that offset before the end lies past the current position, it is returned;
                // otherwise the scan falls into state 1 from the current position.
                if (limit > startOffset) {
                    return limit;
                }
                // fall through
            case 1:
                pageReader.headerType = 0;
                pageReader.granulePosition = 0L;
                pageReader.segmentCount = 0;
                pageReader.headerSize = 0;
                pageReader.payloadSize = 0;
                // Finding no page at all is an end-of-input failure. Otherwise the loop keeps the
                // granule of the last page read, stopping at header flag 4, at endPosition, or
                // when a page cannot be skipped.
                if (pageReader.findPage(input, -1L)) {
                    pageReader.readPageHeader(input, false);
                    input.skipFully(pageReader.headerSize + pageReader.payloadSize);
                    long granule = pageReader.granulePosition;

                    while ((pageReader.headerType & 4) != 4 && pageReader.findPage(input, -1L)
                            && input.getPosition() < endPosition && pageReader.readPageHeader(input, true)) {
                        int pageSize = pageReader.headerSize + pageReader.payloadSize;

                        try {
                            // lets the EOFException handler below compile
                            if (false) {
                                throw (EOFException) null;
                            }
                            input.skipFully(pageSize);
                        } catch (EOFException ex) {
                            break;
                        }

                        granule = pageReader.granulePosition;
                    }

                    totalGranules = granule;
                    state = 4;
                    return startOffset;
                }
                InputChecks.failEndOfInput();
                return 0L;
            case 2:
                // Bisection returns -1 once the page is close enough or the range has collapsed;
                // after that, pages are read one by one.
                long seekPosition = getNextSeekPosition(input);
                if (seekPosition != -1L) {
                    return seekPosition;
                }
                state = 3;
                // fall through
            case 3:
                while (true) {
                    pageReader.findPage(input, -1L);
                    pageReader.readPageHeader(input, false);
                    // The first page past the target ends the seek. The peek position is reset,
                    // and lowerGranule is returned as -(granule + 2), for example -2 for granule
                    // 0.
                    if (pageReader.granulePosition > targetTime) {
                        input.resetPeekPosition();
                        state = 4;
                        return -(lowerGranule + 2L);
                    }

                    input.skipFully(pageReader.headerSize + pageReader.payloadSize);
                    searchLow = input.getPosition();
                    lowerGranule = pageReader.granulePosition;
                }
            case 4:
                return -1L;
            default:
                StateChecks.failUnexpectedState();
                return 0L;
        }
     }

    @Override
    public final SeekMap3 getSeekMap() {
        // There is no seek map while the total granule count is 0.
        return this.totalGranules != 0L ? new OggSeekPoints(this) : null;
    }

    @Override
    public final void seek(long timeUs) {
        // The target is clamped to [0, total - 1], and the search spans the whole byte range and
        // granule range.
        this.targetTime = Constants.clamp(timeUs, 0L, this.totalGranules - 1L);
        this.state = 2;
        this.searchLow = this.startPosition;
        this.searchHigh = this.endPosition;
        this.lowerGranule = 0L;
        this.upperGranule = this.totalGranules;
    }

    /**
     * Returns -1 when the bracket is empty or the page found lies 0 to 71999 granules before the
     * target; otherwise it narrows the bracket around the page and interpolates.
     */
    private long getNextSeekPosition(ExtractorInput input) throws EOFException, ParserException {
        long currentPos;
        if (this.searchLow == this.searchHigh) {
            return -1L;
        } else {
            currentPos = input.getPosition();
            // With no page before searchHigh, it falls back to searchLow, which is an error if the
            // search already stands there.
            if (!this.pageReader.findPage(input, this.searchHigh)) {
                if (this.searchLow == currentPos) {
                    ErrorMessages.fail("No ogg page can be found.");
                    return 0L;
                }
                return this.searchLow;
            } else {
                this.pageReader.readPageHeader(input, false);
                input.resetPeekPosition();
                long granuleDiff = this.targetTime - this.pageReader.granulePosition;
                int pageSize = this.pageReader.headerSize + this.pageReader.payloadSize;
                if (0L <= granuleDiff && granuleDiff < 72000L) {
                    return -1L;
                } else {
                    if (granuleDiff < 0L) {
                        this.searchHigh = currentPos;
                        this.upperGranule = this.pageReader.granulePosition;
                    } else {
                        this.searchLow = input.getPosition() + (long)pageSize;
                        this.lowerGranule = this.pageReader.granulePosition;
                    }

                    // With under 100000 bytes left, the range collapses to searchLow, so the next
                    // call returns -1 and linear skipping takes over.
                    if (this.searchHigh - this.searchLow < 100000L) {
                        this.searchHigh = this.searchLow;
                        return this.searchLow;
                    } else {
                        // Example with low 0, high 1000000, granules 0 to 10000 and diff 2000:
                        // 1000000 * 2000 / 10000 = 200000 bytes past pageStart, which backs off
                        // one page (two when the target is behind), clamped to [low, high - 1].
                        long pageStart = input.getPosition() - (long)pageSize * (granuleDiff <= 0L ? 2L : 1L);
                        return Constants.clamp((this.searchHigh - this.searchLow) * granuleDiff / (this.upperGranule - this.lowerGranule) + pageStart, this.searchLow, this.searchHigh - 1L);
                    }
                }
            }
        }
    }

}
