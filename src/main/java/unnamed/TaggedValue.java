package unnamed;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encodable;

/**
 * Tagged ASN.1 value of the app's model. explicitness 1 (declared) or 3 (parsed) makes the tag
 * explicit, 2 or 4 implicit; tagClass is the class bits (128: context-specific). A bcprov value is
 * kept as its encoding.
 */
public class TaggedValue extends AbstractValue {
    public final int explicitness;
    public final int tagClass;
    public final int tagNo;
    public final AbstractValue value;

    public TaggedValue(int explicitness, int tagClass, int tagNo, ASN1Encodable value) {
        this.explicitness = explicitness;
        this.tagClass = tagClass;
        this.tagNo = tagNo;
        try {
            this.value = value instanceof AbstractValue ? (AbstractValue) value : new EncodedValue(value.toASN1Primitive());
        } catch (IOException e) {
            throw new Asn1ParsingException(e, "cannot encode tagged value: " + e);
        }
    }

    public final boolean isExplicit() {
        return explicitness % 2 == 1;
    }

    @Override
    public boolean isConstructed() {
        return isExplicit() || value.isConstructed();
    }

    @Override
    public int encodedLength(boolean withTag) {
        int length = isExplicit() ? StreamAdapter.sizeWithFlag(value.encodedLength(true), false) : value.encodedLength(false);
        return withTag ? StreamAdapter.tagLength(tagNo) + length : length;
    }

    /** An explicit tag wraps the whole inner encoding; an implicit one replaces the inner tag. */
    @Override
    public void encode(StreamAdapter out, boolean withTag) {
        if (withTag) {
            out.writeHeader(tagClass | (isConstructed() ? 0x20 : 0), tagNo);
        }
        if (isExplicit()) {
            out.writeVarint(value.encodedLength(true));
            value.encode(out, true);
        } else {
            value.encode(out, false);
        }
    }

    @Override
    public boolean isEqualTo(AbstractValue other) {
        if (!(other instanceof TaggedValue)) {
            return false;
        }
        TaggedValue that = (TaggedValue) other;
        return tagClass == that.tagClass && tagNo == that.tagNo && isExplicit() == that.isExplicit() && value.equals(that.value);
    }

    @Override
    public int hashCode() {
        return (tagClass * 7919 ^ tagNo) * 31 + (isExplicit() ? 1 : 0) + value.hashCode();
    }
}
