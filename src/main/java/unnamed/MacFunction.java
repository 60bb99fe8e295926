package unnamed;

/** A message authentication code computed over updates. */
public interface MacFunction {
    void init(CipherParams params);

    int getMacSize();

    void updateByte(byte in);

    void update(byte[] in, int inOff, int len);

    int doFinal(byte[] out);
}
