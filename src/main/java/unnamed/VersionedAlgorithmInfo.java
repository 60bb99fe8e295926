/*
 * ASN.1 sequence of a version, a template count and an algorithm template. It is built either from
 * values, with the default version, or from a parsed sequence. The parsed sequence is read in the
 * same order that toAsn1Object writes it.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;

public final class VersionedAlgorithmInfo
    extends Asn1Base
{
    public final IntegerValue version;
    public final int count;
    public final TemplateValue algorithm;

    public VersionedAlgorithmInfo(int numOfBiometricTemplates, TemplateValue template)
    {
        this.version = IntegerValue.VERSION_DEFAULT;
        this.count = numOfBiometricTemplates;
        this.algorithm = template;
    }

    public VersionedAlgorithmInfo(AsnSequence seq)
    {
        // Elements are read by position 0, 1 and 2, so the input sequence must contain at least
        // three elements in that order.
        this.version = IntegerValue.fromObject(seq.elementAt(0));
        this.count = IntegerValue.fromObject(seq.elementAt(1)).intValue();
        this.algorithm = TemplateValue.fromObject(seq.elementAt(2));
    }

    @Override
    public ASN1Encodable toAsn1Object()
    {
        ValueVector v = new ValueVector();
        v.add(this.version);
        // The count is wrapped as an IntegerValue so that it encodes in the same form the parsing
        // constructor reads back.
        v.add(IntegerValue.valueOf(count));
        v.add(algorithm);

        DefiniteSequence seq = new DefiniteSequence(v);
        seq.lengthCache = -1;
        return seq;
    }
}
