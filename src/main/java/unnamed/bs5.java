package unnamed;

/** Turns raw bytes into text. */
public interface bs5 {
    String a(byte[] bytes);
}
