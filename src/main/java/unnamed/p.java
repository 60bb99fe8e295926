package unnamed;

/** Key parameters: the parameter set they belong to and whether they are private. */
public class p {
    public final te4 params;
    public final boolean isPrivate;

    public p(te4 params, boolean isPrivate) {
        this.params = params;
        this.isPrivate = isPrivate;
    }
}
