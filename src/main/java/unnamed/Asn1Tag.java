package unnamed;

import com.hierynomus.asn1.encodingrules.ASN1Decoder;
import com.hierynomus.asn1.encodingrules.ASN1Encoder;
import com.hierynomus.asn1.types.ASN1Encoding;
import com.hierynomus.asn1.types.ASN1TagClass;

import java.util.EnumSet;
import java.util.Set;

/**
 * ASN.1 tag of a decoded value: its number and name. The tags made with a tag class and encodings
 * are subclassed per value type, and the subclass builds that type's parser and serializer; this
 * base builds none.
 */
public class Asn1Tag {
    public static final Asn1Tag INTEGER = new Asn1Tag(2, "INTEGER");
    public static final Asn1Tag STRING = new Asn1Tag(12, "UTF8String");
    public static final Asn1Tag SET = new Asn1Tag(17, "SET");

    public final int number;
    public final String name;
    public final ASN1TagClass tagClass;
    public final Set encodings;

    public Asn1Tag(int number, String name) {
        this.number = number;
        this.name = name;
        this.tagClass = ASN1TagClass.UNIVERSAL;
        this.encodings = EnumSet.noneOf(ASN1Encoding.class);
    }

    public Asn1Tag(ASN1TagClass tagClass, int number, Set encodings) {
        this.number = number;
        this.tagClass = tagClass;
        this.encodings = encodings;
        this.name = "ASN1Tag[" + tagClass + "," + encodings + "," + number + "]";
    }

    /** A universal tag that is encoded only one way. */
    public Asn1Tag(int number, ASN1Encoding encoding) {
        this(ASN1TagClass.UNIVERSAL, number, EnumSet.of(encoding));
    }

    public MapBase createForStream(Dispatcher2 decoder) {
        throw new UnsupportedOperationException("No parser for " + name);
    }

    public MapBase createForStream(ASN1Decoder decoder) {
        throw new UnsupportedOperationException("No parser for " + name);
    }

    public MapBase createForChannel(ASN1Encoder encoder) {
        throw new UnsupportedOperationException("No serializer for " + name);
    }

    public StreamHandler createReader(Dispatcher2 decoder) {
        throw new UnsupportedOperationException("No parser for " + name);
    }

    public StreamHandler createWriter(ASN1Encoder encoder) {
        throw new UnsupportedOperationException("No serializer for " + name);
    }

    /** createReader under the name some subclasses override. */
    public StreamHandler newTaskForInput(Dispatcher2 decoder) {
        return createReader(decoder);
    }

    /** createWriter under the name some subclasses override. */
    public StreamHandler newTaskForStream(ASN1Encoder encoder) {
        return createWriter(encoder);
    }

    @Override
    public String toString() {
        return name;
    }
}
