package unnamed;

/** Whether a status code counts as success for the request it filters; isEnabled tells whether it filters at all. */
public interface CodeFilter {
    boolean isSupportedCode(long code);

    boolean isEnabled();
}
