package unnamed;

/** Creates the child at an index of its parent. */
public abstract class ChildFactoryBase {
    public final Object parent;

    public ChildFactoryBase(Object parent) {
        this.parent = parent;
    }

    public abstract Object createChild(int index);
}
