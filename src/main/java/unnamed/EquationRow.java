package unnamed;

/** A row of the constraint system: sum of coefficient * variable = constant. */
public final class EquationRow extends VariablePool {
    public final VariableRow variables;
    public float constant;
    public int strength;

    public EquationRow(BaseHolder cache) {
        this.variables = new VariableRow(this, cache);
    }
}
