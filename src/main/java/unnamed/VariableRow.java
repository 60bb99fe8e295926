/*
 * Sparse row of coefficients keyed by variable id, kept as a singly linked list threaded through
 * parallel arrays. variableIds holds ids, values holds coefficients and nextIndices holds links,
 * with -1 ending the list. Nodes stay in ascending id order because insertion goes after the last
 * node with a smaller id. Free slots come from an append cursor (tail); once circular is set, they
 * come instead from slots that remove marked -1. Capacity doubles when no slot is left. Each
 * insertion increments the variable's i field and calls a(pool). Each removal decrements i and,
 * when asked, calls b(pool). Ids index into variables.indexedVariables.
 */
package unnamed;

import java.util.Arrays;

public final class VariableRow {
    public final VariablePool pool;
    public final BaseHolder variables;
    /**
     * Number of linked entries; every traversal stops after size steps as well as at -1.
     */
    public int size = 0;
    public int capacity = 8;
    public int[] variableIds = new int[8];
    public int[] nextIndices = new int[8];
    public float[] values = new float[8];
    /**
     * Array slot of the first node, or -1 when the row is empty.
     */
    public int head = -1;
    /**
     * Last slot used by the append cursor; it starts at -1 so the first append lands in slot 0.
     */
    public int tail = -1;
    /**
     * Set once the cursor reaches the array end; free slots are then sought by the -1 marker
     * instead of by appending.
     */
    public boolean circular = false;

    public VariableRow(VariablePool pool, BaseHolder variables) {
        this.pool = pool;
        this.variables = variables;
    }

    /**
     * Adds v2 to v's coefficient, or inserts v with v2 if absent. A zero v2 does nothing. If the
     * sum cancels to exactly 0, the node is unlinked, i is decremented and b(pool) is called only
     * when b is true.
     */
    public final void addVariable(SolverVariable v, float v2, boolean b) {
        if (v2 == 0.0f) {
            return;
        }
        if (this.head == -1) {
            this.head = 0;
            this.values[0] = v2;
            this.variableIds[0] = v.a;
            this.nextIndices[0] = -1;
            v.i++;
            v.a(this.pool);
            ++this.size;
            if (!this.circular) {
                ++this.tail;
                if (this.tail >= this.variableIds.length) {
                    this.circular = true;
                    this.tail = this.variableIds.length - 1;
                }
            }
            return;
        }
        int head = this.head;
        int tail = -1;
        // While scanning, tail follows the last node whose id is below v.a, which becomes the
        // insertion point if no match is found.
        for (int n = 0; head != -1 && n < this.size; ++n) {
            if (this.variableIds[head] == v.a) {
                final float[] values = this.values;
                values[head] += v2;
                if (values[head] == 0.0f) {
                    if (head == this.head) {
                        this.head = this.nextIndices[head];
                    } else {
                        this.nextIndices[tail] = this.nextIndices[head];
                    }
                    if (b) {
                        v.b(this.pool);
                    }
                    // In circular mode the cursor is moved to the freed slot so the next insertion
                    // can check it first.
                    if (this.circular) {
                        this.tail = head;
                    }
                    --v.i;
                    --this.size;
                }
                return;
            }
            if (this.variableIds[head] < v.a) {
                tail = head;
            }
            head = this.nextIndices[head];
        }
        // Picks a free slot: normally the one after tail. When circular, it reuses tail if that
        // slot is marked -1, and otherwise forces the scan below.
        int tail2 = this.tail + 1;
        if (this.circular) {
            tail2 = this.variableIds[this.tail] == -1 ? this.tail : this.variableIds.length;
        }
        int n2 = tail2;
        // The linear scan for a -1 slot runs only if size is below array length, so a full array
        // skips straight to growth.
        if (tail2 >= this.variableIds.length && this.size < this.variableIds.length) {
            int n3 = 0;
            while (true) {
                n2 = tail2;
                if (n3 >= this.variableIds.length) {
                    break;
                }
                if (this.variableIds[n3] == -1) {
                    n2 = n3;
                    break;
                }
                ++n3;
            }
        }
        tail2 = n2;
        // With no free slot, all three arrays grow to twice the capacity and the new node takes
        // the first new slot. For example, a full length 8 grows to 16 and the node goes in slot
        // 8.
        if (n2 >= this.variableIds.length) {
            tail2 = this.variableIds.length;
            this.capacity *= 2;
            this.circular = false;
            this.tail = tail2 - 1;
            this.values = Arrays.copyOf(this.values, this.capacity);
            this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
        }
        this.variableIds[tail2] = v.a;
        this.values[tail2] = v2;
        // Links the new node after the last smaller id, or makes it the new head when every
        // existing id is larger. For example, with ids 2 -> 5 -> 9, adding 7 links it between 5
        // and 9.
        if (tail != -1) {
            this.nextIndices[tail2] = this.nextIndices[tail];
            this.nextIndices[tail] = tail2;
        } else {
            this.nextIndices[tail2] = this.head;
            this.head = tail2;
        }
        ++v.i;
        v.a(this.pool);
        ++this.size;
        if (!this.circular) {
            ++this.tail;
        }
        if (this.tail >= this.variableIds.length) {
            this.circular = true;
            this.tail = this.variableIds.length - 1;
        }
    }

