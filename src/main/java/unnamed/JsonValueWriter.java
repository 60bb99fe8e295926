package unnamed;

import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import okio.BufferedSink;

/**
 * The UTF-8 writer as the built-in adapters see it. Moshi's writer does the writing and places
 * names and separators itself when a value is written through sink, so flushDeferredName and
 * beforeValue have nothing left to do; writingMapKey stays false (no value is promoted to a name
 * here). Write failures pass through unchecked.
 */
public final class JsonValueWriter {
    public final JsonWriter writer;
    public final RawSink sink = new RawSink();
    public boolean writingMapKey;
    public int[] pathIndices = new int[32];
    public int depth = 1;

    public JsonValueWriter(JsonWriter writer) {
        this.writer = writer;
    }

    public void flushDeferredName() {
    }

    public void beforeValue() {
    }

    public String path() {
        return writer.getPath();
    }

    /** Writes raw JSON text as the next value. */
    public final class RawSink {
        public void writeText(String text) {
            try (BufferedSink out = writer.valueSink()) {
                out.writeUtf8(text);
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
