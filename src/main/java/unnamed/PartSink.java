package unnamed;

/**
 * Where the data of a stream goes: the listener its chunks are handed to, or none.
 */
public class PartSink {
    public TransferListener upstream;
}
