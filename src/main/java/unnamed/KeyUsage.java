package unnamed;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Integer;

/** Version INTEGER of a key parameter structure (bcprov's ASN1Integer); DEFAULT is version 0. */
public class KeyUsage extends ASN1Integer {
    public static final KeyUsage DEFAULT = new KeyUsage(BigInteger.ZERO);

    public KeyUsage(BigInteger value) {
        super(value);
    }

    /** The version obj is or encodes. */
    public static KeyUsage of(Object obj) {
        if (obj instanceof KeyUsage) {
            return (KeyUsage) obj;
        }
        return new KeyUsage(ASN1Integer.getInstance(obj).getValue());
    }
}
