package unnamed;

import org.bouncycastle.asn1.ASN1ParsingException;

/** Malformed ASN.1 found while reading (bcprov's ASN1ParsingException), with the cause first. */
public class Asn1ParsingException extends ASN1ParsingException {
    public Asn1ParsingException(String message) {
        super(message);
    }

    public Asn1ParsingException(Throwable cause, String message) {
        super(message, cause);
    }
}
