package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Reads the values in the contents of a tagged value (its input) as the app's ASN.1 values. */
public class Loader2 implements ValueLoader {
    public final InputStream input;

    public Loader2(InputStream input) {
        this.input = input;
    }

    /** The values left in the input, in order. */
    public EncodableVector readVector() throws IOException {
        EncodableVector vector = new EncodableVector();
        Asn1InputStream in = new Asn1InputStream(input);
        AbstractValue value;
        while ((value = in.readObject()) != null) {
            vector.add(value);
        }
        return vector;
    }

    /**
     * The definite-length tagged value of that class and number whose contents are the input: one
     * value is taken as explicitly tagged, several as an implicitly tagged sequence.
     */
    @Override
    public AbstractValue loadValue(int tagClass, int tagNumber) throws IOException {
        EncodableVector vector = readVector();
        return vector.size() == 1 ? new TaggedValue(3, tagClass, tagNumber, vector.get(0)) : new TaggedValue(4, tagClass, tagNumber, new DerSequence(vector));
    }
}
