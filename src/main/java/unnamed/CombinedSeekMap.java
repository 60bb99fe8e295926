/*
 * A seek map over several tables that always reports itself seekable and returns the duration it
 * was given. For a seek time it asks every table and answers with the seek points whose first
 * point has the lowest byte position.
 */
package unnamed;

import androidx.media3.extractor.SeekMap.SeekPoints;
public final class CombinedSeekMap implements SeekMap3 {
    public final SeekMapSet maps;
    public final long durationUs;

    public CombinedSeekMap(SeekMapSet maps, long durationUs) {
        this.maps = maps;
        this.durationUs = durationUs;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        SeekMapSet maps = this.maps;
        // tables must hold at least one entry, since index 0 is read as the starting candidate.
        SeekPoints bestPoints = maps.tables[0].getSeekPoints(timeUs);
        for (int i = 1; i < maps.tables.length; i++) {
            SeekPoints currentPoints = maps.tables[i].getSeekPoints(timeUs);
            // Strict less-than keeps the earlier table on ties: first positions 500, 300 and 300
            // select the second table.
            if (currentPoints.first.position < bestPoints.first.position) {
                bestPoints = currentPoints;
            }
        }
        return bestPoints;
    }

    @Override
    public long getDurationUs() {
        return this.durationUs;
    }
}
