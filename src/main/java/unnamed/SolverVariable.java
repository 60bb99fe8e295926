package unnamed;

import java.util.Arrays;

/** A variable of the solver: its id, its type, and the rows it is stored in. */
public class SolverVariable {
    /** Id, the variable's index in the holder's indexedVariables. */
    public int a;
    /** Type; 3 and 4 are the kinds a row may pivot on. */
    public int f;
    /** Number of rows the variable is stored in. */
    public int i;
    public VariablePool[] rows = new VariablePool[16];
    public int rowCount;

    public SolverVariable() {
    }

    /** A new variable of the given type. */
    public SolverVariable(int type) {
        this.f = type;
    }

    /** Makes the variable like a new one of the same type: id 0 and stored in no row. */
    public final void reset() {
        a = 0;
        i = 0;
        Arrays.fill(rows, 0, rowCount, null);
        rowCount = 0;
    }

    /** Notes that the variable is stored in row; a row already noted is not added twice. */
    public final void a(VariablePool row) {
        for (int n = 0; n < rowCount; n++) {
            if (rows[n] == row) {
                return;
            }
        }
        if (rowCount >= rows.length) {
            rows = Arrays.copyOf(rows, rows.length * 2);
        }
        rows[rowCount++] = row;
    }

    /** Forgets row, keeping the order of the others. */
    public final void b(VariablePool row) {
        for (int n = 0; n < rowCount; n++) {
            if (rows[n] == row) {
                System.arraycopy(rows, n + 1, rows, n, rowCount - n - 1);
                rows[--rowCount] = null;
                return;
            }
        }
    }

    @Override
    public String toString() {
        return "" + a;
    }
}
