package unnamed;

/** Owns a value that it creates when asked; createValue is the static form that lazy suppliers call. */
public abstract class ValueOwner {
    public abstract Object create();

    public static Object createValue(ValueOwner owner) {
        return owner.create();
    }
}
