package unnamed;

/** A job node that also serves as a child job's link to its parent (the parent is getJob). */
public abstract class ActiveJobNode extends AbstractJobNode implements JobState {
}
