package unnamed;

/** A row of the solver; its variables note each row they are stored in (SolverVariable.a). */
public class VariablePool {
}
