/*
 * Holds a BigInteger as an ASN.1 INTEGER value, optionally together with its raw encoded bytes.
 */
package unnamed;

import java.math.BigInteger;

public final class BigIntegerAsn1 extends Asn1Value {
  public final BigInteger value;

  public BigIntegerAsn1(BigInteger value) {
    super(Asn1Tag.INTEGER);
    this.value = value;
  }

  @Override
  public Object getValue() {
    return this.value;
  }

  public BigIntegerAsn1(BigInteger bigInteger, byte[] raw) {
    super(Asn1Tag.INTEGER, raw);
    this.value = bigInteger;
  }
}
