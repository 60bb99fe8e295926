package unnamed;

/**
 * A branch-call-jump (BCJ) converter: rewrites the branch targets in buffer[start, start + length)
 * between absolute and relative form and returns how many bytes it processed. The rest, at most a
 * few bytes, is handed in again with the next data.
 */
public interface InstructionFilter {
    int rewrite(byte[] buffer, int start, int length);
}
