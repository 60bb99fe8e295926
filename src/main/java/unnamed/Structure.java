package unnamed;

import java.io.IOException;

/**
 * An RPC (NDR) structure read from a Grammar's input: readFrom reads its fixed part, afterRead
 * follows it, writeTo reads the deferred objects its fixed part pointed to.
 */
public interface Structure {
    void readFrom(Grammar grammar) throws IOException;

    void afterRead(Grammar grammar) throws IOException;

    void writeTo(Grammar grammar) throws IOException;
}
