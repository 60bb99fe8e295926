package unnamed;

import java.io.IOException;

/** Reads the ASN.1 value of a tag (its class and number) from the stream being parsed. */
public interface ValueLoader {
    AbstractValue loadValue(int tagClass, int tagNumber) throws IOException;
}
