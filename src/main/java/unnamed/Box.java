package unnamed;

/** A box of an output file: it writes its contents from its context. */
public abstract class Box {
    public final BoxContext context;

    public Box(BoxContext context) {
        this.context = context;
    }

    public abstract void writeContents(BoxWriter writer);
}
