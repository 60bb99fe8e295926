/*
 * Writer that appends everything written to it into a given StringBuilder.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.Writer;
import java.util.Objects;

public final class StringBuilderWriter extends Writer {

    public final StringBuilder target;
    /**
     * Reused for every char-array write.
     */
    public final CharBuffer2 charBuffer;

    public StringBuilderWriter(StringBuilder stringBuilder) {
        this.charBuffer = new CharBuffer2();
        this.target = stringBuilder;
    }

    /**
     * Appends the sequence directly with no intermediate buffer and returns this writer for
     * chaining.
     */
    public Writer append(CharSequence charseq) throws IOException {
        this.target.append(charseq);
        return this;
    }

    /**
     * StringBuilder implements neither Closeable nor Flushable, so the type checks in close and
     * flush do not pass for it.
     */
    public void close() throws IOException {
        StringBuilder stringBuilder = this.target;
        if (((Object) stringBuilder) instanceof Closeable) {
            ((Closeable)((Object)stringBuilder)).close();
        }
    }

    public void flush() throws IOException {
        StringBuilder stringBuilder = this.target;
        if (((Object) stringBuilder) instanceof Flushable) {
            ((Flushable)((Object)stringBuilder)).flush();
        }
    }

    public Writer append(CharSequence charseq, int start, int end) throws IOException {
        this.target.append(charseq, start, end);
        return this;
    }

    public void write(int c) throws IOException {
        this.target.append((char)c);
    }

    /**
     * Points the shared buffer at the caller's array and clears its cachedText before appending.
     * The end index is off + len; for example, off 2 and len 3 append indices 2, 3 and 4. Because
     * the buffer is shared, concurrent writes on one instance would interfere.
     */
    public void write(char[] chars, int off, int len) throws IOException {
        this.charBuffer.chars = chars;
        this.charBuffer.cachedText = null;
        CharBuffer2 charBuffer = this.charBuffer;
        this.target.append(charBuffer, off, len + off);
    }

    public void write(String str, int off, int len) throws IOException {
        // A null string fails here with NullPointerException before anything is appended.
        Objects.requireNonNull(str);
        this.target.append(str, off, len + off);
    }

}
