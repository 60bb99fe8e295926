/*
 * Iterable over a BufferedReader in which every iterator() call builds a new LineIterator on the
 * same reader instance.
 */
package unnamed;

import java.io.BufferedReader;
import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class LineSequence implements Iterable, KMappedMarker {
    public final BufferedReader input;

    public LineSequence(BufferedReader charSource) {
        this.input = charSource;
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        return new LineIterator(this.input);
    }
}
