/*
 * Declares an output with a settable position, a buffer, a source, a listener and flush.
 */
package unnamed;

public interface BufferedOutput {

    void open();

    void setPosition(long offset);

    Object getBuffer();

    Object getSource();

    void setListener(PriorityTask listener);

    void flush();

}
