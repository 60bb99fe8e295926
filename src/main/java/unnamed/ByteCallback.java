package unnamed;

/** Receives the bytes a reader was asked for, once they have all arrived (a byte[]). */
public interface ByteCallback {
    void onBytes(Object data);
}
