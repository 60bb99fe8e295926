package unnamed;

/** Base of the app's ASN.1 SET values: the elements, kept in the order given. */
public abstract class SetBase extends Asn1Primitive {
    public final ResultProvider[] elements;

    protected SetBase(ResultProvider[] elements) {
        this.elements = elements.clone();
    }

    @Override
    public boolean isConstructed() {
        return true;
    }

    @Override
    public int hashCode() {
        int hash = elements.length;
        for (ResultProvider element : elements) {
            hash += element.get().toDerObject().hashCode();
        }
        return hash;
    }
}
