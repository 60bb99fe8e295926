/*
 * Searches a stream for the byte position that matches a target time. setSeekTarget builds a
 * SearchState from the SeekTable's floor and ceiling bounds, and the caller then calls
 * readSeekResult repeatedly. Each call narrows the bounds using the reader's result, or asks the
 * caller through the PositionHolder to reposition the input. The search ends on a small byte gap,
 * an exact hit or a -3 result; currentSearch is then cleared and onSearchFinished is called.
 */
package unnamed;

import androidx.media3.extractor.PositionHolder;

import java.io.IOException;

public abstract class ExtractorState {
  public final Object reader;
  public Object currentSearch;
  public final Object searchParams;
  public int searchRangeThreshold;

  public ExtractorState() {
    searchParams = new int[16];
    reader = new int[16];
    currentSearch = new int[2];
  }

  public ExtractorState(
      SeekParams params,
      SeekReader reader,
      long duration,
      long maxPosition,
      long startPosition,
      long lastFramePosition,
      long estimatedPosition,
      int searchRadius) {
    this.reader = reader;
    searchRangeThreshold = searchRadius;
    searchParams = new SeekTable(params, duration, maxPosition, startPosition, lastFramePosition, estimatedPosition);
  }

  public void setSeekTarget(long targetTimeUs) {
    SearchState currentState = (SearchState) currentSearch;
    // Keeps the running search when the target time has not changed, so repeated calls do not
    // reset its progress.
    if (currentState == null || currentState.seekTime != targetTimeUs) {
      SeekTable searchParams = (SeekTable) this.searchParams;
      long target = searchParams.params.toTarget(targetTimeUs);
      currentSearch = new SearchState(
          targetTimeUs,
          target,
          searchParams.floorTime,
          searchParams.ceilingTime,
          searchParams.floorPosition,
          searchParams.ceilingPosition);
    }
  }

  public int readSeekResult(ExtractorInput input, PositionHolder positionHolder) throws IOException {
    SeekReader reader = (SeekReader) this.reader;
    long limitPos;
    while (true) {
      SearchState search = (SearchState) currentSearch;

      long pos = search.floorPosition;
      long nextPos = search.ceilingPosition;
      limitPos = search.nextPosition;

      long gap = nextPos - pos;
      // Once floor and ceiling are within searchRangeThreshold bytes, the search stops and seeks
      // to the floor position.
      if (gap <= searchRangeThreshold) {
        currentSearch = null;
        reader.onSearchFinished();
        return resolveSeekPosition(input, pos, positionHolder);
      }

      long distance = limitPos - input.getPosition();
      // Only forward skips of up to 262144 bytes are done in place. A backward or longer move is
      // returned as a reposition request, and the search resumes on the next call.
      if (distance < 0L || distance > 262144L) {
        return resolveSeekPosition(input, limitPos, positionHolder);
      }
      input.skipFully((int) distance);

      // Resets peeking so the reader's search starts peeking at the position just skipped to.
      input.resetPeekPosition();
      SeekResult result = reader.search(input, search.targetTime);

      int type = result.type;
      long offset = result.timestamp;
      long newPos = result.position;

      // A -3 result ends the search at the probed position limitPos.
      if (type == -3) {
        break;
      }

      // A -2 result raises the floor to the reported timestamp and position, and a -1 result
      // lowers the ceiling. Both recompute the next probe position from the narrowed bounds.
      if (type == -2) {
        SearchState nextSearch = search;
        nextSearch.floorTime = offset;
        nextSearch.floorPosition = newPos;
        nextSearch.nextPosition = SearchState.computeNextPosition(
            nextSearch.targetTime, offset, nextSearch.ceilingTime, newPos, nextSearch.ceilingPosition,
            nextSearch.stepSize);
      } else if (type == -1) {
        search.ceilingTime = offset;
        search.ceilingPosition = newPos;
        search.nextPosition = SearchState.computeNextPosition(
            search.targetTime, search.floorTime, offset, search.floorPosition, newPos, search.stepSize);
      } else if (type == 0) {
        // An exact hit skips in place when within the same 256 KiB window, so resolveSeekPosition
        // then returns 0 and no reposition is needed.
        long skip = newPos - input.getPosition();
        if (skip >= 0L && skip <= 262144L) {
          input.skipFully((int) skip);
        }

        currentSearch = null;
        reader.onSearchFinished();
        return resolveSeekPosition(input, newPos, positionHolder);
      } else {
        Log2.throwIllegalState("Invalid case");
        return 0;
      }
    }

    currentSearch = null;
    reader.onSearchFinished();
    return resolveSeekPosition(input, limitPos, positionHolder);
  }

  // Returns 0 when the input is already at seekPosition; otherwise stores it and returns 1.
  public static int resolveSeekPosition(ExtractorInput input, long seekPosition, PositionHolder positionHolder) {
    final long currentPosition = input.getPosition();

    int result;
    if (currentPosition != seekPosition) {
      positionHolder.position = seekPosition;
      result = 1;
    } else {
      result = 0;
    }
    return result;
  }
}
