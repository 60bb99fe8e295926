package unnamed;

/** The first token of a cue sheet argument (head) and the text after it (tail). */
public final class TokenSplit {
    public final Object head;
    public final Object tail;

    public TokenSplit(Object head, Object tail) {
        this.head = head;
        this.tail = tail;
    }
}
