package unnamed;

/** Universal ASN.1 tag of a decoded value: its number and name. */
public final class Asn1Tag {
    public static final Asn1Tag INTEGER = new Asn1Tag(2, "INTEGER");
    public static final Asn1Tag STRING = new Asn1Tag(12, "UTF8String");
    public static final Asn1Tag SET = new Asn1Tag(17, "SET");

    public final int number;
    public final String name;

    public Asn1Tag(int number, String name) {
        this.number = number;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
