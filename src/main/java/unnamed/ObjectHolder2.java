/*
 * A LinkedNode that holds one mutable value; it is null until assigned and getValue returns it.
 */
package unnamed;

public final class ObjectHolder2 extends LinkedNode {
    public Object value = null;
    
    @Override
    public final Object getValue() {
        return value;
    }

    public ObjectHolder2() {
        super();
    }

    public ObjectHolder2(LinkedNode ln) {
        super(ln);
    }
}
