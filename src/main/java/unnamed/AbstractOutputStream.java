package unnamed;

import java.io.OutputStream;

/** An output stream of an encoder, which writes its remaining data when it is closed. */
public abstract class AbstractOutputStream extends OutputStream {
}
