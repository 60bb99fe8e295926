package unnamed;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encodable;

/**
 * Base of the app's ASN.1 SEQUENCE values: the elements in order. A subclass gives the encoding
 * (DER, BER) and the conversions to a set and an octet string; a sequence of bit strings reads as
 * one bit string.
 */
public abstract class SequenceBase extends Asn1Primitive {
    public static final ResultProvider[] EMPTY_ELEMENTS = new ResultProvider[0];

    public final ResultProvider[] elements;

    protected SequenceBase() {
        this.elements = EMPTY_ELEMENTS;
    }

    protected SequenceBase(ResultProvider element) {
        if (element == null) {
            throw new NullPointerException("'element' cannot be null");
        }
        this.elements = new ResultProvider[] {element};
    }

    protected SequenceBase(ResultProvider[] elements) {
        for (ResultProvider element : elements) {
            if (element == null) {
                throw new NullPointerException("'elements' cannot be null, or contain null");
            }
        }
        this.elements = elements.clone();
    }

    /** The elements of a vector; a bcprov value that is not one of the app's is kept as its encoding. */
    protected SequenceBase(ValueVector vector) {
        if (vector == null) {
            throw new NullPointerException("'elementVector' cannot be null");
        }
        ResultProvider[] elements = new ResultProvider[vector.size()];
        for (int i = 0; i < elements.length; i++) {
            elements[i] = providerOf(vector.get(i));
        }
        this.elements = elements;
    }

    public static ResultProvider providerOf(ASN1Encodable element) {
        if (element instanceof ResultProvider) {
            return (ResultProvider) element;
        }
        AbstractValue value;
        if (element instanceof AbstractValue) {
            value = (AbstractValue) element;
        } else {
            try {
                value = new EncodedValue(element.toASN1Primitive());
            } catch (IOException e) {
                throw new Asn1ParsingException(e, "cannot encode element: " + e);
            }
        }
        return () -> value;
    }

    public abstract OctetStringBase toOctetString();

    public abstract SetBase toSet();

    /** The elements, all bit strings, joined into one. */
    public BitStringBase toBitString() {
        return new BitString(BitStringUtils.flatten(bitStringParts()), 1, (byte) 0);
    }

    /** The elements as bit strings; an element of another type throws ClassCastException. */
    public BitStringBase[] bitStringParts() {
        BitStringBase[] parts = new BitStringBase[elements.length];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = (BitStringBase) elements[i].get();
        }
        return parts;
    }

    /** The elements as octet strings (a plain one taken as unchunked); another type throws ClassCastException. */
    public ByteArrayBase[] octetStringParts() {
        ByteArrayBase[] parts = new ByteArrayBase[elements.length];
        for (int i = 0; i < parts.length; i++) {
            AbstractValue value = elements[i].get();
            parts[i] = value instanceof ByteArrayBase ? (ByteArrayBase) value : new ChunkedBytes(((OctetStringBase) value).contents, null);
        }
        return parts;
    }

    @Override
    public boolean isConstructed() {
        return true;
    }

    @Override
    public boolean isEqualTo(AbstractValue other) {
        if (!(other instanceof SequenceBase)) {
            return false;
        }
        ResultProvider[] others = ((SequenceBase) other).elements;
        if (others.length != elements.length) {
            return false;
        }
        for (int i = 0; i < elements.length; i++) {
            if (!elements[i].get().toDerObject().equals(others[i].get().toDerObject())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = elements.length;
        for (ResultProvider element : elements) {
            hash = hash * 257 ^ element.get().toDerObject().hashCode();
        }
        return hash;
    }
}
