package unnamed;

/** A token reader over a parsed JSON tree: a stack of the values and iterators still to read. */
public abstract class TreeTokenReader extends JsonTokenReader {
    /** Fails unless the next token has the given kind (5: a name). */
    public abstract void expectToken(int kind);

    public abstract Object peekStack();

    public abstract void push(Object value);
}
