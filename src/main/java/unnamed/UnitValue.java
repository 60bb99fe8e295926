package unnamed;

/**
 * The single "no value" result that tasks and lambdas return when they have nothing to give back.
 */
public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {
    }

    @Override
    public String toString() {
        return "Unit";
    }
}