    /**
     * Calls b(pool) on each listed variable, then empties the list by resetting head, tail,
     * circular and size; the array contents stay as they are.
     */
    public final void clear() {
        int head = this.head;
        int n = 0;
        while (head != -1 && n < this.size) {
            SolverVariable solverVariable = ((SolverVariable[]) this.variables.indexedVariables)[this.variableIds[head]];
            if (solverVariable != null) {
                solverVariable.b(this.pool);
            }
            head = this.nextIndices[head];
            ++n;
        }
        this.tail = (this.head = -1);
        this.circular = false;
        this.size = 0;
    }

    /**
     * Returns 0 when the variable is absent, which matches the fact that no stored coefficient is
     * ever 0.
     */
    public final float getVariableValue(SolverVariable solverVariable) {
        int n = this.head;
        int n2 = 0;
        while (n != -1 && n2 < this.size) {
            if (this.variableIds[n] == solverVariable.a) {
                return this.values[n];
            }
            n = this.nextIndices[n];
            ++n2;
        }
        return 0.0f;
    }

    /**
     * Returns the variable with the most negative coefficient among those whose f is 3 or 4, not
     * flagged in array and not equal to the given variable. Ties keep the first in id order, and
     * null means no candidate. For example, eligible values -1 and -3 yield the -3 entry.
     */
    public final SolverVariable getPivotCandidate(boolean[] array, SolverVariable solverVariable) {
        final int head = this.head;
        int n = 0;
        int i = head;
        float n2 = 0.0f;
        SolverVariable solverVariable2 = null;
        while (i != -1 && n < this.size) {
            final float n3 = this.values[i];
            if (n3 < 0.0f) {
                final SolverVariable solverVariable3 = ((SolverVariable[]) this.variables.indexedVariables)[this.variableIds[i]];
                // array is indexed by the candidate's id and may be null, which excludes nothing.
                if ((array == null || !array[solverVariable3.a]) && solverVariable3 != solverVariable && (solverVariable3.f == 3 || solverVariable3.f == 4) && n3 < n2) {
                    n2 = n3;
                    solverVariable2 = solverVariable3;
                }
            }
            i = this.nextIndices[i];
            ++n;
        }
        return solverVariable2;
    }

    /**
     * @param n the slot index
     * @return The solverVariable for a given slot in the row
     */
    public final SolverVariable getVariable(final int n) {
        // n counts positions along the list in ascending id order, not raw array slots; an n
        // outside [0, size) returns null.
        int head = this.head;
        int i = 0;
        while (head != -1 && i < this.size) {
            if (i == n) {
                return ((SolverVariable[]) this.variables.indexedVariables)[this.variableIds[head]];
            }
            head = this.nextIndices[head];
            ++i;
        }
        return null;
    }

    /**
     * @param n the slot index
     * @return The value for a given slot index
     */
    public final float getValueAt(final int n) {
        // Same positional walk as getVariable; an out-of-range n returns 0.
        int head = this.head;
        int i = 0;
        while (head != -1 && i < this.size) {
            if (i == n) {
                return this.values[head];
            }
            head = this.nextIndices[head];
            ++i;
        }
        return 0.0f;
    }

