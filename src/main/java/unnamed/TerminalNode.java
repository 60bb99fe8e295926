package unnamed;

import sun.misc.Unsafe;

public class TerminalNode extends JobNode {
  public final boolean isTerminal;

  /**
   * Decides isTerminal once, at construction: true if a terminal node is found by following
   * ActiveJobNode states upward. Later changes to the chain do not update this final field.
   */
  public TerminalNode() {
    super(true);
    boolean isTerminal = true;
    this.attachParent(null);
    Unsafe unsafe = UnsafeHolder.unsafe;
    long offset = JobNode.offset;

    // Si hay un padre → recorrer la cadena buscando un nodo terminal
    JobState state = (JobState) unsafe.getObjectVolatile(this, offset);

    AbstractJobNode aj = state instanceof ActiveJobNode ? (ActiveJobNode) state : null;
    if (aj != null) {
      JobNode parentCandidate = aj.getJob();
      while (true) {
        if (parentCandidate.isTerminal()) {
          // Un ancestro terminal hace que este nodo también lo sea
          this.isTerminal = isTerminal;
          return;
        }
        JobState parentState = (JobState) UnsafeHolder.unsafe.getObjectVolatile(parentCandidate, offset);
        AbstractJobNode next = parentState instanceof ActiveJobNode ? (ActiveJobNode) parentState : null;
        if (next == null) {
          break;
        }
        parentCandidate = next.getJob();
      }
    }
    // Reached when the walk hits a state that is not an ActiveJobNode before finding a terminal
    // ancestor.
    isTerminal = false;
    this.isTerminal = isTerminal;
  }

  /**
   * True si algún ancestro de la cadena de padres es terminal.
   */
  @Override
  public final boolean isTerminal() {
    return this.isTerminal;
  }

  /**
   * Always true, whatever isTerminal holds.
   */
  @Override
  public final boolean isEndOfChain() { return true; }
}
