package unnamed;

import com.hierynomus.smb.SMBPacketData;

import java.util.LinkedHashMap;

/**
 * Common base of several small unrelated classes (handlers, adapters, coders, maps). It keeps the
 * kind a subclass was made with and the one value it was given (session), plus the two shared
 * slots some kinds use: entries (a LinkedHashMap for the map kind 7) and probs (the probability
 * table of a range coder). Each subclass overrides the operations of its own role; the base
 * refuses the others.
 */
public abstract class MapBase {
    /** The map kind: entries is a LinkedHashMap. */
    public static final int KIND_MAP = 7;

    public final int kind;
    public Object session;
    public final boolean flag;
    public Object entries;
    public Object probs;

    public MapBase() {
        this(0);
    }

    public MapBase(int kind) {
        this.kind = kind;
        this.flag = false;
        if (kind == KIND_MAP) {
            this.entries = new LinkedHashMap();
        }
    }

    public MapBase(int kind, Object session) {
        this(kind);
        this.session = session;
    }

    public MapBase(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        if (kind == KIND_MAP) {
            this.entries = new LinkedHashMap();
        }
    }

    private UnsupportedOperationException unsupported(String operation) {
        return new UnsupportedOperationException(getClass().getName() + " does not support " + operation);
    }

    public void dispatch(Object target, Object message, ReplyHandler reply) {
        throw unsupported("dispatch");
    }

    public void applyToBuilder(Account2 builder) {
        throw unsupported("applyToBuilder");
    }

    public boolean accepts(SMBPacketData<?> packet) {
        return false;
    }

    public void process(SMBPacketData<?> packet) throws Smbv1NotSupportedException {
        throw unsupported("process");
    }

    public boolean appliesTo(SemanticVersion version) {
        return false;
    }

    public AbstractValue adapt(VariantValue value) {
        throw unsupported("adapt");
    }

    public Asn1Primitive readValue(Sequence sequence) {
        throw unsupported("readValue");
    }

    public Asn1Primitive readByteString(ByteArrayBox2 box) {
        throw unsupported("readByteString");
    }

    /** Passes a message on (the next handler of a chain). */
    public void handle(Object message) throws java.io.IOException {
        throw unsupported("handle");
    }
}
