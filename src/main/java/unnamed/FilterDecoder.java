package unnamed;

import java.io.InputStream;

/** A coder that undoes its transformation on the data read from in. */
public interface FilterDecoder {
    InputStream wrapInputStream(InputStream in, ArrayPool arrayPool);
}
