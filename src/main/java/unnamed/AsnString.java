/*
 * Carries a Java string as an Asn1Value tagged STRING; getValue returns the string set by the
 * String constructor.
 */
package unnamed;

public final class AsnString extends Asn1Value {
    public String value;
  public AsnString(String val){
        super(Asn1Tag.STRING);
        this.value=val;
  }
    public AsnString(Asn1Tag tag, byte[] data){
        super(tag,data);
    }

    @Override
    public final Object getValue() {
        return this.value;
    }
}