    /**
     * Sets the coefficient outright. A zero value removes the variable, with b(pool) called.
     * Overwriting an existing entry leaves i unchanged. A new entry goes through the same slot
     * search, growth and ordered linking as addVariable.
     */
    public final void put(SolverVariable solverVariable, float n) {
        if (n == 0.0f) {
            this.remove(solverVariable, true);
            return;
        }
        if (this.head == -1) {
            this.head = 0;
            this.values[0] = n;
            this.variableIds[0] = solverVariable.a;
            this.nextIndices[0] = -1;
            ++solverVariable.i;
            solverVariable.a(this.pool);
            ++this.size;
            if (!this.circular) {
                ++this.tail;
                if (this.tail >= this.variableIds.length) {
                    this.circular = true;
                    this.tail = this.variableIds.length - 1;
                }
            }
            return;
        }
        int head = this.head;
        int tail = -1;
        int i = 0;
        while (head != -1 && i < this.size) {
            if (this.variableIds[head] == solverVariable.a) {
                this.values[head] = n;
                return;
            }
            if (this.variableIds[head] < solverVariable.a) {
                tail = head;
            }
            head = this.nextIndices[head];
            ++i;
        }
        int tail2 = this.tail + 1;
        if (this.circular) {
            tail2 = this.variableIds[this.tail] == -1 ? this.tail : this.variableIds.length;
        }
        int n3 = tail2;
        if (tail2 >= this.variableIds.length && this.size < this.variableIds.length) {
            int n4 = 0;
            while (true) {
                n3 = tail2;
                if (n4 >= this.variableIds.length) {
                    break;
                }
                if (this.variableIds[n4] == -1) {
                    n3 = n4;
                    break;
                }
                ++n4;
            }
        }
        int tail3 = n3;
        if (n3 >= this.variableIds.length) {
            tail3 = this.variableIds.length;
            this.capacity *= 2;
            this.circular = false;
            this.tail = tail3 - 1;
            this.values = Arrays.copyOf(this.values, this.capacity);
            this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
        }
        this.variableIds[tail3] = solverVariable.a;
        this.values[tail3] = n;
        if (tail != -1) {
            this.nextIndices[tail3] = this.nextIndices[tail];
            this.nextIndices[tail] = tail3;
        } else {
            this.nextIndices[tail3] = this.head;
            this.head = tail3;
        }
        ++solverVariable.i;
        solverVariable.a(this.pool);
        ++this.size;
        if (!this.circular) {
            ++this.tail;
        }
        // Marks the row circular once it fills every slot, so the next insertion searches or grows
        // instead of appending past the end.
        if (this.size >= this.variableIds.length) {
            this.circular = true;
        }
        if (this.tail >= this.variableIds.length) {
            this.circular = true;
            this.tail = this.variableIds.length - 1;
        }
    }

    /**
     * Unlinks the variable, marks its slot -1 for reuse and returns its old coefficient, or 0 if
     * it is absent. tail trails head by one node, so a middle node can be bypassed.
     */
    public final float remove(SolverVariable solverVariable, final boolean b) {
        if (this.head == -1) {
            return 0.0f;
        }
        int head = this.head;
        int i = 0;
        int nextIndex;
        for (int tail = -1; head != -1 && i < this.size; tail = head, head = nextIndex, ++i) {
            if (this.variableIds[head] == solverVariable.a) {
                if (head == this.head) {
                    this.head = this.nextIndices[head];
                } else {
                    this.nextIndices[tail] = this.nextIndices[head];
                }
                if (b) {
                    solverVariable.b(this.pool);
                }
                --solverVariable.i;
                --this.size;
                this.variableIds[head] = -1;
                if (this.circular) {
                    this.tail = head;
                }
                return this.values[head];
            }
            nextIndex = this.nextIndices[head];
        }
        return 0.0f;
    }

    @Override
    public final String toString() {
        // Builds one " -> value : variable" segment per node in list order; an empty row yields
        // the empty string.
        int head = this.head;
        String concat = "";
        for (int i = 0; head != -1 && i < this.size; ++i) {
            final StringBuilder sb = new StringBuilder(concat.concat(" -> "));
            sb.append(this.values[head]);
            sb.append(" : ");
            concat = sb.toString();
            final StringBuilder sb2 = new StringBuilder(concat);
            sb2.append(((SolverVariable[]) this.variables.indexedVariables)[this.variableIds[head]]);
            concat = sb2.toString();
            head = this.nextIndices[head];
        }
        return concat;
    }
}
