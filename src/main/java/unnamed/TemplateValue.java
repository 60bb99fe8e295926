package unnamed;

import org.bouncycastle.asn1.ASN1Encodable;

/** A template element of a structure, kept as the ASN.1 value it was read from. */
public final class TemplateValue extends Asn1Base {
    public final ASN1Encodable value;

    public TemplateValue(ASN1Encodable value) {
        this.value = value;
    }

    public static TemplateValue fromObject(Object obj) {
        if (obj instanceof TemplateValue) {
            return (TemplateValue) obj;
        }
        return obj != null ? new TemplateValue((ASN1Encodable) obj) : null;
    }

    @Override
    public final ASN1Encodable toAsn1Object() {
        return value;
    }
}
