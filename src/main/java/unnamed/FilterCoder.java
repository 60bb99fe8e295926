package unnamed;

/** What a 7z coder can do: encode, decode, and whether it encrypts; and its properties' size. */
public interface FilterCoder {
    boolean isEncodable();

    boolean isDecodable();

    boolean isEncrypted();

    int getPropertySize();
}
