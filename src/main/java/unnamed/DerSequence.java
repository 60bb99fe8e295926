/*
 * A sequence value with a definite-length encoding. getContentsLength sums the DER lengths of the
 * elements once and caches the total, and both encode and encodedLength rely on it. encode writes
 * tag 48 subject to withTag, then the length, then each element. Conversions to bit string, octet
 * string and set build new objects from the sequence's parts or elements.
 */
package unnamed;

/** 定长编码的序列，缓存内容长度（-1 表示尚未计算）。 */
public final class DerSequence extends SequenceBase {
    public int contentsLength;

    public DerSequence() {
        this.contentsLength = -1;
    }

    public DerSequence(EncodableVector vector) {
        super(vector);
        this.contentsLength = -1;
    }

    public DerSequence(ResultProvider[] elements) {
        super(elements);
        this.contentsLength = -1;
    }

    public DerSequence(ResultProvider element) {
        super(element);
        this.contentsLength = -1;
    }

    /**
     * Sums encodedLength(true) of each element's DER form, so elements of 3 and 5 bytes give 8; an
     * empty sequence caches 0.
     */
    public final int getContentsLength() {
        int n = this.contentsLength;
        if (n < 0) {
            final int length = this.elements.length;
            n = 0;
            for (int n2 = 0; n2 < length; ++n2) {
                n += this.elements[n2].toPrimitive().toDerObject().encodedLength(true);
            }
            this.contentsLength = n;
        }
        return n;
    }

    @Override
    public final AbstractValue toDerObject() {
        return this;
    }

    @Override
    public final BitStringBase toBitString() {
        return new BitString(BitStringUtils.flatten(this.bitStringParts()), 1, (byte) 0);
    }

    @Override
    public final OctetStringBase toOctetString() {
        return new ByteArrayBox2(ChunkedBytes.concat(this.octetStringParts()));
    }

    @Override
    public final SetBase toSet() {
        return new ElementSet(this.elements);
    }

    @Override
    public final void encode(final StreamAdapter streamAdapter, final boolean withTag) {
        streamAdapter.writeTagIfNeeded(48, withTag);
        final DerStreamWriter writer = streamAdapter.createBufferedWriter();
        final int length = this.elements.length;
        int i = 0;
        // 元素不多时一次性转换，顺便算出内容长度
        if (this.contentsLength < 0 && length <= 16) {
            final AbstractValue[] array = new AbstractValue[length];
            int n = 0;
            for (int j = 0; j < length; ++j) {
                n += (array[j] = this.elements[j].toPrimitive().toDerObject()).encodedLength(true);
            }
            this.contentsLength = n;
            // The length has to precede the contents, which is why it is summed before any element
            // is written.
            streamAdapter.writeVarint(n);
            for (; i < length; ++i) {
                writer.writePrimitive(array[i]);
            }
        }
        else {
            streamAdapter.writeVarint(this.getContentsLength());
            for (; i < length; ++i) {
                writer.writePrimitive(this.elements[i].toPrimitive());
            }
        }
    }

    @Override
    public final int encodedLength(final boolean withTag) {
        return StreamAdapter.sizeWithFlag(this.getContentsLength(), withTag);
    }
}
