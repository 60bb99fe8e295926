/*
 * A writable byte channel and data sink that can also append text, returning a
 * StringWritableChannel.
 */
package unnamed;

import java.nio.channels.WritableByteChannel;

public interface StringWritableChannel extends DataSink, WritableByteChannel {

    StringWritableChannel appendText(String text);
}
