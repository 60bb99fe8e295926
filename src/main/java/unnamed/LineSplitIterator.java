/*
 * Splits a CharSequence into lines on "\n", "\r" or "\r\n" and returns each line without its
 * break. hasNext scans from start to the next break and caches the line end and the break length;
 * next returns the cached line and moves start past the break. state 0 means nothing cached, 1
 * means a line is cached, 2 means finished.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class LineSplitIterator implements Iterator, KMappedMarker {
    /**
     * Length of the break after the cached line, or -1 after the last line; a negative value ends
     * iteration on the next hasNext.
     */
    public int nextOffset;
    public int state;
    public final CharSequence text;
    public int start;
    public int end;

    public LineSplitIterator(CharSequence charSequence) {
        this.text = charSequence;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        int currentState = this.state;
        if (currentState != 0) {
            return currentState == 1;
        }
        int offset = this.nextOffset;
        // Length of the line break after the line: 2 for "\r\n", 1 for a single one, -1 at the end of the text
        int delimiter = 2;
        if (offset < 0) {
            this.state = 2;
            return false;
        }
        CharSequence charSequence = this.text;
        int length = charSequence.length();
        int index = this.start;
        int textLength = charSequence.length();
        while (true) {
            // No further break: the line runs to the end of the text and -1 marks it as the last.
            // An empty text therefore yields one empty line, and "a\n" yields "a" and then "".
            if (index >= textLength) {
                delimiter = -1;
                break;
            }
            char charAt = charSequence.charAt(index);
            if (charAt != '\n' && charAt != '\r') {
                index++;
                continue;
            }
            // Example: for "a\r\nb" the '\r' at index 1 is followed by '\n', so the break stays 2
            // and the line is "a".
            if (charAt != '\r' || index + 1 >= charSequence.length() || charSequence.charAt(index + 1) != '\n') {
                delimiter = 1;
            }
            length = index;
            break;
        }
        this.state = 1;
        this.nextOffset = delimiter;
        this.end = length;
        return true;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (hasNext()) {
            this.state = 0;
            int lineEnd = this.end;
            int lineStart = this.start;
            // For "a\r\nb" start becomes 1 + 2 = 3; after the last line it becomes end - 1, which
            // no later scan reads.
            this.start = this.nextOffset + lineEnd;
            return this.text.subSequence(lineStart, lineEnd).toString();
        }
        CodecFilter.throwNoSuchElement();
        return null;
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
