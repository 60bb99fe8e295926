package unnamed;

/** Read once by charset users so that this holder is initialized first. */
public final class cb0 {
    public static int a;
}
