package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The linear constraints the widgets add: one variable per anchor and a row per equation or
 * inequality.
 */
public final class ConstraintSystem {
    /** Variables by id (ids start at 1); the rows look them up here. */
    public final BaseHolder cache = new BaseHolder(0);
    public final ArrayList<EquationRow> rows = new ArrayList<>();
    public int variableCount;

    public ConstraintSystem() {
        cache.indexedVariables = new SolverVariable[32];
    }

    /** The anchor's variable, made and numbered on first use; null for no anchor. */
    public final SolverVariable createVariable(WidgetAnchor anchor) {
        if (anchor == null) {
            return null;
        }
        if (anchor.variable == null) {
            anchor.variable = register(new SolverVariable(1));
        }
        return anchor.variable;
    }

    private SolverVariable register(SolverVariable variable) {
        variable.a = ++variableCount;
        if (variableCount >= cache.indexedVariables.length) {
            cache.indexedVariables = Arrays.copyOf(cache.indexedVariables, cache.indexedVariables.length * 2);
        }
        cache.indexedVariables[variableCount] = variable;
        return variable;
    }

    public final EquationRow createRow() {
        return new EquationRow(cache);
    }

    public final void addRow(EquationRow row) {
        rows.add(row);
    }

    /** a = b + margin, with the given strength. */
    public final void addEquality(SolverVariable a, SolverVariable b, int margin, int strength) {
        EquationRow row = createRow();
        row.variables.put(a, 1.0f);
        row.variables.put(b, -1.0f);
        row.constant = margin;
        row.strength = strength;
        addRow(row);
    }

    /** a >= b + margin, with the given strength: a - b - slack = margin for a new slack variable. */
    public final void addGreaterThan(SolverVariable a, SolverVariable b, int margin, int strength) {
        EquationRow row = createRow();
        row.variables.put(a, 1.0f);
        row.variables.put(b, -1.0f);
        row.variables.put(register(new SolverVariable(3)), -1.0f);
        row.constant = margin;
        row.strength = strength;
        addRow(row);
    }

    /** The anchor's position as its links resolve it. */
    public static int resolveValue(WidgetAnchor anchor) {
        return anchor.resolution.position();
    }
}
